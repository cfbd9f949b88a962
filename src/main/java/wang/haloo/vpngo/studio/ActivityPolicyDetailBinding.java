/*
 * Binds activity_policy_detail's toolbar and WebView to fields. inflate() inflates the layout
 * detached and attaches it only on request. bind() requires my_toolbar and then policy_web_view,
 * and throws with the resource name of the first one missing.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.lite.R;

public final class ActivityPolicyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  /**
   * Typed as WebView, so page-loading calls work on the field without a cast.
   */
  @NonNull
  public final WebView policyWebView;

  private ActivityPolicyDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull WebView policyWebView) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.policyWebView = policyWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching, if any, happens below.
    View root = inflater.inflate(R.layout.activity_policy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first missing view, for example policy_web_view when only the
    // toolbar is found.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.policy_web_view;
      WebView policyWebView = ViewBindings.findChildViewById(rootView, id);
      if (policyWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityPolicyDetailBinding((LinearLayout) rootView, myToolbar, policyWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
