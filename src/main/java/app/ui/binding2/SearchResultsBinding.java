/*
 * Binds the fragment_search_results layout into typed references: a Button, the results list, a
 * SwipeRefreshLayout and a nested SortToggleBinding for the top section. inflate creates the tree
 * and calls bind. bind checks each required child, wraps the top section through
 * SortToggleBinding.bind and casts the root to ConstraintLayout. A missing child throws a
 * NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDRecyclerView;

public final class SearchResultsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSaveQuery;
    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    public final ConstraintLayout rootLayout;
    @NonNull
    public final MBDRecyclerView rvSearchResults;
    @NonNull
    public final SortToggleBinding searchListingTopCL;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshSearchResults;

    /**
     * Argument order differs from field declaration order, with rootLayout passed fifth; bind must
     * match this list, not the field list.
     */
    private SearchResultsBinding(@NonNull final ConstraintLayout rootView,
                                 @NonNull final Button btnSaveQuery, @NonNull final MBDRecyclerView rvSearchResults,
                                 @NonNull final SortToggleBinding searchListingTopCL,final  ConstraintLayout rootLayout,
                                 @NonNull final SwipeRefreshLayout swipeRefreshSearchResults) {
        this.rootView = rootView;
        this.btnSaveQuery = btnSaveQuery;
        this.rvSearchResults = rvSearchResults;
        this.searchListingTopCL = searchListingTopCL;
        this.rootLayout = rootLayout;
        this.swipeRefreshSearchResults = swipeRefreshSearchResults;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached so parent only supplies layout parameters, then adds the root to parent
     * when attachToParent is true, in which case parent must be non-null. Binds at once.
     */
    @NonNull
    public static SearchResultsBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Writes each id before its lookup so that a break leaves id naming the missing child; for
     * example, if searchListingTopCL is absent, SortToggleBinding.bind is never called and the
     * message names that id.
     */
    @NonNull
    public static SearchResultsBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.btnSaveQuery;
            final Button btnSaveQuery = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveQuery == null) {
                break missingId;
            }
            id = R.id.rvSearchResults;
            final MBDRecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResults == null) {
                break missingId;
            }
            id = R.id.searchListingTopCL;
            final View searchListingTopCL = ViewBindings.findChildViewById(rootView, id);
            if (searchListingTopCL == null) {
                break missingId;
            }
            final SortToggleBinding searchListingTopCLBind = SortToggleBinding.bind(searchListingTopCL);
            // Cast rather than looked up; this runs before the swipeRefreshSearchResults check, so
            // a wrong root type throws ClassCastException even when that child is also missing.
            final ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.swipeRefreshSearchResults;
            final SwipeRefreshLayout swipeRefreshSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshSearchResults == null) {
                break missingId;
            }
            return new SearchResultsBinding(rootLayout, btnSaveQuery,
                    rvSearchResults, searchListingTopCLBind, rootLayout, swipeRefreshSearchResults);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
