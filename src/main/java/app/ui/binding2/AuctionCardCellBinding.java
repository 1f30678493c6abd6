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
 * Binding for auction_card_cell. It reads the same auction ids as AuctionListCellBinding
 * (btnFavoriteAuction, tvPriceAuction and the rest), so renaming one of those ids affects both
 * bindings.
 */
public final class AuctionCardCellBinding {
  private final ConstraintLayout rootView;

  public final ImageButton favoriteButton;

  /**
   * Refers to the same object as rootView, exposed under a second name.
   */
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout imageTitleLayout;

  public final ConstraintLayout imagesNumberLayout;

  public final ConstraintLayout constraintLayout5;

  public final ImageView imageView5;

  public final ImageView auctionImage;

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

  private AuctionCardCellBinding(ConstraintLayout rootView,
      ImageButton favoriteButton, ConstraintLayout rootLayout,
      ConstraintLayout imageTitleLayout, ConstraintLayout imagesNumberLayout,
      ConstraintLayout constraintLayout5, ImageView imageView5,
      ImageView auctionImage, ImageView adImage, ImageView cameraImage,
      TextView adDetail, TextView adTitle, TextView category,
      TextView location, TextView numberOfImages, TextView price,
      View bottomView, View topView) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.rootLayout = rootLayout;
    this.imageTitleLayout = imageTitleLayout;
    this.imagesNumberLayout = imagesNumberLayout;
    this.constraintLayout5 = constraintLayout5;
    this.imageView5 = imageView5;
    this.auctionImage = auctionImage;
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

  public static AuctionCardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added below only when attachToParent is true. A null
    // parent is then allowed only with false.
    View root = inflater.inflate(R.layout.auction_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuctionCardCellBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.ViewIds.btnFavoriteAuction;
      ImageButton favoriteButton = (ImageButton) a_2.a(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // No lookup is done here: the root is reused as rootLayout, so it can never be the reported
      // missing view, and a root of another type fails with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run in this order, so when several views are missing the message names the
      // earliest one in the sequence.
      id = R.ViewIds.clImageTitle;
      ConstraintLayout imageTitleLayout = (ConstraintLayout) a_2.a(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = (ConstraintLayout) a_2.a(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      id = R.ViewIds.constraintLayout5;
      ConstraintLayout constraintLayout5 = (ConstraintLayout) a_2.a(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.ViewIds.imageView5;
      ImageView imageView5 = (ImageView) a_2.a(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.ViewIds.imageViewAuction;
      ImageView auctionImage = (ImageView) a_2.a(rootView, id);
      if (auctionImage == null) {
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
      // bottomView and topView are plain Views, so any view type under these ids is accepted. The
      // typed lookups above throw ClassCastException on a type mismatch instead.
      View bottomView = a_2.a(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.ViewIds.viewTopAuction;
      View topView = a_2.a(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new AuctionCardCellBinding((ConstraintLayout) rootView, favoriteButton, rootLayout,
          imageTitleLayout, imagesNumberLayout, constraintLayout5, imageView5, auctionImage, adImage,
          cameraImage, adDetail, adTitle, category, location, numberOfImages, price, bottomView,
          topView);
    }
    // id holds the last id assigned before the break, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
