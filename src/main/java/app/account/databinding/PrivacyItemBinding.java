/*
 * Binds the privacy block of the registration form: a privacy message and two selectable messages
 * under a LinearLayout root, each selectable message a TextView inside its own LinearLayout. bind
 * checks five children in a fixed order, each outer layout before its text. The private
 * constructor takes them in that same order.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for privacy_item.xml: the privacy text of the registration form.
 */
public final class PrivacyItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrivacyMessage;

  @NonNull
  public final LinearLayout layoutFirstSelectableMessage;

  @NonNull
  public final TextView tvFirstSelectableMessage;

  @NonNull
  public final LinearLayout layoutSecondSelectableMessage;

  @NonNull
  public final TextView tvSecondSelectableMessage;

  /**
   * Argument order must match the bind call below. Since the views are only TextViews and
   * LinearLayouts, swapping two of the same type would still compile and bind the wrong view.
   */
  private PrivacyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrivacyMessage, @NonNull LinearLayout layoutFirstSelectableMessage, @NonNull TextView tvFirstSelectableMessage, @NonNull LinearLayout layoutSecondSelectableMessage, @NonNull TextView tvSecondSelectableMessage) {
    this.rootView = rootView;
    this.tvPrivacyMessage = tvPrivacyMessage;
    this.layoutFirstSelectableMessage = layoutFirstSelectableMessage;
    this.tvFirstSelectableMessage = tvFirstSelectableMessage;
    this.layoutSecondSelectableMessage = layoutSecondSelectableMessage;
    this.tvSecondSelectableMessage = tvSecondSelectableMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with the parent for layout params but attachToRoot false, then attaches by hand so
    // bind receives the inflated root, not the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.privacy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Lookups search the root's descendants by id, so each TextView is found even though it sits
    // inside its selectable layout. If tvFirstSelectableMessage is missing, id is left at that
    // value and the error names it; the second pair is never checked.
    missingId: {
      id = R.id.tvPrivacyMessage;
      TextView tvPrivacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMessage == null) {
        break missingId;
      }
      id = R.id.layoutFirstSelectableMessage;
      LinearLayout layoutFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstSelectableMessage == null) {
        break missingId;
      }
      id = R.id.tvFirstSelectableMessage;
      TextView tvFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSelectableMessage == null) {
        break missingId;
      }
      id = R.id.layoutSecondSelectableMessage;
      LinearLayout layoutSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondSelectableMessage == null) {
        break missingId;
      }
      id = R.id.tvSecondSelectableMessage;
      TextView tvSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSelectableMessage == null) {
        break missingId;
      }
      // The root cast means the layout's top view must be a LinearLayout, or ClassCastException is
      // thrown here.
      return new PrivacyItemBinding((LinearLayout) rootView, tvPrivacyMessage, layoutFirstSelectableMessage, tvFirstSelectableMessage, layoutSecondSelectableMessage, tvSecondSelectableMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
