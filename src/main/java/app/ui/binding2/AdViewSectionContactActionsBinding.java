/*
 * Inflates the contact actions layout, whose root must be a LinearLayout, and binds the single
 * actions section component inside it. inflate can add the new root to a parent. bind fails with a
 * NullPointerException naming the id if the component is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.actions.MBDActionsSectionComponent;

public final class AdViewSectionContactActionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MBDActionsSectionComponent actionsSection;

  private AdViewSectionContactActionsBinding(@NonNull LinearLayout rootView,
      @NonNull MBDActionsSectionComponent actionsSection) {
    this.rootView = rootView;
    this.actionsSection = actionsSection;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent, if given, only supplies layout params, and the
   * root is added by hand when asked. parent must therefore be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static AdViewSectionContactActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_view_section_contact_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionContactActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionsSectionComponent;
      MBDActionsSectionComponent actionsSection = ViewBindings.findChildViewById(rootView, id);
      if (actionsSection == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even though the
      // child lookup succeeded.
      return new AdViewSectionContactActionsBinding((LinearLayout) rootView, actionsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
