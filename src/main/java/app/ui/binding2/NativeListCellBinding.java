/*
 * Binds a list cell layout, rooted in a ConstraintLayout, that shows a native ad. It holds a
 * MediaView, the NativeAdView container and four texts for detail, title, category and a find-us
 * label. inflate can add the root to a parent. bind looks each id up among the root's children and
 * throws a NullPointerException naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbdiffusion.machineryzone.R;

public final class NativeListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdDetailNative;

  @NonNull
  public final TextView tvAdTitleNative;

  @NonNull
  public final TextView tvCategoryNative;

  /**
   * Not looked up by id. bind sets it to the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvFindUsNative;

  /**
   * The view with id ivAdNative must be a MediaView, or the generic lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MediaView ivAdNative;

  @NonNull
  public final NativeAdView nativeAdContainer;

  /**
   * Parameters come in bind's lookup order, not field order. adDetailText, adTitleText,
   * categoryText and findUsText are all TextViews, so swapping two of them in the call still
   * compiles.
   */
  private NativeListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView adDetailText,
      @NonNull TextView adTitleText, @NonNull TextView categoryText,
      @NonNull TextView findUsText) {
    this.rootView = rootView;
    this.tvAdDetailNative = adDetailText;
    this.tvAdTitleNative = adTitleText;
    this.tvCategoryNative = categoryText;
    this.contentLayout = contentLayout;
    this.tvFindUsNative = findUsText;
    this.ivAdNative = mediaView;
    this.nativeAdContainer = nativeAdContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeListCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a break, id names the failed lookup. For example, if ivAdNative and nativeAdContainer are
    // found but tvAdTitleNative is not, the message names tvAdTitleNative.
    missingId: {
      id = R.id.ivAdNative;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      NativeAdView nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // This cast comes before the text lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here even when a later id is missing, so the missing-id message is
      // never built.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tvAdDetailNative;
      TextView adDetailText = ViewBindings.findChildViewById(rootView, id);
      if (adDetailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNative;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryNative;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvFindUsNative;
      TextView findUsText = ViewBindings.findChildViewById(rootView, id);
      if (findUsText == null) {
        break missingId;
      }

      return new NativeListCellBinding((ConstraintLayout) rootView, mediaView, nativeAdContainer,
          contentLayout, adDetailText, adTitleText, categoryText, findUsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
