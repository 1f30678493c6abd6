/*
 * Wraps a layout whose root view is itself an MBDContactSectionComponent, exposing that one view
 * both as the root and as contactSection. No id lookup happens: bind only rejects null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.contact.MBDContactSectionComponent;

public final class AdViewSectionContactBinding {
  @NonNull
  private final MBDContactSectionComponent rootView;

  @NonNull
  public final MBDContactSectionComponent contactSection;

  private AdViewSectionContactBinding(@NonNull MBDContactSectionComponent rootView,
      @NonNull MBDContactSectionComponent contactSection) {
    this.rootView = rootView;
    this.contactSection = contactSection;
  }

  @NonNull
  public MBDContactSectionComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewSectionContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the layout params. The root is added by addView
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionContactBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same object. A root of another class throws
    // ClassCastException here.
    MBDContactSectionComponent contactSection = (MBDContactSectionComponent) rootView;
    return new AdViewSectionContactBinding((MBDContactSectionComponent) rootView, contactSection);
  }
}
