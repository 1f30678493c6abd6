/*
 * Gives typed access to two labels, two linear-layout containers and a value text view in one
 * layout. bind resolves the five ids in a fixed order and builds the object only when every one is
 * found. Otherwise it throws a NullPointerException naming the first missing id. inflate attaches
 * the layout to a non-null parent and binds against that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import res.LayoutIds;
import res.ResourceIds;

public final class TwoLinearLayoutBinding {
  private final View rootView;

  public final TextView title;

  /**
   * Holds the view found under the leftPanel id.
   */
  public final LinearLayout firstMessageContainer;

  public final TextView subtitle;

  /**
   * Holds the view found under the rightPanel id.
   */
  public final LinearLayout secondMessageContainer;

  public final TextView value;

  /**
   * Private; bind calls it only after all five lookups are non-null.
   */
  private TwoLinearLayoutBinding(View rootView, TextView title, LinearLayout leftPanel,
      TextView subtitle, LinearLayout rightPanel, TextView value) {
    this.rootView = rootView;
    this.title = title;
    this.firstMessageContainer = leftPanel;
    this.subtitle = subtitle;
    this.secondMessageContainer = rightPanel;
    this.value = value;
  }

  public static TwoLinearLayoutBinding bind(View rootView) {
    // title comes from leftLabel, subtitle from rightLabel and value from valueText, so field
    // names and id names differ. currentId keeps the id of the lookup in progress. For example, if
    // both labels and the left panel are found but rightPanel is missing, the error names
    // rightPanel.
    int currentId = ResourceIds.leftLabel;
    TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
    if (title != null) {
      currentId = ResourceIds.leftPanel;
      LinearLayout leftPanel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
      if (leftPanel != null) {
        currentId = ResourceIds.rightLabel;
        TextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
        if (subtitle != null) {
          currentId = ResourceIds.rightPanel;
          LinearLayout rightPanel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
          if (rightPanel != null) {
            currentId = ResourceIds.valueText;
            TextView value = androidx.viewbinding.ViewBindings.findChildViewById(rootView, currentId);
            if (value != null) {
              return new TwoLinearLayoutBinding(rootView, title, leftPanel, subtitle, rightPanel, value);
            }
          }
        }
      }
    }
    // Reached only from the first failed lookup, because the nesting stops there.
    String missingId = rootView.getResources().getResourceName(currentId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TwoLinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected first, because bind searches beneath it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.twoLinearLayout, parent);
    return bind(parent);
  }
}
