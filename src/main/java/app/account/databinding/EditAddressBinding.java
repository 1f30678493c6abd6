/*
 * Gives typed access to the views of the edit_address layout: a LinearLayout root holding one
 * RecyclerView and two buttons. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id and returns a binding only once all three are found; otherwise it
 * throws.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for edit_address.xml: the address and contact fields of one of my ads.
 */
public final class EditAddressBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to LinearLayout, so
   * binding any other root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button saveButton;

  private EditAddressBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button cancelButton, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params. Attaching,
    // when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.edit_address, parent, false);
    if (attachToParent) {
      // Needs a non-null parent: attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAddressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      return new EditAddressBinding((LinearLayout) rootView, recyclerView, cancelButton, saveButton);
    }
    // id still holds the last id tried, so the message names the first missing view in
    // package:type/entry form. For example, it ends in :id/saveButton when only that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
