/*
 * Binds the single required button of the insertion_button_item layout; bind fails with
 * NullPointerException if the button id is absent under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_button_item: a button row of the contact step, all required.
 */
public final class ButtonItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button button;

    private ButtonItemBinding(final LinearLayout rootView, final Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The layout is insertion_button_item; it is inflated unattached, so the parent only
        // supplies layout params.
        final View root = inflater.inflate(R.layout.insertion_button_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonItemBinding bind(final View view) {
        // A one-entry array keeps the same check loop as the larger bindings.
        final int[] ids = {R.id.button};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The root must be a LinearLayout and the child a Button, otherwise the casts throw
        // ClassCastException.
        return new ButtonItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.button));
    }
}
