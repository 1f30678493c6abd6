/*
 * Binds the auction_list_cell layout: inflate creates the tree, and bind finds fifteen child views
 * by id, in order. The root ConstraintLayout is reused as clAuction. bind returns a binding
 * holding final references, or throws NullPointerException naming the first id it could not
 * resolve. Fields and constructor arguments use different names, so the positional call in bind is
 * what links them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for auction_list_cell. It shares the auction ids with AuctionCardCellBinding but has no
 * clImageTitle view, and takes its content layout and images from constraintLayout5, imageView and
 * imageView4.
 */
public final class AuctionListCellBinding {
  /**
   * Identical to clAuction; both come from the cast root in bind.
   */
  private final ConstraintLayout rootView;

  public final ImageButton btnFavoriteAuction;

  public final ConstraintLayout clAuction;

  /**
   * Holds the view found under clImagesNumberAuction, the same id the card binding uses.
   */
  public final ConstraintLayout clImagesNumberAuction;

  public final ConstraintLayout constraintLayout5;

  public final ImageView imageView;

  public final ImageView imageView4;

  public final ImageView ivAdAuction;

  public final ImageView ivCameraAuction;

  public final TextView tvAdDetailAuction;

  public final TextView tvAdTitleAuction;

  public final TextView tvCategoryAuction;

  public final TextView tvLocationAuction;

  public final TextView tvNumberImagesAuction;

  public final TextView tvPriceAuction;

  public final View viewBottomAuction;

  public final View viewTopAuction;

  /**
   * Arguments are positional. The list has five ImageView-typed slots in a row after the layouts,
   * so reordering parameters without updating bind silently swaps images.
   */
  private AuctionListCellBinding(ConstraintLayout rootView,
      ImageButton favoriteButton, ConstraintLayout rootLayout,
      ConstraintLayout imagesNumberLayout, ConstraintLayout contentLayout,
      ImageView imageView, ImageView imageView4, ImageView adImage,
      ImageView cameraImage, TextView adDetail, TextView adTitle,
      TextView category, TextView location, TextView numberOfImages,
      TextView price, View bottomView, View topView) {
    this.rootView = rootView;
    this.btnFavoriteAuction = favoriteButton;
    this.clAuction = rootLayout;
    this.clImagesNumberAuction = imagesNumberLayout;
    this.constraintLayout5 = contentLayout;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.ivAdAuction = adImage;
    this.ivCameraAuction = cameraImage;
    this.tvAdDetailAuction = adDetail;
    this.tvAdTitleAuction = adTitle;
    this.tvCategoryAuction = category;
    this.tvLocationAuction = location;
    this.tvNumberImagesAuction = numberOfImages;
    this.tvPriceAuction = price;
    this.viewBottomAuction = bottomView;
    this.viewTopAuction = topView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AuctionListCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand only on request. A null parent is fine when
    // attachToParent is false; with true it throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auction_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: a ConstraintLayout root holding all fifteen ids as descendants. A wrong root
   * type throws ClassCastException at the cast, and a wrong view class under an id throws
   * ClassCastException on assignment.
   */
  public static AuctionListCellBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnFavoriteAuction;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // Cast rather than looked up, since the searches only cover descendants of rootView.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      // contentLayout is bound to the constraintLayout5 id, so the field name does not match the
      // layout id.
      id = R.id.constraintLayout5;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // imageView and imageView4 are separate lookups; both must exist, or bind stops at the first
      // one missing.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivAdAuction;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivCameraAuction;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.tvAdDetailAuction;
      TextView adDetail = ViewBindings.findChildViewById(rootView, id);
      if (adDetail == null) {
        break missingId;
      }

      id = R.id.tvAdTitleAuction;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryAuction;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tvLocationAuction;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesAuction;
      TextView numberOfImages = ViewBindings.findChildViewById(rootView, id);
      if (numberOfImages == null) {
        break missingId;
      }

      id = R.id.tvPriceAuction;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The bottom and top views are the last two checks, so they are only reported when every
      // earlier id was found.
      id = R.id.viewBottomAuction;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.viewTopAuction;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // rootView is passed twice, so getRoot() and clAuction return one object.
      return new AuctionListCellBinding((ConstraintLayout) rootView, favoriteButton, rootLayout,
          imagesNumberLayout, contentLayout, imageView, imageView4, adImage, cameraImage, adDetail,
          adTitle, category, location, numberOfImages, price, bottomView, topView);
    }
    // Builds the message from the id of the failed lookup, for example tvAdTitleAuction if it was
    // the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
