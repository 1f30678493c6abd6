/*
 * Binds the privacy notice text and the two message rows to final fields. Each row is a
 * LinearLayout with its own TextView. inflate builds the layout and calls bind, which throws on
 * the first of the five ids not found below the root and otherwise reads each view into the
 * constructor. Each row is bound both as its LinearLayout and as its TextView, so code can reach
 * either the whole row or just its text.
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
 * Binds privacy_message: the description step's privacy notice and its two tappable messages, all required.
 */
public final class PrivacyMessageBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tvPrivacyMessage;
    public final LinearLayout layoutFirstSelectableMessage;
    public final TextView tvFirstSelectableMessage;
    public final LinearLayout layoutSecondSelectableMessage;
    public final TextView tvSecondSelectableMessage;

    private PrivacyMessageBinding(final LinearLayout rootView, final TextView tvPrivacyMessage, final LinearLayout layoutFirstSelectableMessage, final TextView tvFirstSelectableMessage, final LinearLayout layoutSecondSelectableMessage, final TextView tvSecondSelectableMessage) {
        this.rootView = rootView;
        this.tvPrivacyMessage = tvPrivacyMessage;
        this.layoutFirstSelectableMessage = layoutFirstSelectableMessage;
        this.tvFirstSelectableMessage = tvFirstSelectableMessage;
        this.layoutSecondSelectableMessage = layoutSecondSelectableMessage;
        this.tvSecondSelectableMessage = tvSecondSelectableMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true calls addView on parent, so parent must not be null then.
     */
    public static PrivacyMessageBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.privacy_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrivacyMessageBinding bind(final View view) {
        // With layoutFirstSelectableMessage present but tvFirstSelectableMessage missing, bind
        // throws naming the TextView id, so each row must keep both views.
        final int[] ids = {R.id.tvPrivacyMessage, R.id.layoutFirstSelectableMessage, R.id.tvFirstSelectableMessage, R.id.layoutSecondSelectableMessage, R.id.tvSecondSelectableMessage};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The fields of the first and second rows share types, so a swapped pair of arguments here
        // would still compile.
        return new PrivacyMessageBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.tvPrivacyMessage),
                ViewBindings.findChildViewById(view, R.id.layoutFirstSelectableMessage),
                ViewBindings.findChildViewById(view, R.id.tvFirstSelectableMessage),
                ViewBindings.findChildViewById(view, R.id.layoutSecondSelectableMessage),
                ViewBindings.findChildViewById(view, R.id.tvSecondSelectableMessage));
    }
}
