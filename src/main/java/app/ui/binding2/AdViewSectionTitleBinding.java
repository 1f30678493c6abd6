/*
 * Wraps the fragment_ad_view_section_title layout, whose root is a FrameLayout. inflate creates
 * the tree and bind casts the root, so titleLayout and getRoot refer to the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class AdViewSectionTitleBinding {
    private final FrameLayout rootView;

    public final FrameLayout titleLayout;

    private AdViewSectionTitleBinding(FrameLayout rootView, FrameLayout titleLayout) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AdViewSectionTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ad_view_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdViewSectionTitleBinding bind(View rootView) {
        // Null fails here with a NullPointerException naming rootView, and any view that is not a
        // FrameLayout fails at the cast.
        Objects.requireNonNull(rootView, "rootView");
        FrameLayout titleLayout = (FrameLayout) rootView;

        return new AdViewSectionTitleBinding((FrameLayout) rootView, titleLayout);
    }
}
