/*
 * Binds two TextViews of the component_service_step_row layout after inflating that layout
 * straight into a given parent, so the binding's root is the parent rather than a separate row
 * view. bind fails with a NullPointerException naming the first of the two ids it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class ServiceStepRowBinding {
    @NonNull
    private final View rootView;

    @NonNull public final TextView rowPositionTextView;
    @NonNull
    public final TextView rowTextTextView;

    private ServiceStepRowBinding(@NonNull final View rootView,
                                  @NonNull final TextView rowPositionTextView,
                                  @NonNull final TextView rowTextTextView) {

        this.rootView = rootView;
        this.rowPositionTextView = rowPositionTextView;
        this.rowTextTextView = rowTextTextView;

    }

    /**
     * Inflates with the parent as attach root, which adds the layout's views to parent, then binds
     * parent itself. The children are therefore searched under parent, and the lookup returns the
     * first match among parent's children in child order.
     */
    @NonNull
    public static ServiceStepRowBinding inflate(@NonNull final LayoutInflater inflater,
                                                @NonNull final ViewGroup parent) {
        // Throws with the message "parent" before inflating when parent is null, since attaching
        // and binding both need it.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_service_step_row, parent);
        return bind(parent);
    }

    @NonNull
    public static ServiceStepRowBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.rowPositionTextView;
            final TextView rowPositionTextView = ViewBindings.findChildViewById(rootView, id);
            if (rowPositionTextView == null) {
                break missingId;
            }
            id = R.id.rowTextTextView;
            final TextView rowTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (rowTextTextView == null) {
                break missingId;
            }
            return new ServiceStepRowBinding(rootView, rowPositionTextView,
                    rowTextTextView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
