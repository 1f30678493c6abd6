/*
 * Binds the notification settings screen: a FrameLayout holding an included content layout and a
 * failed-state component. bind looks up the include's root and hands it to
 * NotificationSettingsContentBinding.bind, which checks its children. It then finds the
 * failed-state view; both must exist for a binding to be built.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.failedstate.MBDFailedStateComponent;

/**
 * Binding for notification_settings.xml: the settings content, or the failed state when loading failed.
 */
public final class NotificationSettingsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NotificationSettingsContentBinding content;

  @NonNull
  public final MBDFailedStateComponent failedState;

  private NotificationSettingsBinding(@NonNull FrameLayout rootView, @NonNull NotificationSettingsContentBinding content, @NonNull MBDFailedStateComponent failedState) {
    this.rootView = rootView;
    this.content = content;
    this.failedState = failedState;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.content;
      // Only the root of the included layout is found here, as a plain View; its inner views are
      // checked by the nested bind.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // Runs before failedState is looked up, so a missing inner view such as alertsToggle throws
      // from the nested bind with that id. A content root that is not a LinearLayout fails its
      // cast there too.
      NotificationSettingsContentBinding content = NotificationSettingsContentBinding.bind(contentView);
      id = R.id.failedState;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }
      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new NotificationSettingsBinding((FrameLayout) rootView, content, failedState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
