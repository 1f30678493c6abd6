/*
 * Binds the fragment_email_change layout into the caller's container and resolves twenty views.
 * These are headings and messages, a string field with its edit text, clear, reset and edit
 * controls, an info helper, warnings, and cancel and submit buttons. inflate attaches the layout
 * into parent and binds from parent itself, so the binding's root is the container passed in. bind
 * checks each id in a fixed order and throws at the first one missing, so every field of a
 * returned binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent;

/**
 * Holds the views of the fragment_email_change layout, each looked up once in bind.
 */
public final class FragmentEmailChangeBinding {
  /**
   * A plain View rather than a layout type, since bind accepts any view under which the twenty ids
   * can be found.
   */
  private final View rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView messageText;

  public final TextView infoText;

  public final TextView labelView;

  public final TextView tvTitle;

  public final TextView tvStringTitle;

  public final TextView asterisk;

  public final TextView tvRequired;

  public final TextView tvHint;

  public final EditText etStringValue;

  public final TextView clearButton;

  public final TextView tvClear;

  public final TextView tvReset;

  public final Button btnEdit;

  public final MBDInfoHelperComponent infoHelperComponent;

  public final TextView warningText;

  public final TextView tvWarning;

  public final Button cancelButton;

  public final MBDButtonComponent submitButton;

  private FragmentEmailChangeBinding(View rootView, TextView titleText, TextView subtitleText, TextView messageText, TextView infoText, TextView labelView, TextView tvTitle, TextView tvStringTitle, TextView asterisk, TextView tvRequired, TextView tvHint, EditText etStringValue, TextView clearButton, TextView tvClear, TextView tvReset, Button btnEdit, MBDInfoHelperComponent infoHelperComponent, TextView warningText, TextView tvWarning, Button cancelButton, MBDButtonComponent submitButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.infoText = infoText;
    this.labelView = labelView;
    this.tvTitle = tvTitle;
    this.tvStringTitle = tvStringTitle;
    this.asterisk = asterisk;
    this.tvRequired = tvRequired;
    this.tvHint = tvHint;
    this.etStringValue = etStringValue;
    this.clearButton = clearButton;
    this.tvClear = tvClear;
    this.tvReset = tvReset;
    this.btnEdit = btnEdit;
    this.infoHelperComponent = infoHelperComponent;
    this.warningText = warningText;
    this.tvWarning = tvWarning;
    this.cancelButton = cancelButton;
    this.submitButton = submitButton;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static FragmentEmailChangeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected before inflating so the failure names the argument. With a
    // non-null parent, the two-argument inflate attaches the layout to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fragment_email_change, parent);
    // Binding from parent, not from the inflated view, means lookups run over the whole container.
    // A view already in parent that shares one of these ids could therefore be matched instead.
    return bind(parent);
  }

  public static FragmentEmailChangeBinding bind(View rootView) {
    int id;
    // Twenty lookups share one exit, and each sets id first, so the break reports exactly the view
    // that was absent. For example, if titleText through tvHint all exist but etStringValue does
    // not, the exception names etStringValue and the nine later ids are never checked.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvStringTitle;
      TextView tvStringTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStringTitle == null) {
        break missingId;
      }

      id = R.id.asterisk;
      TextView asterisk = ViewBindings.findChildViewById(rootView, id);
      if (asterisk == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.etStringValue;
      EditText etStringValue = ViewBindings.findChildViewById(rootView, id);
      if (etStringValue == null) {
        break missingId;
      }

      id = R.id.clearButton;
      // The lookup's generic result is cast to the declared type at this assignment. The
      // clearButton view must therefore be a TextView (a Button also is one), or a
      // ClassCastException is thrown here.
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      // submitButton is the last lookup; reaching the constructor below means all twenty checks
      // passed.
      MBDButtonComponent submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Unlike bindings with a typed root, no cast is applied to rootView here, so any container
      // works.
      return new FragmentEmailChangeBinding(rootView, titleText, subtitleText, messageText, infoText, labelView, tvTitle, tvStringTitle, asterisk, tvRequired, tvHint, etStringValue, clearButton, tvClear, tvReset, btnEdit, infoHelperComponent, warningText, tvWarning, cancelButton, submitButton);
    }
    // Resolves the integer id held by the last failing check into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
