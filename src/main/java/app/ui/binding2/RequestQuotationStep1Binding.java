/*
 * Binds the fragment_request_quotation_step1 layout, with a ConstraintLayout root, to an
 * MBDFailedStateComponent and a RecyclerView. inflate creates the layout detached, optionally adds
 * it to the parent, and hands the root to bind. bind finds both children by id and throws
 * NullPointerException naming the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

public final class RequestQuotationStep1Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDFailedStateComponent failedStateComponent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The fields take shorter names than the ids: mbdFailedStateComponent becomes
   * failedStateComponent and requestQuotationStep1RecyclerView becomes recyclerView.
   */
  private RequestQuotationStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent mbdFailedStateComponent,
      @NonNull RecyclerView requestQuotationStep1RecyclerView) {
    this.rootView = rootView;
    this.failedStateComponent = mbdFailedStateComponent;
    this.recyclerView = requestQuotationStep1RecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_request_quotation_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestQuotationStep1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is checked first, so if both views are absent the message names
      // mbdFailedStateComponent.
      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent mbdFailedStateComponent = ViewBindings.findChildViewById(rootView, id);
      if (mbdFailedStateComponent == null) {
        break missingId;
      }

      id = R.id.requestQuotationStep1RecyclerView;
      RecyclerView requestQuotationStep1RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (requestQuotationStep1RecyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new RequestQuotationStep1Binding((ConstraintLayout) rootView,
          mbdFailedStateComponent, requestQuotationStep1RecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
