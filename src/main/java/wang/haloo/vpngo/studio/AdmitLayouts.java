/*
 * Gathers the ad layout resource ids into static fields, so code names a layout through this class
 * rather than through R.layout.
 */
package wang.haloo.vpngo.studio;

/**
 * Copies of the ad layouts' R.layout ids (see AdmitResourceIds).
 */
public final class AdmitLayouts {

    private AdmitLayouts() {
    }

    /**
     * Each field holds a layout resource id to pass to LayoutInflater.inflate, not an inflated
     * view.
     */
    public static int admit_placeholder_simple_light = R.layout.admit_placeholder_simple_light;
    public static int admit_placeholder_simple_standard = R.layout.admit_placeholder_simple_standard;
    public static int admit_placeholder_medium_secondary = R.layout.admit_placeholder_medium_secondary;
    public static int admit_placeholder_medium_tertiary = R.layout.admit_placeholder_medium_tertiary;
    public static int admit_placeholder_medium_inter_center = R.layout.admit_placeholder_medium_inter_center;
    public static int admit_placeholder_medium_inter_lite_center = R.layout.admit_placeholder_medium_inter_lite_center;
    public static int admit_placeholder_medium_inter_full_center = R.layout.admit_placeholder_medium_inter_full_center;
    public static int admit_placeholder_medium_standard = R.layout.admit_placeholder_medium_standard;
    public static int admit_placeholder_medium_standard_plus = R.layout.admit_placeholder_medium_standard_plus;
    public static int admit_placeholder_medium_primary = R.layout.admit_placeholder_medium_primary;
    public static int admit_placeholder_medium_primary_plus = R.layout.admit_placeholder_medium_primary_plus;
    public static int admit_placeholder_medium_primary_max = R.layout.admit_placeholder_medium_primary_max;
    /**
     * Inflated by AdmitFullNativeBinding.inflate.
     */
    public static int admit_full_native = R.layout.admit_full_native;
}
