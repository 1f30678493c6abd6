/*
 * Binds parameter_view by inflating it into a caller's container and resolving five children: two
 * TextViews (asterisk and hintView), a helper component, an options LinearLayout and a warning
 * TextView. The container passed to inflate becomes the root, so getRoot hands back that same
 * parent. bind looks up the children in declaration order and throws NullPointerException naming
 * the first one not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

/**
 * Holds the views of the parameter_view layout, each looked up once in bind.
 */
public final class ParameterViewBinding {
  private final View rootView;

  public final TextView asterisk;

  public final TextView hintView;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final LinearLayout optionsContainer;

  public final TextView warningText;

  private ParameterViewBinding(View rootView, TextView asterisk, TextView hintView, MBDInfoHelperComponent infoHelperComponent, LinearLayout optionsContainer, TextView warningText) {
    this.rootView = rootView;
    this.asterisk = asterisk;
    this.hintView = hintView;
    this.infoHelperComponent = infoHelperComponent;
    this.optionsContainer = optionsContainer;
    this.warningText = warningText;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ParameterViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejected here because inflating with a null root would leave the views detached, and
    // bind(parent) would then have no view to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the layout's views directly to it.
    inflater.inflate(R.layout.parameter_view, parent);
    return bind(parent);
  }

  public static ParameterViewBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break getResourceName below reports exactly
    // the absent view. For example, a missing infoHelperComponent produces its name, and
    // optionsContainer and warningText are skipped.
    missingId: {
      id = R.id.asterisk;
      TextView asterisk = ViewBindings.findChildViewById(rootView, id);
      if (asterisk == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ParameterViewBinding(rootView, asterisk, hintView, infoHelperComponent, optionsContainer, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
