/*
 * Wraps a layout whose root is a RecyclerView, exposing that one view both as rootView and as
 * optionsList, so callers can attach an adapter without any id lookup. inflate optionally attaches
 * the new tree to parent before binding it, and bind only checks for null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

// View binding for @layout/fragment_options

public final class FragmentOptionsBinding {
    private final RecyclerView rootView;

    /**
     * Same instance as rootView; it is not searched for by id.
     */
    public final RecyclerView optionsList;

    private FragmentOptionsBinding(RecyclerView rootView, RecyclerView optionsList) {
        this.rootView = rootView;
        this.optionsList = optionsList;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; with false it still supplies layout
     * params to the inflated root.
     */
    public static FragmentOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_options, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * A null rootView fails with the message "rootView"; a root of another type throws
     * ClassCastException at the cast.
     */
    public static FragmentOptionsBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
      RecyclerView view = (RecyclerView) rootView;
      return new FragmentOptionsBinding(view, view);
    }
}
