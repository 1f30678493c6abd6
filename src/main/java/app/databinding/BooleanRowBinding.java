/*
 * Attaches the boolean_row layout to the caller's container and binds its checkbox image, info
 * helper, label, required marker and warning text. The binding's root is the container passed in,
 * not a view of the layout itself. bind accepts any view under which the five ids can be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

/**
 * Holds the views of the boolean_row layout, each looked up once in bind.
 */
public final class BooleanRowBinding {
  private final View rootView;

  public final ImageView cbBoolean;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final TextView label;

  public final TextView requiredMarker;

  public final TextView warningText;

  private BooleanRowBinding(View rootView, ImageView cbBoolean, MBDInfoHelperComponent infoHelperComponent, TextView label, TextView requiredMarker, TextView warningText) {
    this.rootView = rootView;
    this.cbBoolean = cbBoolean;
    this.infoHelperComponent = infoHelperComponent;
    this.label = label;
    this.requiredMarker = requiredMarker;
    this.warningText = warningText;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static BooleanRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked up front so a null parent fails with a message naming it. The two-argument inflate
    // attaches into parent, and the binding is then built from parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.boolean_row, parent);
    return bind(parent);
  }

  /**
   * No cast is made here, so the root may be of any view type as long as all five ids resolve
   * under it.
   */
  public static BooleanRowBinding bind(View rootView) {
    int id;
    // The first null lookup leaves id at that view's id. For example, a row with no requiredMarker
    // reports requiredMarker even if warningText is also absent, since that later check never
    // runs.
    missingId: {
      id = R.id.cbBoolean;
      ImageView cbBoolean = ViewBindings.findChildViewById(rootView, id);
      if (cbBoolean == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.requiredMarker;
      TextView requiredMarker = ViewBindings.findChildViewById(rootView, id);
      if (requiredMarker == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new BooleanRowBinding(rootView, cbBoolean, infoHelperComponent, label, requiredMarker, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
