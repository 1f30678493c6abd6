/*
 * Holds typed references to a hairline view, a RecyclerView and a title TextView that the
 * component_related_ads_section layout places under a parent. inflate adds that layout to the
 * given parent and hands the parent to bind. bind finds each view among the parent's descendants
 * in a fixed order and throws NullPointerException naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class CalmeNoSectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View hairlineView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleLabel;

  private CalmeNoSectionBinding(@NonNull View rootView, @NonNull View hairlineView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.hairlineView = hairlineView;
    this.recyclerView = recyclerView;
    this.titleLabel = titleLabel;
  }

  // The layout is inflated into the parent, which then serves as the root.
  @NonNull
  public static CalmeNoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite @NonNull, so a null parent fails with the message "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_related_ads_section, parent);
    // bind searches every child of the parent, so another child of the same parent that carries
    // one of these ids can be matched instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static CalmeNoSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hairline_view;
      View hairlineView = ViewBindings.findChildViewById(rootView, id);
      if (hairlineView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new CalmeNoSectionBinding(rootView, hairlineView, recyclerView, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
