/*
 * Binds activity_main's toolbar, tab layout and fragment container to fields. inflate() inflates
 * the layout detached and attaches it only on request. bind() finds the three children in order
 * and throws for the first one that is absent. Unlike the other bindings, both rootView and the
 * constructor are public.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import wang.haloo.vpngo.lite.R;

/**
 * Binding of activity_main.xml (the server list screen): toolbar, section tabs and the container
 * the section fragment goes in.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Public, so callers may read it directly as well as through getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  /**
   * MainActivity treats tab positions 0 and 1 as its section indices.
   */
  @NonNull
  public final TabLayout serverTabs;

  /**
   * MainActivity uses this view's id as the target of its fragment replace transactions.
   */
  @NonNull
  public final FrameLayout serverContainer;

  /**
   * Public; unlike bind(), it does no lookups or checks on the views passed in.
   */
  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar,
      @NonNull TabLayout serverTabs, @NonNull FrameLayout serverContainer) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.serverTabs = serverTabs;
    this.serverContainer = serverContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id still set to that child; the return needs all three.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.server_tabs;
      TabLayout serverTabs = ViewBindings.findChildViewById(rootView, id);
      if (serverTabs == null) {
        break missingId;
      }

      id = R.id.server_container;
      FrameLayout serverContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, myToolbar, serverTabs,
          serverContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
