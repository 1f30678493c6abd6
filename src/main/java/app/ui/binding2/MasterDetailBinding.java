/*
 * Resolves the bottom navigation bar and the general frame container of a master-detail layout
 * whose root is a ConstraintLayout. inflate builds the layout, optionally attaches it to a parent,
 * and hands the new root to bind. bind finds both children and keeps the root so getRoot can
 * return it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class MasterDetailBinding {
    private final ConstraintLayout rootView;

    public final BottomNavigationView bottomNavigationBar;
    public final FrameLayout generalContainer;

    private MasterDetailBinding(final ConstraintLayout rootView, final BottomNavigationView bottomNavigationBar, final FrameLayout generalContainer) {
        this.rootView = rootView;

        this.bottomNavigationBar = bottomNavigationBar;
        this.generalContainer = generalContainer;
    }

    public static MasterDetailBinding bind(final View view) {
        final int idBottomNavigationBar = R.id.bottomNavigationBar;
        final BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(view, idBottomNavigationBar);
        if (bottomNavigationBar != null) {
            final int idGeneralContainer = R.id.general_container;
            final FrameLayout generalContainer = ViewBindings.findChildViewById(view, idGeneralContainer);
            if (generalContainer != null) {
                // The root is cast to ConstraintLayout only after both children are found. A root
                // of another ViewGroup type therefore passes the lookups and then fails with a
                // ClassCastException instead of a missing-view message.
                return new MasterDetailBinding((ConstraintLayout) view, bottomNavigationBar, generalContainer);
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idGeneralContainer)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idBottomNavigationBar)));
        }
    }

    public static MasterDetailBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout parameters without
        // adding the view; the addView below attaches it only when asked. A null parent combined
        // with attachToParent true fails at addView.
        final View root = inflater.inflate(R.layout.fragment_master_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
