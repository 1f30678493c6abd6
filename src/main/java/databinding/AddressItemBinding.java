/*
 * Binds the four address texts of the insertion_address_item layout. bind checks that all four ids
 * exist before building, and inflate creates the row without attaching it unless asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_address_item: an address row of the contact step (street, second line, postal code, state and country), all required.
 */
public final class AddressItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView addressStreet;
    public final TextView addressStreet2;
    public final TextView addressPostalCode;
    public final TextView addressStateCountry;

    private AddressItemBinding(final LinearLayout rootView, final TextView addressStreet, final TextView addressStreet2, final TextView addressPostalCode, final TextView addressStateCountry) {
        this.rootView = rootView;
        this.addressStreet = addressStreet;
        this.addressStreet2 = addressStreet2;
        this.addressPostalCode = addressPostalCode;
        this.addressStateCountry = addressStateCountry;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddressItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The inflated layout is insertion_address_item, whose name differs from this class;
        // renaming the layout file means changing this reference.
        final View root = inflater.inflate(R.layout.insertion_address_item, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent makes addView throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddressItemBinding bind(final View view) {
        // With addressStreet2 and addressPostalCode both missing, the message names
        // addressStreet2, the earlier entry here.
        final int[] ids = {R.id.addressStreet, R.id.addressStreet2, R.id.addressPostalCode, R.id.addressStateCountry};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                // The thrown exception stops binding, so no partial AddressItemBinding is
                // returned.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The root must be a LinearLayout and each child a TextView, or the casts here throw
        // ClassCastException.
        return new AddressItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.addressStreet),
                ViewBindings.findChildViewById(view, R.id.addressStreet2),
                ViewBindings.findChildViewById(view, R.id.addressPostalCode),
                ViewBindings.findChildViewById(view, R.id.addressStateCountry));
    }
}
