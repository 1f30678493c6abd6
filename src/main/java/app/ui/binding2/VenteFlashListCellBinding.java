/*
 * Binds one list cell of the VenteFlash layout, whose ConstraintLayout root holds a favorite
 * button, two nested containers, three images, eight text views and two plain views. bind resolves
 * sixteen children by id in a fixed order, uses the root itself as clVenteflash, and throws naming
 * the first id it cannot find. inflate creates the cell without attaching it, optionally adds it
 * to a parent, and binds it. Constructor parameters carry names that differ from the public field
 * names, which follow the layout ids.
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

/**
 * View binding implementation class for venteflash_list_cell.xml layout
 */
public final class VenteFlashListCellBinding {
  /**
   * Returned by getRoot; the same object is also exposed as clVenteflash.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final ImageButton btnFavoriteFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final ConstraintLayout clImagesNumberFlash;

  /**
   * Not looked up by id: bind assigns the cast root to it, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clVenteflash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final ConstraintLayout constraintLayout4;

  /**
   * Filled from R.id.imageView; the constructor receives it as mainImage.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final ImageView ivAdFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final ImageView ivCameraFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvAdDetailFlash;

  /**
   * Filled from R.id.tvAdTitleFlash, passed in as adTitleText.
   */
  @NonNull
  public final TextView tvAdTitleFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvCategoryFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvLocationFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvNumberImagesFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvPreviousPriceFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvPriceFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final TextView tvTimeLeftFlash;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final View viewBottom;

  /**
   * Generated view binding field (see venteflash_list_cell.xml file)
   */
  @NonNull
  public final View viewTop;

  /**
   * Parameters map to fields by position, not by name: favoriteButton to btnFavoriteFlash,
   * imagesNumberLayout to clImagesNumberFlash, rootLayout to clVenteflash, layout4 to
   * constraintLayout4, and so on through topView to viewTop.
   */
  private VenteFlashListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull ConstraintLayout imagesNumberLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout layout4,
      @NonNull ImageView mainImage, @NonNull ImageView adImage, @NonNull ImageView cameraImage,
      @NonNull TextView adDetailText, @NonNull TextView adTitleText,
      @NonNull TextView categoryText, @NonNull TextView locationText,
      @NonNull TextView imagesNumberText, @NonNull TextView previousPriceText,
      @NonNull TextView priceText, @NonNull TextView timeLeftText, @NonNull View bottomView,
      @NonNull View topView) {
    this.rootView = rootView;
    this.btnFavoriteFlash = favoriteButton;
    this.clImagesNumberFlash = imagesNumberLayout;
    this.clVenteflash = rootLayout;
    this.constraintLayout4 = layout4;
    this.imageView = mainImage;
    this.ivAdFlash = adImage;
    this.ivCameraFlash = cameraImage;
    this.tvAdDetailFlash = adDetailText;
    this.tvAdTitleFlash = adTitleText;
    this.tvCategoryFlash = categoryText;
    this.tvLocationFlash = locationText;
    this.tvNumberImagesFlash = imagesNumberText;
    this.tvPreviousPriceFlash = previousPriceText;
    this.tvPriceFlash = priceText;
    this.tvTimeLeftFlash = timeLeftText;
    this.viewBottom = bottomView;
    this.viewTop = topView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenteFlashListCellBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnFavoriteFlash;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // clImagesNumberFlash and constraintLayout4 are looked up separately; bind does not check
      // how they nest, only that each id exists somewhere below the root.
      id = R.id.clImagesNumberFlash;
      ConstraintLayout imagesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      // The cast sits after the first two lookups. If the root is of another type and
      // btnFavoriteFlash is missing, bind throws the missing-view NullPointerException. If both
      // are present, it throws ClassCastException here, before the remaining lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.constraintLayout4;
      ConstraintLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.ivAdFlash;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivCameraFlash;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.tvAdDetailFlash;
      TextView adDetailText = ViewBindings.findChildViewById(rootView, id);
      if (adDetailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleFlash;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryFlash;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvLocationFlash;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesFlash;
      TextView imagesNumberText = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberText == null) {
        break missingId;
      }

      id = R.id.tvPreviousPriceFlash;
      TextView previousPriceText = ViewBindings.findChildViewById(rootView, id);
      if (previousPriceText == null) {
        break missingId;
      }

      id = R.id.tvPriceFlash;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvTimeLeftFlash;
      TextView timeLeftText = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftText == null) {
        break missingId;
      }

      // viewBottom and viewTop are typed as plain View, so any view class with these ids is
      // accepted; the typed lookups above throw ClassCastException at assignment if the found view
      // is of another class.
      id = R.id.viewBottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The eight TextView arguments share a type, so their position alone ties each to its field;
      // swapping priceText and previousPriceText would compile yet put each price in the other's
      // view. The root is passed twice, as rootView and as rootLayout.
      return new VenteFlashListCellBinding((ConstraintLayout) rootView, favoriteButton,
          imagesNumberLayout, rootLayout, layout4, mainImage, adImage, cameraImage, adDetailText,
          adTitleText, categoryText, locationText, imagesNumberText, previousPriceText, priceText,
          timeLeftText, bottomView, topView);
    }
    // This is reached only by a break, and id then holds the last id assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VenteFlashListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a given parent supply layout parameters without adding the cell; a
    // null parent is allowed.
    View root = inflater.inflate(R.layout.venteflash_list_cell, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
