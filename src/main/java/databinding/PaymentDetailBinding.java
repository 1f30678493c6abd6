/*
 * Binds one detail row: a LinearLayout root with a title TextView and a value TextView. bind
 * checks both ids before reading them, so neither field is ever null. inflate is the usual way in
 * and ends in bind.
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
 * Binds payment_detail: one label and value row of the payment details.
 */
public final class PaymentDetailBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;
    public final TextView value;

    private PaymentDetailBinding(final LinearLayout rootView, final TextView title, final TextView value) {
        this.rootView = rootView;
        this.title = title;
        this.value = value;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PaymentDetailBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentDetailBinding bind(final View view) {
        // Lookups only search the row's own subtree, so ids that other layouts also use, such as
        // title, do not clash within one row. If value is absent, the message ends in "id/value".
        final int[] ids = {R.id.title, R.id.value};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new PaymentDetailBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.value));
    }
}
