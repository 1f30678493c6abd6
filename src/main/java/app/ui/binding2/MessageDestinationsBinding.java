/*
 * Resolves a screen with a next button, a recipients label, a RecyclerView of destinations and a
 * separator line under a ConstraintLayout root. inflate creates the layout, attaches it to the
 * parent only on request, and gives the root to bind. The lookups in bind decide whether an
 * instance is created at all, and getRoot then returns that root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class MessageDestinationsBinding {
    private final ConstraintLayout rootView;

    public final Button nextButton;
    public final TextView recipientsText;
    /**
     * Found by the rvDestinations id. This binding only stores it, so it has whatever adapter or
     * layout manager the layout or the caller gives it.
     */
    public final RecyclerView destinationsList;
    /**
     * Typed as a plain View, so a view of any type that carries the separatorLine id satisfies the
     * lookup.
     */
    public final View separatorLine;

    private MessageDestinationsBinding(final ConstraintLayout rootView, final Button nextButton, final TextView recipientsText, final RecyclerView destinationsList, final View separatorLine) {
        this.rootView = rootView;

        this.nextButton = nextButton;
        this.recipientsText = recipientsText;
        this.destinationsList = destinationsList;
        this.separatorLine = separatorLine;
    }

    /**
     * Lookups run in the order next button, recipients text, destinations list, separator line. A
     * null at any step throws a NullPointerException naming that id's resource and skips the
     * remaining lookups. For example, a layout without the RecyclerView reports rvDestinations
     * even if separatorLine is missing as well.
     */
    public static MessageDestinationsBinding bind(final View view) {
        final int idNextButton = R.id.btnNext;
        final Button nextButton = ViewBindings.findChildViewById(view, idNextButton);
        if (nextButton != null) {
            final int idRecipientsText = R.id.recipientsTextView;
            final TextView recipientsText = ViewBindings.findChildViewById(view, idRecipientsText);
            if (recipientsText != null) {
                final int idDestinationsList = R.id.rvDestinations;
                final RecyclerView destinationsList = ViewBindings.findChildViewById(view, idDestinationsList);
                if (destinationsList != null) {
                    final int idSeparatorLine = R.id.separatorLine;
                    final View separatorLine = ViewBindings.findChildViewById(view, idSeparatorLine);
                    if (separatorLine != null) {
                        // The cast to ConstraintLayout comes after all four lookups, so a root of
                        // another type shows up as a ClassCastException rather than a missing-view
                        // message.
                        return new MessageDestinationsBinding((ConstraintLayout) view, nextButton, recipientsText, destinationsList, separatorLine);
                    }
                    else {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSeparatorLine)));
                    }
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idDestinationsList)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idRecipientsText)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idNextButton)));
        }
    }

    public static MessageDestinationsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView fails. Either
        // way the root gets bound, and it is not attached unless requested.
        final View root = inflater.inflate(R.layout.fragment_message_destinations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
