/*
 * Resolves three custom components from a layout rooted in a ConstraintLayout: welteLorComponent,
 * an ad status indicator and an add-option component. inflate builds the layout, optionally
 * attaches it, and passes the root to bind. The instance keeps the root for getRoot and exposes
 * the three components as public final fields for the caller to configure.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.mbd.components.weltelor.MBDWelteLorComponent;
import eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent;

import androidx.viewbinding.ViewBindings;

public final class MyAdInfoOptionsBinding {
    private final ConstraintLayout rootView;

    /**
     * The field types are the imported component classes. The view under each id must be of that
     * class or a subclass, because the generic lookup's result is cast on assignment and fails
     * with a ClassCastException otherwise.
     */
    public final MBDWelteLorComponent welteLorComponent;
    public final MBDAdStatusIndicatorComponent adStatusIndicator;
    public final MBDAddOptionComponent addOption;

    private MyAdInfoOptionsBinding(final ConstraintLayout rootView, final MBDWelteLorComponent welteLorComponent, final MBDAdStatusIndicatorComponent adStatusIndicator, final MBDAddOptionComponent addOption) {
        this.rootView = rootView;

        this.welteLorComponent = welteLorComponent;
        this.adStatusIndicator = adStatusIndicator;
        this.addOption = addOption;
    }

    /**
     * The components are looked up in the order welteLorComponent, adStatusIndicatorComponent,
     * addOptionComponent. The first absent one triggers a NullPointerException with its resource
     * name, so an absent welteLorComponent hides any later absence.
     */
    public static MyAdInfoOptionsBinding bind(final View view) {
        final int idWelteLorComponent = R.id.welteLorComponent;
        final MBDWelteLorComponent welteLorComponent = ViewBindings.findChildViewById(view, idWelteLorComponent);
        if (welteLorComponent != null) {
            final int idAdStatusIndicator = R.id.adStatusIndicatorComponent;
            final MBDAdStatusIndicatorComponent adStatusIndicator = ViewBindings.findChildViewById(view, idAdStatusIndicator);
            if (adStatusIndicator != null) {
                final int idAddOption = R.id.addOptionComponent;
                final MBDAddOptionComponent addOption = ViewBindings.findChildViewById(view, idAddOption);
                if (addOption != null) {
                    // The root is cast to ConstraintLayout only here, after all three components
                    // were found.
                    return new MyAdInfoOptionsBinding((ConstraintLayout) view, welteLorComponent, adStatusIndicator, addOption);
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idAddOption)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idAdStatusIndicator)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idWelteLorComponent)));
        }
    }

    public static MyAdInfoOptionsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attach set to false keeps attaching under this method's control. The root
        // is added to parent only when attachToParent is true, and bind runs on the root in both
        // cases.
        final View root = inflater.inflate(R.layout.fragment_ad_view_section_my_ad_info_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
