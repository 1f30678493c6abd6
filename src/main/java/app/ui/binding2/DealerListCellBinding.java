/*
 * Wraps one dealer list cell: a ConstraintLayout root holding a photo image and six text views.
 * bind casts the root, then resolves each child by id in turn, stopping at the first one absent
 * and reporting it by resource name. inflate builds the cell without attaching it, optionally adds
 * it to a parent, and then binds. getRoot hands back the cell's root view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * View binding implementation class for dealer_list_cell.xml layout
 */
public final class DealerListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the one cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final ImageView photo;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView activityText;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView brandsText;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView locationText;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView nameText;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView resultsCountText;

  /**
   * Generated view binding field (see dealer_list_cell.xml file)
   */
  @NonNull
  public final TextView otherAddressesText;

  private DealerListCellBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView photo, @NonNull TextView activityText, @NonNull TextView brandsText,
      @NonNull TextView locationText, @NonNull TextView nameText,
      @NonNull TextView resultsCountText, @NonNull TextView otherAddressesText) {
    this.rootView = rootView;
    this.layout = layout;
    this.photo = photo;
    this.activityText = activityText;
    this.brandsText = brandsText;
    this.locationText = locationText;
    this.nameText = nameText;
    this.resultsCountText = resultsCountText;
    this.otherAddressesText = otherAddressesText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerListCellBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // if child views are missing, rather than the missing-view NullPointerException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, so if both the photo and the name view are absent, only
      // the photo's id appears in the error message.
      id = R.id.ivDealerPhoto;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tvDealerActivity;
      TextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = R.id.tvDealerBrands;
      TextView brandsText = ViewBindings.findChildViewById(rootView, id);
      if (brandsText == null) {
        break missingId;
      }

      id = R.id.tvDealerLocation;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvDealerName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvDealerNbResults;
      TextView resultsCountText = ViewBindings.findChildViewById(rootView, id);
      if (resultsCountText == null) {
        break missingId;
      }

      id = R.id.tvDealerOtherAddresses;
      TextView otherAddressesText = ViewBindings.findChildViewById(rootView, id);
      if (otherAddressesText == null) {
        break missingId;
      }

      // The six TextView arguments share one type, so their position is all that ties each found
      // view to its field; reordering them still compiles but fills the wrong fields.
      return new DealerListCellBinding((ConstraintLayout) rootView, layout, photo, activityText,
          brandsText, locationText, nameText, resultsCountText, otherAddressesText);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry, so the
    // message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DealerListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets a non-null parent supply layout parameters for
    // the root while leaving attachment to the step below; a null parent is accepted here.
    View root = inflater.inflate(R.layout.dealer_list_cell, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }
}
