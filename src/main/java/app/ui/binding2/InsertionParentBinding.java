/*
 * Inflates the insertion parent layout, rooted in a ConstraintLayout, and binds its publish
 * button, two guidelines, side shadows, step view, image-upload warning views and a content
 * container. The container is not stored as a view: bind passes it to StepContainerBinding.bind
 * and keeps that nested binding. inflate can add the root to a parent. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.frontend.views.StepView;

public final class InsertionParentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id btnPublish. Other fields differ from their ids too, for example shadowLeft from
   * shadowLeftSide and imagesUploadWarning from layoutImagesUploadWarning.
   */
  @NonNull
  public final Button publishButton;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Nested binding built from the view with id insertionContentContainer. Views inside the
   * container are reached through this field rather than directly.
   */
  @NonNull
  public final StepContainerBinding insertionContent;

  @NonNull
  public final ConstraintLayout imagesUploadWarning;

  @NonNull
  public final TextView imagesUploadMessage;

  @NonNull
  public final TextView imagesUploadProgress;

  @NonNull
  public final View shadowLeft;

  @NonNull
  public final View shadowRight;

  @NonNull
  public final StepView stepView;

  /**
   * Argument order differs from field declaration order, with the two upload TextViews last. bind
   * passes them in this parameter order.
   */
  private InsertionParentBinding(@NonNull ConstraintLayout rootView, @NonNull Button publishButton,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull StepContainerBinding insertionContent,
      @NonNull ConstraintLayout imagesUploadWarning, @NonNull View shadowLeft,
      @NonNull View shadowRight, @NonNull StepView stepView,
      @NonNull TextView imagesUploadMessage, @NonNull TextView imagesUploadProgress) {
    this.rootView = rootView;
    this.publishButton = publishButton;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.insertionContent = insertionContent;
    this.imagesUploadWarning = imagesUploadWarning;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
    this.stepView = stepView;
    this.imagesUploadMessage = imagesUploadMessage;
    this.imagesUploadProgress = imagesUploadProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is inflated detached and
   * then added with addView.
   */
  @NonNull
  public static InsertionParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_insertion_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionParentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow the order btnPublish, guideline_end, guideline_start,
    // insertionContentContainer, layoutImagesUploadWarning, shadowLeftSide, shadowRightSide,
    // stepView, tvImagesUploadMessage, tvImagesUploadProgress. A break leaves id at the failed
    // one; for example, it is R.id.stepView if all earlier views exist.
    missingId: {
      id = R.id.btnPublish;
      Button publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // The container is first checked as a plain View and then handed to the nested bind.
      // Anything that call throws propagates out of this bind unchanged, instead of becoming the
      // missing-id message.
      id = R.id.insertionContentContainer;
      View insertionContent = ViewBindings.findChildViewById(rootView, id);
      if (insertionContent == null) {
        break missingId;
      }
      StepContainerBinding binding_insertionContent = StepContainerBinding.bind(insertionContent);

      id = R.id.layoutImagesUploadWarning;
      ConstraintLayout imagesUploadWarning = ViewBindings.findChildViewById(rootView, id);
      if (imagesUploadWarning == null) {
        break missingId;
      }

      id = R.id.shadowLeftSide;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeft == null) {
        break missingId;
      }

      id = R.id.shadowRightSide;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowRight == null) {
        break missingId;
      }

      id = R.id.stepView;
      StepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.tvImagesUploadMessage;
      TextView imagesUploadMessage = ViewBindings.findChildViewById(rootView, id);
      if (imagesUploadMessage == null) {
        break missingId;
      }

      id = R.id.tvImagesUploadProgress;
      TextView imagesUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (imagesUploadProgress == null) {
        break missingId;
      }

      // This cast requires the root itself to be a ConstraintLayout, and it is checked only after
      // every child lookup has succeeded.
      return new InsertionParentBinding((ConstraintLayout) rootView, publishButton, guidelineEnd,
          guidelineStart, binding_insertionContent, imagesUploadWarning, shadowLeft, shadowRight,
          stepView, imagesUploadMessage, imagesUploadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
