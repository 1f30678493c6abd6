package app.binding.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.feature.ListViewIds;
import app.feature.ListLayoutIds;

/**
 * View binding for a checkbox row.
 * <p>
 * The layout contains a checkbox and two text labels.
 */
public final class CheckableRowBinding {
    /** Root view of the checkbox row. */
    private final ConstraintLayout rootView;

    /** Checkbox of the row. */
    public final MaterialCheckBox checkBox;

    /** First text label of the row. */
    public final TextView titleText;

    /** Second text label of the row. */
    public final TextView subtitleText;

    /**
     * Private so that instances come only from bind, after all three child views were found; the
     * public fields are therefore never null.
     */
    private CheckableRowBinding(ConstraintLayout rootView, MaterialCheckBox checkBox,
                                TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the root view that owns this binding.
     *
     * @return the root view.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a binding for a row view that already exists in the hierarchy.
     *
     * @param view root view of one checkbox row.
     * @return binding containing references to the row views.
     */
    public static CheckableRowBinding bind(View view) {
        // Holds the ID of the lookup in progress so the error below can name the missing view.
        int id;
        id = ListViewIds.checkBox;
        MaterialCheckBox checkBox = ViewBindings.findChildViewById(view, id);
        if (checkBox != null) {
            id = ListViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ListViewIds.subtitleText;
                TextView subtitleText = ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    // Throws ClassCastException if the row root is not a ConstraintLayout.
                    return new CheckableRowBinding((ConstraintLayout) view, checkBox,
                            titleText, subtitleText);
                }
            }
        }

        // Reached only when a lookup returned null. The chain stops at the first missing view, so
        // id still holds that view's ID. For example, if the checkbox and title are found but the
        // subtitle is missing, the message names the subtitle ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates one checkbox row layout and binds it.
     *
     * @param inflater   layout inflater.
     * @param parent     parent used for layout params.
     * @param addToParent true to add the inflated row to parent; false keeps it detached.
     * @return binding containing the inflated row.
     */
    public static CheckableRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
        // With attach set to false, inflate returns the row itself rather than parent, and bind
        // needs the row as its root. Parent still supplies layout params. With addToParent true
        // and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(ListLayoutIds.checkableRow, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
