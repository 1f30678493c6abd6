/*
 * Binds the component_comparator_spec merge layout, a spec text framed by a top and a bottom
 * hairline. inflate merges the children into parent and binds parent, so the stored root is that
 * parent. bind needs all three IDs somewhere below the view it is given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class ComparatorSpecComponentBinding {
    private final View rootView;
    public final View bottomHairline;
    public final TextView specTextView;
    public final View topHairline;

    private ComparatorSpecComponentBinding(View rootView, View bottomHairline, TextView specTextView, View topHairline) {
        this.rootView = rootView;
        this.bottomHairline = bottomHairline;
        this.specTextView = specTextView;
        this.topHairline = topHairline;
    }

    // Merge layout: the children are inflated straight into the parent, which becomes the root.
    public static ComparatorSpecComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked first because without a parent the merged children would have nowhere to go.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_comparator_spec, parent);
        return bind(parent);
    }

    public static ComparatorSpecComponentBinding bind(View rootView) {
        // Lookups run bottom hairline, text, then top hairline. The first one missing decides the
        // ID in the exception, so a given broken view tree reports the same ID every time.
        int id;
        missingId: {
            id = R.id.bottom_hairline;
            View bottomHairline = ViewBindings.findChildViewById(rootView, id);
            if (bottomHairline == null) {
                break missingId;
            }

            id = R.id.comparator_spec_text;
            TextView specTextView = ViewBindings.findChildViewById(rootView, id);
            if (specTextView == null) {
                break missingId;
            }

            id = R.id.top_hairline;
            View topHairline = ViewBindings.findChildViewById(rootView, id);
            if (topHairline == null) {
                break missingId;
            }

            return new ComparatorSpecComponentBinding(rootView, bottomHairline, specTextView, topHairline);
        }
        // Resolves the ID through the resources of rootView, giving the full resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
