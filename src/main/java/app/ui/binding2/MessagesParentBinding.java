/*
 * Binds the fragment_messages_parent layout: an actions bar, an included ads type top bar, a top
 * bar layout, a tab layout with its container, and a view pager. inflate builds the tree from that
 * layout and passes the root to bind. bind finds six required views by ID in a fixed order and
 * wraps the included top bar in its own AdsTypeTopBarBinding. It builds the holder only when every
 * view is present and otherwise throws naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.machineryzone.R;

import app.databinding.AdsTypeTopBarBinding;
import eu.fenrifen.account.myadactionsbar.MBDMyAdActionsBarComponent;
import eu.fenrifen.uicomponents.utils.MBDViewPager;

public final class MessagesParentBinding {
    private final ConstraintLayout rootView;

    /**
     * findChildViewById returns its result cast to the declared type. A view with this ID that is
     * not an MBDMyAdActionsBarComponent therefore throws ClassCastException at the assignment
     * rather than the missing-view exception.
     */
    public final MBDMyAdActionsBarComponent actionsBarComponent;

    /**
     * A nested binding from another package that holds the views of the included top bar rather
     * than a single view.
     */
    public final AdsTypeTopBarBinding adsTypeTopBar;

    public final ConstraintLayout messagesTypeTopBarLayout;

    public final MBDViewPager messagesViewPager;

    public final TabLayout tabLayoutCategories;

    public final ConstraintLayout tabLayoutCategoriesContainer;

    private MessagesParentBinding(ConstraintLayout rootView,
                                  MBDMyAdActionsBarComponent actionsBarComponent,
                                  AdsTypeTopBarBinding adsTypeTopBar,
                                  ConstraintLayout messagesTypeTopBarLayout,
                                  MBDViewPager messagesViewPager, TabLayout tabLayoutCategories,
                                  ConstraintLayout tabLayoutCategoriesContainer) {
        this.rootView = rootView;
        this.actionsBarComponent = actionsBarComponent;
        this.adsTypeTopBar = adsTypeTopBar;
        this.messagesTypeTopBarLayout = messagesTypeTopBarLayout;
        this.messagesViewPager = messagesViewPager;
        this.tabLayoutCategories = tabLayoutCategories;
        this.tabLayoutCategoriesContainer = tabLayoutCategoriesContainer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessagesParentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Parent only supplies layout parameters here; when attachToParent is true it must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.fragment_messages_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessagesParentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.actionsBarComponent;
            MBDMyAdActionsBarComponent actionsBarComponent = ViewBindings.findChildViewById(rootView, id);
            if (actionsBarComponent == null) {
                break missingId;
            }

            id = R.id.ads_type_top_bar;
            // The included bar is first found as a plain View so its presence can be checked
            // before its own binding is made.
            View adsTypeTopBar = ViewBindings.findChildViewById(rootView, id);
            if (adsTypeTopBar == null) {
                break missingId;
            }
            // Delegates to AdsTypeTopBarBinding.bind with the included bar's view. Anything that
            // call checks or throws happens before the four lookups that follow.
            AdsTypeTopBarBinding binding_adsTypeTopBar = AdsTypeTopBarBinding.bind(adsTypeTopBar);

            id = R.id.messagesTypeTopBarLayout;
            ConstraintLayout messagesTypeTopBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (messagesTypeTopBarLayout == null) {
                break missingId;
            }

            id = R.id.messagesViewPager;
            MBDViewPager messagesViewPager = ViewBindings.findChildViewById(rootView, id);
            if (messagesViewPager == null) {
                break missingId;
            }

            id = R.id.tabLayoutCategories;
            TabLayout tabLayoutCategories = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutCategories == null) {
                break missingId;
            }

            // Checked last, so a tree missing both the tab layout and its container reports
            // tabLayoutCategories.
            id = R.id.tabLayoutCategoriesContainer;
            ConstraintLayout tabLayoutCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutCategoriesContainer == null) {
                break missingId;
            }

            // Built only when all six lookups succeed. The root cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new MessagesParentBinding((ConstraintLayout) rootView, actionsBarComponent,
                    binding_adsTypeTopBar, messagesTypeTopBarLayout, messagesViewPager,
                    tabLayoutCategories, tabLayoutCategoriesContainer);
        }
        // id holds the ID of the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
