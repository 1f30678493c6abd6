/*
 * Gives typed access to a divider view and a title text in one item layout. bind finds the
 * separator id as a plain View and titleText as a TextView, and throws a NullPointerException
 * naming the first id it cannot find. inflate attaches the layout to a non-null parent and binds
 * against it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class ViewTextItemBinding {
  private final View rootView;

  /**
   * Typed as a plain View, so any widget under the separator id will satisfy the lookup.
   */
  public final View divider;

  public final TextView title;

  private ViewTextItemBinding(View rootView, View divider, TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  public static ViewTextItemBinding bind(View rootView) {
    // If the separator is found but titleText is not, currentId is titleText when the error is
    // built.
    int currentId = ResourceIds.separator;
    View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (divider != null) {
      currentId = ResourceIds.titleText;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (title != null) {
        return new ViewTextItemBinding(rootView, divider, title);
      }
    }
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked first, because bind needs the parent as its search root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.viewTextItem, parent);
    return bind(parent);
  }
}
