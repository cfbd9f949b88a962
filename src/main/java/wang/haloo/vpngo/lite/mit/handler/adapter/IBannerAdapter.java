package wang.haloo.vpngo.lite.mit.handler.adapter;

import android.view.ViewGroup;

import androidx.annotation.Keep;

/**
 * This interface supplies the layout parameters used when a banner view is placed into its
 * container.
 */
public interface IBannerAdapter {

    @Keep
    ViewGroup.LayoutParams getBannerViewParameter();

    final class DefaultImpls {

        @Keep
        public static ViewGroup.LayoutParams getBannerViewParameter(IBannerAdapter adapter) {
            // The banner fills the parent's width and is only as tall as its content.
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
