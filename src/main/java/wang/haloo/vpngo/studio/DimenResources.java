/*
 * Integer resource ids for dimension values, stored as static fields and read by name. The private
 * constructor prevents instances, so the fields are only read statically.
 */
package wang.haloo.vpngo.studio;

public final class DimenResources {
    public static int compat_button_inset_horizontal_material = 2131165298;
    public static int compat_button_inset_vertical_material = 2131165299;
    public static int compat_button_padding_horizontal_material = 2131165300;
    public static int compat_button_padding_vertical_material = 2131165301;
    public static int compat_control_corner_material = 2131165302;
    public static int compat_notification_large_icon_max_height = 2131165303;
    public static int compat_notification_large_icon_max_width = 2131165304;
    public static int default_gap = 2131165307;
    public static int notification_action_icon_size = 2131165912;
    public static int notification_action_text_size = 2131165913;
    public static int notification_big_circle_margin = 2131165914;
    public static int notification_content_margin_start = 2131165915;
    public static int notification_large_icon_height = 2131165916;
    public static int notification_large_icon_width = 2131165917;
    public static int notification_main_column_padding_top = 2131165918;
    public static int notification_media_narrow_margin = 2131165919;
    public static int notification_right_icon_size = 2131165920;
    public static int notification_right_side_padding_top = 2131165921;
    public static int notification_small_icon_background_padding = 2131165922;
    public static int notification_small_icon_size_as_large = 2131165923;
    public static int notification_subtext_size = 2131165924;
    public static int notification_top_pad = 2131165925;
    public static int notification_top_pad_large_text = 2131165926;

    /**
     * The private constructor blocks instantiation from outside the class.
     */
    private DimenResources() {
    }
}
