/*
 * Holds typed references to the transporter_quotation_privacy layout: a LinearLayout root with a
 * privacy TextView and two ConstraintLayout rows, each holding its own TextView. inflate builds
 * the view tree and passes it to bind, which resolves the five children by id in order and throws
 * at the first one that is absent, so each public field of a binding that gets built refers to a
 * view.
 */
package app.quotation.transporter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for transporter_quotation_privacy: the privacy notice and the two selectable messages
 * under the transporter list.
 */
public final class TransporterQuotationPrivacyBinding {
  /**
   * The root stays private and is reached through getRoot, which returns the same view the
   * children were looked up under.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrivacyMessage;

  /**
   * Each row container and its text view are separate fields, so callers can work on a whole row
   * apart from its text.
   */
  @NonNull
  public final ConstraintLayout layoutFirstSelectableMessage;

  @NonNull
  public final TextView tvFirstSelectableMessage;

  @NonNull
  public final ConstraintLayout layoutSecondSelectableMessage;

  @NonNull
  public final TextView tvSecondSelectableMessage;

  private TransporterQuotationPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPrivacyMessage, @NonNull ConstraintLayout layoutFirstSelectableMessage,
      @NonNull TextView tvFirstSelectableMessage,
      @NonNull ConstraintLayout layoutSecondSelectableMessage,
      @NonNull TextView tvSecondSelectableMessage) {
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
  public static TransporterQuotationPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only to supply layout params; attachToParent true then adds the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.transporter_quotation_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransporterQuotationPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the code after this block with id still holding that view's
    // id; a layout without layoutSecondSelectableMessage throws naming it, after the first three
    // lookups succeed.
    missingId: {
      id = R.id.tvPrivacyMessage;
      TextView tvPrivacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMessage == null) {
        break missingId;
      }
      id = R.id.layoutFirstSelectableMessage;
      ConstraintLayout layoutFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstSelectableMessage == null) {
        break missingId;
      }
      id = R.id.tvFirstSelectableMessage;
      TextView tvFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSelectableMessage == null) {
        break missingId;
      }
      id = R.id.layoutSecondSelectableMessage;
      ConstraintLayout layoutSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondSelectableMessage == null) {
        break missingId;
      }
      id = R.id.tvSecondSelectableMessage;
      TextView tvSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSelectableMessage == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, so bind also requires that root type.
      return new TransporterQuotationPrivacyBinding((LinearLayout) rootView, tvPrivacyMessage,
          layoutFirstSelectableMessage, tvFirstSelectableMessage, layoutSecondSelectableMessage,
          tvSecondSelectableMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
