/*
 * Wraps the inflated protocol-settings layout, giving typed references to its root, a toolbar, a
 * native ad view, a radio group and four radio buttons. The inflate overloads create the view tree
 * and pass it to bind. bind looks up all seven children by ID and throws if any is absent, so a
 * binding it returns holds no null views.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.lite.mit.widget.AdmitNativeView;

/**
 * 连接协议设置页面
 */
public final class ProtectActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AdmitNativeView admitNativeView;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final RadioButton radioAuto;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioIkev2;

  @NonNull
  public final RadioButton radioTcp;

  @NonNull
  public final RadioButton radioUdp;

  public ProtectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdmitNativeView admitNativeView, @NonNull MaterialToolbar myToolbar,
      @NonNull RadioButton radioAuto, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioIkev2, @NonNull RadioButton radioTcp,
      @NonNull RadioButton radioUdp) {
    this.rootView = rootView;
    this.admitNativeView = admitNativeView;
    this.myToolbar = myToolbar;
    this.radioAuto = radioAuto;
    this.radioGroup = radioGroup;
    this.radioIkev2 = radioIkev2;
    this.radioTcp = radioTcp;
    this.radioUdp = radioUdp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root receives no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand, so bind gets the layout root and not
    // the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutRes.activity_protect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectActivityBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the ID that was not
    // found.
    int id;
    missingId: {
      // The ad view's ID comes from AdmitIds, while every other ID comes from IdRes; all of them
      // are searched under the same root.
      id = AdmitIds.admit_native_view;
      AdmitNativeView admitNativeView = (AdmitNativeView) ViewBindings.findChildViewById(rootView, id);
      if (admitNativeView == null) {
        break missingId;
      }

      id = IdRes.my_toolbar;
      MaterialToolbar myToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      // The buttons are found from the root, not inside radioGroup, so bind does not check that
      // they belong to the group.
      id = IdRes.radio_auto;
      RadioButton radioAuto = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioAuto == null) {
        break missingId;
      }

      id = IdRes.radioGroup;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = IdRes.radio_ikev2;
      RadioButton radioIkev2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioIkev2 == null) {
        break missingId;
      }

      id = IdRes.radio_tcp;
      RadioButton radioTcp = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioTcp == null) {
        break missingId;
      }

      id = IdRes.radio_udp;
      RadioButton radioUdp = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioUdp == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ProtectActivityBinding((ConstraintLayout) rootView, admitNativeView, myToolbar,
          radioAuto, radioGroup, radioIkev2, radioTcp, radioUdp);
    }
    // Reports the first missing view by resource name; for example, a missing radio_udp names that
    // ID after the earlier six were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
