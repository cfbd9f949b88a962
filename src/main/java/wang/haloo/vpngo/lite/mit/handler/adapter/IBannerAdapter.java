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
            // The first argument, -1, is MATCH_PARENT, so the banner fills the parent's width. The
            // second, -2, is WRAP_CONTENT, so the banner is only as tall as its content.
            return new ViewGroup.LayoutParams(-1, -2);
        }
    }
}
