/*
 * Binds the photo_picker_grid_item layout: an image with an overlay view, a title, a progress bar,
 * and retry and closer images, all inside a ConstraintLayout root. inflate builds the item from
 * that layout and passes its root to bind. bind finds all six views by ID in a fixed order and
 * throws naming the first one missing, so a holder exists only for a complete view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class PhotoPickerGridItemBinding {
    private final ConstraintLayout rootView;

    public final ImageView gridCloser;

    public final ImageView gridImage;

    /**
     * Typed as a plain View, so callers get no widget-specific methods through this field.
     */
    public final View gridImageOverlay;

    /**
     * ContentLoadingProgressBar delays its show and hide calls so that very short loads do not
     * make it flash on and off.
     */
    public final ContentLoadingProgressBar gridProgress;

    public final ImageView gridRetry;

    public final TextView gridTitle;

    private PhotoPickerGridItemBinding(ConstraintLayout rootView, ImageView gridCloser,
                                       ImageView gridImage, View gridImageOverlay,
                                       ContentLoadingProgressBar gridProgress, ImageView gridRetry,
                                       TextView gridTitle) {
        this.rootView = rootView;
        this.gridCloser = gridCloser;
        this.gridImage = gridImage;
        this.gridImageOverlay = gridImageOverlay;
        this.gridProgress = gridProgress;
        this.gridRetry = gridRetry;
        this.gridTitle = gridTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PhotoPickerGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // Parent only lends layout parameters; a true attachToParent needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.photo_picker_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoPickerGridItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run closer, image, overlay, progress, retry, then title. For example, a tree
            // lacking both gridRetry and gridTitle gets a message naming gridRetry.
            id = R.id.gridCloser;
            ImageView gridCloser = ViewBindings.findChildViewById(rootView, id);
            if (gridCloser == null) {
                break missingId;
            }

            id = R.id.gridImage;
            ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
            if (gridImage == null) {
                break missingId;
            }

            id = R.id.gridImageOverlay;
            View gridImageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (gridImageOverlay == null) {
                break missingId;
            }

            id = R.id.gridProgress;
            // A view with this ID that is a plain ProgressBar rather than a
            // ContentLoadingProgressBar throws ClassCastException at this assignment, not the
            // missing-view exception.
            ContentLoadingProgressBar gridProgress = ViewBindings.findChildViewById(rootView, id);
            if (gridProgress == null) {
                break missingId;
            }

            id = R.id.gridRetry;
            ImageView gridRetry = ViewBindings.findChildViewById(rootView, id);
            if (gridRetry == null) {
                break missingId;
            }

            id = R.id.gridTitle;
            TextView gridTitle = ViewBindings.findChildViewById(rootView, id);
            if (gridTitle == null) {
                break missingId;
            }

            // Built only after all six lookups succeed. The root cast throws ClassCastException
            // for a root that is not a ConstraintLayout.
            return new PhotoPickerGridItemBinding((ConstraintLayout) rootView, gridCloser, gridImage,
                    gridImageOverlay, gridProgress, gridRetry, gridTitle);
        }
        // id still names the lookup that failed, which getResourceName turns into a readable
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
