/*
 * Adapts the AdvertHandler contract onto a wrapped BaseAdHandler. Each load, display and hasAd
 * call null-checks its arguments and returns the result of the wrapped handler's matching on-
 * method unchanged, so true or false comes entirely from that handler. Lifecycle callbacks run the
 * superclass version first and the wrapped handler's second. getAdapter reports the wrapped
 * handler's config as this handler's adapter.
 */
package wang.haloo.vpngo.lite.mit.handler.impl;

import android.app.Activity;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.model.AdParameter;
import wang.haloo.vpngo.lite.mit.handler.BaseAdHandler;
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest;
import wang.haloo.vpngo.studio.AdCallbackListener;
import wang.haloo.vpngo.studio.AdReq;
import wang.haloo.vpngo.studio.AdvertItem;
import kotlin.jvm.internal.Intrinsics;

public final class AdvertHandlerImpl extends AdvertHandler {
    /**
     * Set once in the constructor and non-null from then on; every override in this class goes
     * through it.
     */
    public final BaseAdHandler baseHandler;

    public AdvertHandlerImpl(BaseAdHandler mAdHandler) {
        super();
        // Throws before the field is assigned if the argument is null, so later forwards never
        // meet a null handler.
        Intrinsics.checkNotNullParameter(mAdHandler, "mAdHandler");
        baseHandler = mAdHandler;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        baseHandler.onInitActivity(activity);
    }

    @Override
    public boolean displayNative(Activity activity, AdParameter parameter, AdmitRequest admitRequest) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        Intrinsics.checkNotNullParameter(admitRequest, "admitRequest");
        return baseHandler.onShowNative(activity, parameter, admitRequest);
    }

    @Override
    public boolean displaySplash(Activity activity, AdReq adReq, AdParameter parameter) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adReq, "adReq");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        return baseHandler.onShowSplash(activity, adReq, parameter);
    }

    @Override
    public boolean displayAd(Activity activity, AdReq adReq, AdParameter parameter) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adReq, "adReq");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        return baseHandler.onShowAd(activity, adReq, parameter);
    }

    @Override
    public boolean startLoad(Activity activity, AdReq adReq, AdParameter parameter) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adReq, "adReq");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        return baseHandler.onLoadAd(activity, adReq, parameter);
    }

    @Override
    public boolean displayBanner(Activity activity, AdParameter parameter, AdmitRequest admitRequest) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        Intrinsics.checkNotNullParameter(admitRequest, "admitRequest");
        return baseHandler.onShowBanner(activity, parameter, admitRequest);
    }

    @Override
    public boolean hasAd(AdParameter parameter) {
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        // Needs no activity; the answer is whatever the handler's onHasAd returns.
        return baseHandler.onHasAd(parameter);
    }

    @Override
    @Keep
    public void onCreate(Activity activity, AdCallbackListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Superclass first, then the handler, so the handler always sees onCreate after the
        // superclass has handled it. Restart, resume and pause keep the same order.
        super.onCreate(activity, listener);
        baseHandler.onCreate(activity, listener);
    }

    @Override
    public void onDestroy(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Teardown keeps the same order, so the handler is destroyed only after the superclass's
        // onDestroy has run.
        super.onDestroy(activity);
        baseHandler.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onPause(activity);
        baseHandler.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity, AdCallbackListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        super.onRestart(activity, listener);
        baseHandler.onRestart(activity, listener);
    }

    @Override
    public void onResume(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onResume(activity);
        baseHandler.onResume(activity);
    }

    @Override
    public AdvertItem getAdapter() {
        return baseHandler.getConfig();
    }
}
