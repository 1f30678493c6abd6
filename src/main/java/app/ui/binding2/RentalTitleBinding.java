/*
 * Binds rental_title_fragment: the constructor looks up the ad header, rental label, extra line,
 * location icon and text once with findViewById. inflate inflates without attaching, adds the view
 * to parent when asked, and passes the new root to bind, which casts it to LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

/**
 * Holds typed references to the views of rental_title_fragment: the ad header, the rental label and
 * the extra line with its icon and text.
 */
public final class RentalTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull
  public final TextView rentalLabel;

  @NonNull
  public final LinearLayout extraHeader;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView locationText;

  /**
   * Every lookup happens here once, so later reads of the fields cost no search.
   */
  private RentalTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.adHeaderComponent = rootView.findViewById(R.id.adHeaderComponent);
    this.rentalLabel = rootView.findViewById(R.id.rentalLabel);
    this.extraHeader = rootView.findViewById(R.id.extraHeader);
    this.locationIcon = rootView.findViewById(R.id.locationIcon);
    this.locationText = rootView.findViewById(R.id.locationText);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalTitleBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new RentalTitleBinding((LinearLayout) rootView);
  }

  @NonNull
  public static RentalTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; with attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.rental_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
