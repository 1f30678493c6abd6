/*
 * Collects the views of the payment screen, from the VAT form to the legal notice, into final
 * fields of one object built by bind. inflate makes the layout unattached, adds it to the parent
 * on request, then calls bind. bind checks each of the seventeen ids below the LinearLayout root,
 * throwing with the resource name of the first one absent, and only then reads each view again
 * into the constructor. Several fields are custom component types from other packages, and the
 * layout must declare them with those exact types for the typed lookups to pass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.tracking3.LegalNoticeView;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;
import eu.fenrifen.uicomponents.table.MBDTableComponent;
import eu.fenrifen.uicomponents.textinput.MBDTextInputComponent;

/**
 * Binds payment_checkout: the payment screen (VAT number form, order table, bank transfer and card modes, 3-D Secure notice, submit button, legal notice), all required.
 */
public final class PaymentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;
    /**
     * The VAT entry views are separate required ids: a layout holding tvaForm but not textInput
     * still fails in bind.
     */
    public final MBDTextInputComponent textInput;
    public final MBDButtonComponent tvaSubmitButton;
    public final LinearLayout tvaForm;
    public final TextView tvaLabel;
    public final TextView tvaHint;
    public final MBDTableComponent table;
    public final TextView amountLabel;
    public final LinearLayout paymentModeBankTransferContainer;
    public final RadioButton bankTransferRadio;
    public final TextView totalLabel;
    public final LinearLayout paymentModeCardContainer;
    public final RadioButton cardRadio;
    public final TextView cardLabel;
    public final MBDInfoBannerComponent threeDSecureNotice;
    /**
     * submitButton and tvaSubmitButton share a type, so swapping them in the constructor call
     * would still compile.
     */
    public final MBDButtonComponent submitButton;
    public final LegalNoticeView legalNotice;

    private PaymentBinding(final LinearLayout rootView, final TextView title, final MBDTextInputComponent textInput, final MBDButtonComponent tvaSubmitButton, final LinearLayout tvaForm, final TextView tvaLabel, final TextView tvaHint, final MBDTableComponent table, final TextView amountLabel, final LinearLayout paymentModeBankTransferContainer, final RadioButton bankTransferRadio, final TextView totalLabel, final LinearLayout paymentModeCardContainer, final RadioButton cardRadio, final TextView cardLabel, final MBDInfoBannerComponent threeDSecureNotice, final MBDButtonComponent submitButton, final LegalNoticeView legalNotice) {
        this.rootView = rootView;
        this.title = title;
        this.textInput = textInput;
        this.tvaSubmitButton = tvaSubmitButton;
        this.tvaForm = tvaForm;
        this.tvaLabel = tvaLabel;
        this.tvaHint = tvaHint;
        this.table = table;
        this.amountLabel = amountLabel;
        this.paymentModeBankTransferContainer = paymentModeBankTransferContainer;
        this.bankTransferRadio = bankTransferRadio;
        this.totalLabel = totalLabel;
        this.paymentModeCardContainer = paymentModeCardContainer;
        this.cardRadio = cardRadio;
        this.cardLabel = cardLabel;
        this.threeDSecureNotice = threeDSecureNotice;
        this.submitButton = submitButton;
        this.legalNotice = legalNotice;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params. The explicit
     * addView then needs a non-null parent when attachToParent is true.
     */
    public static PaymentBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentBinding bind(final View view) {
        // The array and the constructor call list the ids in the same order; keep them aligned
        // when adding a view. With both table and legalNotice missing, the message names table,
        // which comes first.
        final int[] ids = {R.id.title, R.id.textInput, R.id.tvaSubmitButton, R.id.tvaForm, R.id.tvaLabel, R.id.tvaHint, R.id.table, R.id.amountLabel, R.id.paymentModeBankTransferContainer, R.id.bankTransferRadio, R.id.totalLabel, R.id.paymentModeCardContainer, R.id.cardRadio, R.id.cardLabel, R.id.threeDSecureNotice, R.id.submitButton, R.id.legalNotice};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The two MBDButtonComponent fields, the two RadioButton fields and the many TextView
        // fields can be swapped here without a compile error, so match each argument to its
        // constructor parameter by name.
        return new PaymentBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.textInput),
                ViewBindings.findChildViewById(view, R.id.tvaSubmitButton),
                ViewBindings.findChildViewById(view, R.id.tvaForm),
                ViewBindings.findChildViewById(view, R.id.tvaLabel),
                ViewBindings.findChildViewById(view, R.id.tvaHint),
                ViewBindings.findChildViewById(view, R.id.table),
                ViewBindings.findChildViewById(view, R.id.amountLabel),
                ViewBindings.findChildViewById(view, R.id.paymentModeBankTransferContainer),
                ViewBindings.findChildViewById(view, R.id.bankTransferRadio),
                ViewBindings.findChildViewById(view, R.id.totalLabel),
                ViewBindings.findChildViewById(view, R.id.paymentModeCardContainer),
                ViewBindings.findChildViewById(view, R.id.cardRadio),
                ViewBindings.findChildViewById(view, R.id.cardLabel),
                ViewBindings.findChildViewById(view, R.id.threeDSecureNotice),
                ViewBindings.findChildViewById(view, R.id.submitButton),
                ViewBindings.findChildViewById(view, R.id.legalNotice));
    }
}
