/*
 * Binds a native ad card whose ConstraintLayout root wraps a NativeAdView container holding a
 * media view and four text labels. bind resolves seven children by ID, in order, and reuses the
 * root as rootContent. It throws naming the first absent ID. inflate builds the card detached,
 * optionally adds it to a parent, and delegates to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class NativeAdCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clImageTitle;

  @NonNull
  public final MediaView ivAdNative;

  /**
   * The NativeAdView is a descendant found by ID, not the root, so code registering ad views
   * should use nativeAdContainer rather than getRoot.
   */
  @NonNull
  public final NativeAdView nativeAdContainer;

  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final TextView tvAdDetailNative;

  @NonNull
  public final TextView tvAdTitleNative;

  @NonNull
  public final TextView tvCategoryNative;

  @NonNull
  public final TextView tvFindUsNative;

  /**
   * Parameter names differ from field names (adMedia fills ivAdNative, nativeAdView fills
   * nativeAdContainer). With four TextView arguments and two extra ConstraintLayout ones passed by
   * position, the order must match bind exactly.
   */
  private NativeAdCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageTitleLayout, @NonNull MediaView adMedia,
      @NonNull NativeAdView nativeAdView, @NonNull ConstraintLayout rootContent,
      @NonNull TextView adDetailText, @NonNull TextView adTitleText,
      @NonNull TextView categoryText, @NonNull TextView findUsText) {
    this.rootView = rootView;
    this.clImageTitle = imageTitleLayout;
    this.ivAdNative = adMedia;
    this.nativeAdContainer = nativeAdView;
    this.rootContent = rootContent;
    this.tvAdDetailNative = adDetailText;
    this.tvAdTitleNative = adTitleText;
    this.tvCategoryNative = categoryText;
    this.tvFindUsNative = findUsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clImageTitle;
      ConstraintLayout imageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.ivAdNative;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      // rootContent is the root cast directly and is not searched by ID, so rootContent and
      // getRoot return the same object. A non-ConstraintLayout root fails here with
      // ClassCastException.
      ConstraintLayout rootContent = (ConstraintLayout) rootView;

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

      // The checks run in order: if both tvCategoryNative and tvFindUsNative are absent, only
      // tvCategoryNative is reported, since the method stops at its break.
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

      return new NativeAdCardBinding((ConstraintLayout) rootView, imageTitleLayout, adMedia,
          nativeAdView, rootContent, adDetailText, adTitleText, categoryText, findUsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NativeAdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.native_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
