package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

public final class HelpActivityBinding implements ViewBinding {
  public final AppCompatTextView aboutCopyright;

  public final MaterialToolbar toolbar;

  public final ConstraintLayout rootView;

  public HelpActivityBinding(ConstraintLayout rootView,
      AppCompatTextView aboutCopyright, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutCopyright = aboutCopyright;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HelpActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added by hand, so parent must be non-null whenever
   * attachToParent is true.
   */
  public static HelpActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_helps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpActivityBinding bind(View rootView) {
    int id;
    // Leaving this labeled block early keeps id set to the lookup that failed, which the lines
    // after the block report.
    missingId: {
      id = IdRes.about_copyright;
      AppCompatTextView aboutCopyright = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = IdRes.my_toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new HelpActivityBinding((ConstraintLayout) rootView, aboutCopyright, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
