/*
 * Exercises ad display on real screens. Each test starts from the home screen or builds its own,
 * lets the main looper run so loads can finish, then inspects the view tree. find walks the tree
 * depth first and returns the first view of the given class. headline reads the title shown inside
 * a NativeAdView, so a shown native ad is recognised by its headline text.
 */
package wang.haloo.vpngo.lite.ads

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.Host
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.app.activity.SiteActivity
import wang.haloo.vpngo.lite.mit.activity.AdMitFullNativeActivity
import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView
import wang.haloo.vpngo.lite.mit.widget.BannerCardView
import wang.haloo.vpngo.lite.toolkit.config.Configs
import java.time.Duration

/** Jobs on a screen: interstitial at navigation, native in AdmitNativeView, full-screen native, banner. */
@RunWith(RobolectricTestRunner::class)
class ScreenAdTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun home(): SiteActivity = Host.home(app).also { idle(1) }

    /**
     * Checks the root, then each child in order, depth first; returns null when no view of the
     * class is in the tree.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Null when the tree has no NativeAdView or no headline view in it.
     */
    private fun headline(adView: View): CharSequence? =
        find(adView, NativeAdView::class.java)?.findViewById<TextView>(R.id.admit_ad_headline)?.text

    @Test
    fun interstitialLoadedOnAScreenIsShownAndItsCloseContinuesTheFlow() {
        val site = home()
        // Building home leaves no interstitial cached; loadInterstitial and one second of looper
        // time fill it.
        assertFalse(site.hasInterstitial())
        site.loadInterstitial()
        idle(1)
        assertTrue(site.hasInterstitial())

        var closed = false
        // The Boolean reports whether the show started; the callback runs when the ad closes,
        // which happens within the following idle.
        assertTrue(site.showInterstitial { closed = true })
        idle(1)
        assertTrue("the close callback ran", closed)
        assertFalse("a shown ad leaves the cache", site.hasInterstitial())
    }

    @Test
    fun nativeViewShowsThePlaceholderWhileLoadingThenTheAd() {
        Configs.getOrCreate(app).setAgreePolicy(true)
        // Only create has run, so the view is inspected before the screen is started or resumed.
        val controller = Robolectric.buildActivity(SiteActivity::class.java).create()
        val adView = controller.get().findViewById<AdmitNativeView>(R.id.ad_view)
        assertEquals(View.VISIBLE, adView.visibility)
        assertTrue("placeholder shown", adView.childCount > 0)
        assertNull("no ad yet", find(adView, NativeAdView::class.java))

        // Starting, resuming and showing the screen lets the view load, and two seconds later the
        // headline is the ad's.
        controller.start().resume().visible()
        idle(2)
        assertEquals("Sample ad", headline(adView).toString())
    }

    @Test
    fun aNativeViewWithoutAPlaceholderLoadsItsOwnAdWhenNoneIsCached() {
        val site = home()
        // The home screen's view has taken the cached ad: this one, auto load on, loads its own.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.admit_placeholder, "false").build()
        // Ties the view to the screen's lifecycle; with no ad cached, the view is expected to show
        // its own within two seconds.
        val adView = AdmitNativeView(site, attrs).also { it.registerLifecycle(site) }
        idle(2)
        assertEquals("Sample ad", headline(adView).toString())
    }

    @Test
    fun fullScreenNativeStartsThroughItsCompanionAndClosesByItsButton() {
        val site = home()
        site.loadNative()
        idle(1)
        shadowOf(app).clearNextStartedActivities()
        // The full-screen native format: the cached native ad is shown on AdMitFullNativeActivity.
        assertTrue(site.adxInstance.showInterNative("home", null) {})
        val intent = shadowOf(app).nextStartedActivity ?: error("not started")
        assertEquals(AdMitFullNativeActivity::class.java.name, intent.component!!.className)
        assertEquals("home.N", intent.getStringExtra("PLACEMENT"))

        val full = Robolectric.buildActivity(AdMitFullNativeActivity::class.java, intent).setup().get()
        idle(2)
        assertEquals("Sample ad", headline(full.findViewById(R.id.ad_view)).toString())
        // Clicking the close button finishes the full-screen screen.
        full.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun bannerCardViewShowsTheBannerUnlessTheScreensBannerFlagIsOff() {
        val site = home()
        // Each call builds a fresh banner as the screen's whole content, requests its ad and
        // returns the AdView found in it, or null if there is none.
        fun shownBanner(): AdView? {
            val banner = BannerCardView(site)
            site.setContentView(banner)
            banner.registerLifecycle(site)
            banner.requestAd()
            idle(1)
            return find(banner, AdView::class.java)
        }
        assertNotNull(shownBanner())

        // A screen whose banner flag is off shows none.
        site.ployConfig { setBannerBase(false) }
        assertNull(shownBanner())
    }
}
