package wang.haloo.vpngo.studio

/**
 * What the ad layer asks of the application (AppConfig).
 */
interface AdxApplication {
    /** The user's completed level; interstitials are paced until it reaches the config's offset. */
    val requestCode: Int

    /** A platform config built in code, for the offline path. */
    fun getAdConfig(group: String): AdvertItem?

    /** Called each time an ad config has been applied. */
    fun onConfigReset()
}
