package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_options_item: one option's settings list and its submit button, all required.
 */
public final class FragmentInsertionOptionsItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView optionsRecycler;
    public final Button submitButton;

    private FragmentInsertionOptionsItemBinding(final LinearLayout rootView, final RecyclerView optionsRecycler, final Button submitButton) {
        this.rootView = rootView;
        this.optionsRecycler = optionsRecycler;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentInsertionOptionsItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.insertion_options_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentInsertionOptionsItemBinding bind(final View view) {
        final int[] ids = {R.id.optionsRecycler, R.id.submitButton};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new FragmentInsertionOptionsItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.optionsRecycler),
                ViewBindings.findChildViewById(view, R.id.submitButton));
    }
}
