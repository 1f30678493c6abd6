/*
 * Wraps the inflated fragment_dealer_v2 layout in a holder of typed references to its child views,
 * so callers reach each view through a final field instead of repeated findViewById calls. inflate
 * creates the view tree and hands it to bind. bind looks up every required child under the root,
 * builds the nested SortToggleBinding for the top section, and calls the private constructor once
 * all are found. A missing child aborts binding with a NullPointerException naming the resource.
 * The binding keeps no state beyond these references, which stay tied to the one view tree it was
 * built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.utils.MBDRecyclerView;

/**
 * Every public field is final and is set once from bind, so a binding describes exactly one
 * inflated tree; to bind a different tree, call bind again and replace the instance rather than
 * reusing it.
 */
public final class DealerFragmentBinding {
    /**
     * Root of the bound tree; bind fills it with the same object as clDealerRoot, so either
     * reference reaches the top-level ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCall;
    @NonNull
    public final Button btnMessage;
    /**
     * Filled from the view with id btn_moreAboutDealer; the field type only needs that view to be
     * a TextView, which a Button also satisfies.
     */
    @NonNull
    public final TextView tvMoreAboutDealer;
    /**
     * Typed as a LinearLayout, so the layout must put a LinearLayout or a subclass under the
     * clBottomButtons id; otherwise the unchecked generic lookup in bind fails with a
     * ClassCastException at assignment rather than a NullPointerException.
     */
    @NonNull
    public final LinearLayout clBottomButtons;
    @NonNull
    public final AppBarLayout dealerAppBarLayout;
    /**
     * Not a view but a nested binding built from the view with id dealerTopCL, giving typed access
     * to that section.
     */
    @NonNull
    public final SortToggleBinding dealerTopSection;
    @NonNull
    public final ConstraintLayout dealerTopInfoCL;
    /**
     * Same object as rootView, obtained by casting the root rather than by lookup, since the
     * child-view search in bind starts below the root.
     */
    public final ConstraintLayout clDealerRoot;
    @NonNull
    public final ImageView imgDealerLogo;
    public final ImageView infoFollowButton;
    public final ImageView ivCurrentCurrency;
    public final ConstraintLayout layoutAddress;
    public final ConstraintLayout logoDealerCL;

    public final MBDButtonComponent mbdButtonComponent;
    @NonNull
    public final MBDRecyclerView rvSearchResults;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshSearchResults;
    @NonNull
    public final TextView tvCurrentAddress;
    @NonNull
    public final TextView tvDealerActivity;
    @NonNull
    public final TextView tvDealerMemberTime;
    @NonNull
    public final TextView tvDealerName;

    /**
     * Private and reached only from bind, after every lookup has succeeded; each parameter is
     * stored in the field of the same name, with clDealerRoot receiving the root a second time.
     */
    private DealerFragmentBinding(@NonNull final ConstraintLayout rootView,
                                  @NonNull final Button btnCall,
                                  @NonNull final Button btnMessage,
                                  @NonNull final TextView tvMoreAboutDealer,
                                  @NonNull final LinearLayout clBottomButtons,
                                  @NonNull final AppBarLayout dealerAppBarLayout,
                                  @NonNull final SortToggleBinding dealerTopSection,
                                  @NonNull final ConstraintLayout dealerTopInfoCL,
                                  @NonNull final ConstraintLayout clDealerRoot,
                                  @NonNull final ImageView imgDealerLogo,
                                  @NonNull final ImageView infoFollowButton,
                                  @NonNull final ImageView ivCurrentCurrency,
                                  @NonNull final ConstraintLayout layoutAddress,
                                  @NonNull final ConstraintLayout logoDealerCL,
                                  @NonNull final MBDButtonComponent mbdButtonComponent,
                                  @NonNull final MBDRecyclerView rvSearchResults,
                                  @NonNull final SwipeRefreshLayout swipeRefreshSearchResults,
                                  @NonNull final TextView tvCurrentAddress,
                                  @NonNull final TextView tvDealerActivity,
                                  @NonNull final TextView tvDealerMemberTime,
                                  @NonNull final TextView tvDealerName) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnMessage = btnMessage;
        this.tvMoreAboutDealer = tvMoreAboutDealer;
        this.clBottomButtons = clBottomButtons;
        this.dealerAppBarLayout = dealerAppBarLayout;
        this.dealerTopSection = dealerTopSection;
        this.dealerTopInfoCL = dealerTopInfoCL;
        this.clDealerRoot = clDealerRoot;
        this.imgDealerLogo = imgDealerLogo;
        this.infoFollowButton = infoFollowButton;
        this.ivCurrentCurrency = ivCurrentCurrency;
        this.layoutAddress = layoutAddress;
        this.logoDealerCL = logoDealerCL;
        this.mbdButtonComponent = mbdButtonComponent;
        this.rvSearchResults = rvSearchResults;
        this.swipeRefreshSearchResults = swipeRefreshSearchResults;
        this.tvCurrentAddress = tvCurrentAddress;
        this.tvDealerActivity = tvDealerActivity;
        this.tvDealerMemberTime = tvDealerMemberTime;
        this.tvDealerName = tvDealerName;
    }

    /**
     * Returns the root passed at construction; when built through inflate this is the view the
     * layout inflated, whether or not it was attached to parent.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so parent, when given, only supplies layout parameters,
     * then adds the view itself when attachToParent is true, which needs a non-null parent. The
     * new tree is bound right away, so a missing child fails here, before the caller gets a
     * binding.
     */
    @NonNull
    public static DealerFragmentBinding inflate(@NonNull final LayoutInflater inflater,
                                                @Nullable final ViewGroup parent,
                                                final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_dealer_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fetches each required child in a fixed order, writing its id into id before the lookup; the
     * first null result breaks out of the labelled block and skips the constructor call, so id
     * still names the missing view. For example, if btnCall and btnMessage are found but
     * btn_moreAboutDealer is not, id holds R.id.btn_moreAboutDealer and the exception message ends
     * with that entry's resource name.
     */
    @NonNull
    public static DealerFragmentBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.btnCall;
            final Button btnCall = ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }
            id = R.id.btnMessage;
            final Button btnMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }
            id = R.id.btn_moreAboutDealer;
            final TextView tvMoreAboutDealer = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreAboutDealer == null) {
                break missingId;
            }
            id = R.id.clBottomButtons;
            final LinearLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (clBottomButtons == null) {
                break missingId;
            }
            id = R.id.dealerAppBarLayout;
            final AppBarLayout dealerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (dealerAppBarLayout == null) {
                break missingId;
            }
            // The top section is found as a plain View and only then handed to
            // SortToggleBinding.bind, whose result becomes dealerTopSection.
            id = R.id.dealerTopCL;
            final View dealerTopCl = ViewBindings.findChildViewById(rootView, id);
            if (dealerTopCl == null) {
                break missingId;
            }
            final SortToggleBinding dealerTopSection = SortToggleBinding.bind(dealerTopCl);
            id = R.id.dealerTopInfoCL;
            final ConstraintLayout dealerTopInfoCL = ViewBindings.findChildViewById(rootView, id);
            if (dealerTopInfoCL == null) {
                break missingId;
            }
            // The root is cast, not looked up; a root that is not a ConstraintLayout throws
            // ClassCastException at this point, after the earlier children have already been
            // found.
            final ConstraintLayout clDealerRoot = (ConstraintLayout) rootView;
            id = R.id.imgDealerLogo;
            final ImageView imgDealerLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgDealerLogo == null) {
                break missingId;
            }
            id = R.id.infoFollowButton;
            final ImageView infoFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (infoFollowButton == null) {
                break missingId;
            }
            id = R.id.ivCurrentCurrency;
            final ImageView ivCurrentCurrency = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentCurrency == null) {
                break missingId;
            }
            id = R.id.layoutAddress;
            final ConstraintLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddress == null) {
                break missingId;
            }
            id = R.id.logoDealerCL;
            final ConstraintLayout logoDealerCL = ViewBindings.findChildViewById(rootView, id);
            if (logoDealerCL == null) {
                break missingId;
            }
            id = R.id.mbdButtonComponent;
            final MBDButtonComponent mbdButtonComponent = ViewBindings.findChildViewById(rootView, id);
            if (mbdButtonComponent == null) {
                break missingId;
            }
            id = R.id.rvSearchResults;
            final MBDRecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResults == null) {
                break missingId;
            }
            id = R.id.swipeRefreshSearchResults;
            final SwipeRefreshLayout swipeRefreshSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshSearchResults == null) {
                break missingId;
            }
            id = R.id.tvCurrentAddress;
            final TextView tvCurrentAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentAddress == null) {
                break missingId;
            }
            id = R.id.tvDealerActivity;
            final TextView tvDealerActivity = ViewBindings.findChildViewById(rootView, id);
            if (tvDealerActivity == null) {
                break missingId;
            }
            id = R.id.tvDealerMemberTime;
            final TextView tvDealerMemberTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDealerMemberTime == null) {
                break missingId;
            }
            id = R.id.tvDealerName;
            final TextView tvDealerName = ViewBindings.findChildViewById(rootView, id);
            if (tvDealerName == null) {
                break missingId;
            }

            // clDealerRoot fills both the rootView slot and the clDealerRoot slot, which is why
            // those two fields always refer to the same view.
            return new DealerFragmentBinding(clDealerRoot,
                    btnCall,
                    btnMessage,
                    tvMoreAboutDealer,
                    clBottomButtons,
                    dealerAppBarLayout,
                    dealerTopSection,
                    dealerTopInfoCL,
                    clDealerRoot,
                    imgDealerLogo,
                    infoFollowButton,
                    ivCurrentCurrency,
                    layoutAddress,
                    logoDealerCL,
                    mbdButtonComponent,
                    rvSearchResults,
                    swipeRefreshSearchResults,
                    tvCurrentAddress,
                    tvDealerActivity,
                    tvDealerMemberTime,
                    tvDealerName);

        }
        // Reached only through a break, with id holding the missing view's id; getResourceName
        // turns it into the package-qualified name used in the message, such as one ending in
        // id/btnCall.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
