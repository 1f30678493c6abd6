/*
 * Wraps the photo_insertion_item layout, which is a single ImageView. inflate creates it and bind
 * casts that root, so imageView and getRoot return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class PhotoInsertionItemBinding {
    private final ImageView rootView;

    public final ImageView imageView;

    private PhotoInsertionItemBinding(ImageView rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    public ImageView getRoot() {
        return rootView;
    }

    public static PhotoInsertionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Parent only lends layout parameters, and a true attachToParent needs a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.photo_insertion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoInsertionItemBinding bind(View rootView) {
        // No child lookup is needed: null fails here with the message rootView, and a view that is
        // not an ImageView fails at the cast.
        Objects.requireNonNull(rootView, "rootView");
        ImageView imageView = (ImageView) rootView;

        return new PhotoInsertionItemBinding((ImageView) rootView, imageView);
    }
}
