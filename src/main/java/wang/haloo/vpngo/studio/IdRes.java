/*
 * Collects view ids under their resource names as static int fields that any class can read, so
 * code can look views up by name through this class instead of R. The first block takes each value
 * from R.id when the class is initialized, and the second block gives literal numbers. The fields
 * are static and mutable, and the class holds nothing else: it has no methods and its only
 * constructor is private, so all access goes through the fields.
 */
package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * View IDs by name. Each value must equal the ID the resource table gives that name, or lookups
 * such as findViewById find the wrong view or none. The fields are not final, so they are not
 * compile-time constants: other classes read the current value instead of inlining it, and an
 * assignment changes it for every reader.
 */
public final class IdRes {

    /**
     * These are copied from R.id when IdRes is initialized, so they follow whatever ids the build
     * assigns to these names.
     */
    public static int dialog_booster_time = R.id.dialog_booster_time;
    public static int country_name = R.id.country_name;
    public static int server_select = R.id.server_select;
    public static int okBtn = R.id.okBtn;
    public static int radio_udp = R.id.radio_udp;
    public static int radio_tcp = R.id.radio_tcp;
    public static int radio_ikev2 = R.id.radio_ikev2;
    public static int radioGroup = R.id.radioGroup;
    public static int radio_auto = R.id.radio_auto;
    public static int text_location = R.id.text_location;
    public static int my_toolbar = R.id.my_toolbar;
    public static int icon_country = R.id.icon_country;
    public static int country_layout = R.id.country_layout;
    public static int about_version = R.id.about_version;
    public static int about_name = R.id.about_name;
    public static int about_copyright = R.id.about_copyright;

    /**
     * These are written as literal numbers, so nothing links them to R.id. If the resource table
     * gives one of these names another id, the value here stays as written, and lookups by it miss
     * until it is changed by hand.
     */
    public static int action_bar = 2131296338;
    public static int action_bar_activity_content = 2131296339;
    public static int action_bar_container = 2131296340;
    public static int action_bar_root = 2131296341;
    public static int action_bar_spinner = 2131296342;
    public static int action_bar_subtitle = 2131296343;
    public static int action_bar_title = 2131296344;
    public static int action_context_bar = 2131296346;
    public static int action_menu_divider = 2131296350;
    public static int action_menu_presenter = 2131296351;
    public static int action_mode_bar = 2131296352;
    public static int action_mode_bar_stub = 2131296353;
    public static int action_mode_close_button = 2131296354;
    public static int activity_chooser_view_content = 2131296359;
    public static int add = 2131296360;
    public static int alertTitle = 2131296380;
    public static int buttonPanel = 2131296425;
    public static int checkbox = 2131296439;
    public static int checked = 2131296440;
    public static int content = 2131296479;
    public static int contentPanel = 2131296480;
    public static int custom = 2131296492;
    public static int customPanel = 2131296493;
    public static int decor_content_parent = 2131296500;
    public static int default_activity_button = 2131296501;
    public static int edit_query = 2131296533;
    public static int expand_activities_button = 2131296543;
    public static int expanded_menu = 2131296544;
    public static int group_divider = 2131296567;
    public static int home = 2131296573;
    public static int icon = 2131296578;
    public static int image = 2131296586;
    public static int listMode = 2131296611;
    public static int list_item = 2131296612;
    public static int message = 2131296648;
    public static int multiply = 2131296683;
    public static int none = 2131296698;
    public static int normal = 2131296699;
    public static int off = 2131296704;
    public static int on = 2131296706;
    public static int parentPanel = 2131296717;
    public static int progress_circular = 2131296743;
    public static int progress_horizontal = 2131296744;
    public static int radio = 2131296749;
    public static int screen = 2131296783;
    public static int scrollIndicatorDown = 2131296785;
    public static int scrollIndicatorUp = 2131296786;
    public static int scrollView = 2131296787;
    public static int search_badge = 2131296789;
    public static int search_bar = 2131296790;
    public static int search_button = 2131296792;
    public static int search_close_btn = 2131296793;
    public static int search_edit_frame = 2131296794;
    public static int search_go_btn = 2131296795;
    public static int search_mag_icon = 2131296796;
    public static int search_plate = 2131296797;
    public static int search_src_text = 2131296798;
    public static int search_voice_btn = 2131296812;
    public static int select_dialog_listview = 2131296813;
    public static int shortcut = 2131296823;
    public static int spacer = 2131296839;
    public static int split_action_bar = 2131296852;
    public static int src_atop = 2131296857;
    public static int src_in = 2131296858;
    public static int src_over = 2131296859;
    public static int submenuarrow = 2131296871;
    public static int submit_area = 2131296872;
    public static int tabMode = 2131296874;
    public static int textSpacerNoButtons = 2131296893;
    public static int textSpacerNoTitle = 2131296894;
    public static int title = 2131296909;
    public static int titleDividerNoCustom = 2131296910;
    public static int title_template = 2131296911;
    public static int topPanel = 2131296914;
    public static int unchecked = 2131296925;
    public static int uniform = 2131296926;
    public static int up = 2131296929;
    public static int wrap_content = 2131296949;

    /**
     * Private, so the class cannot be instantiated.
     */
    private IdRes() {
    }
}
