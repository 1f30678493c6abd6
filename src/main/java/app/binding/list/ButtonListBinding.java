package app.binding.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.feature.ListViewIds;
import app.feature.ListLayoutIds;

/**
 * View binding for a layout with two buttons and a list.
 * <p>
 * This class holds references to the root view and its child views.
 */
public final class ButtonListBinding {
    /** Root view of the layout. */
    private final RelativeLayout rootView;

    /** First action button. */
    public final Button firstButton;

    /** Second action button. */
    public final Button secondButton;

    /** Recycler view containing the list rows. */
    public final RecyclerView recyclerView;

    /**
     * Private so that only bind creates instances, after both buttons and the list were found; no
     * public field is ever null.
     */
    private ButtonListBinding(RelativeLayout rootView, Button firstButton,
                              Button secondButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root view that owns this binding.
     *
     * @return the root view.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a binding for a root view that already exists.
     *
     * @param rootView root view of the layout.
     * @return binding containing references to the layout views.
     */
    public static ButtonListBinding bind(View rootView) {
        // Tracks the ID of the current lookup so the failure message can name it.
        int id;
        id = ListViewIds.firstButton;
        Button firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = ListViewIds.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = ListViewIds.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // Throws ClassCastException if the layout root is not a RelativeLayout.
                    return new ButtonListBinding((RelativeLayout) rootView, firstButton,
                            secondButton, recyclerView);
                }
            }
        }

        // Reached only when a lookup returned null. The nested checks stop at the first missing
        // view, so id names that view. For example, if the first button exists but the second does
        // not, the message reports the second button's ID.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it to views.
     *
     * @param inflater   layout inflater.
     * @param parent     parent used for layout params.
     * @param attachToParent true to add the inflated root to parent; false keeps it detached.
     * @return binding containing the inflated layout.
     */
    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the inflated root rather than parent, which bind requires.
        // Adding the view afterwards keeps that return value whether or not it is attached.
        // Attaching with a null parent throws NullPointerException.
        View root = inflater.inflate(ListLayoutIds.buttonList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
