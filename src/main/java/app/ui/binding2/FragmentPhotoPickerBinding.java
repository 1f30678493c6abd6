/*
 * Wraps a layout whose root is a RecyclerView, exposing it both as rootView and as
 * photoPickerList, so no child lookup is needed. inflate creates the tree unattached, adds it to
 * parent only when asked, and hands the root to bind, which null-checks and casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

// View binding for @layout/fragment_photo_picker

public final class FragmentPhotoPickerBinding {
    private final RecyclerView rootView;

    /**
     * Same instance as rootView, so setting an adapter here affects the root list itself.
     */
    public final RecyclerView photoPickerList;

    private FragmentPhotoPickerBinding(RecyclerView rootView, RecyclerView photoPickerList) {
        this.rootView = rootView;
        this.photoPickerList = photoPickerList;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must be non-null or addView throws.
     */
    public static FragmentPhotoPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_photo_picker, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * A null rootView fails with the message "rootView"; a root of another type throws
     * ClassCastException.
     */
    public static FragmentPhotoPickerBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
      RecyclerView view = (RecyclerView) rootView;
      return new FragmentPhotoPickerBinding(view, view);
    }
}
