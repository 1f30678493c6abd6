/*
 * Binds a sort bar rooted in a ConstraintLayout that holds an included sort-buttons layout and two
 * image buttons for card and list display. bind finds the included view by ID and binds it with
 * its own binding class, then looks up the two buttons. The root itself is reused as
 * contentLayout. The first ID absent in that order is reported in the exception.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import app.databinding.SortButtonsBinding;

import androidx.viewbinding.ViewBindings;

public final class SortToggleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view: its own fields come from the view found under buttonSort.
   */
  @NonNull
  public final SortButtonsBinding sortButtons;

  @NonNull
  public final ImageButton cardViewButton;

  @NonNull
  public final ImageButton listViewButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  private SortToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SortButtonsBinding sortButtons, @NonNull ImageButton cardViewButton,
      @NonNull ImageButton listViewButton, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.sortButtons = sortButtons;
    this.cardViewButton = cardViewButton;
    this.listViewButton = listViewButton;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonSort;
      // The included view is first fetched as a plain View, so the nested binding can check its
      // own children, which the null check here does not cover.
      View buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }
      // This runs before ivCard and ivList are searched, so a failure inside the nested bind is
      // raised before this method checks its own buttons.
      SortButtonsBinding sortButtons = SortButtonsBinding.bind(buttonSort);

      id = R.id.ivCard;
      ImageButton cardViewButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewButton == null) {
        break missingId;
      }

      id = R.id.ivList;
      ImageButton listViewButton = ViewBindings.findChildViewById(rootView, id);
      if (listViewButton == null) {
        break missingId;
      }

      // contentLayout is the root itself and takes no ID check; it always equals getRoot.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new SortToggleBinding((ConstraintLayout) rootView, sortButtons, cardViewButton,
          listViewButton, contentLayout);
    }
    // id holds buttonSort, ivCard or ivList, whichever lookup hit null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
