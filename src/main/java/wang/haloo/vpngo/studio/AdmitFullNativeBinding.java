package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView;

/**
 * 全屏原生广告 (layout admit_full_native)
 */
public final class AdmitFullNativeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AdmitNativeView adView;

  @NonNull
  public final View closeBtn;

  public AdmitFullNativeBinding(@NonNull FrameLayout rootView, @NonNull AdmitNativeView adView,
      @NonNull View closeBtn) {
    this.rootView = rootView;
    this.adView = adView;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmitFullNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmitFullNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AdmitLayouts.admit_full_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmitFullNativeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AdmitIds.ad_view;
      AdmitNativeView adView = (AdmitNativeView) ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = AdmitIds.close_btn;
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      return new AdmitFullNativeBinding((FrameLayout) rootView, adView, closeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
