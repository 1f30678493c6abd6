/*
 * Gives typed access to the input field, the info-helper component and four labels of one form
 * layout. bind resolves them by id in a fixed nested order and builds the object only when all six
 * are present; the first missing id is reported in a NullPointerException. inflate attaches the
 * layout to a non-null parent and binds against that parent, so the lookups run beneath it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class EditInfoHelperFormBinding {
  private final View rootView;

  /**
   * Read from the inputField id.
   */
  public final EditText etStringValue;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  /**
   * Private, and called only by bind once all six lookups have succeeded, so every public field
   * here is non-null.
   */
  private EditInfoHelperFormBinding(View rootView, EditText input,
      MBDInfoHelperComponent infoHelper, TextView label1, TextView label2, TextView label3,
      TextView label4) {
    this.rootView = rootView;
    this.etStringValue = input;
    this.infoHelperComponent = infoHelper;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }

  public static EditInfoHelperFormBinding bind(View rootView) {
    // currentId tracks the lookup in progress. If the input and info helper resolve but formLabel1
    // does not, currentId is still formLabel1 when the nesting exits, and that name goes into the
    // error.
    int currentId = ResourceIds.inputField;
    EditText input = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (input != null) {
      currentId = ResourceIds.infoHelper;
      MBDInfoHelperComponent infoHelper = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (infoHelper != null) {
        // The labels are read from formLabel1 to formLabel4 in order, matching label1 to label4.
        currentId = ResourceIds.formLabel1;
        TextView label1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (label1 != null) {
          currentId = ResourceIds.formLabel2;
          TextView label2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
          if (label2 != null) {
            currentId = ResourceIds.formLabel3;
            TextView label3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
            if (label3 != null) {
              currentId = ResourceIds.formLabel4;
              TextView label4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
              if (label4 != null) {
                return new EditInfoHelperFormBinding(rootView, input, infoHelper, label1, label2, label3, label4);
              }
            }
          }
        }
      }
    }
    // getResourceName turns the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditInfoHelperFormBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected first, because the parent is both the attach target and the root
    // that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.editInfoHelperForm, parent);
    return bind(parent);
  }
}
