/*
 * Wraps the select_all_container layout, whose root is a LinearLayout. No child views are bound,
 * so the binding exposes only that root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the select_all_container layout, each looked up once in bind.
 */
public final class SelectAllContainerBinding {
  private final LinearLayout rootView;

  private SelectAllContainerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectAllContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectAllContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent contributes only layout parameters. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.select_all_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectAllContainerBinding bind(View rootView) {
    // With no children to check, a null root is the only failure caught here. A root that is not a
    // LinearLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SelectAllContainerBinding((LinearLayout) rootView);
  }
}
