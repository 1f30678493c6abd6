/*
 * Holds the views of the account-picker layout: a text view, a RecyclerView and a button under a
 * LinearLayout root. Callers inflate through either overload or hand an existing view to bind.
 * bind checks the three children in order and returns a binding only when all three are present.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for multi_account.xml: the account picker list and its confirm button.
 */
public final class MultiAccountBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accts;

  @NonNull
  public final RecyclerView usersList;

  @NonNull
  public final Button confirm;

  private MultiAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accts, @NonNull RecyclerView usersList, @NonNull Button confirm) {
    this.rootView = rootView;
    this.accts = accts;
    this.usersList = usersList;
    this.confirm = confirm;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against the parent so its layout params apply, but without attaching; attaching
    // happens below so the returned root is the inflated view. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.multi_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiAccountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // id holds the last id tried, so the error names the first missing view: if accts is found but
    // usersList is not, the message ends with id/usersList and confirm is never looked up.
    missingId: {
      id = R.id.accts;
      TextView accts = ViewBindings.findChildViewById(rootView, id);
      if (accts == null) {
        break missingId;
      }
      id = R.id.usersList;
      RecyclerView usersList = ViewBindings.findChildViewById(rootView, id);
      if (usersList == null) {
        break missingId;
      }
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      return new MultiAccountBinding((LinearLayout) rootView, accts, usersList, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
