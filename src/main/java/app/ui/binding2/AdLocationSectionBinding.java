/*
 * Inflates the ad location section layout into a parent and binds an address text, a see-address
 * button and a background image from it. The lookups run against the parent's children. A missing
 * view ends bind with a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class AdLocationSectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addressShortDescription;

  /**
   * Looked up with id btnSeeAddress, and addressBackground with id ivAdAddressBackground, so these
   * field names differ from their ids.
   */
  @NonNull
  public final Button seeAddressButton;

  @NonNull
  public final ImageView addressBackground;

  private AdLocationSectionBinding(@NonNull View rootView,
      @NonNull TextView addressShortDescription, @NonNull Button seeAddressButton,
      @NonNull ImageView addressBackground) {
    this.rootView = rootView;
    this.addressShortDescription = addressShortDescription;
    this.seeAddressButton = seeAddressButton;
    this.addressBackground = addressBackground;
  }

  /**
   * The two-argument inflate adds the layout's views to parent. Calling it twice on one parent
   * adds them twice, and bind then picks the first matching child.
   */
  @NonNull
  public static AdLocationSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_ad_location_section, parent);
    return bind(parent);
  }

  @NonNull
  public static AdLocationSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a break, id still holds the lookup that failed. For example, it is R.id.btnSeeAddress
    // when the description text exists but the button does not.
    missingId: {
      id = R.id.addressShortDescription;
      TextView addressShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressShortDescription == null) {
        break missingId;
      }

      id = R.id.btnSeeAddress;
      Button seeAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAddressButton == null) {
        break missingId;
      }

      id = R.id.ivAdAddressBackground;
      ImageView addressBackground = ViewBindings.findChildViewById(rootView, id);
      if (addressBackground == null) {
        break missingId;
      }

      return new AdLocationSectionBinding(rootView, addressShortDescription, seeAddressButton,
          addressBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
