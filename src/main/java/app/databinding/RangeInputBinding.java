/*
 * Binds range_input by inflating it into a caller's container and keeping ten child views. These
 * are two EditText fields (etRangeMinValue and etRangeMaxValue), two LinearLayout containers, a
 * helper component and five TextViews. The parent passed to inflate is the root that getRoot
 * returns. bind checks the ten ids in a fixed order and stops at the first absent one, so a
 * binding exists only when every view was found.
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
 * Holds the views of the range_input layout, each looked up once in bind.
 */
public final class RangeInputBinding {
  /**
   * Declared as View rather than a specific layout class because the root is whatever parent the
   * caller provided.
   */
  private final View rootView;

  public final TextView clearButton;

  public final LinearLayout container;

  public final EditText etRangeMaxValue;

  public final EditText etRangeMinValue;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final LinearLayout rangeInputContainer;

  public final TextView tvRequired;

  public final TextView tvReset;

  public final TextView tvTitle;

  public final TextView tvWarning;

  private RangeInputBinding(View rootView, TextView clearButton, LinearLayout container, EditText etRangeMaxValue, EditText etRangeMinValue, MBDInfoHelperComponent infoHelperComponent, LinearLayout rangeInputContainer, TextView tvRequired, TextView tvReset, TextView tvTitle, TextView tvWarning) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.container = container;
    this.etRangeMaxValue = etRangeMaxValue;
    this.etRangeMinValue = etRangeMinValue;
    this.infoHelperComponent = infoHelperComponent;
    this.rangeInputContainer = rangeInputContainer;
    this.tvRequired = tvRequired;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static RangeInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked before inflating, since a null root would leave the views detached and give bind
    // nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent; its return value is ignored.
    inflater.inflate(R.layout.range_input, parent);
    return bind(parent);
  }

  public static RangeInputBinding bind(View rootView) {
    int id;
    // The lookup order is clearButton, container, etRangeMaxValue, etRangeMinValue,
    // infoHelperComponent, rangeInputContainer, tvRequired, tvReset, tvTitle, tvWarning. id is set
    // before each lookup, so a break leaves it on the view that failed. For instance, if both
    // etRangeMinValue and tvReset are absent, only etRangeMinValue is reported, because the search
    // ends there.
    missingId: {
      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etRangeMaxValue;
      EditText etRangeMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (etRangeMaxValue == null) {
        break missingId;
      }

      id = R.id.etRangeMinValue;
      EditText etRangeMinValue = ViewBindings.findChildViewById(rootView, id);
      if (etRangeMinValue == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.rangeInputContainer;
      LinearLayout rangeInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (rangeInputContainer == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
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

      // Reached only after all ten lookups succeeded, so every public field of the result is
      // non-null.
      return new RangeInputBinding(rootView, clearButton, container, etRangeMaxValue, etRangeMinValue, infoHelperComponent, rangeInputContainer, tvRequired, tvReset, tvTitle, tvWarning);
    }
    // getResourceName converts the numeric id into its resource name for the message. The
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
