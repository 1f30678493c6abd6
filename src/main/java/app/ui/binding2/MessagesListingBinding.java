/*
 * Binds the fragment_messages_listing layout, a ConstraintLayout holding a swipe-to-refresh
 * wrapper, a recycler view, and an empty-results block with its text. inflate builds the tree and
 * hands the root to bind. bind resolves four required views by ID, throws naming the first one
 * missing, and otherwise returns an immutable holder that exposes them as public fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDRecyclerView;

public final class MessagesListingBinding {
    private final ConstraintLayout rootView;

    /**
     * Bound from the ID emptyResultsLL.
     */
    public final LinearLayout emptyResultsLayout;

    public final TextView emptyResultsTextView;

    /**
     * Bound from the ID messagesListingSwipeRefresh.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    public final MBDRecyclerView messagesRecyclerView;

    private MessagesListingBinding(ConstraintLayout rootView, LinearLayout emptyResultsLayout,
                                   TextView emptyResultsTextView, SwipeRefreshLayout swipeRefreshLayout,
                                   MBDRecyclerView messagesRecyclerView) {
        this.rootView = rootView;
        this.emptyResultsLayout = emptyResultsLayout;
        this.emptyResultsTextView = emptyResultsTextView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.messagesRecyclerView = messagesRecyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessagesListingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // With attachToRoot false, the inflated root is returned rather than parent. Attachment
        // follows by hand and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_messages_listing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessagesListingBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups go empty-results layout, its text, refresh wrapper, then recycler. The
            // exception names the first of these that is absent; for example, it reports
            // messagesRecyclerView only if the other three were found.
            id = R.id.emptyResultsLL;
            LinearLayout emptyResultsLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyResultsLayout == null) {
                break missingId;
            }

            id = R.id.emptyResultsTextView;
            TextView emptyResultsTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyResultsTextView == null) {
                break missingId;
            }

            id = R.id.messagesListingSwipeRefresh;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.messagesRecyclerView;
            // The lookup casts its result to the declared type, so a view with this ID that is not
            // an MBDRecyclerView throws ClassCastException at this assignment.
            MBDRecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (messagesRecyclerView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a view tree whose root is not a
            // ConstraintLayout.
            return new MessagesListingBinding((ConstraintLayout) rootView, emptyResultsLayout,
                    emptyResultsTextView, swipeRefreshLayout, messagesRecyclerView);
        }
        // getResourceName supplies the full resource name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
