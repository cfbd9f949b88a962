package wang.haloo.vpngo.studio;

import android.app.Activity;

import wang.haloo.vpngo.lite.mit.config.model.AdParameter;
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest;

public interface AdShowHandler {
    boolean canShowAdmit(Activity activity, AdParameter signParams, AdmitRequest admitRequest);

    boolean showReward(Activity activity, AdReq adRequest, AdParameter params);

    AdvertItem getAdapter();

    boolean showSplash(Activity activity, AdReq adRequest, AdParameter params);

    boolean showWithRequest(Activity activity, AdReq adRequest, AdParameter params);

    boolean showInterstitial(Activity activity, AdParameter signParams, AdmitRequest admitRequest);

    boolean isEnabled(AdParameter signParams);

    abstract class AdSourceNames {
        /**
         * The name comes from the handler's adapter. A null handler or a null adapter raises
         * NullPointerException.
         */
        public static String sourceName(AdShowHandler handler) {
            return handler.getAdapter().getName();
        }
    }
}
