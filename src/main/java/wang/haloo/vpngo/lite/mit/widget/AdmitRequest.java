/*
 * Manages an ad unit shown inside a container view, handling binding, retry and show pacing, and
 * lifecycle forwarding. Subclasses supply loading through loadAd, requestAd and getTemplateType.
 * They share the fields here: markRequested feeds canRetry, and bindAdUnit swaps the container's
 * views and stamps the show time that canRetry and isShowIntervalElapsed check. Once
 * attachLifecycle registers the request as an observer, onResume and onPause accumulate visible
 * time in showSpan and pass the events to the bound unit, and onDestroy releases the unit only
 * when the last bind allowed it.
 */
package wang.haloo.vpngo.lite.mit.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import wang.haloo.vpngo.lite.mit.config.AdvertConfig;
import wang.haloo.vpngo.lite.mit.config.model.AdStatus;
import wang.haloo.vpngo.studio.AdCallback;
import wang.haloo.vpngo.studio.AdInstance;
import wang.haloo.vpngo.studio.AdViewStyle;
import wang.haloo.vpngo.studio.AdxLogger;
import androidx.lifecycle.DefaultLifecycleObserver;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwner;

public abstract class AdmitRequest implements DefaultLifecycleObserver {
    /**
     * Singleton that exposes the constants below through instance methods.
     */
    public static final Accessors Accessors = new Accessors();

    public static final AdxLogger logger = AdxLogger.Companion.create(3);
    public static final AdvertConfig config = AdvertConfig.Companion.getInstance();
    public static final String tag = "CardRequest";
    /**
     * Pacing limits: at least 7 s between requests, at most 10 requests, 5 s after a show, and a
     * 2000 ms span threshold used by onPause.
     */
    public static final int retryIntervalSeconds = 7;
    public static final int maxRetryCount = 10;
    public static final int showIntervalSeconds = 5;
    public static final long maxShowSpanMillis = 2 * 1000;

    public final ViewGroup container;
    public final boolean mixable;
    public final String type;
    public final boolean reusable;
    public String placement;

    public String adTag;
    public final AdViewStyle adViewStyle;
    public final boolean placeholder;
    /**
     * Only stored and exposed here; setLoadPending is the sole writer in this class.
     */
    public boolean loadPending;
    public final boolean autoLoadIfNotFill;
    /**
     * Currently bound unit; null until the first bindAdUnit and kept after destroyAdUnit or
     * release.
     */
    public AdInstance adUnit;

    public long pauseTime;
    public long resumeTime;
    public long showSpan;

    public long lastRequestTime;
    public int requestCount;
    public long lastShowTime;
    public int showCount;

    /**
     * Starts true and is overwritten by each bind with the unit's isActive result; onDestroy
     * releases the unit only while it is true.
     */
    public boolean destroyable = true;

    public AdmitRequest(ViewGroup container, String adTag, String placement, AdViewStyle adViewStyle,
                        boolean mixable, boolean reusable, boolean placeholder, boolean autoLoadIfNotFill, String type) {
        this.container = container;
        this.adTag = adTag;
        this.placement = placement;
        this.adViewStyle = adViewStyle;
        this.mixable = mixable;
        this.reusable = reusable;
        this.placeholder = placeholder;
        this.autoLoadIfNotFill = autoLoadIfNotFill;
        this.type = type;
    }

    /**
     * Records one request attempt. requestCount is never reset in this class, so after ten calls
     * canRetry stays false.
     */
    public final void markRequested() {
        lastRequestTime = System.currentTimeMillis();
        requestCount++;
    }

    /**
     * All three checks are strict. For example, a request 8000 ms ago, a count of 3 and a show
     * 6000 ms ago give 8000 > 7000, 3 < 10 and 6000 > 5000, so the result is true; exactly 7000 ms
     * would give false. With lastRequestTime still 0, the time check passes at once.
     */
    public boolean canRetry() {
        long length = System.currentTimeMillis() - lastRequestTime;
        return length > retryIntervalSeconds * 1000 && requestCount < maxRetryCount && isShowIntervalElapsed();
    }

    /**
     * lastShowTime is 0 before any bind, so this is true until the first show.
     */
    public boolean isShowIntervalElapsed() {
        long length = System.currentTimeMillis() - lastShowTime;
        return length > showIntervalSeconds * 1000;
    }

    public abstract boolean loadAd();

    public abstract boolean requestAd(String type);

    /**
     * adUnit must be non-null because isActive is called on it. Binding the same unit again, as
     * decided by a null-safe equals, leaves the views untouched but still updates destroyable,
     * lastShowTime and showCount. A different unit releases the old one first.
     */
    public void bindAdUnit(AdInstance adUnit, AdCallback addViewCallback) {
        if (!Intrinsics.areEqual(adUnit, this.adUnit)) {
            AdInstance adInstance = this.adUnit;
            if (adInstance != null) {
                adInstance.release();
            }
            this.adUnit = adUnit;
            // Cleared before the callback adds the new views, then shown.
            container.removeAllViews();
            addViewCallback.invoke(container);
            container.setVisibility(View.VISIBLE);
        }
        this.destroyable = adUnit.isActive();
        this.lastShowTime = System.currentTimeMillis();
        showCount++;
    }

    /**
     * Dismissal only; the unit is neither released nor unbound, so isDestroyed and later binds
     * still see it.
     */
    public final void destroyAdUnit() {
        AdInstance adInstance = this.adUnit;
        if (adInstance != null) {
            adInstance.dismissAd();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        logger.log(tag, "onDestroy", null, "[监听] : lifecycleObserver  -> onDestroy :" + owner + " , mType:" + type + ", mReUsable:" + reusable + ", (销毁)isAvailDestroy:" + destroyable);
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (destroyable) {
            AdInstance adInstance = this.adUnit;
            if (adInstance != null) {
                adInstance.release();
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        logger.log(tag, "onPause", null, "[监听] : lifecycleObserver  -> onPause :" + owner + " , mType:" + type + " , lastOnShowSpan:" + showSpan);
        DefaultLifecycleObserver.super.onPause(owner);
        // Example: with showSpan at 500, a resume at 10000 and a pause at 11200, the span becomes
        // 1700; a further 900 ms visit gives 2600, and since 2600 is not below 2000 the next 300
        // ms visit resets it to 300. This relies on onResume having set resumeTime.
        pauseTime = System.currentTimeMillis();
        // Short spans are added up; once the span reaches maxShowSpanMillis it restarts from the latest one.
        this.showSpan = showSpan < maxShowSpanMillis ? (pauseTime - resumeTime) + showSpan : pauseTime - resumeTime;
        AdInstance adInstance = this.adUnit;
        if (adInstance != null) {
            adInstance.onPause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        logger.log(tag, "onResume", null, "[监听] : lifecycleObserver  -> onCreate :" + owner + " , mType:" + type);
        DefaultLifecycleObserver.super.onResume(owner);
        this.resumeTime = System.currentTimeMillis();
        AdInstance adInstance = this.adUnit;
        if (adInstance != null) {
            adInstance.onResume();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        logger.log(tag, "onCreate", null, "[监听] : lifecycleObserver  -> onCreate :" + owner + " , mType:" + type);
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    /**
     * These static getters go through Accessors, which calls back into the constant getters, so
     * both routes return the same constants.
     */
    public static final int getMaxRetry() {
        return Accessors.getMaxRetry();
    }

    public static final int getRetryInterval() {
        return Accessors.getRetryInterval();
    }

    public static final long getMaxShowSpan() {
        return Accessors.getMaxShowSpan();
    }

    public static final int getShowInterval() {
        return Accessors.getShowInterval();
    }

    public static final AdvertConfig getConfig() {
        return config;
    }

    public static final AdxLogger getLogger() {
        return logger;
    }

    public static final int getMaxRetryCount() {
        return maxRetryCount;
    }

    public static final int getRetryIntervalSeconds() {
        return retryIntervalSeconds;
    }

    public static final long getMaxShowSpanMillis() {
        return maxShowSpanMillis;
    }

    public static final int getShowIntervalSeconds() {
        return showIntervalSeconds;
    }

    public static final String getTag() {
        return tag;
    }

    public final int getRequestCount() {
        return requestCount;
    }

    public final int getShowCount() {
        return showCount;
    }

    /**
     * False when no unit is bound, because null never equals DESTROYED.
     */
    public final boolean isDestroyed() {
        AdStatus status = AdStatus.DESTROYED;
        AdInstance adInstance = this.adUnit;
        return status == (adInstance != null ? adInstance.getStatus() : null);
    }

    public final boolean isLoadPending() {
        return loadPending;
    }

    public final boolean isAutoLoadIfNotFill() {
        return autoLoadIfNotFill;
    }

    /**
     * Returns the same flag as isAutoLoadIfNotFill.
     */
    public final boolean canAutoLoad() {
        return autoLoadIfNotFill;
    }

    /**
     * Lifecycle's addObserver brings a new observer up to the owner's current state, so attaching
     * to an already resumed owner runs onCreate and onResume at once and sets resumeTime.
     */
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        }
    }

    public final void setLoadPending(boolean loadPending) {
        this.loadPending = loadPending;
    }

    public final long getShowSpan() {
        return showSpan;
    }

    public final long getLastRequestTime() {
        return lastRequestTime;
    }

    public final long getLastShowTime() {
        return lastShowTime;
    }

    public final String getAdTag() {
        return adTag;
    }

    public final AdViewStyle getAdViewStyle() {
        return adViewStyle;
    }

    public final boolean isPlaceholder() {
        return placeholder;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final boolean isMixable() {
        return mixable;
    }

    public final String getPlacement() {
        return placement;
    }

    public final boolean isReusable() {
        return reusable;
    }

    public abstract int getTemplateType();

    public final String getType() {
        return type;
    }

    /**
     * Instance wrappers over the static getters, reached through the static Accessors field.
     */
    public static final class Accessors {
        public Accessors() {
        }

        public final AdxLogger getLogger() {
            return AdmitRequest.getLogger();
        }

        public final AdvertConfig getConfig() {
            return AdmitRequest.getConfig();
        }

        public final int getMaxRetry() {
            return AdmitRequest.getMaxRetryCount();
        }

        public final int getRetryInterval() {
            return AdmitRequest.getRetryIntervalSeconds();
        }

        public final long getMaxShowSpan() {
            return AdmitRequest.getMaxShowSpanMillis();
        }

        public final int getShowInterval() {
            return AdmitRequest.getShowIntervalSeconds();
        }

        public final String getTag() {
            return AdmitRequest.getTag();
        }
    }
}
