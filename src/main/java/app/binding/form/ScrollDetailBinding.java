/*
 * Wraps the inflated scrolling detail layout, whose root is a NestedScrollView, so callers reach
 * its labels, edit fields, icons and containers through typed final fields. bind looks up
 * thirty-three child views by id in a fixed order and stops at the first absent one; otherwise it
 * passes them with the cast root to the private constructor. The root appears twice, as the
 * private rootView returned by getRoot and as the public contentScrollView field, both holding the
 * same object. inflate inflates the layout detached, optionally adds it to the parent, and then
 * binds it. As a result, every instance has all fields non-null, and a missing view ends in a
 * NullPointerException that names its resource.
 */
package app.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import contactus.FormViewIds;
import contactus.FormLayoutIds;

/**
 * View binding for the scrolling detail layout.
 * <p>
 * This class exposes the text labels, edit fields, icons and containers of the layout.
 */
public final class ScrollDetailBinding {
    /** Root view of the detail layout. */
    private final NestedScrollView rootView;

    /** First text label. */
    public final TextView titleText;

    /** First divider view. */
    public final View divider;

    /** Second text label. */
    public final TextView subtitleText;

    /** Third text label. */
    public final TextView captionText;

    /** Section container. */
    public final ConstraintLayout sectionLayout;

    /** Field label text. */
    public final TextView labelText;

    /** Separator view. */
    public final View separatorView;

    /** First editable field. */
    public final EditText fieldOne;

    /** Second editable field. */
    public final EditText fieldTwo;

    /** Third editable field. */
    public final EditText fieldThree;

    /** Fourth editable field. */
    public final EditText fieldFour;

    /** Fifth editable field. */
    public final EditText fieldFive;

    /** First icon. */
    public final ImageView iconOne;

    /** Second icon. */
    public final ImageView iconTwo;

    /** Third icon. */
    public final ImageView iconThree;

    /** Fourth icon. */
    public final ImageView iconFour;

    /** Fifth icon. */
    public final ImageView iconFive;

    /** Sixth icon. */
    public final ImageView iconSix;

    /** First row container. */
    public final ConstraintLayout layoutOne;

    /** Second row container. */
    public final ConstraintLayout layoutTwo;

    /** Third row container. */
    public final ConstraintLayout layoutThree;

    /** Fourth row container. */
    public final ConstraintLayout layoutFour;

    /** Fifth row container. */
    public final ConstraintLayout layoutFive;

    /** Footer text. */
    public final TextView footerText;

    /** Footer divider view. */
    public final View footerDivider;

    /** The root scroll view itself, the same instance as the root view. */
    public final NestedScrollView contentScrollView;

    /** First detail label. */
    public final TextView detailOne;

    /** Second detail label. */
    public final TextView detailTwo;

    /** Third detail label. */
    public final TextView detailThree;

    /** Fourth detail label. */
    public final TextView detailFour;

    /** Fifth detail label. */
    public final TextView detailFive;

    /** Sixth detail label. */
    public final TextView detailSix;

    /** Seventh detail label. */
    public final TextView detailSeven;

    /** Eighth detail label. */
    public final TextView detailEight;

    /**
     * Called only from bind, with thirty-five arguments: the root, then the thirty-four views in
     * field order. Many parameters share a type: thirteen TextView, six ConstraintLayout, six
     * ImageView, five EditText, three View and two NestedScrollView. The call in bind must keep
     * exactly this order, because transposing two parameters of one type still compiles and
     * silently binds each field to the other's view.
     */
    private ScrollDetailBinding(NestedScrollView rootView,
                                TextView titleText,
                                View divider,
                                TextView subtitleText,
                                TextView captionText,
                                ConstraintLayout sectionLayout,
                                TextView labelText,
                                View separatorView,
                                EditText fieldOne,
                                EditText fieldTwo,
                                EditText fieldThree,
                                EditText fieldFour,
                                EditText fieldFive,
                                ImageView iconOne,
                                ImageView iconTwo,
                                ImageView iconThree,
                                ImageView iconFour,
                                ImageView iconFive,
                                ImageView iconSix,
                                ConstraintLayout layoutOne,
                                ConstraintLayout layoutTwo,
                                ConstraintLayout layoutThree,
                                ConstraintLayout layoutFour,
                                ConstraintLayout layoutFive,
                                TextView footerText,
                                View footerDivider,
                                NestedScrollView contentScrollView,
                                TextView detailOne,
                                TextView detailTwo,
                                TextView detailThree,
                                TextView detailFour,
                                TextView detailFive,
                                TextView detailSix,
                                TextView detailSeven,
                                TextView detailEight) {
        // rootView and contentScrollView receive the same variable from the only call site in
        // bind, so getRoot() == contentScrollView holds for every instance.
        this.rootView = rootView;
        this.titleText = titleText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.sectionLayout = sectionLayout;
        this.labelText = labelText;
        this.separatorView = separatorView;
        // The five edit fields are stored as plain EditText references to the live views. Text
        // read or written through them goes straight to the widgets on screen, since the binding
        // keeps no copy of their content.
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        // The five row containers are plain references like the other fields, so changing their
        // visibility or constraints affects the displayed layout directly.
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.footerText = footerText;
        this.footerDivider = footerDivider;
        this.contentScrollView = contentScrollView;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.detailThree = detailThree;
        this.detailFour = detailFour;
        this.detailFive = detailFive;
        this.detailSix = detailSix;
        this.detailSeven = detailSeven;
        this.detailEight = detailEight;
    }

    /**
     * Returns the root view that owns this binding.
     *
     * @return the root view.
     */
    public NestedScrollView getRoot() {
        // Every other public field except contentScrollView refers to a view found beneath this
        // one. Adding this root to a container therefore brings all bound views with it.
        return rootView;
    }

    /**
     * Creates a binding for the provided root view.
     *
     * @param rootView the inflated detail root view.
     * @return a populated detail binding.
     */
    public static ScrollDetailBinding bind(View rootView) {
        // Holds the id of the most recent lookup. Because it is overwritten just before each
        // findChildViewById call, on failure it names exactly the view that was not found, and the
        // code after the nesting reads it for the message.
        int id;

        // The thirty-three lookups run in this order: seven header views, five edit fields, six
        // icons, five row containers, two footer views, then eight detail labels. Each lookup runs
        // only after every earlier one succeeded, so only the first missing view in this order is
        // ever reported.
        id = FormViewIds.titleText;
        // findChildViewById returns null when no descendant of rootView has this id. The
        // assignment to TextView is a checked cast, so a view with this id that is not a TextView
        // throws ClassCastException here rather than reaching the null check.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            // divider, separatorView and footerDivider are typed as plain View, so any view class
            // carrying their ids passes. For these three, only their presence is enforced, not
            // their kind.
            id = FormViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = FormViewIds.subtitleText;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = FormViewIds.captionText;
                    TextView captionText = ViewBindings.findChildViewById(rootView, id);
                    if (captionText != null) {
                        // sectionLayout is fetched as ConstraintLayout. A view of a different
                        // class under this id would fail at the assignment with
                        // ClassCastException, before the null check runs.
                        id = FormViewIds.sectionLayout;
                        ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
                        if (sectionLayout != null) {
                            id = FormViewIds.labelText;
                            TextView labelText = ViewBindings.findChildViewById(rootView, id);
                            if (labelText != null) {
                                id = FormViewIds.separatorView;
                                View separatorView = ViewBindings.findChildViewById(rootView, id);
                                if (separatorView != null) {
                                    // The edit field lookups start at position eight. If fieldOne
                                    // is missing, the seven header views have already been found,
                                    // and the twenty-five later lookups are skipped.
                                    id = FormViewIds.fieldOne;
                                    EditText fieldOne = ViewBindings.findChildViewById(rootView, id);
                                    if (fieldOne != null) {
                                        id = FormViewIds.fieldTwo;
                                        EditText fieldTwo = ViewBindings.findChildViewById(rootView, id);
                                        if (fieldTwo != null) {
                                            id = FormViewIds.fieldThree;
                                            EditText fieldThree = ViewBindings.findChildViewById(rootView, id);
                                            if (fieldThree != null) {
                                                id = FormViewIds.fieldFour;
                                                EditText fieldFour = ViewBindings.findChildViewById(rootView, id);
                                                if (fieldFour != null) {
                                                    id = FormViewIds.fieldFive;
                                                    // fieldFive closes the edit fields at position
                                                    // twelve. A missing fifth field still blocks the
                                                    // whole binding, even though the four fields before
                                                    // it were found.
                                                    EditText fieldFive = ViewBindings.findChildViewById(rootView, id);
                                                    if (fieldFive != null) {
                                                        // The six icon lookups occupy positions thirteen to
                                                        // eighteen and are fetched as ImageView. Any
                                                        // subclass of ImageView with these ids passes the
                                                        // checked cast.
                                                        id = FormViewIds.iconOne;
                                                        ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                                                        if (iconOne != null) {
                                                            id = FormViewIds.iconTwo;
                                                            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                                            if (iconTwo != null) {
                                                                id = FormViewIds.iconThree;
                                                                ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
                                                                if (iconThree != null) {
                                                                    id = FormViewIds.iconFour;
                                                                    ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconFour != null) {
                                                                        id = FormViewIds.iconFive;
                                                                        ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
                                                                        if (iconFive != null) {
                                                                            id = FormViewIds.iconSix;
                                                                            ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
                                                                            if (iconSix != null) {
                                                                                // The five row containers occupy positions nineteen
                                                                                // to twenty-three. Like sectionLayout, each must be
                                                                                // a ConstraintLayout or the assignment throws
                                                                                // ClassCastException.
                                                                                id = FormViewIds.layoutOne;
                                                                                ConstraintLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
                                                                                if (layoutOne != null) {
                                                                                    id = FormViewIds.layoutTwo;
                                                                                    ConstraintLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (layoutTwo != null) {
                                                                                        id = FormViewIds.layoutThree;
                                                                                        ConstraintLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (layoutThree != null) {
                                                                                            id = FormViewIds.layoutFour;
                                                                                            ConstraintLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (layoutFour != null) {
                                                                                                id = FormViewIds.layoutFive;
                                                                                                ConstraintLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (layoutFive != null) {
                                                                                                    // footerText and footerDivider, at positions
                                                                                                    // twenty-four and twenty-five, are the last lookups
                                                                                                    // made before the root is cast.
                                                                                                    id = FormViewIds.footerText;
                                                                                                    TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (footerText != null) {
                                                                                                        id = FormViewIds.footerDivider;
                                                                                                        View footerDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (footerDivider != null) {
                                                                                                            // The root is cast here, after twenty-five lookups
                                                                                                            // succeeded and before the detail labels are
                                                                                                            // searched. A root that is not a NestedScrollView
                                                                                                            // therefore throws ClassCastException only when
                                                                                                            // every earlier view exists; otherwise the
                                                                                                            // NullPointerException for the first missing earlier
                                                                                                            // view is raised instead. The single cast value
                                                                                                            // later fills both rootView and contentScrollView.
                                                                                                            NestedScrollView contentScrollView = (NestedScrollView) rootView;
                                                                                                            // The eight detail labels are searched last, at
                                                                                                            // positions twenty-six to thirty-three. For example,
                                                                                                            // if detailFive is missing, id is left at
                                                                                                            // FormViewIds.detailFive, detailSix through
                                                                                                            // detailEight are never searched, and the message
                                                                                                            // names detailFive.
                                                                                                            id = FormViewIds.detailOne;
                                                                                                            TextView detailOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (detailOne != null) {
                                                                                                                id = FormViewIds.detailTwo;
                                                                                                                TextView detailTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (detailTwo != null) {
                                                                                                                    id = FormViewIds.detailThree;
                                                                                                                    TextView detailThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (detailThree != null) {
                                                                                                                        id = FormViewIds.detailFour;
                                                                                                                        TextView detailFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (detailFour != null) {
                                                                                                                            id = FormViewIds.detailFive;
                                                                                                                            TextView detailFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (detailFive != null) {
                                                                                                                                id = FormViewIds.detailSix;
                                                                                                                                TextView detailSix = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (detailSix != null) {
                                                                                                                                    id = FormViewIds.detailSeven;
                                                                                                                                    TextView detailSeven = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (detailSeven != null) {
                                                                                                                                        // detailEight is the final lookup. Only when it too
                                                                                                                                        // is non-null does control reach the constructor;
                                                                                                                                        // every other path falls through the closing braces
                                                                                                                                        // to the exception.
                                                                                                                                        id = FormViewIds.detailEight;
                                                                                                                                        TextView detailEight = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (detailEight != null) {
                                                                                                                                            // Reached only when all thirty-three lookups
                                                                                                                                            // returned non-null. contentScrollView is passed
                                                                                                                                            // twice, first as the private root and again as the
                                                                                                                                            // public field, which is what makes the two refer to
                                                                                                                                            // one object.
                                                                                                                                            return new ScrollDetailBinding(contentScrollView,
                                                                                                                                                    titleText,
                                                                                                                                                    divider,
                                                                                                                                                    subtitleText,
                                                                                                                                                    captionText,
                                                                                                                                                    sectionLayout,
                                                                                                                                                    labelText,
                                                                                                                                                    separatorView,
                                                                                                                                                    fieldOne,
                                                                                                                                                    fieldTwo,
                                                                                                                                                    fieldThree,
                                                                                                                                                    fieldFour,
                                                                                                                                                    fieldFive,
                                                                                                                                                    iconOne,
                                                                                                                                                    iconTwo,
                                                                                                                                                    iconThree,
                                                                                                                                                    iconFour,
                                                                                                                                                    iconFive,
                                                                                                                                                    iconSix,
                                                                                                                                                    layoutOne,
                                                                                                                                                    layoutTwo,
                                                                                                                                                    layoutThree,
                                                                                                                                                    layoutFour,
                                                                                                                                                    layoutFive,
                                                                                                                                                    footerText,
                                                                                                                                                    footerDivider,
                                                                                                                                                    contentScrollView,
                                                                                                                                                    detailOne,
                                                                                                                                                    detailTwo,
                                                                                                                                                    detailThree,
                                                                                                                                                    detailFour,
                                                                                                                                                    detailFive,
                                                                                                                                                    detailSix,
                                                                                                                                                    detailSeven,
                                                                                                                                                    detailEight);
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

        // Reached only when a lookup returned null, with id still set to that lookup's id.
        // getResourceName converts it to a full name of the form package:type/entry, and throws
        // Resources.NotFoundException itself if the id is not a defined resource.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing required view always surfaces as NullPointerException, so no binding with a
        // null field can be created. The resource name in the message identifies which child the
        // inflated layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the detail layout and binds it to a new root view instance.
     *
     * @param inflater LayoutInflater used to inflate the XML layout
     * @param parent Parent view group used to resolve layout params
     * @param attachToParent True to add the inflated view to the parent immediately
     * @return A ready-to-use binding for the inflated detail hierarchy
     */
    public static ScrollDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the root's layout parameters are resolved against it, with
        // attachToRoot false so the inflater never adds the view itself. A null parent is accepted
        // here but leaves the root's layout_ attributes unapplied.
        View root = inflater.inflate(FormLayoutIds.scrollDetail, parent, false);
        // Attaching happens by hand, so attachToParent true with a null parent throws
        // NullPointerException at addView. Because the view is added before binding, an exception
        // from bind leaves the inflated view already inside the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root itself, which must be a NestedScrollView for the cast in
        // bind to succeed. The returned binding's getRoot() is that same view.
        return bind(root);
    }
}
