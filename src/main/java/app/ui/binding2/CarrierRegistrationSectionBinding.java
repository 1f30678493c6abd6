/*
 * Resolves a section made of an outlined button, two titles and two texts from a view tree, and
 * keeps them as public final fields. bind performs the lookups on a view that is already built.
 * inflate first adds the section layout's content to a parent and then binds against that parent,
 * so the parent must hold these ids. Fields whose names end in 2 receive the views with the
 * matching second ids.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.outlinedbutton.MBDOutlinedButtonComponent;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class CarrierRegistrationSectionBinding {
    private final View rootView;

    public final MBDOutlinedButtonComponent carrierRegistrationButton;
    public final TextView carrierRegistrationText2;
    public final TextView carrierRegistrationText;
    public final TextView carrierRegistrationTitle2;
    public final TextView carrierRegistrationTitle;

    /**
     * The parameter order is button, second text, first text, second title, first title, and bind
     * passes its views in that same order. Swapping two of the TextView arguments would still
     * compile but would wire the wrong view into a field.
     */
    private CarrierRegistrationSectionBinding(View rootView, MBDOutlinedButtonComponent button, TextView secondaryText, TextView primaryText, TextView secondaryTitle, TextView primaryTitle) {
        this.rootView = rootView;

        this.carrierRegistrationButton = button;
        this.carrierRegistrationText2 = secondaryText;
        this.carrierRegistrationText = primaryText;
        this.carrierRegistrationTitle2 = secondaryTitle;
        this.carrierRegistrationTitle = primaryTitle;
    }

    /**
     * Lookups run in the order button, second text, first text, second title, first title. The
     * first null result ends the method with a NullPointerException carrying that id's resource
     * name, and later ids are never looked up. When every id is present, one instance holding all
     * five views is returned.
     */
    public static CarrierRegistrationSectionBinding bind(View view) {
        final int idButton = R.id.button;
        final MBDOutlinedButtonComponent button = ViewBindings.findChildViewById(view, idButton);
        if (button != null) {
            final int idSecondaryText = R.id.text2TextView;
            final TextView secondaryText = ViewBindings.findChildViewById(view, idSecondaryText);
            if (secondaryText != null) {
                final int idPrimaryText = R.id.textTextView;
                final TextView primaryText = ViewBindings.findChildViewById(view, idPrimaryText);
                if (primaryText != null) {
                    final int idSecondaryTitle = R.id.title2TextView;
                    final TextView secondaryTitle = ViewBindings.findChildViewById(view, idSecondaryTitle);
                    if (secondaryTitle != null) {
                        final int idPrimaryTitle = R.id.titleTextView;
                        final TextView primaryTitle = ViewBindings.findChildViewById(view, idPrimaryTitle);
                        if (primaryTitle != null) {
                            return new CarrierRegistrationSectionBinding(view, button, secondaryText, primaryText, secondaryTitle, primaryTitle);
                        }
                        else {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPrimaryTitle)));
                        }
                    }
                    else {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondaryTitle)));
                    }
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPrimaryText)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondaryText)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idButton)));
        }
    }

    /**
     * A null parent fails here with the message parent before any inflation happens, rather than
     * failing later inside the lookups.
     */
    public static CarrierRegistrationSectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_carrier_registration_section, parent);
        return bind(parent);
    }
}
