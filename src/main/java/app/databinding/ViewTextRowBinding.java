/*
 * Gives typed access to a divider view and a text view in one row layout. bind finds the divider
 * id as a plain View and dividerText as a TextView, in that order. If either is absent, it throws
 * a NullPointerException naming the first missing id. inflate attaches the layout to a non-null
 * parent and binds against it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class ViewTextRowBinding {
  private final View rootView;

  public final View divider;

  /**
   * Filled from the dividerText id.
   */
  public final TextView tvTitle;

  private ViewTextRowBinding(View rootView, View divider, TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvTitle = title;
  }

  public static ViewTextRowBinding bind(View rootView) {
    // currentId is reassigned before the second lookup, so a missing dividerText is reported by
    // that name rather than as divider.
    int currentId = ResourceIds.divider;
    View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (divider != null) {
      currentId = ResourceIds.dividerText;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        return new ViewTextRowBinding(rootView, divider, title);
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected before inflating, because bind searches beneath it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.viewTextRow, parent);
    return bind(parent);
  }
}
