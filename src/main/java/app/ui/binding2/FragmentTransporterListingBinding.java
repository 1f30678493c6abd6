/*
 * Binds fragment_transporter_listing, a ConstraintLayout with a failed-state component and a
 * RecyclerView for the listing. inflate creates the tree and bind resolves the two ids in order,
 * then casts the root. If a lookup returns null, bind throws NullPointerException naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;
import androidx.viewbinding.ViewBindings;

public final class FragmentTransporterListingBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the mbdFailedStateComponent id.
   */
  public final MBDFailedStateComponent failedStateComponent;

  /**
   * Found under the transporterListingRecyclerView id; the field keeps a shorter name.
   */
  public final RecyclerView transporterListing;

  private FragmentTransporterListingBinding(ConstraintLayout rootView,
      MBDFailedStateComponent failedStateComponent,
      RecyclerView transporterListing) {
    this.rootView = rootView;
    this.failedStateComponent = failedStateComponent;
    this.transporterListing = transporterListing;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTransporterListingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView runs only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transporter_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The failed-state component is checked before the list, so when both are missing it is the one
   * reported.
   */
  public static FragmentTransporterListingBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedStateComponent =
          ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      id = R.id.transporterListingRecyclerView;
      RecyclerView transporterListing = ViewBindings.findChildViewById(rootView, id);
      if (transporterListing == null) {
        break missingId;
      }

      return new FragmentTransporterListingBinding((ConstraintLayout) rootView,
          failedStateComponent, transporterListing);
    }
    // Converts the numeric id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
