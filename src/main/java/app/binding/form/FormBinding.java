/*
 * Wraps an inflated form layout so callers reach its child views through typed final fields. bind
 * looks up eighteen child views by id in a fixed order and, only if every one is found, passes
 * them with the root cast to ConstraintLayout to the private constructor. inflate inflates the
 * form layout detached, optionally adds it to the parent, then delegates to bind, so both entry
 * points produce an instance only when every lookup succeeded. The first missing id ends binding
 * with a NullPointerException naming that resource, so no partially filled binding is ever
 * returned.
 */
package app.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import contactus.FormViewIds;
import contactus.FormLayoutIds;

import eu.fenrifen.uicomponents.contactus.MBDContactUsComponent;
import eu.fenrifen.uicomponents.edittext.MBDEditTextComponent;
import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;
import eu.fenrifen.uicomponents.select.MBDSelectComponent;
import eu.fenrifen.uicomponents.text.MBDTextComponent;
import eu.fenrifen.uicomponents.titlecomponent.MBDTitleComponent;
import eu.fenrifen.uicomponents.utils.MBDScrollView;

/**
 * View binding for the form layout.
 * <p>
 * This class exposes references to the form layout views.
 */
public final class FormBinding {
    /** Root view of the form layout. */
    private final ConstraintLayout rootView;

    /** First select component. */
    public final MBDSelectComponent firstSelect;

    /** Second select component. */
    public final MBDSelectComponent secondSelect;

    /** First text field. */
    public final MBDEditTextComponent firstEditText;

    /** Second text field. */
    public final MBDEditTextComponent secondEditText;

    /** Third text field. */
    public final MBDEditTextComponent thirdEditText;

    /** Fourth text field. */
    public final MBDEditTextComponent fourthEditText;

    /** Scroll container of the form. */
    public final MBDScrollView scrollContainer;

    /** Third select component. */
    public final MBDSelectComponent thirdSelect;

    /** Fifth text field. */
    public final MBDEditTextComponent fifthEditText;

    /** Contact section component. */
    public final MBDContactUsComponent contactUs;

    /** Informational banner component. */
    public final MBDInfoBannerComponent infoBanner;

    /** Main title. */
    public final MBDTitleComponent mainTitle;

    /** Primary body text. */
    public final MBDTextComponent bodyText;

    /** Failed-state component. */
    public final MBDFailedStateComponent failedState;

    /** Secondary title. */
    public final MBDTitleComponent secondaryTitle;

    /** Secondary body text. */
    public final MBDTextComponent secondaryText;

    /** Third title. */
    public final MBDTitleComponent tertiaryTitle;

    /** Fourth title. */
    public final MBDTitleComponent quaternaryTitle;

    /**
     * Only reachable through bind, which has already checked every argument for null and cast
     * rootView from the view it searched. Several parameters share a type, such as the seven edit
     * and select components and the four title components. The call in bind must therefore keep
     * exactly this argument order: swapping two of the same type would still compile but wire each
     * field to the other's view.
     */
    private FormBinding(ConstraintLayout rootView,
                        MBDSelectComponent firstSelect,
                        MBDSelectComponent secondSelect,
                        MBDEditTextComponent firstEditText,
                        MBDEditTextComponent secondEditText,
                        MBDEditTextComponent thirdEditText,
                        MBDEditTextComponent fourthEditText,
                        MBDScrollView scrollContainer,
                        MBDSelectComponent thirdSelect,
                        MBDEditTextComponent fifthEditText,
                        MBDContactUsComponent contactUs,
                        MBDInfoBannerComponent infoBanner,
                        MBDTitleComponent mainTitle,
                        MBDTextComponent bodyText,
                        MBDFailedStateComponent failedState,
                        MBDTitleComponent secondaryTitle,
                        MBDTextComponent secondaryText,
                        MBDTitleComponent tertiaryTitle,
                        MBDTitleComponent quaternaryTitle) {
        // The root stays private and is reached only through getRoot, while the child views are
        // public final fields read directly by callers. No reference can be reassigned after
        // construction, and the binding holds references to the live views rather than copies of
        // their state.
        this.rootView = rootView;
        this.firstSelect = firstSelect;
        this.secondSelect = secondSelect;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.scrollContainer = scrollContainer;
        this.thirdSelect = thirdSelect;
        this.fifthEditText = fifthEditText;
        this.contactUs = contactUs;
        this.infoBanner = infoBanner;
        this.mainTitle = mainTitle;
        this.bodyText = bodyText;
        this.failedState = failedState;
        this.secondaryTitle = secondaryTitle;
        this.secondaryText = secondaryText;
        this.tertiaryTitle = tertiaryTitle;
        this.quaternaryTitle = quaternaryTitle;
    }

    /**
     * Returns the root view that owns this binding.
     *
     * @return the root view.
     */
    public ConstraintLayout getRoot() {
        // Returns the very object that was passed to bind, only cast, so it is the view to add to
        // a container or return from a fragment when the binding was inflated detached.
        return rootView;
    }

    /**
     * Creates a binding for the provided root view.
     *
     * @param rootView the inflated form root view.
     * @return a populated form binding.
     */
    public static FormBinding bind(View rootView) {
        // Holds the id of the most recent lookup. When a lookup returns null, control falls out of
        // the nested ifs with id still set to that view's id, and the error message built after
        // the nesting names exactly that view.
        int id;

        // Each lookup runs only after all earlier ones returned non-null, so at most one missing
        // view is reported per call. For example, if both firstSelect and mainTitle are absent,
        // only firstSelect is named and the search stops there.
        id = FormViewIds.firstSelect;
        // findChildViewById returns null when no descendant of rootView carries this id. The
        // assignment to MBDSelectComponent is a checked cast, so a view with this id but of
        // another class raises ClassCastException here instead of reaching the null check.
        MBDSelectComponent firstSelect = ViewBindings.findChildViewById(rootView, id);
        if (firstSelect != null) {
            id = FormViewIds.secondSelect;
            MBDSelectComponent secondSelect = ViewBindings.findChildViewById(rootView, id);
            if (secondSelect != null) {
                id = FormViewIds.firstEditText;
                MBDEditTextComponent firstEditText = ViewBindings.findChildViewById(rootView, id);
                if (firstEditText != null) {
                    id = FormViewIds.secondEditText;
                    MBDEditTextComponent secondEditText = ViewBindings.findChildViewById(rootView, id);
                    if (secondEditText != null) {
                        id = FormViewIds.thirdEditText;
                        MBDEditTextComponent thirdEditText = ViewBindings.findChildViewById(rootView, id);
                        if (thirdEditText != null) {
                            id = FormViewIds.fourthEditText;
                            MBDEditTextComponent fourthEditText = ViewBindings.findChildViewById(rootView, id);
                            if (fourthEditText != null) {
                                // scrollContainer is the seventh of eighteen lookups. If it is
                                // missing, the six views before it have already been found, and
                                // the eleven lookups after it never run.
                                id = FormViewIds.scrollContainer;
                                MBDScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
                                if (scrollContainer != null) {
                                    id = FormViewIds.thirdSelect;
                                    MBDSelectComponent thirdSelect = ViewBindings.findChildViewById(rootView, id);
                                    if (thirdSelect != null) {
                                        id = FormViewIds.fifthEditText;
                                        MBDEditTextComponent fifthEditText = ViewBindings.findChildViewById(rootView, id);
                                        if (fifthEditText != null) {
                                            id = FormViewIds.contactUs;
                                            MBDContactUsComponent contactUs = ViewBindings.findChildViewById(rootView, id);
                                            if (contactUs != null) {
                                                id = FormViewIds.infoBanner;
                                                MBDInfoBannerComponent infoBanner = ViewBindings.findChildViewById(rootView, id);
                                                if (infoBanner != null) {
                                                    // Traced failure case: if mainTitle is absent, the
                                                    // eleven earlier lookups have succeeded and id
                                                    // equals FormViewIds.mainTitle. The six later
                                                    // lookups are skipped, and the thrown message ends
                                                    // with the resource name registered for that id.
                                                    id = FormViewIds.mainTitle;
                                                    MBDTitleComponent mainTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (mainTitle != null) {
                                                        id = FormViewIds.bodyText;
                                                        MBDTextComponent bodyText = ViewBindings.findChildViewById(rootView, id);
                                                        if (bodyText != null) {
                                                            id = FormViewIds.failedState;
                                                            MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
                                                            if (failedState != null) {
                                                                id = FormViewIds.secondaryTitle;
                                                                MBDTitleComponent secondaryTitle = ViewBindings.findChildViewById(rootView, id);
                                                                if (secondaryTitle != null) {
                                                                    id = FormViewIds.secondaryText;
                                                                    MBDTextComponent secondaryText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondaryText != null) {
                                                                        id = FormViewIds.tertiaryTitle;
                                                                        MBDTitleComponent tertiaryTitle = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tertiaryTitle != null) {
                                                                            id = FormViewIds.quaternaryTitle;
                                                                            MBDTitleComponent quaternaryTitle = ViewBindings.findChildViewById(rootView, id);
                                                                            if (quaternaryTitle != null) {
                                                                                // Reached only when all eighteen lookups returned
                                                                                // non-null. The cast of rootView to ConstraintLayout
                                                                                // comes last, so a root of another type passes every
                                                                                // child lookup and then fails here with
                                                                                // ClassCastException.
                                                                                return new FormBinding((ConstraintLayout) rootView,
                                                                                        firstSelect, secondSelect, firstEditText,
                                                                                        secondEditText, thirdEditText, fourthEditText,
                                                                                        scrollContainer, thirdSelect, fifthEditText,
                                                                                        contactUs, infoBanner, mainTitle, bodyText,
                                                                                        failedState, secondaryTitle, secondaryText,
                                                                                        tertiaryTitle, quaternaryTitle);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns id into a full name
        // of the form package:type/entry. If id is not a defined resource, it throws
        // Resources.NotFoundException instead of the NullPointerException on the next line.
        String resourceName = rootView.getResources().getResourceName(id);
        // Any missing required view surfaces as NullPointerException, so a caller can never hold a
        // binding with a null field. The message carries the resource name, which tells which
        // child the inflated layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the form layout and binds it to a new root view instance.
     *
     * @param inflater LayoutInflater used to inflate the XML layout
     * @param parent Parent view group used to resolve layout params
     * @param attachToParent True to add the inflated view to the parent immediately
     * @return A ready-to-use binding for the inflated form hierarchy
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes parent so the root's layout parameters are resolved against it, but with
        // attachToRoot false so the inflater itself never adds the view. When parent is null, the
        // root's layout_ attributes are ignored.
        View root = inflater.inflate(FormLayoutIds.form, parent, false);
        // Attaching is done by hand after inflating, so attachToParent true with a null parent
        // throws NullPointerException at addView. The view is added before bind runs, so if bind
        // then throws, the inflated view stays in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root itself, which must be a ConstraintLayout for the final
        // cast in bind to succeed.
        return bind(root);
    }
}
