/*
 * Binds the rubric_search layout, whose root is a FrameLayout holding the RecyclerView with id
 * recyclerView. inflate creates the layout and then calls bind, which looks the list up and throws
 * a NullPointerException naming the id if it is absent.
 */
package eu.fenrifen.selection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds rubric_search: the list of rubrics found by the rubric search, required.
 */
public final class RubricBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    private RubricBinding(final FrameLayout rootView, final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RubricBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent still supplies the layout params while attachment is left to the caller;
        // parent must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.rubric_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RubricBinding bind(final View view) {
        final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
        }
        // The cast expects the view passed in to be the layout's FrameLayout root; any other view
        // type throws ClassCastException.
        return new RubricBinding((FrameLayout) view, recyclerView);
    }
}
