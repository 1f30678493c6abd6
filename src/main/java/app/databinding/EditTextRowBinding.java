/*
 * Gives typed access to a title, an editable input and a caption in one row layout. bind looks
 * them up in that order and builds the object only when all three exist, or else throws a
 * NullPointerException naming the first missing id. inflate attaches the layout to a non-null
 * parent and binds against that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class EditTextRowBinding {
  private final View rootView;

  public final TextView title;

  public final EditText input;

  public final TextView caption;

  /**
   * Private, and called only after all three lookups have succeeded.
   */
  private EditTextRowBinding(View rootView, TextView title, EditText input, TextView caption) {
    this.rootView = rootView;
    this.title = title;
    this.input = input;
    this.caption = caption;
  }

  public static EditTextRowBinding bind(View rootView) {
    // title reads headerText, input reads editText and caption reads titleText. currentId keeps
    // the failing id for the message.
    int currentId = ResourceIds.headerText;
    TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (title != null) {
      currentId = ResourceIds.editText;
      EditText input = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (input != null) {
        currentId = ResourceIds.titleText;
        TextView caption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (caption != null) {
          return new EditTextRowBinding(rootView, title, input, caption);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejects a null parent before inflating, because bind needs it as the search root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.editTextRow, parent);
    return bind(parent);
  }
}
