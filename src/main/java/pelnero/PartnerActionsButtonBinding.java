/*
 * Binds the views of the partner_actions_button layout, which inflate adds straight into the given
 * parent, so the root of the binding is that parent. bind looks up the image, title and
 * description views in turn and throws a NullPointerException naming the first id it cannot find.
 */
package pelnero;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

/**
 * Binding for partner_actions_button once it has been inflated into a parent (a merge layout);
 * rootView is that parent.
 */
public final class PartnerActionsButtonBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  private PartnerActionsButtonBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull TextView titleView, @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @NonNull
  public static PartnerActionsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent receives the inflated views and becomes the root, so a null parent is rejected here
    // before inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent; its return value is not used, because bind
    // searches parent for the new children.
    inflater.inflate(R.layout.partner_actions_button, parent);
    return bind(parent);
  }

  @NonNull
  public static PartnerActionsButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. id always holds the
    // last id tried, which is the missing one: if the title view is absent, id is
    // R.id.partnerTitleView when the block is left.
    missingId: {
      id = R.id.partnerImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.partnerTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.partnerDescriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }
      // Reached only when all three views were found.
      return new PartnerActionsButtonBinding(rootView, imageView, titleView, descriptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
