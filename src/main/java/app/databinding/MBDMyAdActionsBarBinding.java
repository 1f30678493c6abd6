/*
 * Attaches the my_ad_actions_bar layout into the caller's container and binds the ad actions bar
 * component with its selection cancel and selection count texts. The container becomes the root.
 * bind resolves the three children in order and throws on the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.account.adactionsbar.MBDAdActionsBarComponent;

/**
 * Holds the views of the my_ad_actions_bar layout, each looked up once in bind.
 */
public final class MBDMyAdActionsBarBinding {
  /**
   * Held as a plain View because the root is whatever container inflate received or whatever view
   * bind was given.
   */
  private final View rootView;

  public final MBDAdActionsBarComponent adActionsBar;

  public final TextView selectionCancel;

  public final TextView selectionNumber;

  private MBDMyAdActionsBarBinding(View rootView, MBDAdActionsBarComponent adActionsBar, TextView selectionCancel, TextView selectionNumber) {
    this.rootView = rootView;
    this.adActionsBar = adActionsBar;
    this.selectionCancel = selectionCancel;
    this.selectionNumber = selectionNumber;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static MBDMyAdActionsBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent must be non-null because the layout is both attached into it and bound from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.my_ad_actions_bar, parent);
    return bind(parent);
  }

  public static MBDMyAdActionsBarBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break reports the failing one. For example, with
    // adActionsBar and selectionCancel present but selectionNumber absent, the message names
    // selectionNumber.
    missingId: {
      id = R.id.adActionsBar;
      MBDAdActionsBarComponent adActionsBar = ViewBindings.findChildViewById(rootView, id);
      if (adActionsBar == null) {
        break missingId;
      }

      id = R.id.selectionCancel;
      TextView selectionCancel = ViewBindings.findChildViewById(rootView, id);
      if (selectionCancel == null) {
        break missingId;
      }

      id = R.id.selectionNumber;
      TextView selectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectionNumber == null) {
        break missingId;
      }

      return new MBDMyAdActionsBarBinding(rootView, adActionsBar, selectionCancel, selectionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
