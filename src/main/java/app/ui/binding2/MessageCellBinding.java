/*
 * Binds one message row in a list, rooted in a ConstraintLayout that carries a checkbox image and
 * date, email and title texts. bind finds the four child views by ID in order and reuses the root
 * itself as itemLayout, so that field needs no lookup. inflate builds the row, optionally adds it
 * to a parent, and goes through bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class MessageCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView emailText;

  /**
   * itemLayout always refers to the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView titleText;

  /**
   * dateText, emailText and titleText are all TextView and are passed by position, so their order
   * here must match the call in bind.
   */
  private MessageCellBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView dateText, @NonNull TextView emailText, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dateText = dateText;
    this.emailText = emailText;
    this.itemLayout = itemLayout;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkbox is an ImageView, not a CheckBox, so any checked state has to be kept outside this
      // binding.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      // The root is taken as itemLayout without an ID check because findChildViewById only
      // searches below the root. A root that is not a ConstraintLayout throws ClassCastException
      // here, after the first three lookups have already passed.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // If titleTextView is missing, id already holds its value, so the exception names it rather
      // than one of the earlier IDs.
      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MessageCellBinding((ConstraintLayout) rootView, checkbox, dateText, emailText,
          itemLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For list rows the parent is usually passed with attachToParent false, so its layout params
    // apply while the row stays detached; true requires a non-null parent.
    View root = inflater.inflate(R.layout.message_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
