package wang.haloo.vpngo.studio;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Looks up the views a binding needs below its root.
 */
public final class ViewBindings {
  private ViewBindings() {
  }

  /** Searches the direct children of rootView first, then each child's subtree. */
  @Nullable
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        //noinspection unchecked
        return (T) view;
      }
    }
    return null;
  }
}
