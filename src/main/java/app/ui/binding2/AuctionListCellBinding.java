package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import n1.a_2;

/**
 * Binding for auction_list_cell. It shares the auction ids with AuctionCardCellBinding but has no
 * clImageTitle view, and takes its content layout and images from constraintLayout4, imageView and
 * imageView4.
 */
public final class AuctionListCellBinding {
  private final ConstraintLayout rootView;

  public final ImageButton favoriteButton;

  /**
   * Refers to the same object as rootView, exposed under a second name.
   */
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout imagesNumberLayout;

  public final ConstraintLayout contentLayout;

  public final ImageView imageView;

  public final ImageView imageView4;

  public final ImageView adImage;

  public final ImageView cameraImage;

  public final TextView adDetail;

  public final TextView adTitle;

  public final TextView category;

  public final TextView location;

  public final TextView numberOfImages;

  public final TextView price;

  public final View bottomView;

  public final View topView;

  private AuctionListCellBinding(ConstraintLayout rootView,
      ImageButton favoriteButton, ConstraintLayout rootLayout,
      ConstraintLayout imagesNumberLayout, ConstraintLayout contentLayout,
      ImageView imageView, ImageView imageView4, ImageView adImage,
      ImageView cameraImage, TextView adDetail, TextView adTitle,
      TextView category, TextView location, TextView numberOfImages,
      TextView price, View bottomView, View topView) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.rootLayout = rootLayout;
    this.imagesNumberLayout = imagesNumberLayout;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.adImage = adImage;
    this.cameraImage = cameraImage;
    this.adDetail = adDetail;
    this.adTitle = adTitle;
    this.category = category;
    this.location = location;
    this.numberOfImages = numberOfImages;
    this.price = price;
    this.bottomView = bottomView;
    this.topView = topView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AuctionListCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auction_list_cell, parent, false);
    // parent must be non-null when attachToParent is true. The view was inflated unattached, so it
    // is added only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuctionListCellBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.ViewIds.btnFavoriteAuction;
      ImageButton favoriteButton = (ImageButton) a_2.a(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // The root is reused as rootLayout without any lookup, so it can never be the missing view.
      // A root of another type throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = (ConstraintLayout) a_2.a(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      // contentLayout is bound to the constraintLayout4 id, so the field name does not match the
      // layout id.
      id = R.ViewIds.constraintLayout4;
      ConstraintLayout contentLayout = (ConstraintLayout) a_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.imageView;
      ImageView imageView = (ImageView) a_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.ViewIds.imageView4;
      ImageView imageView4 = (ImageView) a_2.a(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.ViewIds.ivAdAuction;
      ImageView adImage = (ImageView) a_2.a(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.ViewIds.ivCameraAuction;
      ImageView cameraImage = (ImageView) a_2.a(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.ViewIds.tvAdDetailAuction;
      TextView adDetail = (TextView) a_2.a(rootView, id);
      if (adDetail == null) {
        break missingId;
      }

      id = R.ViewIds.tvAdTitleAuction;
      TextView adTitle = (TextView) a_2.a(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvCategoryAuction;
      TextView category = (TextView) a_2.a(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.ViewIds.tvLocationAuction;
      TextView location = (TextView) a_2.a(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.ViewIds.tvNumberImagesAuction;
      TextView numberOfImages = (TextView) a_2.a(rootView, id);
      if (numberOfImages == null) {
        break missingId;
      }

      id = R.ViewIds.tvPriceAuction;
      TextView price = (TextView) a_2.a(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.ViewIds.viewBottomAuction;
      // Plain View lookups accept any view type under these ids, unlike the typed casts above.
      View bottomView = a_2.a(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.ViewIds.viewTopAuction;
      View topView = a_2.a(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new AuctionListCellBinding((ConstraintLayout) rootView, favoriteButton, rootLayout,
          imagesNumberLayout, contentLayout, imageView, imageView4, adImage, cameraImage, adDetail,
          adTitle, category, location, numberOfImages, price, bottomView, topView);
    }
    // id still holds the id whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
