/*
 * Binds the fragment_shipping_service layout, whose root is an MBDScrollView, into typed
 * references to a large button, a carrier registration section, a transport service component and
 * a TextView. inflate builds the tree and passes it to bind. bind checks the four children in
 * order, casts the root only when all are present, then calls the private constructor. A missing
 * child throws a NullPointerException carrying its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationSectionComponent;
import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;
import eu.fenrifen.mbd.components.transportservice.MBDTransportServiceComponent;
import eu.fenrifen.uicomponents.utils.MBDScrollView;

public final class ShippingServiceBinding {
    /**
     * Root of the bound tree, typed as MBDScrollView because bind casts the root to that class.
     */
    @NonNull
    private final MBDScrollView rootView;
    @NonNull
    public final MBDLargeButtonComponent listButton;
    @NonNull
    public final MBDCarrierRegistrationSectionComponent mbdCarrierRegistrationSectionComponent;
    @NonNull
    public final MBDTransportServiceComponent mbdTransportServiceComponent;
    @NonNull
    public final TextView textTextView;

    private ShippingServiceBinding(@NonNull final MBDScrollView rootView,
                                   @NonNull final MBDLargeButtonComponent listButton,
                                   @NonNull final MBDCarrierRegistrationSectionComponent mbdCarrierRegistrationSectionComponent,
                                   @NonNull final MBDTransportServiceComponent mbdTransportServiceComponent,
                                   @NonNull final TextView textTextView) {
        this.rootView = rootView;
        this.listButton = listButton;
        this.mbdCarrierRegistrationSectionComponent = mbdCarrierRegistrationSectionComponent;
        this.mbdTransportServiceComponent = mbdTransportServiceComponent;
        this.textTextView = textTextView;
    }

    @NonNull
    public MBDScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached so parent, if given, only supplies layout parameters. When
     * attachToParent is true the root is added to parent, which must then be non-null, and the
     * tree is bound straight away.
     */
    @NonNull
    public static ShippingServiceBinding inflate(@NonNull final LayoutInflater inflater,
                                                 @Nullable final ViewGroup parent,
                                                 final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_shipping_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id in id, so a break from the labelled block leaves id naming
     * the missing child; with listButton present but mbdCarrierRegistrationSectionComponent
     * absent, the message names R.id.mbdCarrierRegistrationSectionComponent.
     */
    @NonNull
    public static ShippingServiceBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.listButton;
            final MBDLargeButtonComponent listButton = ViewBindings.findChildViewById(rootView, id);
            if (listButton == null) {
                break missingId;
            }

            id = R.id.mbdCarrierRegistrationSectionComponent;
            final MBDCarrierRegistrationSectionComponent mbdCarrierRegistrationSectionComponent = ViewBindings.findChildViewById(rootView, id);
            if (mbdCarrierRegistrationSectionComponent == null) {
                break missingId;
            }

            id = R.id.mbdTransportServiceComponent;
            final MBDTransportServiceComponent mbdTransportServiceComponent = ViewBindings.findChildViewById(rootView, id);
            if (mbdTransportServiceComponent == null) {
                break missingId;
            }

            id = R.id.textTextView;
            final TextView textTextView = ViewBindings.findChildViewById(rootView, id);
            if (textTextView == null) {
                break missingId;
            }
            // The root cast happens last, so a layout whose root is not an MBDScrollView throws
            // ClassCastException only after all four children were found, while a missing child is
            // reported first.
            return new ShippingServiceBinding((MBDScrollView) rootView, listButton,
                    mbdCarrierRegistrationSectionComponent, mbdTransportServiceComponent, textTextView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
