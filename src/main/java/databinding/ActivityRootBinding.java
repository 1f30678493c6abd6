/*
 * Binds activity_root, whose root view is itself the FrameLayout container, so getRoot and
 * rootContainer return the same object; there are no child views to look up or check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds activity_root: the frame that holds the main screen and the overlays above it.
 */
public final class ActivityRootBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout rootContainer;

    private ActivityRootBinding(final FrameLayout rootView, final FrameLayout rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityRootBinding inflate(final LayoutInflater inflater) {
        // A null parent with attachToParent false means no layout params come from a container and
        // addView is never called.
        return inflate(inflater, null, false);
    }

    public static ActivityRootBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(com.mbdiffusion.machineryzone.R.layout.activity_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The root itself is the container. */
    public static ActivityRootBinding bind(final View view) {
        // The cast throws ClassCastException if the given view is not a FrameLayout; no other
        // check is made.
        final FrameLayout rootContainer = (FrameLayout) view;
        return new ActivityRootBinding(rootContainer, rootContainer);
    }
}
