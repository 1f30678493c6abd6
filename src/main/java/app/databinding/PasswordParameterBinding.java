/*
 * Binds password_parameter into a caller's container and keeps seven child views: an EditText, a
 * helper component, an ImageView toggle and four TextViews. inflate attaches the layout to parent
 * and then binds parent, so parent is both the container and the root. bind resolves the children
 * one after another in field order. The first one not found aborts construction with
 * NullPointerException carrying its resource name, and no partial binding is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

/**
 * Holds the views of the password_parameter layout, each looked up once in bind.
 */
public final class PasswordParameterBinding {
  private final View rootView;

  public final EditText etStringValue;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final ImageView ivPasswordToggle;

  public final TextView tvClear;

  public final TextView tvRequired;

  public final TextView tvTitle;

  public final TextView tvWarning;

  private PasswordParameterBinding(View rootView, EditText etStringValue, MBDInfoHelperComponent infoHelperComponent, ImageView ivPasswordToggle, TextView tvClear, TextView tvRequired, TextView tvTitle, TextView tvWarning) {
    this.rootView = rootView;
    this.etStringValue = etStringValue;
    this.infoHelperComponent = infoHelperComponent;
    this.ivPasswordToggle = ivPasswordToggle;
    this.tvClear = tvClear;
    this.tvRequired = tvRequired;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static PasswordParameterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent would leave the inflated views unattached and make bind(parent) fail later, so
    // the check happens before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned View is not used; bind starts from parent because the children were added to
    // it.
    inflater.inflate(R.layout.password_parameter, parent);
    return bind(parent);
  }

  public static PasswordParameterBinding bind(View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the throw.
    // Because id is updated before each of the seven lookups, it holds the id that failed. If
    // tvRequired, the fifth lookup, is missing, tvTitle and tvWarning are never searched.
    missingId: {
      id = R.id.etStringValue;
      EditText etStringValue = ViewBindings.findChildViewById(rootView, id);
      if (etStringValue == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.ivPasswordToggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      return new PasswordParameterBinding(rootView, etStringValue, infoHelperComponent, ivPasswordToggle, tvClear, tvRequired, tvTitle, tvWarning);
    }
    // The message uses the resource name rather than the bare integer id, so the missing view can
    // be identified from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
