/*
 * Holds typed references to the eight child views of the component_related_classified_card layout:
 * two images, four labels and two ConstraintLayout containers. inflateInto adds that layout
 * straight into a caller-supplied parent and binds against the parent. bind can also be called on
 * any view whose descendants carry the same ids. bind checks each id in turn and throws
 * NullPointerException with the resource name of the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class RelatedClassifiedCardBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ConstraintLayout clNormal;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final ConstraintLayout numberImagesContainer;

  @NonNull
  public final TextView numberImagesLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleLabel;

  /**
   * Every child parameter shares its type with at least one other: four TextViews, two ImageViews
   * and two ConstraintLayouts. A swapped argument in bind's call therefore still compiles.
   */
  private RelatedClassifiedCardBinding(@NonNull View rootView, @NonNull ImageView cameraIcon,
      @NonNull ConstraintLayout clNormal, @NonNull TextView locationLabel,
      @NonNull ConstraintLayout numberImagesContainer, @NonNull TextView numberImagesLabel,
      @NonNull TextView priceLabel, @NonNull ImageView thumbnail, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cameraIcon = cameraIcon;
    this.clNormal = clNormal;
    this.locationLabel = locationLabel;
    this.numberImagesContainer = numberImagesContainer;
    this.numberImagesLabel = numberImagesLabel;
    this.priceLabel = priceLabel;
    this.thumbnail = thumbnail;
    this.titleLabel = titleLabel;
  }

  // The layout is inflated into the parent, which then serves as the root.
  @NonNull
  public static RelatedClassifiedCardBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite @NonNull, so a null parent fails with the message "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because a non-null root is given,
    // which is why the binding must search parent rather than a returned view.
    inflater.inflate(R.layout.component_related_classified_card, parent);
    // The lookups scan every child of the parent. title_label is also looked up by
    // CalmeNoSectionBinding. If both layouts share one parent, each binding takes the first
    // match.
    return bind(parent);
  }

  @NonNull
  public static RelatedClassifiedCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first absent id in this sequence ends the search: with number_images_label missing,
      // price_label, thumbnail and title_label are never looked up.
      id = R.id.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.clNormal;
      ConstraintLayout clNormal = ViewBindings.findChildViewById(rootView, id);
      if (clNormal == null) {
        break missingId;
      }

      id = R.id.location_label;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.number_images_container;
      ConstraintLayout numberImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberImagesContainer == null) {
        break missingId;
      }

      id = R.id.number_images_label;
      TextView numberImagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberImagesLabel == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // title_label is checked last, so it is reported only when every other card view was found.
      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new RelatedClassifiedCardBinding(rootView, cameraIcon, clNormal, locationLabel,
          numberImagesContainer, numberImagesLabel, priceLabel, thumbnail, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
