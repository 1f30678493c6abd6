/*
 * Binds the four children of the credit_picker layout to final fields: a title, a HeaderComponent,
 * a RecyclerView and a button. bind checks all four ids before construction, so a missing one
 * throws instead of yielding a partial binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import header.HeaderComponent;

/**
 * Binds credit_picker: the title, the current credits header, the list of credit packs and the
 * button, all required.
 */
public final class CreditPickerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;
    public final HeaderComponent header;
    public final RecyclerView recycler;
    public final MBDButtonComponent button;

    private CreditPickerBinding(final LinearLayout rootView, final TextView title, final HeaderComponent header, final RecyclerView recycler, final MBDButtonComponent button) {
        this.rootView = rootView;
        this.title = title;
        this.header = header;
        this.recycler = recycler;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CreditPickerBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached, so the parent only lends layout params; attaching is done below
        // when requested.
        final View root = inflater.inflate(R.layout.credit_picker, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException from addView.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CreditPickerBinding bind(final View view) {
        // Ids are checked in this order, so a layout missing header and button reports header.
        final int[] ids = {R.id.title, R.id.header, R.id.recycler, R.id.button};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // recycler must be a RecyclerView, header a HeaderComponent and the root a LinearLayout,
        // or the casts throw ClassCastException.
        return new CreditPickerBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.header),
                ViewBindings.findChildViewById(view, R.id.recycler),
                ViewBindings.findChildViewById(view, R.id.button));
    }
}
