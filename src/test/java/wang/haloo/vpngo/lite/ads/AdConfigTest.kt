/*
 * Checks the ad configuration rules against the shared AdvertConfig.instance, which already holds
 * the bundled config applied at app start. The unit-picking test builds its own AdvertConfig, so
 * its rotation state and weights stay apart from the shared one. The placement and pacing tests
 * change shared settings and restore them in finally blocks. Pacing is observed through the last
 * interstitial show time kept by AdMetricManager, which moves only when a show happened.
 */
package wang.haloo.vpngo.lite.ads

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.mit.AdMit
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.config.model.KitPloyConfig
import wang.haloo.vpngo.lite.mit.metric.AdMetricCounter
import wang.haloo.vpngo.lite.mit.metric.AdMetricManager
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.studio.AdReq
import java.time.Duration

/** Rules: the bundled config as applied at start, unit selection, placement flags, interstitial pacing. */
@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shared instance configured at start; tests that change it put the values back in
     * finally.
     */
    private val config = AdvertConfig.instance
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * An interstitial request tagged TAG_ANY at the home placement, reused by the selection
     * checks.
     */
    private val anyInterstitial = AdReq("interstitial", "TAG_ANY", "home")

    @Test
    fun theBundledConfigIsAppliedAtStart() {
        assertTrue(AdMit.isEnabled())
        assertEquals(12, config.adMobConfig.unitCount())
        // Units of a type, by tier; the unit weight times the platform weight 1.
        val units = config.getSortedParameters(anyInterstitial)
        // Units come ordered by tier, lower first, and the bundled weight of 100 stays 100 after
        // scaling.
        assertEquals(listOf("test-interstitial-1" to 1, "test-interstitial-2" to 2), units.map { it.code to it.tier })
        assertEquals(listOf(100, 100), units.map { it.weight })
        // Global controls, each format's controls.
        assertEquals(2, config.remoteConfig.maxErrorNum)
        assertTrue(config.remoteConfig.offCountry.isEmpty())
        assertTrue(config.remoteConfig.isSplashToInterstitial)
        assertEquals(15, config.interstitialConfig.intSeconds)
        assertEquals(30, config.nativeConfig.refreshSeconds)
        assertEquals(20, config.getMaxLoadCounter("reward_video"))
        assertEquals(1, config.getMaxFill("banner"))
        assertTrue(config.adMobConfig.isTypeEnabled("splash"))
    }

    @Test
    fun unitsArePickedOnePerTierByRotationOrWeight() {
        val local = AdvertConfig()
        fun unit(code: String, tier: Int, weight: Int) =
            AdParameter(code, "interstitial", "TAG_ANY").also { it.tier = tier; it.weight = weight }
        val platform = AdvertConfig.createAdMobConfig().apply {
            setWeight(3)
            addParameter(unit("a", 1, 1)); addParameter(unit("b", 1, 2)); addParameter(unit("c", 2, 5))
            addParameter(unit("d", 4, 5)) // a tier outside tierReferOff [1, 2, 3]
        }
        // Registering with platform weight 3 scales every unit weight: a 1 becomes 3, b 2 becomes
        // 6, and c and d 5 each become 15.
        local.registerPlatform("adMob", platform)
        assertEquals(listOf(3, 6, 15, 15), platform.parameters.map { it.weight })

        // Shows try tier by tier, the heavier unit first.
        assertEquals(listOf("b", "a", "c", "d"), local.getSortedParameters(anyInterstitial).map { it.code })
        // Loads: one unit per allowed tier, rotating within a tier.
        val picks = (1..3).map { local.selectParameters(anyInterstitial).map { it.code } }
        assertEquals(listOf(listOf("a", "c"), listOf("b", "c"), listOf("a", "c")), picks)
        // By weight: a unit of weight 0 is never picked.
        local.remoteConfig.tigerRibbon = "WeightRule"
        // parameters[0] is a, so at weight 0 only b can be picked, 20 times running.
        platform.parameters[0].weight = 0
        repeat(20) { assertEquals("b", local.selectParameters(anyInterstitial).first().code) }
        // Nor when it is scanned first (the last unit); equal weights are both picked.
        platform.parameters[0].weight = 1
        platform.parameters[1].weight = 0
        repeat(20) { assertEquals("a", local.selectParameters(anyInterstitial).first().code) }
        platform.parameters[1].weight = 1
        // With a and b both at weight 1, 40 draws are expected to include both codes.
        assertEquals(setOf("a", "b"), List(40) { local.selectParameters(anyInterstitial).first().code }.toSet())
    }

    @Test
    fun placementFlagsGateEachFormatOnAScreen() {
        // A fresh KitPloyConfig for the home placement starts with interstitial, native and banner
        // switched on.
        val flags = KitPloyConfig("home")
        assertTrue(flags.isInterSwitch() && flags.isNativeSwitch() && flags.isBannerSwitch())
        flags.setInterstitialBase(false); flags.setNativeBase(false); flags.setBannerBase(false)
        // With its base flag off, the interstitial is refused for this screen.
        assertFalse(flags.isAdPlacementAble("interstitial", "home"))
        assertFalse(flags.isNativeSwitch() || flags.isBannerSwitch())
        // "Once": cleared after a show, it stops further interstitials on the screen.
        assertTrue(flags.isInterOnce())
        flags.setInterOnce(false)
        assertFalse(flags.isInterOnce())
        assertFalse(flags.isInterMerge())
        flags.setInterMerge(true)
        assertTrue(flags.isInterMerge())
        // A format switched off in the config is off on every screen.
        config.rewardVideoConfig.setSwitch(false)
        try {
            assertFalse(flags.isAdPlacementAble("reward_video", "home"))
        } finally {
            config.rewardVideoConfig.setSwitch(true)
        }

        // On a screen: its flags refuse the request before any load.
        Configs.getOrCreate(app).setAgreePolicy(true)
        // A real home screen is built so that requestAd goes through that screen's own flags.
        val site = Robolectric.buildActivity(SiteActivity::class.java).setup().get()
        site.ployConfig { setInterstitialBase(false) }
        assertFalse(site.adxInstance.requestAd(AdReq("interstitial", "TAG_ANY", site.getPlacement())))
    }

    @Test
    fun interstitialsArePacedByStepCooldownAndReshowTime() {
        Configs.getOrCreate(app).setAgreePolicy(true)
        // The controller is kept to drive pause and resume, where automatic interstitials are
        // tried.
        val controller = Robolectric.buildActivity(SiteActivity::class.java).setup()
        val site = controller.get()
        idle(2)
        // The MMKV key holding the last interstitial show time; writing it backdates the last
        // show.
        val lastShow = "E_AD_SHOW.time.N.interstitial"
        val mmkv = AdMetricCounter.admmkv
        config.remoteConfig.autoShowInterstitial = true
        config.interstitialConfig.intStep = 1
        // Sets the INTERSTITIAL_AUTO bit in the screen's flags and keeps the other bits.
        site.config.interstitialFlags = site.config.interstitialFlags or (1 shl KitPloyConfig.INTERSTITIAL_AUTO)
        // Re-arms the once flag, cycles pause and resume, and idles one second; the result is true
        // only if the last show time moved, that is, a show happened.
        fun resumeShows(): Boolean {
            val before = AdMetricManager.lastShowTime(type = "interstitial")
            site.config.setInterOnce(true)
            controller.pause().resume()
            idle(1)
            return AdMetricManager.lastShowTime(type = "interstitial") != before
        }
        try {
            site.loadInterstitial()
            idle(1)
            // With intStep 1, one resume is skipped before each show: the first resume is skipped
            // and the second shows.
            assertFalse("the first resume is a skipped step", resumeShows())
            assertTrue("then the ad is shown on resume", resumeShows())

            site.loadInterstitial()
            idle(1)
            // Step 0 removes skipping, so only the intSeconds cooldown (15 in the bundled config)
            // can block a show right after the last one.
            config.interstitialConfig.intStep = 0
            assertFalse("within intSeconds of the last show", resumeShows())
            // Backdating the last show by intSeconds + 1 seconds, 16 with the bundled 15, puts it
            // past the cooldown.
            mmkv.encode(lastShow, System.currentTimeMillis() - (config.interstitialConfig.intSeconds + 1) * 1000L)
            assertTrue("after intSeconds", resumeShows())

            // An explicit show is held back only by the format's reshow time.
            config.remoteConfig.autoShowInterstitial = false
            // With automatic shows off, only explicit showInterstitial calls remain.
            site.loadInterstitial()
            idle(1)
            site.config.setInterOnce(true)
            // A reshow time of 30 seconds blocks the explicit show right after the previous one;
            // setting it to 0 lets the show through.
            config.interstitialConfig.setReshowCoolSeconds(30)
            assertFalse(site.showInterstitial())
            config.interstitialConfig.setReshowCoolSeconds(0)
            assertTrue(site.showInterstitial())
        } finally {
            // Puts back the shared settings this test changed, even when an assertion fails.
            config.remoteConfig.autoShowInterstitial = false
            config.interstitialConfig.intStep = 0
            config.interstitialConfig.setReshowCoolSeconds(0)
        }
    }
}
