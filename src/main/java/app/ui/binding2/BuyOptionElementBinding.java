/*
 * Holds the four views of a buy option element (a frequency text, an icon, a primary text and a
 * secondary text), each looked up once so callers can fill them without searching again. bind
 * resolves them from an existing view. inflate appends the layout's content into a given parent
 * and resolves them there, so the parent itself becomes the view that is searched.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class BuyOptionElementBinding {
    private final View rootView;

    public final TextView frequencyText;
    public final ImageView icon;
    public final TextView primaryText;
    public final TextView secondaryText;

    private BuyOptionElementBinding(final View rootView, final TextView frequencyText, final ImageView icon, final TextView primaryText, final TextView secondaryText) {
        this.rootView = rootView;

        this.frequencyText = frequencyText;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Checks run in a fixed order: frequency text, icon, primary text, secondary text. Each lookup
     * runs only when the ones before it succeeded. A missing view raises a NullPointerException
     * whose message ends with that id's resource name. For example, a layout lacking both the icon
     * and the secondary text reports only the icon.
     */
    public static BuyOptionElementBinding bind(final View view) {
        final int idFrequencyText = R.id.frequencyTextView;
        final TextView frequencyText = ViewBindings.findChildViewById(view, idFrequencyText);
        if (frequencyText != null) {
            final int idIcon = R.id.iconImageView;
            final ImageView icon = ViewBindings.findChildViewById(view, idIcon);
            if (icon != null) {
                final int idPrimaryText = R.id.primaryTextView;
                final TextView primaryText = ViewBindings.findChildViewById(view, idPrimaryText);
                if (primaryText != null) {
                    final int idSecondaryText = R.id.secondaryTextView;
                    final TextView secondaryText = ViewBindings.findChildViewById(view, idSecondaryText);
                    if (secondaryText != null) {
                        return new BuyOptionElementBinding(view, frequencyText, icon, primaryText, secondaryText);
                    }
                    else {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondaryText)));
                    }
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPrimaryText)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idIcon)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idFrequencyText)));
        }
    }

    public static BuyOptionElementBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent must not be null, because the layout is attached to it directly and it is also
        // the view that bind searches.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_buy_option_element, parent);
        return bind(parent);
    }
}
