/*
 * Binds a card cell layout, rooted in a ConstraintLayout, that shows one listing. It holds a
 * favorite button, images, category, location, title, detail, image count, price texts, top and
 * bottom views and several inner containers. inflate can add the root to a parent. bind resolves
 * sixteen ids among the root's children in alphabetical order of id name. It then either builds
 * the binding or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class NormalCardCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdDetailNormal;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final ImageButton btnFavoriteNormal;

  @NonNull
  public final ImageView ivCameraNormal;

  @NonNull
  public final TextView tvCategoryNormal;

  /**
   * Set from the root itself rather than by id lookup, so it and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clNormal;

  /**
   * imageViewNormal and ivAdNormal are two separate ImageViews, bound from ids imageViewNormal and
   * ivAdNormal. The constructor calls them imageView and adImage.
   */
  @NonNull
  public final ImageView imageViewNormal;

  @NonNull
  public final ConstraintLayout clImageTitle;

  @NonNull
  public final TextView tvLocationNormal;

  @NonNull
  public final ConstraintLayout clImagesNumberNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final ConstraintLayout clPriceRental;

  /**
   * tvPriceNormal and tvPriceHourNormal are distinct TextViews. bind looks up tvPriceHourNormal
   * first, and the constructor also lists priceHourText before priceText. Swapping the two in the
   * call would still compile but bind the wrong texts.
   */
  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final TextView tvPriceHourNormal;

  @NonNull
  public final View viewBottomNormal;

  @NonNull
  public final View viewTopNormal;

  @NonNull
  public final TextView tvAdTitleNormal;

  /**
   * Parameters are grouped by type rather than following field order, with adTitleText and
   * locationText last, and bind must pass arguments in exactly this order. Seven parameters are
   * TextViews and three are ImageViews, so a misordered call compiles without complaint.
   */
  private NormalCardCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteButton,
      @NonNull ConstraintLayout imageTitleContainer,
      @NonNull ConstraintLayout imagesNumberContainer, @NonNull ConstraintLayout contentRoot,
      @NonNull ConstraintLayout priceRentalContainer, @NonNull ImageView imageView,
      @NonNull ImageView adImage, @NonNull ImageView cameraImage,
      @NonNull TextView adDetailText, @NonNull TextView categoryText,
      @NonNull TextView imagesNumberText, @NonNull TextView priceHourText,
      @NonNull TextView priceText, @NonNull View bottomView, @NonNull View topView,
      @NonNull TextView adTitleText, @NonNull TextView locationText) {
    this.rootView = rootView;
    this.tvAdDetailNormal = adDetailText;
    this.ivAdNormal = adImage;
    this.btnFavoriteNormal = favoriteButton;
    this.ivCameraNormal = cameraImage;
    this.tvCategoryNormal = categoryText;
    this.clNormal = contentRoot;
    this.imageViewNormal = imageView;
    this.clImageTitle = imageTitleContainer;
    this.tvLocationNormal = locationText;
    this.clImagesNumberNormal = imagesNumberContainer;
    this.tvNumberImagesNormal = imagesNumberText;
    this.clPriceRental = priceRentalContainer;
    this.tvPriceNormal = priceText;
    this.tvPriceHourNormal = priceHourText;
    this.viewBottomNormal = bottomView;
    this.viewTopNormal = topView;
    this.tvAdTitleNormal = adTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the cell takes layout params from parent without being added to it. It
   * is added only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static NormalCardCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.normal_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalCardCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id at the lookup that failed. For example, with every view present up to
    // tvLocationNormal but no tvNumberImagesNormal, the message is built from
    // R.id.tvNumberImagesNormal.
    missingId: {
      id = R.id.btnFavoriteNormal;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.clImageTitle;
      ConstraintLayout imageTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleContainer == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout imagesNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberContainer == null) {
        break missingId;
      }

      // The root doubles as clNormal, and this cast throws ClassCastException if the root is not a
      // ConstraintLayout. It sits after the first three lookups, so a missing btnFavoriteNormal,
      // clImageTitle or clImagesNumberNormal is reported before the root type is checked.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.clPriceRental;
      ConstraintLayout priceRentalContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceRentalContainer == null) {
        break missingId;
      }

      id = R.id.imageViewNormal;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivCameraNormal;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.tvAdDetailNormal;
      TextView adDetailText = ViewBindings.findChildViewById(rootView, id);
      if (adDetailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNormal;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryNormal;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvLocationNormal;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView imagesNumberText = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberText == null) {
        break missingId;
      }

      id = R.id.tvPriceHourNormal;
      TextView priceHourText = ViewBindings.findChildViewById(rootView, id);
      if (priceHourText == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.viewBottomNormal;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.viewTopNormal;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order, so adTitleText
      // and locationText move to the end.
      return new NormalCardCellBinding((ConstraintLayout) rootView, favoriteButton,
          imageTitleContainer, imagesNumberContainer, contentRoot, priceRentalContainer, imageView,
          adImage, cameraImage, adDetailText, categoryText, imagesNumberText, priceHourText,
          priceText, bottomView, topView, adTitleText, locationText);
    }
    // Reached only through a break. getResourceName renders the failing id as its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
