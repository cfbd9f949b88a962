/*
 * Binds activity_policy's toolbar, agree button and policy text to fields. inflate() inflates the
 * layout detached and adds it to parent when attachToParent is true. bind() requires my_toolbar,
 * agree_btn and policy_text in that order. It throws a NullPointerException with the resource name
 * of the first id that is absent.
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

public final class ActivityPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar myToolbar;

  /**
   * A plain View, so any view type under agree_btn satisfies the lookup.
   */
  @NonNull
  public final View agreeBtn;

  @NonNull
  public final TextView policyText;

  /**
   * Private, reached only through bind() once all three views were found.
   */
  private ActivityPolicyBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar myToolbar, @NonNull View agreeBtn, @NonNull TextView policyText) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.agreeBtn = agreeBtn;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early at the first missing view and leaves id on it.
    missingId: {
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.agree_btn;
      View agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPolicyBinding((LinearLayout) rootView, myToolbar, agreeBtn, policyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
