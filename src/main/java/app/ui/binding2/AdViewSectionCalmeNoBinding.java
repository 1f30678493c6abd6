/*
 * Wraps a layout whose root is itself an MBDCalmeNoSectionComponent. inflate builds it from
 * fragment_ad_view_section_related_ads and bind casts the root, so getRoot and calmeNoComponent
 * return the same object and no child lookup is done.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent;

import java.util.Objects;

public final class AdViewSectionCalmeNoBinding {
    private final MBDCalmeNoSectionComponent rootView;

    public final MBDCalmeNoSectionComponent calmeNoComponent;

    private AdViewSectionCalmeNoBinding(MBDCalmeNoSectionComponent rootView,
                                           MBDCalmeNoSectionComponent calmeNoSection) {
        this.rootView = rootView;
        this.calmeNoComponent = calmeNoSection;
    }

    public MBDCalmeNoSectionComponent getRoot() {
        return rootView;
    }

    public static AdViewSectionCalmeNoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters from parent
        // without adding it. The later addView needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_ad_view_section_related_ads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdViewSectionCalmeNoBinding bind(View rootView) {
        // A null view fails here with the message rootView, and a view of another type fails at
        // the cast below with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        MBDCalmeNoSectionComponent calmeNoSection =
                (MBDCalmeNoSectionComponent) rootView;

        return new AdViewSectionCalmeNoBinding((MBDCalmeNoSectionComponent) rootView,
                calmeNoSection);
    }
}
