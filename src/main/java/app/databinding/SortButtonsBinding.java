/*
 * Wraps the sort_buttons layout and exposes only its LinearLayout root; no child view is looked
 * up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the sort_buttons layout, each looked up once in bind.
 */
public final class SortButtonsBinding {
  private final LinearLayout rootView;

  private SortButtonsBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SortButtonsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SortButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached lets parent set layout parameters. addView below runs only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sort_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SortButtonsBinding bind(View rootView) {
    // A null root is the only case checked. A root of another class fails with ClassCastException
    // at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SortButtonsBinding((LinearLayout) rootView);
  }
}
