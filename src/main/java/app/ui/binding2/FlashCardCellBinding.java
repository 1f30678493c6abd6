/*
 * Holds typed references to the children of the venteflash_card_cell layout, one final field per
 * view, so code can fill its text and images without searching the tree. inflate creates the
 * layout and passes it to bind. bind looks up each required child below the root, casts the root
 * itself to ConstraintLayout, and calls the private constructor only when nothing is missing. A
 * missing child ends binding with a NullPointerException that carries the child's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * The binding cannot change after construction and belongs to one view tree; binding another tree
 * needs a fresh call to bind.
 */
public final class FlashCardCellBinding {
    /**
     * The root view; bind sets it to the same object as clVenteflash.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnFavoriteFlash;
    @NonNull
    public final ConstraintLayout clImageTitle;
    @NonNull
    public final ConstraintLayout clImagesNumberFlash;
    /**
     * Holds the root itself: the constructor stores its clRoot argument here, and bind passes the
     * cast root for that argument.
     */
    @NonNull
    public final ConstraintLayout clVenteflash;
    /**
     * Holds the child found under the constraintLayout5 id, received through the constructor
     * parameter named contentLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout5;
    @NonNull
    public final ImageView imageViewFlash;
    @NonNull
    public final ImageView ivAdFlash;
    @NonNull
    public final ImageView ivCameraFlash;
    @NonNull
    public final TextView tvAdDetailFlash;
    @NonNull
    public final TextView tvAdTitleFlash;
    @NonNull
    public final TextView tvCategoryFlash;
    @NonNull
    public final TextView tvLocationFlash;
    @NonNull
    public final TextView tvNumberImagesFlash;
    @NonNull
    public final TextView tvPreviousPriceFlash;
    @NonNull
    public final TextView tvPriceFlash;
    @NonNull
    public final TextView tvTimeLeftFlash;
    /**
     * Declared as plain View, so any view type under the viewBottom id binds without a cast
     * failure; the same holds for viewTop.
     */
    @NonNull
    public final View viewBottom;
    @NonNull
    public final View viewTop;

    /**
     * Private, called only from bind. Two parameter names differ from their fields, with clRoot
     * going to clVenteflash and contentLayout to constraintLayout5, so keep the argument order in
     * step with this list when adding a view.
     */
    private FlashCardCellBinding(@NonNull final ConstraintLayout rootView,
                                 @NonNull final ImageButton btnFavoriteFlash,
                                 @NonNull final ConstraintLayout clImageTitle,
                                 @NonNull final ConstraintLayout clImagesNumberFlash,
                                 @NonNull final ConstraintLayout clRoot,
                                 @NonNull final ConstraintLayout contentLayout,
                                 @NonNull final ImageView imageViewFlash,
                                 @NonNull final ImageView ivAdFlash,
                                 @NonNull final ImageView ivCameraFlash,
                                 @NonNull final TextView tvAdDetailFlash,
                                 @NonNull final TextView tvAdTitleFlash,
                                 @NonNull final TextView tvCategoryFlash,
                                 @NonNull final TextView tvLocationFlash,
                                 @NonNull final TextView tvNumberImagesFlash,
                                 @NonNull final TextView tvPreviousPriceFlash,
                                 @NonNull final TextView tvPriceFlash,
                                 @NonNull final TextView tvTimeLeftFlash,
                                 @NonNull final View viewBottom,
                                 @NonNull final View viewTop) {
        this.rootView = rootView;
        this.btnFavoriteFlash = btnFavoriteFlash;
        this.clImageTitle = clImageTitle;
        this.clImagesNumberFlash = clImagesNumberFlash;
        this.clVenteflash = clRoot;
        this.constraintLayout5 = contentLayout;
        this.imageViewFlash = imageViewFlash;
        this.ivAdFlash = ivAdFlash;
        this.ivCameraFlash = ivCameraFlash;
        this.tvAdDetailFlash = tvAdDetailFlash;
        this.tvAdTitleFlash = tvAdTitleFlash;
        this.tvCategoryFlash = tvCategoryFlash;
        this.tvLocationFlash = tvLocationFlash;
        this.tvNumberImagesFlash = tvNumberImagesFlash;
        this.tvPreviousPriceFlash = tvPreviousPriceFlash;
        this.tvPriceFlash = tvPriceFlash;
        this.tvTimeLeftFlash = tvTimeLeftFlash;
        this.viewBottom = viewBottom;
        this.viewTop = viewTop;
    }

    /**
     * Returns the root the binding was built on, the same view as clVenteflash.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent, when non-null, only shapes the layout parameters; the
     * root is added to parent by hand when attachToParent is true, which needs a non-null parent.
     * Binding happens immediately, so an incomplete layout fails inside this call.
     */
    @NonNull
    public static FlashCardCellBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent,
                                               final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.venteflash_card_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step writes the child's id into id and then searches below rootView; the first child
     * not found breaks out of the labelled block and skips the return. For example, with every
     * child present except tvPriceFlash, the checks pass up to tvPreviousPriceFlash, id is left as
     * R.id.tvPriceFlash, and the exception names that resource. The lookups are generic and
     * unchecked, so a child of the wrong type fails with ClassCastException instead.
     */
    @NonNull
    public static FlashCardCellBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.btnFavoriteFlash;
            final ImageButton btnFavoriteFlash = ViewBindings.findChildViewById(rootView, id);
            if (btnFavoriteFlash == null) {
                break missingId;
            }
            id = R.id.clImageTitle;
            final ConstraintLayout clImageTitle = ViewBindings.findChildViewById(rootView, id);
            if (clImageTitle == null) {
                break missingId;
            }
            id = R.id.clImagesNumberFlash;
            final ConstraintLayout clImagesNumberFlash = ViewBindings.findChildViewById(rootView, id);
            if (clImagesNumberFlash == null) {
                break missingId;
            }
            // The root is obtained by a cast, since the child search never returns the root; a
            // root that is not a ConstraintLayout throws ClassCastException here, after the first
            // three children were found.
            final ConstraintLayout clRoot = (ConstraintLayout) rootView;
            id = R.id.constraintLayout5;
            final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.imageViewFlash;
            final ImageView imageViewFlash = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFlash == null) {
                break missingId;
            }
            id = R.id.ivAdFlash;
            final ImageView ivAdFlash = ViewBindings.findChildViewById(rootView, id);
            if (ivAdFlash == null) {
                break missingId;
            }
            id = R.id.ivCameraFlash;
            final ImageView ivCameraFlash = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraFlash == null) {
                break missingId;
            }
            id = R.id.tvAdDetailFlash;
            final TextView tvAdDetailFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvAdDetailFlash == null) {
                break missingId;
            }
            id = R.id.tvAdTitleFlash;
            final TextView tvAdTitleFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvAdTitleFlash == null) {
                break missingId;
            }
            id = R.id.tvCategoryFlash;
            final TextView tvCategoryFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryFlash == null) {
                break missingId;
            }
            id = R.id.tvLocationFlash;
            final TextView tvLocationFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationFlash == null) {
                break missingId;
            }
            id = R.id.tvNumberImagesFlash;
            final TextView tvNumberImagesFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberImagesFlash == null) {
                break missingId;
            }
            id = R.id.tvPreviousPriceFlash;
            final TextView tvPreviousPriceFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviousPriceFlash == null) {
                break missingId;
            }
            id = R.id.tvPriceFlash;
            final TextView tvPriceFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceFlash == null) {
                break missingId;
            }
            id = R.id.tvTimeLeftFlash;
            final TextView tvTimeLeftFlash = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeLeftFlash == null) {
                break missingId;
            }
            id = R.id.viewBottom;
            final View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }
            id = R.id.viewTop;
            final View viewTop = ViewBindings.findChildViewById(rootView, id);
            if (viewTop == null) {
                break missingId;
            }
            // The root is cast again for the rootView argument and clRoot is passed as well, so
            // rootView and clVenteflash end up as one object.
            return new FlashCardCellBinding((ConstraintLayout) rootView, btnFavoriteFlash,
                    clImageTitle, clImagesNumberFlash, clRoot, contentLayout, imageViewFlash,
                    ivAdFlash, ivCameraFlash, tvAdDetailFlash, tvAdTitleFlash, tvCategoryFlash,
                    tvLocationFlash, tvNumberImagesFlash, tvPreviousPriceFlash, tvPriceFlash,
                    tvTimeLeftFlash, viewBottom, viewTop);
        }
        // Runs only after a break; id still holds the failed lookup's id, which getResourceName
        // turns into the full resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
