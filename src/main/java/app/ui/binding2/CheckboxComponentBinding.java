/*
 * Binds the two children of the component_checkbox merge layout, an image and a text view, into
 * one holder. inflate adds those children straight into the given parent and then binds that
 * parent, so the parent itself is stored as the root. bind on its own works on any view whose
 * descendants carry both IDs, and it throws naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class CheckboxComponentBinding {
    private final View rootView;
    public final ImageView checkboxImageView;
    public final TextView textView;

    private CheckboxComponentBinding(View rootView, ImageView checkboxImageView, TextView textView) {
        this.rootView = rootView;
        this.checkboxImageView = checkboxImageView;
        this.textView = textView;
    }

    // Merge layout: the children are inflated straight into the parent, which becomes the root.
    public static CheckboxComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root of its own to return, so a null parent is rejected up front
        // rather than inside the inflater.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_checkbox, parent);
        return bind(parent);
    }

    public static CheckboxComponentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.checkboxImageView;
            // Children are searched in index order and the first match wins. If parent already
            // held a view with this ID, that earlier view is bound instead of the newly appended
            // one.
            ImageView checkboxImageView = ViewBindings.findChildViewById(rootView, id);
            if (checkboxImageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new CheckboxComponentBinding(rootView, checkboxImageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
