/*
 * Gives typed, final references to the views of the publishing-denied page, looked up once when
 * the binding is made. The static inflate creates the layout and passes its root to bind. bind
 * checks that each of the five ids is found below that root, throwing with the resource name of
 * the first one absent, and then looks each id up again to fill the fields. The root itself must
 * be a LinearLayout, since getRoot returns it under that type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binds fragment_publish_denied: the three texts of the publishing-denied page, the container of
 * the account manager's contact and the cancel button, all required.
 */
public final class FragmentPublishDeniedBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tvContactTextWarning;
    public final TextView tvContactTextInfo;
    public final TextView tvContactTextPublish;
    public final LinearLayout llContactContainer;
    public final Button btnCancel;

    private FragmentPublishDeniedBinding(final LinearLayout rootView, final TextView tvContactTextWarning,
                                         final TextView tvContactTextInfo, final TextView tvContactTextPublish,
                                         final LinearLayout llContactContainer, final Button btnCancel) {
        this.rootView = rootView;
        this.tvContactTextWarning = tvContactTextWarning;
        this.tvContactTextInfo = tvContactTextInfo;
        this.tvContactTextPublish = tvContactTextPublish;
        this.llContactContainer = llContactContainer;
        this.btnCancel = btnCancel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent only supplies layout params at inflation time. With attachToParent false it may be
     * null, and the caller then adds getRoot() itself.
     */
    public static FragmentPublishDeniedBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_publish_denied, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPublishDeniedBinding bind(final View view) {
        // Lookups start at the children of view, so an id set on view itself does not count. All
        // five must sit on descendants, and a view that is not a ViewGroup fails on the first id.
        final int[] ids = {R.id.tvContactTextWarning, R.id.tvContactTextInfo, R.id.tvContactTextPublish,
                R.id.llContactContainer, R.id.btnCancel};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The cast happens only after every id was found, so a root of another type fails with
        // ClassCastException rather than with the missing-view message.
        return new FragmentPublishDeniedBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.tvContactTextWarning),
                ViewBindings.findChildViewById(view, R.id.tvContactTextInfo),
                ViewBindings.findChildViewById(view, R.id.tvContactTextPublish),
                ViewBindings.findChildViewById(view, R.id.llContactContainer),
                ViewBindings.findChildViewById(view, R.id.btnCancel));
    }
}
