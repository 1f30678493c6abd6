/*
 * Binds the notification settings content: an icon, a title, a description and an action container
 * holding two SwitchCompat toggles, all under a LinearLayout root. It is used on its own through
 * inflate, or through bind on an existing included view as the nested content of
 * NotificationSettingsBinding. bind looks the six children up in declaration order and stops at
 * the first missing one.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for notification_settings_content.xml: the two notification switches.
 */
public final class NotificationSettingsContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final SwitchCompat alertsToggle;

  @NonNull
  public final SwitchCompat messagesToggle;

  /**
   * Reached only from bind once all six lookups succeed, so none of the fields is ever null.
   */
  private NotificationSettingsContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull LinearLayout actionView, @NonNull SwitchCompat alertsToggle, @NonNull SwitchCompat messagesToggle) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.actionView = actionView;
    this.alertsToggle = alertsToggle;
    this.messagesToggle = messagesToggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching separately keeps the returned root the
    // inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.notification_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Each lookup assigns the returned view to its declared type. A view with the right id but
    // another class, say a plain Switch under alertsToggle, fails with ClassCastException rather
    // than the missing-view error.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.actionView;
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      id = R.id.alertsToggle;
      SwitchCompat alertsToggle = ViewBindings.findChildViewById(rootView, id);
      if (alertsToggle == null) {
        break missingId;
      }
      id = R.id.messagesToggle;
      SwitchCompat messagesToggle = ViewBindings.findChildViewById(rootView, id);
      if (messagesToggle == null) {
        break missingId;
      }
      return new NotificationSettingsContentBinding((LinearLayout) rootView, icon, titleText, descriptionText, actionView, alertsToggle, messagesToggle);
    }
    // getResourceName turns the int id back into its package:type/entry name, so a missing
    // messagesToggle produces a message ending in id/messagesToggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
