/*
 * Binds the views of activity_history to typed fields. inflate() inflates the layout detached,
 * adds the root to parent only when attachToParent is true, and hands the root to bind(). bind()
 * looks up fifteen children in a fixed order. It either constructs the binding or throws for the
 * first id it cannot find. Instances come only from bind(), so each field refers to a view that
 * was present.
 */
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

/** Views of activity_history.xml. */
public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView backButton;

  /**
   * A plain View, like speedInfoCard, so code using it gets View methods only.
   */
  @NonNull
  public final View changeServerButton;

  @NonNull
  public final TextView durationText;

  /**
   * Incoming and outgoing rates each have a number view and a unit view, so a caller sets the two
   * parts separately.
   */
  @NonNull
  public final TextView inSpeedText;

  @NonNull
  public final TextView inUnitText;

  @NonNull
  public final TextView outSpeedText;

  @NonNull
  public final TextView outUnitText;

  @NonNull
  public final View speedInfoCard;

  /**
   * bind() only requires a view of this type to be present under ad_view.
   */
  @NonNull
  public final AdmitNativeView adView;

  /**
   * Private, so a binding cannot be built around views that bind() has not checked.
   */
  private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull ImageView flagImage, @NonNull TextView countryText, @NonNull ImageView statusImage, @NonNull TextView statusText, @NonNull TextView tipText, @NonNull TextView backButton, @NonNull View changeServerButton, @NonNull TextView durationText, @NonNull TextView inSpeedText, @NonNull TextView inUnitText, @NonNull TextView outSpeedText, @NonNull TextView outUnitText, @NonNull View speedInfoCard, @NonNull AdmitNativeView adView) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.flagImage = flagImage;
    this.countryText = countryText;
    this.statusImage = statusImage;
    this.statusText = statusText;
    this.tipText = tipText;
    this.backButton = backButton;
    this.changeServerButton = changeServerButton;
    this.durationText = durationText;
    this.inSpeedText = inSpeedText;
    this.inUnitText = inUnitText;
    this.outSpeedText = outSpeedText;
    this.outUnitText = outUnitText;
    this.speedInfoCard = speedInfoCard;
    this.adView = adView;
  }

  /**
   * Returns the root that bind() received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching.
   */
  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params, because attaching happens below, if at
    // all.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // Attaching with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup for the error message after a break.
    int id;
    // A break from this block means a required view is missing; falling through to the return
    // needs all fifteen.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.flag_image;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.country_text;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.change_server_button;
      View changeServerButton = ViewBindings.findChildViewById(rootView, id);
      if (changeServerButton == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.in_speed_text;
      TextView inSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (inSpeedText == null) {
        break missingId;
      }

      id = R.id.in_unit_text;
      TextView inUnitText = ViewBindings.findChildViewById(rootView, id);
      if (inUnitText == null) {
        break missingId;
      }

      id = R.id.out_speed_text;
      TextView outSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (outSpeedText == null) {
        break missingId;
      }

      id = R.id.out_unit_text;
      TextView outUnitText = ViewBindings.findChildViewById(rootView, id);
      if (outUnitText == null) {
        break missingId;
      }

      id = R.id.speed_info_card;
      View speedInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (speedInfoCard == null) {
        break missingId;
      }

      // ad_view is looked up last here, so a layout missing both tip_text and ad_view reports
      // tip_text.
      id = R.id.ad_view;
      AdmitNativeView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is not a LinearLayout.
      return new ActivityHistoryBinding((LinearLayout) rootView, myToolbar, flagImage, countryText, statusImage, statusText, tipText, backButton, changeServerButton, durationText, inSpeedText, inUnitText, outSpeedText, outUnitText, speedInfoCard, adView);
    }
    // The full resource name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
