/*
 * Binds the profile layout's views to typed fields. inflate() builds the layout and passes its
 * root to bind(). bind() looks up each required child by id and either returns a binding that
 * holds all of them or throws, naming the first id it could not find. Callers usually set the
 * activity's content to getRoot(), then wire the toolbar, the four text rows and the ad view
 * through the public fields.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.lite.R;
import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView;

/**
 * Binding of the profile screen (layout activity_profile): its toolbar, the four rows and the ad
 * view.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final TextView aboutLayout;

  @NonNull
  public final TextView contactLayout;

  @NonNull
  public final TextView shareLayout;

  @NonNull
  public final TextView policyLayout;

  @NonNull
  public final AdmitNativeView lifecycleView;

  public ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar,
      @NonNull TextView aboutLayout, @NonNull TextView contactLayout,
      @NonNull TextView shareLayout, @NonNull TextView policyLayout,
      @NonNull AdmitNativeView lifecycleView) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.aboutLayout = aboutLayout;
    this.contactLayout = contactLayout;
    this.shareLayout = shareLayout;
    this.policyLayout = policyLayout;
    this.lifecycleView = lifecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent; a
    // given parent only supplies layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id naming the first
    // missing view, which the error below reports. Lookups stop at the first miss.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.about_layout;
      TextView aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      TextView contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      TextView shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.policy_layout;
      TextView policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.lifecycle_view;
      AdmitNativeView lifecycleView = ViewBindings.findChildViewById(rootView, id);
      if (lifecycleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityProfileBinding((LinearLayout) rootView, myToolbar, aboutLayout,
          contactLayout, shareLayout, policyLayout, lifecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
