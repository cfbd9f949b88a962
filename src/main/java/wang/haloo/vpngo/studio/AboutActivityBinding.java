/*
 * Wraps the inflated about-screen layout in one object that holds typed references to its root and
 * seven child views, so callers do not repeat ID lookups. Either call an inflate overload, which
 * builds the view tree and hands it to bind, or call bind directly on a tree inflated elsewhere.
 * bind resolves every child before it builds the object, so a binding returned by bind or inflate
 * never holds a null view.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 关于我们
 */
public final class AboutActivityBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the given view to ConstraintLayout, so a
   * root of any other type makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutCopyright;

  @NonNull
  public final AppCompatTextView aboutName;

  @NonNull
  public final AppCompatTextView aboutVersion;

  @NonNull
  public final RelativeLayout countryLayout;

  @NonNull
  public final RoundedImageView iconCountry;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final TextView textLocation;

  public AboutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutCopyright, @NonNull AppCompatTextView aboutName,
      @NonNull AppCompatTextView aboutVersion, @NonNull RelativeLayout countryLayout,
      @NonNull RoundedImageView iconCountry, @NonNull MaterialToolbar myToolbar,
      @NonNull TextView textLocation) {
    this.rootView = rootView;
    this.aboutCopyright = aboutCopyright;
    this.aboutName = aboutName;
    this.aboutVersion = aboutVersion;
    this.countryLayout = countryLayout;
    this.iconCountry = iconCountry;
    this.myToolbar = myToolbar;
    this.textLocation = textLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the view handed to bind is the inflated
    // root itself and not the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed, which the exception message then names.
    int id;
    // Lookups run in a fixed order and the first null result breaks out, so later views are not
    // searched; for example, a missing about_name stops the search before about_version is tried.
    missingId: {
      id = IdRes.about_copyright;
      AppCompatTextView aboutCopyright = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = IdRes.about_name;
      AppCompatTextView aboutName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutName == null) {
        break missingId;
      }

      id = IdRes.about_version;
      AppCompatTextView aboutVersion = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = IdRes.country_layout;
      RelativeLayout countryLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = IdRes.icon_country;
      RoundedImageView iconCountry = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCountry == null) {
        break missingId;
      }

      id = IdRes.my_toolbar;
      MaterialToolbar myToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = IdRes.text_location;
      TextView textLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      return new AboutActivityBinding((ConstraintLayout) rootView, aboutCopyright, aboutName,
          aboutVersion, countryLayout, iconCountry, myToolbar, textLocation);
    }
    // Turns the failing ID into its full resource name for the message; for example, a missing
    // text_location gives the message followed by that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
