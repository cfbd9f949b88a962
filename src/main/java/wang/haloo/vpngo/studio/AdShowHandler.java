/*
 * Declares the contract an ad source implements to load and display native, banner, splash and
 * other ads for an Activity, with each call reporting success as a boolean. AdSourceNames gets a
 * handler's name from its AdvertItem.
 */
package wang.haloo.vpngo.studio;

import android.app.Activity;

import wang.haloo.vpngo.lite.mit.config.model.AdParameter;
import wang.haloo.vpngo.lite.mit.widget.AdmitRequest;

public interface AdShowHandler {
    boolean displayNative(Activity activity, AdParameter signParams, AdmitRequest admitRequest);

    boolean startLoad(Activity activity, AdReq adRequest, AdParameter params);

    AdvertItem getAdapter();

    boolean displayAd(Activity activity, AdReq adRequest, AdParameter params);

    boolean displaySplash(Activity activity, AdReq adRequest, AdParameter params);

    boolean displayBanner(Activity activity, AdParameter signParams, AdmitRequest admitRequest);

    boolean hasAd(AdParameter signParams);

    abstract class AdSourceNames {
        /**
         * Needs getAdapter to return non-null, because a null adapter throws NullPointerException
         * here.
         */
        public static String sourceName(AdShowHandler handler) {
            return handler.getAdapter().getName();
        }
    }
}
