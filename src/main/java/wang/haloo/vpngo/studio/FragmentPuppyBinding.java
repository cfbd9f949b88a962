/*
 * Wraps the server list layout. Its only bound view is the root, so bind needs no child lookups
 * and only casts the view. inflate builds the tree detached and adds it to parent only when asked.
 */
package wang.haloo.vpngo.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import wang.haloo.vpngo.lite.R;

/**
 * Binding of fragment_puppy.xml: the server list, whose root is the RecyclerView itself.
 */
public final class FragmentPuppyBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FragmentPuppyBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuppyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuppyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_puppy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuppyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a RecyclerView.
    return new FragmentPuppyBinding((RecyclerView) rootView);
  }
}
