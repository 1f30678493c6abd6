/*
 * Binds the FrameLayout root of the payment step and the single FrameLayout inside it with id
 * payment_container. bind looks that view up once, throws if it is absent, and keeps that same
 * reference in the field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_payment: the payment step of the posting flow, a container for the payment
 * screen, required.
 */
public final class InsertionPaymentBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout paymentContainer;

    private InsertionPaymentBinding(final FrameLayout rootView, final FrameLayout paymentContainer) {
        this.rootView = rootView;
        this.paymentContainer = paymentContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static InsertionPaymentBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.insertion_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InsertionPaymentBinding bind(final View view) {
        // The resource id is payment_container while the field is paymentContainer, so renaming
        // the id in the layout changes the R constant this line needs. Assigning to a FrameLayout
        // local makes any view with that id but another type throw ClassCastException here.
        final FrameLayout paymentContainer = ViewBindings.findChildViewById(view, R.id.payment_container);
        if (paymentContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.payment_container)));
        }
        return new InsertionPaymentBinding((FrameLayout) view, paymentContainer);
    }
}
