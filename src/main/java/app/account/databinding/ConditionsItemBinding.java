/*
 * Holds the terms row's views from an inflated conditions_item layout: a checkbox image and two
 * texts under a LinearLayout root. bind looks up the three in order and returns a binding only
 * when all are present; otherwise it throws, naming the first missing one.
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
 * Binding for conditions_item.xml: the terms row with its checkbox.
 */
public final class ConditionsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView messageConditionsTextView;

  @NonNull
  public final TextView warningTextView;

  private ConditionsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox, @NonNull TextView messageConditionsTextView, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.messageConditionsTextView = messageConditionsTextView;
    this.warningTextView = warningTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent, while attachment is left to the addView below, which runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionsItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // This checkbox id is looked up only below this row's root, so the same id in
      // classified_item does not interfere.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.messageConditionsTextView;
      TextView messageConditionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageConditionsTextView == null) {
        break missingId;
      }
      // If messageConditionsTextView was found but this view is missing, the error names
      // warningTextView.
      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }
      return new ConditionsItemBinding((LinearLayout) rootView, checkbox, messageConditionsTextView, warningTextView);
    }
    // id holds the last id tried, which is the one that was missing, and getResourceName gives its
    // full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
