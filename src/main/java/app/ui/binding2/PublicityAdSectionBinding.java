/*
 * Wraps a layout whose root FrameLayout is itself the container, so bind makes no child lookups
 * and only checks and casts the given view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class PublicityAdSectionBinding {
    private final FrameLayout rootView;

    /**
     * Same object as rootView, because bind passes the root for both.
     */
    public final FrameLayout container;

    private PublicityAdSectionBinding(final FrameLayout rootView, final FrameLayout container) {
        this.rootView = rootView;

        this.container = container;
    }

    /**
     * A null view throws a NullPointerException with the message rootView, and a view that is not
     * a FrameLayout throws a ClassCastException.
     */
    public static PublicityAdSectionBinding bind(final View view) {
        Objects.requireNonNull(view, "rootView");
        return new PublicityAdSectionBinding((FrameLayout) view, (FrameLayout) view);
    }

    public static PublicityAdSectionBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_ad_view_section_publicity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
