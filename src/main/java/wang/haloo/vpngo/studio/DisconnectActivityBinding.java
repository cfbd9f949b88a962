/*
 * Binds the disconnect screen's layout. inflate builds the view tree, then bind looks up each
 * required child by id and hands them all to the private constructor. If any child is missing,
 * binding stops with a NullPointerException that names that id, so the layout must keep every id
 * used in bind. The root is cast to LinearLayout, so the layout's top element must be one.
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

/** Views of activity_disconnect.xml. */
public final class DisconnectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final ImageView flagIv;

  @NonNull
  public final TextView countryTv;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final TextView statusTv;

  /**
   * Typed as plain View, so the layout may use any view class for this button.
   */
  @NonNull
  public final View reconnectBtn;

  @NonNull
  public final View reselectBtn;

  @NonNull
  public final AdmitNativeView adView;

  /**
   * Private, so instances come only from bind.
   */
  private DisconnectActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull ImageView flagIv, @NonNull TextView countryTv, @NonNull ImageView statusIv, @NonNull TextView statusTv, @NonNull View reconnectBtn, @NonNull View reselectBtn, @NonNull AdmitNativeView adView) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.flagIv = flagIv;
    this.countryTv = countryTv;
    this.statusIv = statusIv;
    this.statusTv = statusTv;
    this.reconnectBtn = reconnectBtn;
    this.reselectBtn = reselectBtn;
    this.adView = adView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind receives the new root itself; any attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_disconnect, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it names the missing view.
    int id;
    // A break out of this labelled block skips the return and falls through to the error below.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.flag_iv;
      ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
      if (flagIv == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryTv = ViewBindings.findChildViewById(rootView, id);
      if (countryTv == null) {
        break missingId;
      }

      id = R.id.status_iv;
      ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.reconnect_btn;
      View reconnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (reconnectBtn == null) {
        break missingId;
      }

      id = R.id.reselect_btn;
      View reselectBtn = ViewBindings.findChildViewById(rootView, id);
      if (reselectBtn == null) {
        break missingId;
      }

      id = R.id.ad_view;
      AdmitNativeView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DisconnectActivityBinding((LinearLayout) rootView, myToolbar, flagIv, countryTv, statusIv, statusTv, reconnectBtn, reselectBtn, adView);
    }
    // getResourceName gives the full package:type/name form, so a missing ad_view produces a
    // message ending in id/ad_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
