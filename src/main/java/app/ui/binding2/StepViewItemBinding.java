/*
 * Inflates the step_view_item layout directly into a parent and binds two children found under
 * that parent, a ConstraintLayout and a TextView. The binding's root is the parent passed to
 * inflate, and bind throws a NullPointerException naming whichever of the two ids is missing
 * first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class StepViewItemBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout bgStep;
    @NonNull
    public final TextView tvIndicator;

    private StepViewItemBinding(@NonNull final View rootView, @NonNull final ConstraintLayout bgStep,
                                @NonNull final TextView tvIndicator) {
        this.rootView = rootView;
        this.bgStep = bgStep;
        this.tvIndicator = tvIndicator;
    }

    /**
     * Returns the view passed to bind; after inflate this is the parent, not a view of the layout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Rejects a null parent with the message "parent", inflates into it with attachment, and binds
     * the parent so the lookups cover the newly added children.
     */
    @NonNull
    public static StepViewItemBinding inflate(@NonNull final LayoutInflater inflater,
                                              @NonNull final ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.step_view_item, parent);
        return bind(parent);
    }

    @NonNull
    public static StepViewItemBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.bgStep;
            final ConstraintLayout bgStep = ViewBindings.findChildViewById(rootView, id);
            if (bgStep == null) {
                break missingId;
            }
            id = R.id.tvIndicator;
            final TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator == null) {
                break missingId;
            }
            return new StepViewItemBinding(rootView, bgStep, tvIndicator);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
