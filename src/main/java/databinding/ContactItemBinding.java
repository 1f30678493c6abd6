/*
 * Binds the seven views of the insertion_contact_item row: the contact image, the name, phone,
 * mobile and email texts, the languages container and a ChipGroup. bind confirms that every id
 * resolves under the root before any field is set. inflate creates the row unattached and adds it
 * to the parent only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_contact_item: a contact row of the contact step (avatar, name, phones, email, languages), all required.
 */
public final class ContactItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivInsertionAdContact;
    public final TextView tvInsertionAdContactName;
    public final TextView tvInsertionAdContactPhone;
    public final TextView tvInsertionAdContactMobile;
    public final TextView tvInsertionAdContactEmail;
    /**
     * Both the languages LinearLayout and the chipGroup are required, so a layout variant without
     * either cannot be bound here.
     */
    public final LinearLayout llInsertionAdContactLanguages;
    public final ChipGroup chipGroup;

    private ContactItemBinding(final LinearLayout rootView, final ImageView ivInsertionAdContact, final TextView tvInsertionAdContactName, final TextView tvInsertionAdContactPhone, final TextView tvInsertionAdContactMobile, final TextView tvInsertionAdContactEmail, final LinearLayout llInsertionAdContactLanguages, final ChipGroup chipGroup) {
        this.rootView = rootView;
        this.ivInsertionAdContact = ivInsertionAdContact;
        this.tvInsertionAdContactName = tvInsertionAdContactName;
        this.tvInsertionAdContactPhone = tvInsertionAdContactPhone;
        this.tvInsertionAdContactMobile = tvInsertionAdContactMobile;
        this.tvInsertionAdContactEmail = tvInsertionAdContactEmail;
        this.llInsertionAdContactLanguages = llInsertionAdContactLanguages;
        this.chipGroup = chipGroup;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it yet.
        final View root = inflater.inflate(R.layout.insertion_contact_item, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since attachToParent true leads straight to addView.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactItemBinding bind(final View view) {
        // Checking follows this array, so a row missing tvInsertionAdContactMobile and chipGroup
        // reports tvInsertionAdContactMobile.
        final int[] ids = {R.id.ivInsertionAdContact, R.id.tvInsertionAdContactName, R.id.tvInsertionAdContactPhone, R.id.tvInsertionAdContactMobile, R.id.tvInsertionAdContactEmail, R.id.llInsertionAdContactLanguages, R.id.chipGroup};
        for (int id : ids) {
            // Only presence is tested here; the view found is dropped and looked up again below.
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The casts require a LinearLayout root, an ImageView for ivInsertionAdContact and a
        // Material ChipGroup for chipGroup; any other class throws ClassCastException.
        return new ContactItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.ivInsertionAdContact),
                ViewBindings.findChildViewById(view, R.id.tvInsertionAdContactName),
                ViewBindings.findChildViewById(view, R.id.tvInsertionAdContactPhone),
                ViewBindings.findChildViewById(view, R.id.tvInsertionAdContactMobile),
                ViewBindings.findChildViewById(view, R.id.tvInsertionAdContactEmail),
                ViewBindings.findChildViewById(view, R.id.llInsertionAdContactLanguages),
                ViewBindings.findChildViewById(view, R.id.chipGroup));
    }
}
