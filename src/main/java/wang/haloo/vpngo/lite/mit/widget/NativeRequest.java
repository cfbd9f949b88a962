/*
 * Throttles native ad loads for a container view. loadAd needs an open AdMitActivity, then both
 * canRequest (time since the last request, global request cap) and canRefresh (time since the last
 * refresh, maxRequests); it then records the request and calls requestAd, which rechecks and
 * passes itself to the activity's ad loader. The overrides c and d can start loadAd depending on
 * autoLoadOnResume and the show duration.
 */
package wang.haloo.vpngo.lite.mit.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import wang.haloo.vpngo.lite.mit.activity.AdMitActivity;
import wang.haloo.vpngo.studio.ActivityUtils;
import wang.haloo.vpngo.studio.w40;

/**
 * 原生广告请求
 */
public final class NativeRequest extends CardRequest {
    public final int priority;
    /**
     * Caps getRefreshCount in canRefresh, not the request count.
     */
    public final int maxRequests;
    /**
     * Per-request request interval in seconds; the shared minimum wins when it is larger.
     */
    public final int minSeconds;
    public final boolean autoLoadOnResume;
    public final boolean mediaPreload;


    public NativeRequest(@NonNull ViewGroup nativeContainer, @NonNull String adTag, int maxConcurrent, int priority, int maxRequests, int minSeconds, boolean autoLoadOnResume, boolean mediaPreload) {
        super(nativeContainer, adTag, maxConcurrent, "native");
        this.priority = priority;
        this.maxRequests = maxRequests;
        this.minSeconds = minSeconds;
        this.autoLoadOnResume = autoLoadOnResume;
        this.mediaPreload = mediaPreload;

    }

    public final int getPriority() {
        return priority;
    }

    public final boolean getMediaPreload() {
        return mediaPreload;
    }

    @Override
    public boolean canRequest() {
        // With minSeconds 10 and a shared minimum of 30, the interval is 30000 ms, so a call 20000
        // ms after the last request is refused unless forceRefresh is set; the count cap applies
        // even when forced.
        long elapsed = System.currentTimeMillis() - this.getLastRequestTime();
        long interval = Math.max(minSeconds, CardRequest.getMinRequestIntervalSeconds()) * 1000L;
        return (elapsed > interval || this.isForceRefresh()) && this.getRequestCount() < CardRequest.getMaxRequestCount();
    }

    @Override
    public boolean canRefresh() {
        long elapsed = System.currentTimeMillis() - this.getLastRefreshTime();
        // The larger of the shared minimum and the ad manager config's refresh seconds, in
        // milliseconds.
        long interval = Math.max(CardRequest.getMinRefreshSeconds(), CardRequest.Companion.getAdManager().getConfig().getRefreshSeconds()) * 1000L;
        return (elapsed > interval || this.isForceRefresh()) && this.getRefreshCount() < this.maxRequests;
    }

    @Override
    public boolean loadAd() {
        Context context = this.getMContainer().getContext();
        AdMitActivity activity = (AdMitActivity) ActivityUtils.findActivity(context);
        boolean result;
        if (activity != null && !activity.isClosing()) {
            if (this.canRequest() && this.canRefresh()) {
                // The request is recorded before requestAd runs, whatever requestAd returns.
                recordRequest();
                result = this.requestAd();
            } else {
                CardRequest.Companion companion = CardRequest.Companion;
                companion.getLogger().e(companion.getTag(), "NativeRequest:loadAd", null, "availRequest:false");
                // Throttled calls still return true, so only a missing or closing activity gives
                // false.
                result = true;
            }
        } else {
            CardRequest.Companion companion = CardRequest.Companion;
            companion.getLogger().e(companion.getTag(), "NativeRequest:loadAd", null, "context is not AdMitActivity");
            result = false;
        }

        return result;
    }

    public boolean requestAd() {
        Context context = this.getMContainer().getContext();
        AdMitActivity activity = (AdMitActivity) ActivityUtils.findActivity(context);
        boolean available;
        if (activity != null && !activity.isClosing()) {
            available = this.canRefresh();
        } else {
            available = false;
        }

        // Short-circuiting keeps a null or closing activity from being dereferenced.
        return available && activity.getAdLoader().loadNative(this);
    }

    @Override
    public void c(@NonNull w40 owner) {
        super.c(owner);
        label32:
        {
            // Loads only when auto-loading is on, nothing is loading and the show duration has
            // reached the shared minimum; that path leaves the pending flag alone, every other
            // case clears it.
            if (this.autoLoadOnResume && !this.isLoading()) {
                if (this.getShowDuration() >= CardRequest.getMinShowDuration()) {
                    Context context = this.getMContainer().getContext();
                    if ((AdMitActivity) ActivityUtils.findActivity(context) != null) {
                        this.loadAd();
                    }
                    break label32;
                }
            }

            this.setLoadPending(false);
        }

    }

    @Override
    public void d(@NonNull w40 owner) {
        super.d(owner);
        // Runs only while the show duration is still zero, without checking whether a load is
        // already in progress.
        if (this.autoLoadOnResume && this.getShowDuration() == 0L) {
            Context context = this.getMContainer().getContext();
            if ((AdMitActivity) ActivityUtils.findActivity(context) != null) {
                this.loadAd();
            }
        }

    }
}
