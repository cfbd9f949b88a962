package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.lite.R;
import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView;

/** Views of activity_site.xml. */
public final class SiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView statusDot;

  @NonNull
  public final ImageView connectStatusImage;

  @NonNull
  public final View statusWaitView;

  @NonNull
  public final View statusIdleView;

  @NonNull
  public final TextView connectButtonText;

  @NonNull
  public final TextView connectTipText;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final ImageView countryFlagImage;

  @NonNull
  public final TextView countryNameText;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final View connectView;

  @NonNull
  public final View connectGuide;

  @NonNull
  public final View serverCard;

  @NonNull
  public final View policyBtn;

  @NonNull
  public final View helpCard;

  @NonNull
  public final View protocolCard;

  @NonNull
  public final View freeLayout;

  @NonNull
  public final View vipLayout;

  @NonNull
  public final AdmitNativeView adView;

  private SiteBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull TextView statusText, @NonNull ImageView statusDot, @NonNull ImageView connectStatusImage, @NonNull View statusWaitView, @NonNull View statusIdleView, @NonNull TextView connectButtonText, @NonNull TextView connectTipText, @NonNull TextView timerText, @NonNull ImageView countryFlagImage, @NonNull TextView countryNameText, @NonNull TextView protocolText, @NonNull View connectView, @NonNull View connectGuide, @NonNull View serverCard, @NonNull View policyBtn, @NonNull View helpCard, @NonNull View protocolCard, @NonNull View freeLayout, @NonNull View vipLayout, @NonNull AdmitNativeView adView) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.statusText = statusText;
    this.statusDot = statusDot;
    this.connectStatusImage = connectStatusImage;
    this.statusWaitView = statusWaitView;
    this.statusIdleView = statusIdleView;
    this.connectButtonText = connectButtonText;
    this.connectTipText = connectTipText;
    this.timerText = timerText;
    this.countryFlagImage = countryFlagImage;
    this.countryNameText = countryNameText;
    this.protocolText = protocolText;
    this.connectView = connectView;
    this.connectGuide = connectGuide;
    this.serverCard = serverCard;
    this.policyBtn = policyBtn;
    this.helpCard = helpCard;
    this.protocolCard = protocolCard;
    this.freeLayout = freeLayout;
    this.vipLayout = vipLayout;
    this.adView = adView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.status_dot;
      ImageView statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      id = R.id.connect_status_image;
      ImageView connectStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (connectStatusImage == null) {
        break missingId;
      }

      id = R.id.status_wait_view;
      View statusWaitView = ViewBindings.findChildViewById(rootView, id);
      if (statusWaitView == null) {
        break missingId;
      }

      id = R.id.status_idle_view;
      View statusIdleView = ViewBindings.findChildViewById(rootView, id);
      if (statusIdleView == null) {
        break missingId;
      }

      id = R.id.connect_button_text;
      TextView connectButtonText = ViewBindings.findChildViewById(rootView, id);
      if (connectButtonText == null) {
        break missingId;
      }

      id = R.id.connect_tip_text;
      TextView connectTipText = ViewBindings.findChildViewById(rootView, id);
      if (connectTipText == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.country_flag_image;
      ImageView countryFlagImage = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagImage == null) {
        break missingId;
      }

      id = R.id.country_name_text;
      TextView countryNameText = ViewBindings.findChildViewById(rootView, id);
      if (countryNameText == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.connect_view;
      View connectView = ViewBindings.findChildViewById(rootView, id);
      if (connectView == null) {
        break missingId;
      }

      id = R.id.connect_guide;
      View connectGuide = ViewBindings.findChildViewById(rootView, id);
      if (connectGuide == null) {
        break missingId;
      }

      id = R.id.server_card;
      View serverCard = ViewBindings.findChildViewById(rootView, id);
      if (serverCard == null) {
        break missingId;
      }

      id = R.id.policy_btn;
      View policyBtn = ViewBindings.findChildViewById(rootView, id);
      if (policyBtn == null) {
        break missingId;
      }

      id = R.id.help_card;
      View helpCard = ViewBindings.findChildViewById(rootView, id);
      if (helpCard == null) {
        break missingId;
      }

      id = R.id.protocol_card;
      View protocolCard = ViewBindings.findChildViewById(rootView, id);
      if (protocolCard == null) {
        break missingId;
      }

      id = R.id.free_layout;
      View freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      View vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.ad_view;
      AdmitNativeView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      return new SiteBinding((LinearLayout) rootView, myToolbar, statusText, statusDot, connectStatusImage, statusWaitView, statusIdleView, connectButtonText, connectTipText, timerText, countryFlagImage, countryNameText, protocolText, connectView, connectGuide, serverCard, policyBtn, helpCard, protocolCard, freeLayout, vipLayout, adView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
