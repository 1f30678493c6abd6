/*
 * Gives typed access to a ConstraintLayout root that holds one required gallery section component.
 * bind looks that child up by ID and fails with a descriptive exception if it is absent. inflate
 * creates the layout, optionally attaches it to a parent, and routes it through bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.gallery.MBDGallerySectionComponent;

import androidx.viewbinding.ViewBindings;

public final class AdGalleryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDGallerySectionComponent gallerySectionComponent;

  private AdGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDGallerySectionComponent gallerySectionComponent) {
    this.rootView = rootView;
    this.gallerySectionComponent = gallerySectionComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdGalleryBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out to the throw below, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.gallerySectionComponent;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
      MBDGallerySectionComponent gallerySectionComponent = ViewBindings.findChildViewById(rootView, id);
      if (gallerySectionComponent == null) {
        break missingId;
      }

      return new AdGalleryBinding((ConstraintLayout) rootView, gallerySectionComponent);
    }
    // getResourceName turns the int ID into its "package:id/name" form, so the message names the
    // missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; it is added only when attachToParent is true, and a null
    // parent in that case fails at addView.
    View root = inflater.inflate(R.layout.fragment_ad_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
