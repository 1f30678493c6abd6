/*
 * Binds the five children of the insertion_options layout to final fields: two texts, a
 * LinearLayout group, the options RecyclerView and an MBDTotalAndPreviewComponent. bind verifies
 * all five ids before construction. inflate creates the tree unattached and adds it to the parent
 * only on request.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.insertion.buyoptions.totalandpreview.MBDTotalAndPreviewComponent;

/**
 * Binds insertion_options: the wizard's options step (total title, remaining credits, old credits group, option list, total and preview bar), all required.
 */
public final class FragmentInsertionOptionsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;
    public final TextView creditsLabel;
    public final LinearLayout oldCreditsGroup;
    public final RecyclerView optionsList;
    public final MBDTotalAndPreviewComponent totalAndPreviewComponent;

    private FragmentInsertionOptionsBinding(final LinearLayout rootView, final TextView title, final TextView creditsLabel, final LinearLayout oldCreditsGroup, final RecyclerView optionsList, final MBDTotalAndPreviewComponent totalAndPreviewComponent) {
        this.rootView = rootView;
        this.title = title;
        this.creditsLabel = creditsLabel;
        this.oldCreditsGroup = oldCreditsGroup;
        this.optionsList = optionsList;
        this.totalAndPreviewComponent = totalAndPreviewComponent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentInsertionOptionsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The inflated layout is insertion_options, not a name derived from this class; renaming
        // the layout means changing this reference.
        final View root = inflater.inflate(R.layout.insertion_options, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentInsertionOptionsBinding bind(final View view) {
        // The first absent id in this order is the one reported: missing creditsLabel and
        // optionsList yields a message naming creditsLabel.
        final int[] ids = {R.id.title, R.id.creditsLabel, R.id.oldCreditsGroup, R.id.optionsList, R.id.totalAndPreviewComponent};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                // Throwing here means no partial binding is returned.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // oldCreditsGroup must be a LinearLayout, optionsList a RecyclerView and the root a
        // LinearLayout, or the casts throw ClassCastException.
        return new FragmentInsertionOptionsBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.creditsLabel),
                ViewBindings.findChildViewById(view, R.id.oldCreditsGroup),
                ViewBindings.findChildViewById(view, R.id.optionsList),
                ViewBindings.findChildViewById(view, R.id.totalAndPreviewComponent));
    }
}
