/*
 * Adapts the Google Mobile Ads SDK to the BaseAdHandler contract: onLoadAd, onHasAd and onShowAd
 * dispatch on the parameter's type string to per-format load, check and show methods. Each load
 * method wraps the SDK result in an ad unit and stores it under the ad unit code in one of the
 * companion object's maps, but only from the SDK's success callback. Check methods prune units
 * whose isLoaded is false, and show methods take a unit out of its map or, for reusable banners
 * and natives, leave it in for sharing. The show methods also attach SDK callbacks that forward
 * shown, dismissed, clicked and failed events to the unit. init starts the SDK once per process,
 * and its status callback reports to onInitListener.
 */
package wang.haloo.vpngo.lite.mit.gp

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import wang.haloo.vpngo.lite.mit.activity.AdMitFullNativeActivity
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.gp.adapter.GoogleNativeAdViewAdapter
import wang.haloo.vpngo.lite.mit.handler.BaseAdHandler
import wang.haloo.vpngo.lite.mit.handler.adapter.IBannerAdapter
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest
import wang.haloo.vpngo.studio.AdConfig
import wang.haloo.vpngo.studio.AdCallbackListener
import wang.haloo.vpngo.studio.AdReq
import wang.haloo.vpngo.studio.AdxLogger
import wang.haloo.vpngo.studio.BannerAdUnit
import wang.haloo.vpngo.studio.InterstitialAdUnit
import wang.haloo.vpngo.studio.ListUtils
import wang.haloo.vpngo.studio.NativeAdUnit
import wang.haloo.vpngo.studio.RewardInterstitialAdUnit
import wang.haloo.vpngo.studio.RewardVideoAdUnit
import wang.haloo.vpngo.studio.SplashAdUnit
import wang.haloo.vpngo.studio.bannerWidth

/**
 * Every instance works on the same companion maps, so a unit loaded through one GoogleHandler can
 * be checked and shown through any other.
 */
@Keep
class GoogleHandler : BaseAdHandler(), IBannerAdapter {

    /**
     * Read through on every access, so it follows the current BaseAdHandler.adConfig, whereas the
     * companion's lazy adMobConfig keeps the first value it resolves.
     */
    override val config: AdConfig
        get() = BaseAdHandler.adConfig.adMobConfig

    @Keep
    override fun getBannerViewParameter() = IBannerAdapter.DefaultImpls.getBannerViewParameter(this)

    /**
     * This and the following lifecycle overrides add nothing of their own and only forward to
     * BaseAdHandler.
     */
    override fun onCreate(activity: Activity, listener: AdCallbackListener) {
        super.onCreate(activity, listener)
    }

    override fun onRestart(activity: Activity, listener: AdCallbackListener) {
        super.onRestart(activity, listener)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
    }

    override fun onInitActivity(activity: Activity) {
        // 不需要
    }

    /**
     * Returns true once a cached banner is handed to bindAdUnit, and false when the activity is
     * finishing or destroyed or no banner is cached for parameter.code. Adding the view and
     * calling notifyShown both happen inside bindAdUnit's block, so the shown event depends on
     * that block being run.
     */
    override fun onShowBanner(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        val sessionId = admitRequest.placement
        adxLog.e(
            TAG + "[$sessionId]",
            "${config.platformName()}:onShowAdView",
            null,
            "${parameter.type} request showing"
        )

        // 不能被销毁
        if (activity.isFinishing || activity.isDestroyed) {
            adxLog.e(
                TAG + "[$sessionId]",
                "${config.platformName()}:onShowBanner",
                null,
                "${parameter.type} Activity 已销毁"
            )
            // Returning here leaves any cached banner untouched in bannerAds, so it is still
            // available to a later request in another activity.
            return false
        }

        // Reuse mode needs both a reusable request and a positive multiUsed limit; with multiUsed
        // at 0, even reusable requests fall through to the take-out branch below.
        val ad: BannerAdUnit? = if (admitRequest.reusable && config.bannerSetting().multiUsed > 0) {
            // 尝试重复使用的模式
            val cache = bannerAds[parameter.code]
            if (cache != null) {
                // Worked case with multiUsed 3: a banner whose showCount is 2 stays cached and is
                // shared again, while one whose showCount is 3 is dropped from the map and handed
                // out one last time. The cached unit is returned in both cases.
                if (cache.showCount >= config.bannerSetting().multiUsed) {
                    // 已到限制次数，清空持有关系
                    bannerAds.remove(parameter.code)
                    cache.isActive = true
                } else {
                    // A unit that stays in the cache gets isActive false, and one that leaves it
                    // gets isActive true; onShowNative follows the same pairing.
                    cache.isActive = false
                }
                cache
            } else {
                // 没有缓存
                null
            }
        } else {
            // 不重用模式
            val cache = bannerAds.remove(parameter.code)
            // Outside reuse mode the banner is removed before it is shown, so each loaded banner
            // serves exactly one request and a second call for the same code returns false.
            if (cache != null) {
                cache.isActive = true
                cache
            } else {
                null
            }
        }

        if (ad != null) {
            // Listener and sessionId are set again on every show because a reused unit may still
            // carry values from an earlier request with another placement.
            ad.listener = baseAdvertHandlerListener
            ad.sessionId = sessionId
            // The cast assumes the unit's tag is a View; onLoadBanner passes the AdView it creates
            // to the BannerAdUnit constructor.
            admitRequest.bindAdUnit(ad) {
                it.addView(ad.tag as View)
                ad.notifyShown()
            }
            return true
        } else {
            return false
        }

    }

    /**
     * Takes the unit out of interstitialAds before showing, so a loaded interstitial is shown at
     * most once. Later calls for the same code return false until onLoadInterstitial succeeds
     * again.
     */
    fun onShowInterstitial(
        activity: Activity,
        adReq: AdReq,
        parameter: AdParameter
    ): Boolean {

        val ad = interstitialAds.remove(parameter.code) ?: return false
        ad.listener = baseAdvertHandlerListener
        ad.sessionId = adReq.placement

        // Units enter interstitialAds only from the load success callback, after their tag has
        // been set to the loaded InterstitialAd.
        val interstitial: InterstitialAd? = ad.tag as InterstitialAd?
        if (interstitial != null) {
            // The callback is attached before show so that every event of this showing reaches the
            // unit. Clicks go to closeAd, dismissal to dismissAd, show failure to notifyFailed
            // with the SDK message, and the shown event to notifyShown.
            interstitial.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdClicked", null, "广告点击:${parameter.type}:${parameter.code}")
                    ad.closeAd()
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.type}:${parameter.code}")
                    ad.dismissAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.type}:${parameter.code} --> ${adError.message}")
                    ad.notifyFailed(adError.message)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.type}:${parameter.code}")
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.type}:${parameter.code}")
                    ad.notifyShown()
                }
            }
            interstitial.show(activity)
        }
        return true
    }

    /**
     * Builds a fresh view from the cached SDK NativeAd on every call, through
     * GoogleNativeAdViewAdapter, using the request's template type and style. Returns false when
     * the activity is finishing or destroyed, or when nothing is cached for parameter.code.
     */
    override fun onShowNative(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        val sessionId = admitRequest.placement
        adxLog.e(
            TAG + "[$sessionId]",
            "${config.platformName()}:onShowAdView",
            null,
            "${parameter.type} 请求展示"
        )

        // 不能被销毁
        if (activity.isFinishing || activity.isDestroyed) {
            adxLog.e(
                TAG + "[$sessionId]",
                "${config.platformName()}:onShowNativeAd",
                null,
                "${parameter.type} Activity 已销毁"
            )
            return false
        }

        // In reuse mode only the first unit of the code's list is considered. With multiUsed 2 and
        // a list [A, B], A is shared while its showCount is 0 or 1; at 2 it is removed and
        // returned one last time, and the next call gets B.
        val adUnit: NativeAdUnit? = if (admitRequest.reusable && config.nativeSetting().multiUsed > 0) {
            // 可以在多个页面共享同一份广告
            val caches = nativeAds[parameter.code]
            val cache = caches?.firstOrNull()
            if (cache != null) {
                if (cache.showCount >= config.nativeSetting().multiUsed) {
                    // 已到限制次数，清空持有关系
                    cache.isActive = true
                    nativeAds[parameter.code]?.remove(cache)
                } else {
                    cache.isActive = false
                }
                cache
            } else {
                // 没有缓存
                null
            }
        } else {
            // 不重用模式, 取其中之一
            val caches = nativeAds[parameter.code]
            if (caches != null) {
                // ListUtils.pick chooses one unit from the list. Unlike the banner path, the
                // chosen unit is not removed from nativeAds here. A null pick and a missing list
                // both end in false.
                val cache = ListUtils.pick(caches)
                if (cache != null) {
                    cache.isActive = true
                    cache
                } else {
                    null
                }
            } else {
                null
            }
        }

        if (adUnit != null) {
            // Inside AdMitFullNativeActivity the listener is left as it is; onShowInterNative sets
            // it before starting that activity.
            val isFullNativeShow = activity is AdMitFullNativeActivity
            if (!isFullNativeShow) {
                adUnit.listener = baseAdvertHandlerListener
            }
            adUnit.sessionId = sessionId
            val nativeAdViewAdapter = GoogleNativeAdViewAdapter(
                activity,
                admitRequest.templateType,
                admitRequest.adViewStyle
            )
            // The tag is the NativeAd stored by onLoadNative's forNativeAd callback, which sets it
            // before adding the unit to nativeAds; the !! throws for any cached unit without a
            // tag.
            val ad = nativeAdViewAdapter.populateNativeAdView(
                adUnit.tag!! as NativeAd,
            )
            admitRequest.bindAdUnit(adUnit) {
                it.addView(ad)
                adUnit.notifyShown()
            }
            return true
        } else {
            return false
        }
    }

    fun onHideBanner(activity: Activity, parent: ViewGroup): Boolean {
        return false
    }

    /**
     * Matches the literal type strings exactly; any other value answers false. Apart from the
     * dispatch itself, the check methods release and remove units that are no longer loaded, so
     * calling this can shrink the caches.
     */
    override fun onHasAd(parameter: AdParameter): Boolean {
        return when (parameter.type) {
            "interstitial" -> onHasInterstitial(parameter)
            "splash" -> onHasSplash(parameter)
            "banner" -> onHasBanner(parameter)
            "native" -> onHasNative(parameter)
            "reward_video" -> onHasRewardVideo(parameter)
            "reward_interstitial" -> onHasRewardInterstitial(parameter)
            else -> false
        }
    }

    /**
     * Each load method starts an asynchronous SDK request and returns true straight away, so true
     * only means the request was issued. The outcome arrives later through notifyLoaded or
     * notifyLoadFailed on the new unit.
     */
    override fun onLoadAd(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        return when (parameter.type) {
            "interstitial" -> onLoadInterstitial(activity, adReq, parameter)
            "splash" -> onLoadSplash(activity, adReq, parameter)
            "banner" -> onLoadBanner(activity, adReq, parameter)
            "native" -> onLoadNative(activity, adReq, parameter)
            "reward_video" -> onLoadRewardVideo(activity, adReq, parameter)
            "reward_interstitial" -> onLoadRewardInterstitial(activity, adReq, parameter)
            else -> false
        }
    }

    /**
     * Only interstitial, rewarded and native types are shown here. Banner views go through
     * onShowBanner, inline natives through onShowNative and splash through onShowSplash. A native
     * type here opens the full-screen native activity instead of adding a view.
     */
    override fun onShowAd(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        return when (parameter.type) {
            "interstitial" -> onShowInterstitial(activity, adReq, parameter)
            "reward_video" -> onShowRewardVideo(activity, adReq, parameter)
            "reward_interstitial" -> onShowRewardInterstitial(activity, adReq, parameter)
            "native" -> onShowInterNative(activity, adReq, parameter)
            else -> false
        }
    }

    /**
     * A cached unit whose isLoaded is false is released and removed, so a stale entry answers
     * false and is gone for later checks. A code with no entry also answers false.
     */
    fun onHasInterstitial(parameter: AdParameter): Boolean {
        var result = false
        interstitialAds[parameter.code]?.let {
            result = it.isLoaded
            if (!result) {
                it.release()
                interstitialAds.remove(parameter.code)
            }
        }
        return result
    }

    /**
     * Uses the same check-and-prune rule as onHasInterstitial, applied to splashAds.
     */
    fun onHasSplash(parameter: AdParameter): Boolean {
        var result = false
        splashAds[parameter.code]?.let {
            result = it.isLoaded
            if (!result) {
                it.release()
                splashAds.remove(parameter.code)
            }
        }
        return result
    }

    /**
     * Prunes every unloaded banner in the map, not only the one for parameter.code, so one call
     * can clear stale banners of other codes. Example: with entries a (loaded) and b (not loaded),
     * asking for a releases b and returns true.
     */
    fun onHasBanner(parameter: AdParameter): Boolean {
        val iterator = bannerAds.entries.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().value
            if (!value.isLoaded) {
                value.release()
                iterator.remove()
            }
        }

        // Once pruning has emptied the map, no code can match, so this gives the same answer as
        // containsKey below.
        if(bannerAds.isEmpty()) return false
        return bannerAds.containsKey(parameter.code)
    }

    // 所有原生广告随便取一个分组取
    fun onHasNative(parameter: AdParameter): Boolean {
        // Walks the code's list in order, releasing and removing unloaded units, and stops at the
        // first loaded one; units after it are not checked. Example: [stale, loaded, stale]
        // becomes [loaded, stale] and returns true.
        nativeAds[parameter.code]?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()){
                val unit = iterator.next()
                if (unit.isLoaded){
                    return true
                }else{
                    unit.release()
                    // 清空数据
                    iterator.remove()
                }
            }
            // Reached when every unit was stale or the list was already empty; the emptied list
            // itself stays in nativeAds under its code.
            return false
        }
        return false
    }

    /**
     * Uses the same check-and-prune rule as onHasInterstitial, applied to rewardVideoAds.
     */
    fun onHasRewardVideo(parameter: AdParameter): Boolean {
        var result = false
        rewardVideoAds[parameter.code]?.let {
            result = it.isLoaded
            if (!result) {
                it.release()
                rewardVideoAds.remove(parameter.code)
            }
        }
        return result
    }

    /**
     * Uses the same check-and-prune rule as onHasInterstitial, applied to rewardInterstitialAds.
     */
    fun onHasRewardInterstitial(parameter: AdParameter): Boolean {
        var result = false
        rewardInterstitialAds[parameter.code]?.let {
            result = it.isLoaded
            if (!result) {
                it.release()
                rewardInterstitialAds.remove(parameter.code)
            }
        }
        return result
    }

    // region interstitial
    fun onLoadInterstitial(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        // The unit is created before the request so the callbacks can refer to it. It reaches
        // interstitialAds only on success, replacing any unit already cached for the same code; a
        // failed load leaves the map as it was.
        val ad = InterstitialAdUnit(adReq, parameter, baseAdvertHandlerListener)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity.applicationContext,
            parameter.code,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdLoaded", null, "加载成功 :${parameter.toString()}")
                    ad.tag = interstitialAd
                    // Stored before notifyLoaded, so code that checks onHasInterstitial while
                    // handling the load notification already finds the unit.
                    interstitialAds[parameter.code] = ad
                    ad.notifyLoaded()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    ad.notifyLoadFailed(adError.message)
                }
            })
        return true
    }

    /**
     * Unlike the other formats, the SDK object here is a view, created up front and wrapped in the
     * unit before loading. Banners are cached only from onAdLoaded, never at creation.
     */
    fun onLoadBanner(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        val ad = AdView(activity.applicationContext)
        val adxAd = BannerAdUnit(ad, adReq, parameter, baseAdvertHandlerListener)
        ad.adUnitId = parameter.code
        // The adaptive anchored size is computed for the activity's current orientation from
        // bannerWidth, so the height depends on that width.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, activity.bannerWidth())
        ad.setAdSize(adSize)
        ad.visibility = View.VISIBLE
        // This listener stays on the AdView for the whole life of the view, so its events can
        // still arrive after the banner has been shown.
        ad.adListener = object : AdListener() {
            override fun onAdClicked() {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onAdClicked", null, "广告点击:${parameter.type}:${parameter.code}")
                adxAd.closeAd()
            }

            override fun onAdClosed() {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onAdClosed", null, "广告关闭:${parameter.type}:${parameter.code}")
                adxLog.d(" ================ Admob 横幅广告关闭成功 ================ ")
                adxAd.dismissAd()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                adxAd.notifyLoadFailed(adError.message)
            }

            override fun onAdImpression() {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onAdImpression", null, "广告展示:${parameter.type}:${parameter.code}")
            }

            // Opening the ad takes the banner out of the cache and marks the unit destroyed, so a
            // reuse-mode banner is not handed to another request after this.
            override fun onAdOpened() {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onAdOpened", null, "广告打开:${parameter.type}:${parameter.code}")
                bannerAds.remove(parameter.code)
                adxAd.markDestroyed()
            }

            override fun onAdLoaded() {
                adxLog.e(TAG + "[${adxAd.placementId}]", "onBannerAdLoaded", null, "加载成功:${parameter.type}:${parameter.code}")
                // Each load success stores this unit under parameter.code, replacing any banner
                // cached earlier for that code.
                bannerAds[parameter.code] = adxAd
                adxAd.notifyLoaded()
            }
        }
        val adRequest = AdRequest.Builder().build()
        ad.loadAd(adRequest)
        return true
    }
    // endregion


    // region native
    fun onLoadNative(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        // Every native ad loaded here starts its video muted and places the AdChoices icon at the
        // top right.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions =
            NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(
                NativeAdOptions.ADCHOICES_TOP_RIGHT
            ).build()

        val adNative = NativeAdUnit(adReq, parameter, baseAdvertHandlerListener)
        // Units are created per load but appended to one list per code, so nativeAds keeps a queue
        // of natives for each ad unit code rather than a single slot.
        val adLoader = AdLoader.Builder(activity.applicationContext, parameter.code)
            .forNativeAd { nativeAd ->
                adxLog.e(TAG + "[${adNative.placementId}]", "forNativeAd", null, "加载成功:${parameter}")
                adNative.tag = nativeAd
                // Fetch the code's list, or create one and register it on the first successful
                // load; contains on the map checks its keys.
                val cacheLists = nativeAds[parameter.code] ?: ArrayList<NativeAdUnit>()
                if (!nativeAds.contains(parameter.code)) {
                    nativeAds[parameter.code] = cacheLists
                }
                // Added before notifyLoaded, so the unit is already visible to onHasNative when
                // listeners are notified.
                cacheLists.add(adNative)
                adNative.notifyLoaded()
            }
            .withNativeAdOptions(adOptions)
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    adxLog.e(TAG + "[${adNative.placementId}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                    adNative.closeAd()
                }

                override fun onAdClosed() {
                    adxLog.e(TAG + "[${adNative.placementId}]", "onAdClosed", null, "广告关闭:${parameter.toString()}")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adxLog.e(TAG + "[${adNative.placementId}]", "Native onAdFailedToLoad", null, "加载失败:${parameter}, ${loadAdError.message}")
                    adNative.notifyLoadFailed(loadAdError.message)
                }

                override fun onAdImpression() {
                    adxLog.e(TAG + "[${adNative.placementId}]", "onAdImpression", null, "广告展示:${parameter.toString()}")
                }

                // Opening the ad removes only this unit from its code's list and marks it
                // destroyed, mirroring the banner's onAdOpened.
                override fun onAdOpened() {
                    adxLog.e(TAG + "[${adNative.placementId}]", "onAdOpened", null, "广告点打开:${parameter.toString()}")
                    nativeAds[parameter.code]?.remove(adNative)
                    adNative.markDestroyed()
                }

                // Logging only: the unit was already stored and notified in the forNativeAd
                // callback above.
                override fun onAdLoaded() {
                    adxLog.e(TAG + "[${adNative.placementId}]", "onAdLoaded", null, "加载成功 backup:${parameter.toString()}")
                }
            }).build()
        adLoader.loadAd(AdRequest.Builder().build())
        return true
    }
    // endregion

    // region reward
    fun onLoadRewardInterstitial(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        // Follows the same pattern as onLoadInterstitial: the unit is created first, stored in
        // rewardInterstitialAds only on success, and replaces any earlier unit for the code.
        val adRequest = AdRequest.Builder().build()
        val ad = RewardInterstitialAdUnit(adReq, parameter, baseAdvertHandlerListener)
        RewardedInterstitialAd.load(
            activity.applicationContext,
            parameter.code,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: RewardedInterstitialAd) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.code}")
                    ad.tag = interstitialAd
                    // Stored before notifyLoaded for the same reason as in onLoadInterstitial.
                    rewardInterstitialAds[parameter.code] = ad
                    ad.notifyLoaded()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    ad.notifyLoadFailed(adError.message)
                }
            })
        return true
    }

    /**
     * Follows the same load pattern as onLoadInterstitial, with rewardVideoAds as the cache; a
     * failure only notifies the unit.
     */
    fun onLoadRewardVideo(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        val adRequest = AdRequest.Builder().build()
        val ad = RewardVideoAdUnit(adReq, parameter, baseAdvertHandlerListener)
        RewardedAd.load(
            activity.applicationContext, parameter.code,
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    ad.notifyLoadFailed(adError.message)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.code}")
                    ad.tag = rewardedAd
                    rewardVideoAds[parameter.code] = ad
                    ad.notifyLoaded()
                }
            })
        return true
    }

    // endregion

    // region Splash
    fun onLoadSplash(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        // Loads an app-open ad and caches it in splashAds on success, replacing any earlier splash
        // unit for the code.
        val adRequest = AdRequest.Builder().build()
        val ad = SplashAdUnit(adReq, parameter, baseAdvertHandlerListener)
        AppOpenAd.load(activity.applicationContext, parameter.code, adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpen: AppOpenAd) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.code}")
                    ad.tag = appOpen
                    splashAds[parameter.code] = ad
                    ad.notifyLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${loadAdError.message}")
                    ad.notifyLoadFailed(loadAdError.message)
                }
            })
        return true
    }

    /**
     * Removes the splash unit before showing, so each loaded app-open ad is shown at most once,
     * and returns false when nothing is cached for the code.
     */
    override fun onShowSplash(activity: Activity,adReq:AdReq, parameter: AdParameter): Boolean {
        val ad = splashAds.remove(parameter.code) ?: return false
        ad.listener = baseAdvertHandlerListener
        ad.sessionId = adReq.placement

        // The ?. calls below skip both the callback and show when the tag is null.
        val appOpen: AppOpenAd? = ad.tag as AppOpenAd?
        appOpen?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                ad.closeAd()
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                ad.dismissAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                ad.notifyFailed(adError.message)
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdImpression", null, "广告展示:${parameter.toString()}")
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                ad.notifyShown()
            }
        }

        // The callback set just above must be in place before this call, so that dismissal and
        // failure events from the showing reach the unit.
        appOpen?.show(activity)
        return true
    }

    /**
     * Removes the unit first, like the other full-screen show methods, so a second call for the
     * same code returns false until a new load succeeds.
     */
    fun onShowRewardVideo(activity: Activity,adReq:AdReq, parameter: AdParameter): Boolean {
        val ad = rewardVideoAds.remove(parameter.code) ?: return false
        ad.listener = baseAdvertHandlerListener
        ad.sessionId = adReq.placement

        val rewardedAd: RewardedAd? = ad.tag as RewardedAd?
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                ad.closeAd()
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                ad.dismissAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                ad.notifyFailed(adError.message)
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.toString()}")
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                adxLog.e(TAG + "[${ad.placementId}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                ad.notifyShown()
            }
        }

        // The earned-reward callback comes from the unit's rewardListener; every other event goes
        // through fullScreenContentCallback.
        rewardedAd?.show(activity, ad.rewardListener())
        return true
    }

    /**
     * The unit is removed and its listener set even when its tag holds no RewardedInterstitialAd.
     */
    fun onShowRewardInterstitial(activity: Activity,adReq:AdReq, parameter: AdParameter): Boolean {
        val ad = rewardInterstitialAds.remove(parameter.code) ?: return false
        ad.listener = baseAdvertHandlerListener

        val rewardedAd: RewardedInterstitialAd? = ad.tag as RewardedInterstitialAd?
        if (rewardedAd != null) {
            // Only here is sessionId set inside the null check; the other show methods set it
            // before looking at the tag.
            ad.sessionId = adReq.placement

            rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                    ad.closeAd()
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                    ad.dismissAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                    ad.notifyFailed(adError.message)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.toString()}")
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    adxLog.e(TAG + "[${ad.placementId}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                    ad.notifyShown()
                }
            }

            rewardedAd.show(activity, ad.rewardListener())
        }
        return true
    }

    /**
     * Does not remove the unit: it binds the first cached native for the code to this request and
     * starts AdMitFullNativeActivity with the placement. When onShowNative later runs inside that
     * activity, it keeps the listener set here.
     */
    fun onShowInterNative(activity: Activity, adReq: AdReq, parameter: AdParameter): Boolean {
        val ad: NativeAdUnit = nativeAds[parameter.code]?.firstOrNull() ?: return false
        ad.listener = baseAdvertHandlerListener
        ad.sessionId = adReq.placement

        // The return value only reflects that a cached unit existed and the activity start was
        // requested.
        AdMitFullNativeActivity.start(activity, adReq.placement)
        return true
    }

    // endregion




    companion object {

        /**
         * Prefixes every log tag, combined with a placement or session id, and is also the lock
         * object in init.
         */
        private const val TAG = "GoogleHandler"

        /**
         * One logger is shared by all handler instances through the companion object.
         */
        internal val adxLog = AdxLogger.of(201)
        /**
         * Resolved once on first use and kept afterwards; onInitStatus reads the platform name
         * from it.
         */
        internal val adMobConfig: AdConfig by lazy { BaseAdHandler.adConfig.adMobConfig }

        /**
         * These caches live in the companion object, so they are shared by all handlers and last
         * as long as the process. Each is keyed by the ad unit code from parameter.code and holds
         * at most one unit per code.
         */
        internal val bannerAds = LinkedHashMap<String, BannerAdUnit>()
        /**
         * Natives are the exception: each code maps to a list, filled in load order by
         * onLoadNative and trimmed by onHasNative, onShowNative and onAdOpened.
         */
        internal val nativeAds = LinkedHashMap<String, MutableList<NativeAdUnit>>()
        internal val interstitialAds = LinkedHashMap<String, InterstitialAdUnit>()
        internal val rewardInterstitialAds = LinkedHashMap<String, RewardInterstitialAdUnit>()
        internal val rewardVideoAds = LinkedHashMap<String, RewardVideoAdUnit>()
        internal val splashAds = LinkedHashMap<String, SplashAdUnit>()

        /**
         * isCreated is set as soon as initialization is requested, while isInit is set only once
         * the SDK reports back.
         */
        private var isInit = false
        private var isCreated = false

        /**
         * Should run before any load so the SDK is initialized; later calls find isCreated already
         * set and return without doing anything.
         */
        @JvmStatic
        @Keep
        fun init(app: Application) {
            // isCreated makes init run its body once per process. MobileAds.initialize
            // calls back into onInitStatus.
            synchronized(TAG) {
                if (!isCreated) {
                    isCreated = true
                    // The status callback may arrive after init has returned, so isInit stays
                    // false until onInitStatus runs.
                    MobileAds.initialize(app) { status -> onInitStatus(status) }
                }
            }
        }

        /**
         * Sets isInit, then calls onInitFinished once for each adapter entry, always with success
         * true and that adapter's description. A status with an empty adapter map sets isInit
         * without notifying anyone.
         */
        fun onInitStatus(status: InitializationStatus) {
            isInit = true
            for (entry in status.adapterStatusMap) {
                adxLog.d(" ================ Admob 广告初始化成功 回调  ${entry.value.description} ================ ")
                // With two adapters in the map, the listener hears twice, once with each
                // description.
                onInitListener.onInitFinished(adMobConfig.platformName(), true, "msg:${entry.value.description}")
            }
        }
    }

}
