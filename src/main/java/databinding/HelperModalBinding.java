/*
 * Binds the list and progress bar of the helper modal, both children of a FrameLayout root.
 * inflate builds the layout and bind checks both ids before reading them into fields, so a binding
 * never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds helper_modal: the helper modal's parameter list and its loading indicator, all required.
 */
public final class HelperModalBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView list;
    public final ProgressBar progressBar;

    private HelperModalBinding(final FrameLayout rootView, final RecyclerView list, final ProgressBar progressBar) {
        this.rootView = rootView;
        this.list = list;
        this.progressBar = progressBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, addView appends the root as parent's last child. With false, the
     * caller attaches getRoot() itself.
     */
    public static HelperModalBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.helper_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HelperModalBinding bind(final View view) {
        // Both ids are checked separately: a layout without the progress bar throws here even if
        // the list exists, naming "<package>:id/progressBar".
        final int[] ids = {R.id.list, R.id.progressBar};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new HelperModalBinding((FrameLayout) view,
                ViewBindings.findChildViewById(view, R.id.list),
                ViewBindings.findChildViewById(view, R.id.progressBar));
    }
}
