/*
 * Inflates the component_transport_service layout into a parent and exposes its MBDButtonComponent
 * and LinearLayout children as final fields, with the parent itself held as the root. bind checks
 * requestQuotationButton first and transportServiceLL second. The first one missing ends binding
 * with a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

public final class TransportServiceBinding {
    @NonNull
    private final View rootView;

    @NonNull public final MBDButtonComponent requestQuotationButton;
    @NonNull
    public final LinearLayout transportServiceLL;

    private TransportServiceBinding(@NonNull final View rootView,
                                    @NonNull final MBDButtonComponent requestQuotationButton,
                                    @NonNull final LinearLayout transportServiceLL) {

        this.rootView = rootView;
        this.requestQuotationButton = requestQuotationButton;
        this.transportServiceLL = transportServiceLL;
    }

    /**
     * Checks parent for null first, since the layout is attached to parent during inflation and
     * parent is then the view that bind searches.
     */
    @NonNull
    public static TransportServiceBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @NonNull final ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_transport_service, parent);
        return bind(parent);
    }

    @NonNull
    public static TransportServiceBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.requestQuotationButton;
            final MBDButtonComponent requestQuotationButton = ViewBindings.findChildViewById(rootView, id);
            if (requestQuotationButton == null) {
                break missingId;
            }
            id = R.id.transportServiceLL;
            final LinearLayout transportServiceLL = ViewBindings.findChildViewById(rootView, id);
            if (transportServiceLL == null) {
                break missingId;
            }
            // rootView here is whatever view bind received; after inflate it is the parent, so the
            // stored root can contain views other than this layout's.
            return new TransportServiceBinding(rootView, requestQuotationButton, transportServiceLL);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
