/*
 * Binds the fragment_split layout, a FrameLayout root with two FrameLayout panes found through the
 * masterContainer and detailContainer ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the fragment_split layout, each looked up once in bind.
 */
public final class FragmentSplitBinding {
  private final FrameLayout rootView;

  /**
   * Found through R.id.masterContainer; the field name differs from the id, so renaming either
   * side needs the lookup in bind kept in step.
   */
  public final FrameLayout masterPane;

  public final FrameLayout detailPane;

  private FragmentSplitBinding(FrameLayout rootView, FrameLayout masterPane, FrameLayout detailPane) {
    this.rootView = rootView;
    this.masterPane = masterPane;
    this.detailPane = detailPane;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSplitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflated unattached; the explicit addView is what puts it in parent, keeping the
   * returned root the layout's own FrameLayout as bind's cast requires.
   */
  public static FragmentSplitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSplitBinding bind(View rootView) {
    int id;
    // If the master pane exists but detailContainer does not, id is left at detailContainer and
    // the exception names it.
    missingId: {
      id = R.id.masterContainer;
      FrameLayout masterPane = ViewBindings.findChildViewById(rootView, id);
      if (masterPane == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      FrameLayout detailPane = ViewBindings.findChildViewById(rootView, id);
      if (detailPane == null) {
        break missingId;
      }

      return new FragmentSplitBinding((FrameLayout) rootView, masterPane, detailPane);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
