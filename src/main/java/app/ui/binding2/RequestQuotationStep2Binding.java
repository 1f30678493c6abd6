/*
 * Wraps the fragment_request_quotation_step2 layout, whose root is itself a RecyclerView. bind
 * therefore performs no child lookups and can fail only on a null view or a root of another type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

public final class RequestQuotationStep2Binding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RequestQuotationStep2Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_request_quotation_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestQuotationStep2Binding bind(@NonNull View rootView) {
    // A null rootView is rejected with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the recycler view.
    RecyclerView recyclerView = (RecyclerView) rootView;

    // getRoot and recyclerView return the same object.
    return new RequestQuotationStep2Binding((RecyclerView) rootView, recyclerView);
  }
}
