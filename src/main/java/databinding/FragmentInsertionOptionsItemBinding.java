/*
 * Gives callers typed references to the views of one inflated insertion option item, so they read
 * fields instead of looking views up. inflate builds the view tree and hands its root to bind.
 * bind first makes sure each of the five ids exists below the root, and only then reads each view
 * again into a final field. A missing id throws before any object is made. A view with the right
 * id but the wrong type fails on the cast implied by the generic lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds insertion_options_item: one option's header (back, icon, title), settings list and submit
 * button, all required.
 */
public final class FragmentInsertionOptionsItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView optionsRecycler;
    public final Button submitButton;
    public final ImageButton backButton;
    public final ImageView optionIcon;
    public final TextView titleText;

    private FragmentInsertionOptionsItemBinding(final LinearLayout rootView, final RecyclerView optionsRecycler, final Button submitButton, final ImageButton backButton, final ImageView optionIcon, final TextView titleText) {
        this.rootView = rootView;
        this.optionsRecycler = optionsRecycler;
        this.submitButton = submitButton;
        this.backButton = backButton;
        this.optionIcon = optionIcon;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with the parent so the root gets layout params that suit it, but never lets the
     * inflater attach. Attaching is done here by addView, which needs a non-null parent when
     * attachToParent is true.
     */
    public static FragmentInsertionOptionsItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.insertion_options_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentInsertionOptionsItemBinding bind(final View view) {
        // The order here only decides which id is reported first. If submitButton and titleText
        // are both absent, the message ends in the resource name of submitButton, in the form
        // "<package>:id/submitButton".
        final int[] ids = {R.id.optionsRecycler, R.id.submitButton, R.id.backButton, R.id.optionIcon, R.id.titleText};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new FragmentInsertionOptionsItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.optionsRecycler),
                ViewBindings.findChildViewById(view, R.id.submitButton),
                ViewBindings.findChildViewById(view, R.id.backButton),
                ViewBindings.findChildViewById(view, R.id.optionIcon),
                ViewBindings.findChildViewById(view, R.id.titleText));
    }
}
