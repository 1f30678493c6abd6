/*
 * Wraps the auction_card_cell layout as one object exposing its sixteen looked-up child views,
 * plus the root layout under two names. inflate creates the tree and delegates to bind. bind
 * resolves each id in a fixed order, casts the root to ConstraintLayout, and passes everything
 * positionally to the private constructor. If a lookup fails, bind turns the id it stopped at into
 * a NullPointerException naming that resource.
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

public final class AuctionCardCellBinding {
  /**
   * Same object as clAuction, because bind passes the cast root for both.
   */
  private final ConstraintLayout rootView;

  public final ImageButton btnFavoriteAuction;

  /**
   * Not found by id lookup; it is the root itself, so any change to clAuction also changes
   * getRoot().
   */
  public final ConstraintLayout clAuction;

  public final ConstraintLayout clImageTitle;

  public final ConstraintLayout clImagesNumberAuction;

  public final ConstraintLayout constraintLayout4;

  public final ImageView imageView5;

  public final ImageView imageViewAuction;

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
   * Arguments are matched by position. Many share a type (six TextViews, four ImageViews), so
   * swapping two of them still compiles but binds the wrong views; keep this order in step with
   * the call in bind.
   */
  private AuctionCardCellBinding(ConstraintLayout rootView,
      ImageButton favoriteButton, ConstraintLayout rootLayout,
      ConstraintLayout imageTitleLayout, ConstraintLayout imagesNumberLayout,
      ConstraintLayout constraintLayout4, ImageView imageView5,
      ImageView auctionImage, ImageView adImage, ImageView cameraImage,
      TextView adDetail, TextView adTitle, TextView category,
      TextView location, TextView numberOfImages, TextView price,
      View bottomView, View topView) {
    this.rootView = rootView;
    this.btnFavoriteAuction = favoriteButton;
    this.clAuction = rootLayout;
    this.clImageTitle = imageTitleLayout;
    this.clImagesNumberAuction = imagesNumberLayout;
    this.constraintLayout4 = constraintLayout4;
    this.imageView5 = imageView5;
    this.imageViewAuction = auctionImage;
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

  public static AuctionCardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand below so that inflate and bind
    // see the same unattached root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.auction_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout containing every id below. The lookups search
   * beneath rootView, so the root's own id is not among them and is cast instead.
   */
  public static AuctionCardCellBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnFavoriteAuction;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // The root is reused rather than searched for, which ties clAuction to getRoot().
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Looked up after the root cast, so a missing btnFavoriteAuction is reported before any
      // other id.
      id = R.id.clImageTitle;
      ConstraintLayout imageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // imageView5 and imageViewAuction are distinct ImageViews; mixing them up changes which
      // image each field refers to.
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageViewAuction;
      ImageView auctionImage = ViewBindings.findChildViewById(rootView, id);
      if (auctionImage == null) {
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

      // The first two layout arguments are the same reference, once as the root and once as
      // clAuction.
      return new AuctionCardCellBinding((ConstraintLayout) rootView, favoriteButton, rootLayout,
          imageTitleLayout, imagesNumberLayout, constraintLayout4, imageView5, auctionImage, adImage,
          cameraImage, adDetail, adTitle, category, location, numberOfImages, price, bottomView,
          topView);
    }
    // id holds the last value assigned before the break. For example, with everything present
    // except tvPriceAuction, the message names tvPriceAuction even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
