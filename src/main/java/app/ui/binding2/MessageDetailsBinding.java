/*
 * Binds the fragment_message_details layout, a scrolling page of text views for a message's title,
 * body, posting date, sender details and site, plus a translation button and text. inflate builds
 * the tree and passes its root to bind. bind finds each required view by ID, delegates an included
 * cell to MessageCellBinding, and reuses the root itself as the scroll view. Every view is found
 * before the holder is built, and the first missing one ends bind with a NullPointerException
 * naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.utils.MBDScrollView;

public final class MessageDetailsBinding {
    /**
     * This is the same MBDScrollView object as scrollView, both cast from the inflated root.
     */
    private final MBDScrollView rootView;

    public final ConstraintLayout container;

    public final View divider;

    /**
     * A nested binding built from the view with ID messageCellLayout, giving typed access to that
     * included cell's own views.
     */
    public final MessageCellBinding messageCell;

    public final MBDScrollView scrollView;

    public final TextView messageTextView;

    public final TextView messageTitleTextView;

    public final TextView postedOnTextView;

    /**
     * The two address and two phone fields are separate views, and each is looked up on its own,
     * so each must exist in the layout.
     */
    public final TextView senderAddress1TextView;

    public final TextView senderAddress2TextView;

    public final TextView senderCompanyTextView;

    public final TextView senderNameTextView;

    public final TextView senderPhone1TextView;

    public final TextView senderPhone2TextView;

    public final TextView senderTitleTextView;

    public final TextView siteTextView;

    /**
     * Bound from the ID translationMBDButtonComponent.
     */
    public final MBDButtonComponent translationButton;

    public final TextView translationTextView;

    /**
     * Takes every view already resolved by bind and does no checks of its own.
     */
    private MessageDetailsBinding(MBDScrollView rootView, ConstraintLayout container, View divider,
                                  MessageCellBinding messageCell, MBDScrollView scrollView,
                                  TextView messageTextView, TextView messageTitleTextView,
                                  TextView postedOnTextView, TextView senderAddress1TextView,
                                  TextView senderAddress2TextView, TextView senderCompanyTextView,
                                  TextView senderNameTextView, TextView senderPhone1TextView,
                                  TextView senderPhone2TextView, TextView senderTitleTextView,
                                  TextView siteTextView, MBDButtonComponent translationButton,
                                  TextView translationTextView) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.messageCell = messageCell;
        this.scrollView = scrollView;
        this.messageTextView = messageTextView;
        this.messageTitleTextView = messageTitleTextView;
        this.postedOnTextView = postedOnTextView;
        this.senderAddress1TextView = senderAddress1TextView;
        this.senderAddress2TextView = senderAddress2TextView;
        this.senderCompanyTextView = senderCompanyTextView;
        this.senderNameTextView = senderNameTextView;
        this.senderPhone1TextView = senderPhone1TextView;
        this.senderPhone2TextView = senderPhone2TextView;
        this.senderTitleTextView = senderTitleTextView;
        this.siteTextView = siteTextView;
        this.translationButton = translationButton;
        this.translationTextView = translationTextView;
    }

    public MBDScrollView getRoot() {
        return rootView;
    }

    public static MessageDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only supplies layout parameters here. When attachToParent is true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_message_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup lets the code after the block name whichever view was
            // missing.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.messageCellLayout;
            // Only the outer view of the included cell is checked here; whatever else the cell
            // needs is left to MessageCellBinding.bind.
            View messageCellLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageCellLayout == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so if the nested bind throws, it does so
            // before any of the text views below are checked.
            MessageCellBinding messageCell = MessageCellBinding.bind(messageCellLayout);

            // There is no lookup here because the scroll view is the root itself. A root that is
            // not an MBDScrollView throws ClassCastException here, after only three IDs were
            // checked, and not through the missing-view path.
            MBDScrollView scrollView = (MBDScrollView) rootView;

            id = R.id.messageTextView;
            // findChildViewById calls findViewById on each direct child, so it also finds views
            // nested deeper than the root's children.
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.messageTitleTextView;
            TextView messageTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTitleTextView == null) {
                break missingId;
            }

            id = R.id.postedOnTextView;
            TextView postedOnTextView = ViewBindings.findChildViewById(rootView, id);
            if (postedOnTextView == null) {
                break missingId;
            }

            id = R.id.senderAddress1TextView;
            TextView senderAddress1TextView = ViewBindings.findChildViewById(rootView, id);
            if (senderAddress1TextView == null) {
                break missingId;
            }

            id = R.id.senderAddress2TextView;
            TextView senderAddress2TextView = ViewBindings.findChildViewById(rootView, id);
            if (senderAddress2TextView == null) {
                break missingId;
            }

            id = R.id.senderCompanyTextView;
            TextView senderCompanyTextView = ViewBindings.findChildViewById(rootView, id);
            if (senderCompanyTextView == null) {
                break missingId;
            }

            id = R.id.senderNameTextView;
            TextView senderNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (senderNameTextView == null) {
                break missingId;
            }

            id = R.id.senderPhone1TextView;
            TextView senderPhone1TextView = ViewBindings.findChildViewById(rootView, id);
            if (senderPhone1TextView == null) {
                break missingId;
            }

            id = R.id.senderPhone2TextView;
            TextView senderPhone2TextView = ViewBindings.findChildViewById(rootView, id);
            if (senderPhone2TextView == null) {
                break missingId;
            }

            id = R.id.senderTitleTextView;
            TextView senderTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (senderTitleTextView == null) {
                break missingId;
            }

            id = R.id.siteTextView;
            TextView siteTextView = ViewBindings.findChildViewById(rootView, id);
            if (siteTextView == null) {
                break missingId;
            }

            // The ID and the field name differ: translationMBDButtonComponent is stored as
            // translationButton.
            id = R.id.translationMBDButtonComponent;
            MBDButtonComponent translationButton = ViewBindings.findChildViewById(rootView, id);
            if (translationButton == null) {
                break missingId;
            }

            id = R.id.translationTextView;
            TextView translationTextView = ViewBindings.findChildViewById(rootView, id);
            if (translationTextView == null) {
                break missingId;
            }

            // The root is cast a second time here, so scrollView and rootView end up as the same
            // object.
            return new MessageDetailsBinding((MBDScrollView) rootView, container, divider,
                    messageCell, scrollView, messageTextView, messageTitleTextView, postedOnTextView,
                    senderAddress1TextView, senderAddress2TextView, senderCompanyTextView,
                    senderNameTextView, senderPhone1TextView, senderPhone2TextView,
                    senderTitleTextView, siteTextView, translationButton, translationTextView);
        }
        // Reached only via break, so id is the last ID tried, which is the one not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
