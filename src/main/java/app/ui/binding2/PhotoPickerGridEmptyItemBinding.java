/*
 * Binds the photo_picker_grid_empty_item layout, a ConstraintLayout holding one required TextView
 * with ID loadImageIcon. inflate builds it and passes the root to bind, which throws naming
 * loadImageIcon if that view is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class PhotoPickerGridEmptyItemBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so a view with this ID of another type throws ClassCastException in bind.
     */
    public final TextView loadImageIcon;

    private PhotoPickerGridEmptyItemBinding(ConstraintLayout rootView, TextView loadImageIcon) {
        this.rootView = rootView;
        this.loadImageIcon = loadImageIcon;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PhotoPickerGridEmptyItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                          boolean attachToParent) {
        // Parent supplies layout parameters only, and a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.photo_picker_grid_empty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoPickerGridEmptyItemBinding bind(View rootView) {
        int id;
        missingId: {
            // With only one lookup, id is always loadImageIcon when the break is taken.
            id = R.id.loadImageIcon;
            TextView loadImageIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadImageIcon == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new PhotoPickerGridEmptyItemBinding((ConstraintLayout) rootView, loadImageIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
