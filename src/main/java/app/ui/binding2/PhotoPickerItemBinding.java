/*
 * Binds a photo picker item whose root is a ConstraintLayout holding eight child views of mixed
 * types, including a nested ConstraintLayout and an inner RecyclerView. inflate creates the item
 * unattached, adds it to parent only when asked, and passes the new root to bind. bind looks the
 * eight ids up in declaration order, stops at the first missing one and throws a
 * NullPointerException naming it; only when all eight are found is the root cast and the holder
 * built.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

// View binding for @layout/photo_picker_item

public final class PhotoPickerItemBinding {
    /**
     * Typed as ConstraintLayout, so getRoot gives callers the layout type without their own cast.
     */
    private final ConstraintLayout rootView;

    public final TextView imageErrorTextView;

    public final ConstraintLayout layoutPhotoSelection;

    public final ImageView photoSelectionIcon;

    public final TextView photoSelectionRemainingPhotos;

    public final TextView photoSelectionTitle;

    public final View photoSeparatorLine;

    /**
     * A list nested inside this item; the holder only keeps the reference and sets nothing on it.
     */
    public final RecyclerView rvPhotos;

    public final TextView tvIDPhoto;

    /**
     * Private; bind is the only caller and passes every view already checked for null.
     */
    private PhotoPickerItemBinding(ConstraintLayout rootView, TextView imageErrorTextView,
            ConstraintLayout layoutPhotoSelection, ImageView photoSelectionIcon,
            TextView photoSelectionRemainingPhotos, TextView photoSelectionTitle,
            View photoSeparatorLine, RecyclerView rvPhotos, TextView tvIDPhoto) {
        this.rootView = rootView;
        this.imageErrorTextView = imageErrorTextView;
        this.layoutPhotoSelection = layoutPhotoSelection;
        this.photoSelectionIcon = photoSelectionIcon;
        this.photoSelectionRemainingPhotos = photoSelectionRemainingPhotos;
        this.photoSelectionTitle = photoSelectionTitle;
        this.photoSeparatorLine = photoSeparatorLine;
        this.rvPhotos = rvPhotos;
        this.tvIDPhoto = tvIDPhoto;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing the containing list as parent with attachToParent false gives the item that parent's
     * layout params while leaving attachment to the list; with true, parent must be non-null for
     * addView.
     */
    public static PhotoPickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.photo_picker_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Every id is searched from rootView, not from layoutPhotoSelection, so views nested inside
     * that inner layout are still found. If photoSelectionTitle is missing, four lookups succeed
     * first, id then holds R.id.photoSelectionTitle, and the lookups for the separator, rvPhotos
     * and tvIDPhoto never run.
     */
    public static PhotoPickerItemBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.imageErrorTextView;
      TextView imageErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageErrorTextView == null) {
        break missingId;
      }

      id = R.id.layoutPhotoSelection;
      ConstraintLayout layoutPhotoSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoSelection == null) {
        break missingId;
      }

      id = R.id.photoSelectionIcon;
      ImageView photoSelectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectionIcon == null) {
        break missingId;
      }

      id = R.id.photoSelectionRemainingPhotos;
      TextView photoSelectionRemainingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectionRemainingPhotos == null) {
        break missingId;
      }

      id = R.id.photoSelectionTitle;
      TextView photoSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectionTitle == null) {
        break missingId;
      }

      id = R.id.photoSeparatorLine;
      View photoSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (photoSeparatorLine == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tvIDPhoto;
      TextView tvIDPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvIDPhoto == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type; a non-ConstraintLayout root throws ClassCastException here.
      return new PhotoPickerItemBinding((ConstraintLayout) rootView, imageErrorTextView,
          layoutPhotoSelection, photoSelectionIcon, photoSelectionRemainingPhotos,
          photoSelectionTitle, photoSeparatorLine, rvPhotos, tvIDPhoto);
    }
      // getResourceName turns the stored id into its full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
