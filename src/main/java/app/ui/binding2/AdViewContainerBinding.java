/*
 * Binds the views of the fragment_adview_container layout to typed fields. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up four required children by ID and
 * wraps them, together with the ConstraintLayout root, in an immutable holder. bind can also be
 * called on its own for a view tree inflated elsewhere, and it throws as soon as a required child
 * is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class AdViewContainerBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout bottomSectionContainer;

    /**
     * Bound from the view with ID containerAdHeaderFixed, so the field name differs from the ID.
     */
    public final FrameLayout adHeaderContainer;

    public final LinearLayout mainSectionContainer;

    public final NestedScrollView scrollViewAd;

    private AdViewContainerBinding(ConstraintLayout rootView, LinearLayout bottomSectionContainer,
                                   FrameLayout adHeaderContainer, LinearLayout mainSectionContainer,
                                   NestedScrollView scrollViewAd) {
        this.rootView = rootView;
        this.bottomSectionContainer = bottomSectionContainer;
        this.adHeaderContainer = adHeaderContainer;
        this.mainSectionContainer = mainSectionContainer;
        this.scrollViewAd = scrollViewAd;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AdViewContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout parameters for the
        // root. Attaching is then done by hand, so parent must be non-null whenever attachToParent
        // is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_adview_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdViewContainerBinding bind(View rootView) {
        int id;
        // Each step stores the ID before its lookup, so breaking out of this block leaves id
        // naming the first missing view in lookup order. For example, if only scrollViewAd is
        // absent, the message names scrollViewAd.
        missingId: {
            id = R.id.bottomSectionContainer;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // gives null when rootView is not a ViewGroup.
            LinearLayout bottomSectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSectionContainer == null) {
                break missingId;
            }

            id = R.id.containerAdHeaderFixed;
            FrameLayout adHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (adHeaderContainer == null) {
                break missingId;
            }

            id = R.id.mainSectionContainer;
            LinearLayout mainSectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainSectionContainer == null) {
                break missingId;
            }

            id = R.id.scrollViewAd;
            NestedScrollView scrollViewAd = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewAd == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all four children were found.
            return new AdViewContainerBinding((ConstraintLayout) rootView, bottomSectionContainer,
                    adHeaderContainer, mainSectionContainer, scrollViewAd);
        }
        // This is reached only through a break, and getResourceName turns the numeric ID into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
