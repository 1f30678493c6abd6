/*
 * Binds the item_contact layout, whose ConstraintLayout root carries a single contact name text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the item_contact layout, each looked up once in bind.
 */
public final class ItemContactBinding {
  private final ConstraintLayout rootView;

  public final TextView tvContactName;

  private ItemContactBinding(ConstraintLayout rootView, TextView tvContactName) {
    this.rootView = rootView;
    this.tvContactName = tvContactName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no container layout params and stays detached.
   */
  public static ItemContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation; when attachToParent is true it must be
   * non-null for the addView call.
   */
  public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemContactBinding bind(View rootView) {
    int id;
    // This is the single required child: if tvContactName is absent, id still holds its id and the
    // exception names it.
    missingId: {
      id = R.id.tvContactName;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      // The cast succeeds only for a ConstraintLayout root; other root types throw
      // ClassCastException.
      return new ItemContactBinding((ConstraintLayout) rootView, tvContactName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
