/*
 * Turns an inflated classified_item layout, the list row for one of the user's ads, into eighteen
 * typed view fields under a LinearLayout root. inflate creates the row and calls bind. bind looks
 * up every field in declared order and either returns a binding where each one is present or
 * throws, naming the first absent one. Holding the binding means each row's lookups happen once.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for classified_item.xml: one of my ads in the list, with its figures, state and options.
 */
public final class ClassifiedItemBinding {
  /**
   * The root is kept private and reached through getRoot, while the eighteen children are public
   * final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topCL;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final LinearLayout clImagesNumberNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRubric;

  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final TextView oldPriceFlashTextView;

  @NonNull
  public final TextView tvCreation;

  @NonNull
  public final TextView tvExpiration;

  @NonNull
  public final TextView tvCalls;

  @NonNull
  public final TextView tvMsgs;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final LinearLayout optionsLL;

  /**
   * Takes every view already resolved and non-null; only bind calls it, since the constructor is
   * private.
   */
  private ClassifiedItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topCL, @NonNull ImageView ivAdNormal, @NonNull LinearLayout clImagesNumberNormal, @NonNull TextView tvNumberImagesNormal, @NonNull TextView tvTitle, @NonNull TextView tvRubric, @NonNull TextView tvPriceNormal, @NonNull TextView oldPriceFlashTextView, @NonNull TextView tvCreation, @NonNull TextView tvExpiration, @NonNull TextView tvCalls, @NonNull TextView tvMsgs, @NonNull TextView tvViews, @NonNull ImageView ivState, @NonNull TextView tvState, @NonNull ImageView selected, @NonNull ImageView checkbox, @NonNull LinearLayout optionsLL) {
    this.rootView = rootView;
    this.topCL = topCL;
    this.ivAdNormal = ivAdNormal;
    this.clImagesNumberNormal = clImagesNumberNormal;
    this.tvNumberImagesNormal = tvNumberImagesNormal;
    this.tvTitle = tvTitle;
    this.tvRubric = tvRubric;
    this.tvPriceNormal = tvPriceNormal;
    this.oldPriceFlashTextView = oldPriceFlashTextView;
    this.tvCreation = tvCreation;
    this.tvExpiration = tvExpiration;
    this.tvCalls = tvCalls;
    this.tvMsgs = tvMsgs;
    this.tvViews = tvViews;
    this.ivState = ivState;
    this.tvState = tvState;
    this.selected = selected;
    this.checkbox = checkbox;
    this.optionsLL = optionsLL;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassifiedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassifiedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but attachToParent false gives the row its layout params from parent
    // without adding it; the addView below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.classified_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassifiedItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Eighteen lookups run in declared order; reaching the return means all were found, while the
    // first null skips the rest and jumps past the return to the error.
    missingId: {
      id = R.id.topCL;
      // findChildViewById checks the root's children and their descendants, not the root itself,
      // so ids at any depth in the row are found.
      LinearLayout topCL = ViewBindings.findChildViewById(rootView, id);
      if (topCL == null) {
        break missingId;
      }
      id = R.id.ivAdNormal;
      ImageView ivAdNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivAdNormal == null) {
        break missingId;
      }
      id = R.id.clImagesNumberNormal;
      LinearLayout clImagesNumberNormal = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberNormal == null) {
        break missingId;
      }
      id = R.id.tvNumberImagesNormal;
      // For a TextView lookup, a view of another class under this id fails with ClassCastException
      // on assignment, not with the missing-view message.
      TextView tvNumberImagesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesNormal == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvRubric;
      TextView tvRubric = ViewBindings.findChildViewById(rootView, id);
      if (tvRubric == null) {
        break missingId;
      }
      id = R.id.tvPriceNormal;
      TextView tvPriceNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNormal == null) {
        break missingId;
      }
      id = R.id.oldPriceFlashTextView;
      TextView oldPriceFlashTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceFlashTextView == null) {
        break missingId;
      }
      id = R.id.tvCreation;
      TextView tvCreation = ViewBindings.findChildViewById(rootView, id);
      if (tvCreation == null) {
        break missingId;
      }
      id = R.id.tvExpiration;
      TextView tvExpiration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiration == null) {
        break missingId;
      }
      id = R.id.tvCalls;
      TextView tvCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvCalls == null) {
        break missingId;
      }
      id = R.id.tvMsgs;
      TextView tvMsgs = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgs == null) {
        break missingId;
      }
      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }
      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }
      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }
      id = R.id.selected;
      // selected and checkbox are two distinct ImageViews, each of them required.
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }
      id = R.id.checkbox;
      // The id checkbox also appears in conditions_item; the lookup is scoped to this row's root,
      // so the two layouts do not collide.
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.optionsLL;
      // This is the last lookup: if only optionsLL is missing, the seventeen views before it are
      // found and dropped, and the error names optionsLL.
      LinearLayout optionsLL = ViewBindings.findChildViewById(rootView, id);
      if (optionsLL == null) {
        break missingId;
      }
      // Casting the root here means a row whose root is not a LinearLayout fails only after all of
      // its children are found.
      return new ClassifiedItemBinding((LinearLayout) rootView, topCL, ivAdNormal, clImagesNumberNormal, tvNumberImagesNormal, tvTitle, tvRubric, tvPriceNormal, oldPriceFlashTextView, tvCreation, tvExpiration, tvCalls, tvMsgs, tvViews, ivState, tvState, selected, checkbox, optionsLL);
    }
    // id still holds the lookup that failed; for a missing tvExpiration, the message ends with the
    // package:id/tvExpiration resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown at bind time, so a row layout missing any of these ids fails as soon as
    // it is bound, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
