package wang.haloo.vpngo.studio;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A hand-written view binding: gives the root of the inflated layout.
 */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
