/*
 * Binds the gallery section: nine child views, among them a custom pager, an add-photo component,
 * three buttons and two image views, are located by id and kept as public final fields. inflate
 * attaches the layout into the given non-null parent and binds against that parent, so the parent
 * becomes rootView. bind checks the views in declaration order and stops at the first one missing,
 * reporting its resource name in a NullPointerException; a holder is built only when all nine are
 * present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.uicomponents.utils.MBDViewPager;

import java.util.Objects;

// View binding for @layout/component_gallery_section

public final class ComponentGallerySectionBinding {
    private final View rootView;

    /**
     * findChildViewById is generic, so the cast to this custom type happens at the assignment; a
     * view with this id but another class fails with ClassCastException rather than the
     * missing-view exception.
     */
    public final MBDAddOptionComponent addPhotoComponent;

    /**
     * Declared as a plain View, so any view class carrying this id is accepted without a cast
     * failure.
     */
    public final View bottomImagesPreviewLine;

    public final Button comparatorButton;

    public final Button favoriteButton;

    public final MBDViewPager gallery;

    public final ImageView galleryClose;

    public final ImageView scrimView;

    public final Button shareButton;

    public final TextView tvImagesCounter;

    /**
     * Private, so the only way to get an instance is bind, after all nine lookups have succeeded.
     */
    private ComponentGallerySectionBinding(View rootView, MBDAddOptionComponent addPhotoComponent,
            View bottomImagesPreviewLine, Button comparatorButton, Button favoriteButton,
            MBDViewPager gallery, ImageView galleryClose, ImageView scrimView, Button shareButton,
            TextView tvImagesCounter) {
        this.rootView = rootView;
        this.addPhotoComponent = addPhotoComponent;
        this.bottomImagesPreviewLine = bottomImagesPreviewLine;
        this.comparatorButton = comparatorButton;
        this.favoriteButton = favoriteButton;
        this.gallery = gallery;
        this.galleryClose = galleryClose;
        this.scrimView = scrimView;
        this.shareButton = shareButton;
        this.tvImagesCounter = tvImagesCounter;
    }

    /**
     * The two-argument inflate attaches the layout's views into parent and returns parent, which
     * is why parent, not a new child, is passed to bind; a null parent is rejected first with the
     * message "parent".
     */
    public static ComponentGallerySectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_gallery_section, parent);
        return bind(parent);
    }

    /**
     * The first failure wins: if both gallery and shareButton are missing, the break runs while id
     * still holds R.id.gallery, later lookups never execute, and only gallery is named in the
     * message.
     */
    public static ComponentGallerySectionBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.addPhotoComponent;
      MBDAddOptionComponent addPhotoComponent = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoComponent == null) {
        break missingId;
      }

      id = R.id.bottomImagesPreviewLine;
      View bottomImagesPreviewLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomImagesPreviewLine == null) {
        break missingId;
      }

      id = R.id.comparatorButton;
      Button comparatorButton = ViewBindings.findChildViewById(rootView, id);
      if (comparatorButton == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.gallery;
      MBDViewPager gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.galleryClose;
      ImageView galleryClose = ViewBindings.findChildViewById(rootView, id);
      if (galleryClose == null) {
        break missingId;
      }

      id = R.id.scrimView;
      ImageView scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tvImagesCounter;
      TextView tvImagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvImagesCounter == null) {
        break missingId;
      }

      return new ComponentGallerySectionBinding(rootView, addPhotoComponent, bottomImagesPreviewLine,
          comparatorButton, favoriteButton, gallery, galleryClose, scrimView, shareButton,
          tvImagesCounter);
    }
      // getResourceName converts the int id into its full package:type/entry name for the message;
      // if the id were unknown to the resources it would throw Resources.NotFoundException
      // instead.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
