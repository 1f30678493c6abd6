/*
 * Wraps a layout whose root is an MBDDetailsSectionComponent and exposes that single view as both
 * getRoot and detailsSection. bind performs no id lookups: it rejects null with the message
 * "rootView" and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.details.MBDDetailsSectionComponent;

public final class AdViewSectionDetailsBinding {
  @NonNull
  private final MBDDetailsSectionComponent rootView;

  @NonNull
  public final MBDDetailsSectionComponent detailsSection;

  private AdViewSectionDetailsBinding(@NonNull MBDDetailsSectionComponent rootView,
      @NonNull MBDDetailsSectionComponent detailsSection) {
    this.rootView = rootView;
    this.detailsSection = detailsSection;
  }

  @NonNull
  public MBDDetailsSectionComponent getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since the true branch calls
   * parent.addView. The inflate call itself never attaches.
   */
  @NonNull
  public static AdViewSectionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_view_section_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and detailsSection refer to the same view, so changes made through either one are
    // seen through both.
    MBDDetailsSectionComponent detailsSection = (MBDDetailsSectionComponent) rootView;
    return new AdViewSectionDetailsBinding((MBDDetailsSectionComponent) rootView, detailsSection);
  }
}
