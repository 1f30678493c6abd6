/*
 * Binds the account settings screen: a LinearLayout root holding a container, a title, an included
 * user header and a long column of rows. Some rows are single TextViews; others are LinearLayouts
 * paired with a label or value TextView. bind looks the children up one by one in declaration
 * order and binds the header through AccountUserHeaderBinding. It builds the binding only when all
 * 31 lookups succeed; the first missing id ends the walk and is reported. The inflate overloads
 * only produce a root view and pass it to bind.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for settings_account.xml: the settings rows, each a view with a click action and a label.
 */
public final class SettingsAccountBinding {
  /**
   * The view that was inflated or passed to bind; getRoot hands back this same instance on each
   * call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Not a view but the binding of the included header, built inside bind from the include's root.
   */
  @NonNull
  public final AccountUserHeaderBinding userHeader;

  @NonNull
  public final LinearLayout accountSwitchRow;

  @NonNull
  public final LinearLayout profileSection;

  @NonNull
  public final TextView profileLabel;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView countryLabel;

  /**
   * The currency row is a LinearLayout container, and currencyValue is a separate lookup for its
   * text. notificationsRow and contactUsRow, by contrast, are TextViews themselves.
   */
  @NonNull
  public final LinearLayout currencyRow;

  @NonNull
  public final TextView currencyValue;

  @NonNull
  public final TextView notificationsRow;

  @NonNull
  public final TextView contactUsRow;

  @NonNull
  public final LinearLayout validationRow;

  @NonNull
  public final TextView validationLabel;

  @NonNull
  public final LinearLayout cguRow;

  @NonNull
  public final TextView cguLabel;

  @NonNull
  public final LinearLayout cgvRow;

  @NonNull
  public final TextView cgvLabel;

  /**
   * cgvPubRow, versionRow and refreshRow are bare TextViews with no paired container. The cgu,
   * cgv, legal and help entries each come as a LinearLayout row plus its label.
   */
  @NonNull
  public final TextView cgvPubRow;

  @NonNull
  public final LinearLayout legalRow;

  @NonNull
  public final TextView legalLabel;

  @NonNull
  public final LinearLayout helpRow;

  @NonNull
  public final TextView helpLabel;

  @NonNull
  public final TextView versionRow;

  @NonNull
  public final TextView refreshRow;

  /**
   * Container for the feature-toggle entry, paired with featureToggleLabel; these two are the last
   * views bind looks up.
   */
  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final TextView featureToggleLabel;

  /**
   * 32 parameters: the root plus 31 children in field order. bind must pass them in the same
   * order; since most are TextView or LinearLayout, a swap would still compile and bind the wrong
   * view.
   */
  private SettingsAccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout settingsContainer, @NonNull TextView titleText, @NonNull AccountUserHeaderBinding userHeader, @NonNull LinearLayout accountSwitchRow, @NonNull LinearLayout profileSection, @NonNull TextView profileLabel, @NonNull TextView languageLabel, @NonNull TextView passwordLabel, @NonNull TextView emailLabel, @NonNull TextView phoneLabel, @NonNull TextView addressLabel, @NonNull TextView countryLabel, @NonNull LinearLayout currencyRow, @NonNull TextView currencyValue, @NonNull TextView notificationsRow, @NonNull TextView contactUsRow, @NonNull LinearLayout validationRow, @NonNull TextView validationLabel, @NonNull LinearLayout cguRow, @NonNull TextView cguLabel, @NonNull LinearLayout cgvRow, @NonNull TextView cgvLabel, @NonNull TextView cgvPubRow, @NonNull LinearLayout legalRow, @NonNull TextView legalLabel, @NonNull LinearLayout helpRow, @NonNull TextView helpLabel, @NonNull TextView versionRow, @NonNull TextView refreshRow, @NonNull LinearLayout layoutFeatures, @NonNull TextView featureToggleLabel) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.titleText = titleText;
    this.userHeader = userHeader;
    this.accountSwitchRow = accountSwitchRow;
    this.profileSection = profileSection;
    this.profileLabel = profileLabel;
    this.languageLabel = languageLabel;
    this.passwordLabel = passwordLabel;
    this.emailLabel = emailLabel;
    this.phoneLabel = phoneLabel;
    this.addressLabel = addressLabel;
    this.countryLabel = countryLabel;
    this.currencyRow = currencyRow;
    this.currencyValue = currencyValue;
    this.notificationsRow = notificationsRow;
    this.contactUsRow = contactUsRow;
    this.validationRow = validationRow;
    this.validationLabel = validationLabel;
    this.cguRow = cguRow;
    this.cguLabel = cguLabel;
    this.cgvRow = cgvRow;
    this.cgvLabel = cgvLabel;
    this.cgvPubRow = cgvPubRow;
    this.legalRow = legalRow;
    this.legalLabel = legalLabel;
    this.helpRow = helpRow;
    this.helpLabel = helpLabel;
    this.versionRow = versionRow;
    this.refreshRow = refreshRow;
    this.layoutFeatures = layoutFeatures;
    this.featureToggleLabel = featureToggleLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no LayoutParams until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params; attachToRoot false keeps the inflated
    // LinearLayout as the returned view, and the attaching below is skipped unless asked. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAccountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Each step sets id before looking it up, so on a break id names the view that failed. For a
    // layout lacking refreshRow, 28 lookups succeed and the message ends in id/refreshRow.
    missingId: {
      id = R.id.settingsContainer;
      // findChildViewById searches the root's descendants, so views nested inside
      // settingsContainer or a row layout are still found from the root.
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.userHeader;
      // The include is found as a plain View, since only its id is known here; its own children
      // are checked by the header binding's bind.
      View userHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderView == null) {
        break missingId;
      }
      // Bound before accountSwitchRow is looked up, and nothing here catches what it throws. Any
      // error it raises for the header's inner views surfaces before any later row is checked.
      AccountUserHeaderBinding userHeader = AccountUserHeaderBinding.bind(userHeaderView);
      id = R.id.accountSwitchRow;
      LinearLayout accountSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (accountSwitchRow == null) {
        break missingId;
      }
      id = R.id.profileSection;
      LinearLayout profileSection = ViewBindings.findChildViewById(rootView, id);
      if (profileSection == null) {
        break missingId;
      }
      id = R.id.profileLabel;
      TextView profileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileLabel == null) {
        break missingId;
      }
      id = R.id.languageLabel;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }
      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }
      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }
      id = R.id.phoneLabel;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }
      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }
      id = R.id.countryLabel;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }
      id = R.id.currencyRow;
      LinearLayout currencyRow = ViewBindings.findChildViewById(rootView, id);
      if (currencyRow == null) {
        break missingId;
      }
      // currencyValue is looked up from the root, not from currencyRow, so it is found wherever it
      // sits under the root.
      id = R.id.currencyValue;
      TextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }
      id = R.id.notificationsRow;
      // Typed as TextView: if the layout turns this row into a container, the assignment throws
      // ClassCastException, not the missing-view error.
      TextView notificationsRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRow == null) {
        break missingId;
      }
      id = R.id.contactUsRow;
      TextView contactUsRow = ViewBindings.findChildViewById(rootView, id);
      if (contactUsRow == null) {
        break missingId;
      }
      id = R.id.validationRow;
      LinearLayout validationRow = ViewBindings.findChildViewById(rootView, id);
      if (validationRow == null) {
        break missingId;
      }
      id = R.id.validationLabel;
      TextView validationLabel = ViewBindings.findChildViewById(rootView, id);
      if (validationLabel == null) {
        break missingId;
      }
      id = R.id.cguRow;
      LinearLayout cguRow = ViewBindings.findChildViewById(rootView, id);
      if (cguRow == null) {
        break missingId;
      }
      id = R.id.cguLabel;
      TextView cguLabel = ViewBindings.findChildViewById(rootView, id);
      if (cguLabel == null) {
        break missingId;
      }
      id = R.id.cgvRow;
      LinearLayout cgvRow = ViewBindings.findChildViewById(rootView, id);
      if (cgvRow == null) {
        break missingId;
      }
      id = R.id.cgvLabel;
      TextView cgvLabel = ViewBindings.findChildViewById(rootView, id);
      if (cgvLabel == null) {
        break missingId;
      }
      // Unlike cguRow and cgvRow, this entry has no separate label lookup.
      id = R.id.cgvPubRow;
      TextView cgvPubRow = ViewBindings.findChildViewById(rootView, id);
      if (cgvPubRow == null) {
        break missingId;
      }
      id = R.id.legalRow;
      LinearLayout legalRow = ViewBindings.findChildViewById(rootView, id);
      if (legalRow == null) {
        break missingId;
      }
      id = R.id.legalLabel;
      TextView legalLabel = ViewBindings.findChildViewById(rootView, id);
      if (legalLabel == null) {
        break missingId;
      }
      id = R.id.helpRow;
      LinearLayout helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }
      id = R.id.helpLabel;
      TextView helpLabel = ViewBindings.findChildViewById(rootView, id);
      if (helpLabel == null) {
        break missingId;
      }
      id = R.id.versionRow;
      TextView versionRow = ViewBindings.findChildViewById(rootView, id);
      if (versionRow == null) {
        break missingId;
      }
      id = R.id.refreshRow;
      TextView refreshRow = ViewBindings.findChildViewById(rootView, id);
      if (refreshRow == null) {
        break missingId;
      }
      // layoutFeatures and featureToggleLabel are the last two checks; a layout without them still
      // fails even after every other row was found.
      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }
      id = R.id.featureToggleLabel;
      TextView featureToggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureToggleLabel == null) {
        break missingId;
      }
      // Reached only once all 31 lookups have passed, so every public field is set and non-null.
      // The root cast requires settings_account's top view to be a LinearLayout.
      return new SettingsAccountBinding((LinearLayout) rootView, settingsContainer, titleText, userHeader, accountSwitchRow, profileSection, profileLabel, languageLabel, passwordLabel, emailLabel, phoneLabel, addressLabel, countryLabel, currencyRow, currencyValue, notificationsRow, contactUsRow, validationRow, validationLabel, cguRow, cguLabel, cgvRow, cgvLabel, cgvPubRow, legalRow, legalLabel, helpRow, helpLabel, versionRow, refreshRow, layoutFeatures, featureToggleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with getResourceName's package:type/entry string. Because
    // id still holds the last id tried, exactly one view is reported even when several are
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
