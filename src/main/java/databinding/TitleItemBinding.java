/*
 * Binds a title row: a LinearLayout root holding the TextView titleTextView. inflate creates the
 * row, and bind checks the single id before building the binding, throwing with its resource name
 * if it is absent.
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
 * Binds insertion_title_item: a section title of the contact step, all required.
 */
public final class TitleItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleTextView;

    private TitleItemBinding(final LinearLayout rootView, final TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TitleItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.insertion_title_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleItemBinding bind(final View view) {
        // A one-entry array keeps the same check loop as the other bindings. A root that is a bare
        // TextView fails here, since lookups only search children.
        final int[] ids = {R.id.titleTextView};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // A root of a type other than LinearLayout passes the check but throws ClassCastException
        // here.
        return new TitleItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.titleTextView));
    }
}
