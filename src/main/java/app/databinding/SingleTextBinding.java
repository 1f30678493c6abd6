/*
 * Gives typed access to the one text view in a layout. bind finds it by the singleText id and
 * throws a NullPointerException with its resource name if it is absent. inflate attaches the
 * layout to a non-null parent and binds against it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class SingleTextBinding {
  private final View rootView;

  public final TextView title;

  private SingleTextBinding(View rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public static SingleTextBinding bind(View rootView) {
    // With only one view to find, a single flat check is enough.
    int currentId = ResourceIds.singleText;
    TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(currentId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SingleTextBinding(rootView, title);
  }

  public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected first, because bind searches beneath it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.singleText, parent);
    return bind(parent);
  }
}
