/*
 * Binds the number_parameter layout by inflating it straight into a caller's container, then
 * finding six child views there: an EditText, a helper component, a LinearLayout selector
 * container and three TextViews. The parent itself becomes the root, so getRoot returns that same
 * parent. bind checks the views in field order and throws NullPointerException naming the first
 * one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

/**
 * Holds the views of the number_parameter layout, each looked up once in bind.
 */
public final class NumberParameterBinding {
  /**
   * Typed as plain View because whatever parent the caller passes to inflate becomes the root.
   */
  private final View rootView;

  public final EditText etStringValue;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final LinearLayout selectorContainer;

  public final TextView tvSelectableValue;

  public final TextView tvTitle;

  public final TextView tvWarning;

  private NumberParameterBinding(View rootView, EditText etStringValue, MBDInfoHelperComponent infoHelperComponent, LinearLayout selectorContainer, TextView tvSelectableValue, TextView tvTitle, TextView tvWarning) {
    this.rootView = rootView;
    this.etStringValue = etStringValue;
    this.infoHelperComponent = infoHelperComponent;
    this.selectorContainer = selectorContainer;
    this.tvSelectableValue = tvSelectableValue;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static NumberParameterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first because the two-argument inflate attaches only to a non-null root. Without a
    // parent there would be nothing for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's views to parent. The returned
    // view is ignored because bind starts from parent.
    inflater.inflate(R.layout.number_parameter, parent);
    return bind(parent);
  }

  public static NumberParameterBinding bind(View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // view. For example, if tvSelectableValue is absent, the message carries its resource name and
    // tvTitle and tvWarning are never searched.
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

      id = R.id.selectorContainer;
      LinearLayout selectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectorContainer == null) {
        break missingId;
      }

      id = R.id.tvSelectableValue;
      TextView tvSelectableValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectableValue == null) {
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

      return new NumberParameterBinding(rootView, etStringValue, infoHelperComponent, selectorContainer, tvSelectableValue, tvTitle, tvWarning);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
