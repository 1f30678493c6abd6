/*
 * Gives typed access to an input field, an info-helper component and four labels of one row
 * layout. It reads the same ids as the form binding for the input and helper, but different label
 * ids. bind resolves the six views in a fixed nested order and throws a NullPointerException
 * naming the first id it cannot find. inflate attaches the layout to a non-null parent and binds
 * against it.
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

public final class EditInfoHelperRowBinding {
  private final View rootView;

  public final EditText input;

  public final MBDInfoHelperComponent infoHelper;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  /**
   * Reached only from bind after all six lookups have returned views, so no public field is null.
   */
  private EditInfoHelperRowBinding(View rootView, EditText input,
      MBDInfoHelperComponent infoHelper, TextView label1, TextView label2, TextView label3,
      TextView label4) {
    this.rootView = rootView;
    this.input = input;
    this.infoHelper = infoHelper;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }

  public static EditInfoHelperRowBinding bind(View rootView) {
    // currentId always holds the id of the lookup that just ran, so the error names the exact view
    // that was missing.
    int currentId = ResourceIds.inputField;
    EditText input = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (input != null) {
      currentId = ResourceIds.infoHelper;
      MBDInfoHelperComponent infoHelper = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (infoHelper != null) {
        currentId = ResourceIds.formLabel1;
        TextView label1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (label1 != null) {
          // label2 is read from formLabel3, label3 from formLabel5 and label4 from formLabel6;
          // only label1 uses the id with its own number.
          currentId = ResourceIds.formLabel3;
          TextView label2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
          if (label2 != null) {
            currentId = ResourceIds.formLabel5;
            TextView label3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
            if (label3 != null) {
              currentId = ResourceIds.formLabel6;
              TextView label4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
              if (label4 != null) {
                return new EditInfoHelperRowBinding(rootView, input, infoHelper, label1, label2, label3, label4);
              }
            }
          }
        }
      }
    }
    // If, say, formLabel5 is absent, currentId equals formLabel5 here and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditInfoHelperRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent must be non-null, because bind searches beneath it after the layout is attached.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.editInfoHelperRow, parent);
    return bind(parent);
  }
}
