package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binds the header and credits texts of a wizard step inside that step's own root view. Each is
 * optional: a step whose layout has no such view gets null.
 */
public final class AddressFooterBinding implements ViewBinding {
    private final View rootView;

    @Nullable
    public final TextView title;
    @Nullable
    public final TextView creditsValue;

    private AddressFooterBinding(final View rootView, @Nullable final TextView title, @Nullable final TextView creditsValue) {
        this.rootView = rootView;
        this.title = title;
        this.creditsValue = creditsValue;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AddressFooterBinding bind(final View view) {
        return new AddressFooterBinding(view,
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.creditsValue));
    }
}
