/*
 * Resolves a hairline divider, a partners label and a LinearLayout stored in pelneRo, all inside a
 * ConstraintLayout root. inflate creates the section, attaches it to parent on request and binds
 * its root. getRoot returns that root so a caller can handle the section as a whole.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class PartnerAdSectionBinding {
    private final ConstraintLayout rootView;

    public final View hairlineView;
    public final TextView partnersText;
    /**
     * Looked up by the partner_actions_container id. The field name does not follow that id, so
     * the two must be matched by hand.
     */
    public final LinearLayout pelneRo;

    private PartnerAdSectionBinding(ConstraintLayout rootView, View hairlineView, TextView partnersText, LinearLayout pelneRo) {
        this.rootView = rootView;

        this.hairlineView = hairlineView;
        this.partnersText = partnersText;
        this.pelneRo = pelneRo;
    }

    /**
     * Lookups run in the order hairline_view, ourPartnersTextView, partner_actions_container. The
     * first id not found throws a NullPointerException carrying its resource name, and the rest
     * are not checked. A plain View that is not a ViewGroup has no children, so the first lookup
     * already finds nothing.
     */
    public static PartnerAdSectionBinding bind(View view) {
        final int idHairlineView = R.id.hairline_view;
        final View hairlineView = ViewBindings.findChildViewById(view, idHairlineView);
        if (hairlineView != null) {
            final int idPartnersText = R.id.ourPartnersTextView;
            final TextView partnersText = ViewBindings.findChildViewById(view, idPartnersText);
            if (partnersText != null) {
                final int idPelneRo = R.id.partner_actions_container;
                final LinearLayout pelneRo = ViewBindings.findChildViewById(view, idPelneRo);
                if (pelneRo != null) {
                    // The cast to ConstraintLayout is the last step. A root of another ViewGroup
                    // type passes all three lookups and then throws a ClassCastException.
                    return new PartnerAdSectionBinding((ConstraintLayout) view, hairlineView, partnersText, pelneRo);
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPelneRo)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPartnersText)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idHairlineView)));
        }
    }

    public static PartnerAdSectionBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // With attach set to false, the root stays detached until addView runs, which happens only
        // when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_ad_view_section_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
