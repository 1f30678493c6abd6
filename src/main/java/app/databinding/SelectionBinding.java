/*
 * Wraps fragment_selection, a LinearLayout root that holds a RecyclerView. The inflate overloads
 * create the layout, and bind finds the RecyclerView or throws with its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the fragment_selection layout, each looked up once in bind.
 */
public final class SelectionBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private SelectionBinding(LinearLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout parameters. Attachment is done below
    // only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectionBinding bind(View rootView) {
    int id;
    // id is set before the lookup so that the throw below can name the RecyclerView if it is
    // missing.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SelectionBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
