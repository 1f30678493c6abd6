/*
 * Resolves every view of a message form held in a NestedScrollView root. The form has six text
 * inputs, a message label, a commitment label, a footer warning, a send-copy image and text, and
 * four groups (activity, pays, first and second selectable message), each made of a layout, an
 * icon and a text. inflate creates the layout, optionally attaches it, and passes the root to
 * bind. bind looks up all twenty-three child views in a fixed order before building a single
 * instance. The root is stored twice, as rootView for getRoot and as the public scrollView field,
 * so both return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class MessageBinding {
    /**
     * Holds the view given to bind, cast to NestedScrollView. getRoot returns it, and scrollView
     * refers to the same object.
     */
    private final NestedScrollView rootView;

    /**
     * Bound as an ImageView from the cbSendCopy id. ImageView has no checked state of its own, so
     * only ImageView methods are reachable through this field.
     */
    public final ImageView sendCopyCheckBox;
    /**
     * These six EditText fields are the form's editable inputs. Each is found by its own id, and
     * bind throws if any one of them is absent from the layout.
     */
    public final EditText emailMessageInput;
    public final EditText messageBoxInput;
    public final EditText mobileNumberOneInput;
    public final EditText mobileNumberTwoInput;
    public final EditText nameInput;
    public final EditText companyNameInput;
    /**
     * Found by the footerWarning id and checked right after the six inputs, before any icon.
     */
    public final TextView footerWarningText;
    /**
     * The four icons pair with the four layouts and four texts below by name: activity,
     * firstSelectableMessage, pays and secondSelectableMessage each have one ImageView, one
     * ConstraintLayout and one TextView.
     */
    public final ImageView activityIcon;
    public final ImageView firstSelectableMessageIcon;
    public final ImageView paysIcon;
    public final ImageView secondSelectableMessageIcon;
    /**
     * Each of these ConstraintLayouts is a child found by id. None of them is the root, which has
     * the NestedScrollView type instead.
     */
    public final ConstraintLayout activityLayout;
    public final ConstraintLayout firstSelectableMessageLayout;
    public final ConstraintLayout paysLayout;
    public final ConstraintLayout secondSelectableMessageLayout;
    /**
     * Not a child lookup: bind assigns the root itself here, so for an instance built by bind,
     * scrollView and getRoot() are the same object.
     */
    public final NestedScrollView scrollView;
    /**
     * The seven TextViews from here down are looked up last, after the root cast, in the order
     * activity, commitment, first selectable message, message, pays, second selectable message,
     * send copy.
     */
    public final TextView activityText;
    public final TextView commitmentText;
    public final TextView firstSelectableMessageText;
    public final TextView messageText;
    public final TextView paysText;
    public final TextView secondSelectableMessageText;
    public final TextView sendCopyText;

    /**
     * Takes twenty-five parameters in the same order as the field list. bind passes the root both
     * first, as rootView, and again in the scrollView slot. Many neighbouring parameters share a
     * type (six EditText, four ImageView, four ConstraintLayout, seven TextView), so a reordered
     * argument would compile and quietly bind the wrong view to a field.
     */
    private MessageBinding(final NestedScrollView rootView, final ImageView sendCopyCheckBox, final EditText emailMessageInput, final EditText messageBoxInput, final EditText mobileNumberOneInput, final EditText mobileNumberTwoInput, final EditText nameInput, final EditText companyNameInput, final TextView footerWarningText, final ImageView activityIcon, final ImageView firstSelectableMessageIcon, final ImageView paysIcon, final ImageView secondSelectableMessageIcon, final ConstraintLayout activityLayout, final ConstraintLayout firstSelectableMessageLayout, final ConstraintLayout paysLayout, final ConstraintLayout secondSelectableMessageLayout, final NestedScrollView scrollView, final TextView activityText, final TextView commitmentText, final TextView firstSelectableMessageText, final TextView messageText, final TextView paysText, final TextView secondSelectableMessageText, final TextView sendCopyText) {
        this.rootView = rootView;

        this.sendCopyCheckBox = sendCopyCheckBox;
        this.emailMessageInput = emailMessageInput;
        this.messageBoxInput = messageBoxInput;
        this.mobileNumberOneInput = mobileNumberOneInput;
        this.mobileNumberTwoInput = mobileNumberTwoInput;
        this.nameInput = nameInput;
        this.companyNameInput = companyNameInput;
        this.footerWarningText = footerWarningText;
        this.activityIcon = activityIcon;
        this.firstSelectableMessageIcon = firstSelectableMessageIcon;
        this.paysIcon = paysIcon;
        this.secondSelectableMessageIcon = secondSelectableMessageIcon;
        this.activityLayout = activityLayout;
        this.firstSelectableMessageLayout = firstSelectableMessageLayout;
        this.paysLayout = paysLayout;
        this.secondSelectableMessageLayout = secondSelectableMessageLayout;
        this.scrollView = scrollView;
        this.activityText = activityText;
        this.commitmentText = commitmentText;
        this.firstSelectableMessageText = firstSelectableMessageText;
        this.messageText = messageText;
        this.paysText = paysText;
        this.secondSelectableMessageText = secondSelectableMessageText;
        this.sendCopyText = sendCopyText;
    }

    /**
     * Each lookup is nested inside the success of the previous one, giving a strict order from
     * cbSendCopy to tvSendCopy. The first id not found ends the method with a NullPointerException
     * whose message ends in that id's resource name. For example, if both etName and tvPays are
     * missing, the message names etName: etName is checked sixth and tvPays twenty-first, so
     * tvPays is never looked up. A view that is not a ViewGroup has no children, so the very first
     * lookup returns null for it.
     */
    public static MessageBinding bind(final View view) {
        // cbSendCopy is checked first of all, so a wrong root layout most often shows up as an
        // error naming this id.
        final int idSendCopyCheckBox = R.id.cbSendCopy;
        final ImageView sendCopyCheckBox = ViewBindings.findChildViewById(view, idSendCopyCheckBox);
        if (sendCopyCheckBox != null) {
            // The inputs are checked in the order email, message box, first mobile, second mobile,
            // name, company name. A missing company field is reported only once the five before it
            // exist.
            final int idEmailMessageInput = R.id.etEmailMessage;
            final EditText emailMessageInput = ViewBindings.findChildViewById(view, idEmailMessageInput);
            if (emailMessageInput != null) {
                final int idMessageBoxInput = R.id.etMessageBox;
                final EditText messageBoxInput = ViewBindings.findChildViewById(view, idMessageBoxInput);
                if (messageBoxInput != null) {
                    final int idMobileNumberOneInput = R.id.etMobileNumberOne;
                    final EditText mobileNumberOneInput = ViewBindings.findChildViewById(view, idMobileNumberOneInput);
                    if (mobileNumberOneInput != null) {
                        final int idMobileNumberTwoInput = R.id.etMobileNumberTwo;
                        final EditText mobileNumberTwoInput = ViewBindings.findChildViewById(view, idMobileNumberTwoInput);
                        if (mobileNumberTwoInput != null) {
                            final int idNameInput = R.id.etName;
                            final EditText nameInput = ViewBindings.findChildViewById(view, idNameInput);
                            if (nameInput != null) {
                                final int idCompanyNameInput = R.id.etNameCompany;
                                final EditText companyNameInput = ViewBindings.findChildViewById(view, idCompanyNameInput);
                                if (companyNameInput != null) {
                                    final int idFooterWarningText = R.id.footerWarning;
                                    final TextView footerWarningText = ViewBindings.findChildViewById(view, idFooterWarningText);
                                    if (footerWarningText != null) {
                                        // The icons follow the order activity, first selectable
                                        // message, pays, second selectable message. The layouts
                                        // and the texts later keep the same relative order for
                                        // these four groups.
                                        final int idActivityIcon = R.id.ivActivity;
                                        final ImageView activityIcon = ViewBindings.findChildViewById(view, idActivityIcon);
                                        if (activityIcon != null) {
                                            final int idFirstSelectableMessageIcon = R.id.ivFirstSelectableMessage;
                                            final ImageView firstSelectableMessageIcon = ViewBindings.findChildViewById(view, idFirstSelectableMessageIcon);
                                            if (firstSelectableMessageIcon != null) {
                                                final int idPaysIcon = R.id.ivPays;
                                                final ImageView paysIcon = ViewBindings.findChildViewById(view, idPaysIcon);
                                                if (paysIcon != null) {
                                                    final int idSecondSelectableMessageIcon = R.id.ivSecondSelectableMessage;
                                                    final ImageView secondSelectableMessageIcon = ViewBindings.findChildViewById(view, idSecondSelectableMessageIcon);
                                                    if (secondSelectableMessageIcon != null) {
                                                        // The four layouts are the twelfth to sixteenth
                                                        // lookups, and all must be present before the root
                                                        // is cast below.
                                                        final int idActivityLayout = R.id.layoutActivity;
                                                        final ConstraintLayout activityLayout = ViewBindings.findChildViewById(view, idActivityLayout);
                                                        if (activityLayout != null) {
                                                            final int idFirstSelectableMessageLayout = R.id.layoutFirstSelectableMessage;
                                                            final ConstraintLayout firstSelectableMessageLayout = ViewBindings.findChildViewById(view, idFirstSelectableMessageLayout);
                                                            if (firstSelectableMessageLayout != null) {
                                                                final int idPaysLayout = R.id.layoutPays;
                                                                final ConstraintLayout paysLayout = ViewBindings.findChildViewById(view, idPaysLayout);
                                                                if (paysLayout != null) {
                                                                    final int idSecondSelectableMessageLayout = R.id.layoutSecondSelectableMessage;
                                                                    final ConstraintLayout secondSelectableMessageLayout = ViewBindings.findChildViewById(view, idSecondSelectableMessageLayout);
                                                                    if (secondSelectableMessageLayout != null) {
                                                                        // The cast runs only after the first sixteen lookups
                                                                        // succeed. A root of another ViewGroup type throws a
                                                                        // ClassCastException here rather than a missing-view
                                                                        // error, and the seven text lookups after it are
                                                                        // skipped.
                                                                        final NestedScrollView scrollView = (NestedScrollView) view;
                                                                        // From this point only text views remain. Their
                                                                        // failures report the tv-prefixed ids, even though
                                                                        // every earlier view was already found.
                                                                        final int idActivityText = R.id.tvActivity;
                                                                        final TextView activityText = ViewBindings.findChildViewById(view, idActivityText);
                                                                        if (activityText != null) {
                                                                            final int idCommitmentText = R.id.tvCommitment;
                                                                            final TextView commitmentText = ViewBindings.findChildViewById(view, idCommitmentText);
                                                                            if (commitmentText != null) {
                                                                                final int idFirstSelectableMessageText = R.id.tvFirstSelectableMessage;
                                                                                final TextView firstSelectableMessageText = ViewBindings.findChildViewById(view, idFirstSelectableMessageText);
                                                                                if (firstSelectableMessageText != null) {
                                                                                    final int idMessageText = R.id.tvMessage;
                                                                                    final TextView messageText = ViewBindings.findChildViewById(view, idMessageText);
                                                                                    if (messageText != null) {
                                                                                        final int idPaysText = R.id.tvPays;
                                                                                        final TextView paysText = ViewBindings.findChildViewById(view, idPaysText);
                                                                                        if (paysText != null) {
                                                                                            final int idSecondSelectableMessageText = R.id.tvSecondSelectableMessage;
                                                                                            final TextView secondSelectableMessageText = ViewBindings.findChildViewById(view, idSecondSelectableMessageText);
                                                                                            if (secondSelectableMessageText != null) {
                                                                                                final int idSendCopyText = R.id.tvSendCopy;
                                                                                                final TextView sendCopyText = ViewBindings.findChildViewById(view, idSendCopyText);
                                                                                                if (sendCopyText != null) {
                                                                                                    // All twenty-three lookups succeeded. The root
                                                                                                    // appears twice in this call, as rootView and as
                                                                                                    // scrollView, and every other argument is the child
                                                                                                    // found under its matching id.
                                                                                                    return new MessageBinding(scrollView, sendCopyCheckBox, emailMessageInput, messageBoxInput, mobileNumberOneInput, mobileNumberTwoInput, nameInput, companyNameInput, footerWarningText, activityIcon, firstSelectableMessageIcon, paysIcon, secondSelectableMessageIcon, activityLayout, firstSelectableMessageLayout, paysLayout, secondSelectableMessageLayout, scrollView, activityText, commitmentText, firstSelectableMessageText, messageText, paysText, secondSelectableMessageText, sendCopyText);
                                                                                                }
                                                                                                else {
                                                                                                    // Each else branch reports only its own id.
                                                                                                    // getResourceName turns the numeric id into its full
                                                                                                    // resource name, so the message identifies the view
                                                                                                    // by name rather than by number.
                                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSendCopyText)));
                                                                                                }
                                                                                            }
                                                                                            else {
                                                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondSelectableMessageText)));
                                                                                            }
                                                                                        }
                                                                                        else {
                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPaysText)));
                                                                                        }
                                                                                    }
                                                                                    else {
                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idMessageText)));
                                                                                    }
                                                                                }
                                                                                else {
                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idFirstSelectableMessageText)));
                                                                                }
                                                                            }
                                                                            else {
                                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idCommitmentText)));
                                                                            }
                                                                        }
                                                                        else {
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idActivityText)));
                                                                        }
                                                                    }
                                                                    else {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondSelectableMessageLayout)));
                                                                    }
                                                                }
                                                                else {
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPaysLayout)));
                                                                }
                                                            }
                                                            else {
                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idFirstSelectableMessageLayout)));
                                                            }
                                                        }
                                                        else {
                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idActivityLayout)));
                                                        }
                                                    }
                                                    else {
                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSecondSelectableMessageIcon)));
                                                    }
                                                }
                                                else {
                                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idPaysIcon)));
                                                }
                                            }
                                            else {
                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idFirstSelectableMessageIcon)));
                                            }
                                        }
                                        else {
                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idActivityIcon)));
                                        }
                                    }
                                    else {
                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idFooterWarningText)));
                                    }
                                }
                                else {
                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idCompanyNameInput)));
                                }
                            }
                            else {
                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idNameInput)));
                            }
                        }
                        else {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idMobileNumberTwoInput)));
                        }
                    }
                    else {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idMobileNumberOneInput)));
                    }
                }
                else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idMessageBoxInput)));
                }
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idEmailMessageInput)));
            }
        }
        else {
            // This outermost branch runs when the very first lookup, cbSendCopy, fails, so no
            // other view has been examined.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idSendCopyCheckBox)));
        }
    }

    /**
     * The layout is inflated with attach set to false, so the parent only provides layout
     * parameters. When attachToParent is true, the root is then added with addView, which needs a
     * non-null parent. bind runs on the new root in both cases, so a missing id throws after the
     * view may already have been added to parent.
     */
    public static MessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the NestedScrollView root, which is the same object as the scrollView field.
     */
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
