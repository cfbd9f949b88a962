/*
 * Holds the views of the connected screen's layout as typed fields. inflate() inflates
 * activity_connected without attaching it, adds the root to parent only when asked, and passes the
 * root to bind(). bind() looks up each required child by id in a fixed order. It either builds the
 * binding or throws, naming the first id it could not find. Only bind() creates an instance, so
 * every field refers to a view that was present.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.lite.R;
import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView;

/** Views of activity_connected.xml. */
public final class ActivityConnectedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which returns the layout's top LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final AdmitNativeView adView;

  @NonNull
  public final TextView backButton;

  /**
   * Typed as plain View, so only View methods such as listeners and visibility are reachable
   * without a cast.
   */
  @NonNull
  public final View serversButton;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView statusText;

  /**
   * Speed and unit sit in separate views, so a number and unit pair such as formatBitRate's can
   * fill them one each.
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
  public final ImageView statusIcon;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final View ratingPanel;

  @NonNull
  public final View fallbackPanel;

  /**
   * Private: bind() is the only caller, and it calls this only after every view was found.
   */
  private ActivityConnectedBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull AdmitNativeView adView, @NonNull TextView backButton, @NonNull View serversButton, @NonNull ImageView flagImage, @NonNull TextView countryText, @NonNull TextView durationText, @NonNull TextView statusText, @NonNull TextView inSpeedText, @NonNull TextView inUnitText, @NonNull TextView outSpeedText, @NonNull TextView outUnitText, @NonNull ImageView statusIcon, @NonNull RatingBar ratingBar, @NonNull View ratingPanel, @NonNull View fallbackPanel) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.adView = adView;
    this.backButton = backButton;
    this.serversButton = serversButton;
    this.flagImage = flagImage;
    this.countryText = countryText;
    this.durationText = durationText;
    this.statusText = statusText;
    this.inSpeedText = inSpeedText;
    this.inUnitText = inUnitText;
    this.outSpeedText = outSpeedText;
    this.outUnitText = outUnitText;
    this.statusIcon = statusIcon;
    this.ratingBar = ratingBar;
    this.ratingPanel = ratingPanel;
    this.fallbackPanel = fallbackPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching.
   */
  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only supplies the layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_connected, parent, false);
    // Passing true with a null parent fails at addView, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error below; the return inside
    // is reached only when all sixteen children were found.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.ad_view;
      // ad_view is looked up second, so if a layout lacks both it and rating_bar, the error names
      // ad_view, since the search stops at the first gap.
      AdmitNativeView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.servers_button;
      View serversButton = ViewBindings.findChildViewById(rootView, id);
      if (serversButton == null) {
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

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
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

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_panel;
      View ratingPanel = ViewBindings.findChildViewById(rootView, id);
      if (ratingPanel == null) {
        break missingId;
      }

      id = R.id.fallback_panel;
      View fallbackPanel = ViewBindings.findChildViewById(rootView, id);
      if (fallbackPanel == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityConnectedBinding((LinearLayout) rootView, myToolbar, adView, backButton, serversButton, flagImage, countryText, durationText, statusText, inSpeedText, inUnitText, outSpeedText, outUnitText, statusIcon, ratingBar, ratingPanel, fallbackPanel);
    }
    // getResourceName gives the id's full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore surfaces as a NullPointerException, never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
