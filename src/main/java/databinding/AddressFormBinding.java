/*
 * Binds the twelve views of the address_form layout to final fields: the title, the address, zip,
 * city and country views, and the selectable row. bind refuses to build a partial binding: it
 * walks all twelve ids and throws on the first missing one before the constructor runs. inflate
 * creates the tree without attaching it and delegates to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds address_form: the new-address form (title, address lines, zip, city, country picker), all required.
 */
public final class AddressFormBinding implements ViewBinding {
    /**
     * The root is kept as the LinearLayout the layout inflates to and is what getRoot returns.
     */
    private final LinearLayout rootView;

    public final TextView tvTitle;
    public final TextView tvAddressLabel;
    public final EditText etAddressValue;
    public final EditText etAddressLine2Value;
    public final TextView tvZipLabel;
    public final EditText etZipValue;
    public final TextView tvCityLabel;
    public final EditText etCityValue;
    public final TextView tvCountryLabel;
    public final LinearLayout layoutSelectable;
    public final TextView tvCountryValue;
    public final TextView tvSelectCountry;

    private AddressFormBinding(final LinearLayout rootView, final TextView tvTitle, final TextView tvAddressLabel, final EditText etAddressValue, final EditText etAddressLine2Value, final TextView tvZipLabel, final EditText etZipValue, final TextView tvCityLabel, final EditText etCityValue, final TextView tvCountryLabel, final LinearLayout layoutSelectable, final TextView tvCountryValue, final TextView tvSelectCountry) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvAddressLabel = tvAddressLabel;
        this.etAddressValue = etAddressValue;
        this.etAddressLine2Value = etAddressLine2Value;
        this.tvZipLabel = tvZipLabel;
        this.etZipValue = etZipValue;
        this.tvCityLabel = tvCityLabel;
        this.etCityValue = etCityValue;
        this.tvCountryLabel = tvCountryLabel;
        this.layoutSelectable = layoutSelectable;
        this.tvCountryValue = tvCountryValue;
        this.tvSelectCountry = tvSelectCountry;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddressFormBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params; attaching
        // happens only on request below.
        final View root = inflater.inflate(R.layout.address_form, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddressFormBinding bind(final View view) {
        // The order of this array decides which id is reported when several are missing: with
        // etZipValue and tvCountryValue both absent, the message names etZipValue.
        final int[] ids = {R.id.tvTitle, R.id.tvAddressLabel, R.id.etAddressValue, R.id.etAddressLine2Value, R.id.tvZipLabel, R.id.etZipValue, R.id.tvCityLabel, R.id.etCityValue, R.id.tvCountryLabel, R.id.layoutSelectable, R.id.tvCountryValue, R.id.tvSelectCountry};
        for (int id : ids) {
            // The found view is discarded; only its presence matters at this point.
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The second lookup per id yields the view passed on. A view whose class differs from the
        // parameter type, such as a plain TextView under an EditText id, fails with
        // ClassCastException.
        return new AddressFormBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.tvTitle),
                ViewBindings.findChildViewById(view, R.id.tvAddressLabel),
                ViewBindings.findChildViewById(view, R.id.etAddressValue),
                ViewBindings.findChildViewById(view, R.id.etAddressLine2Value),
                ViewBindings.findChildViewById(view, R.id.tvZipLabel),
                ViewBindings.findChildViewById(view, R.id.etZipValue),
                ViewBindings.findChildViewById(view, R.id.tvCityLabel),
                ViewBindings.findChildViewById(view, R.id.etCityValue),
                ViewBindings.findChildViewById(view, R.id.tvCountryLabel),
                ViewBindings.findChildViewById(view, R.id.layoutSelectable),
                ViewBindings.findChildViewById(view, R.id.tvCountryValue),
                ViewBindings.findChildViewById(view, R.id.tvSelectCountry));
    }
}
