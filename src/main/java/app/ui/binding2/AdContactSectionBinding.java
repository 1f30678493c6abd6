/*
 * Inflates the ad contact section layout straight into a given parent and gathers thirteen of its
 * child views into typed public fields. inflate adds the layout's views to the parent and then
 * calls bind on that same parent, so the lookups search the parent's children. bind resolves each
 * id in a fixed order. It either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

public final class AdContactSectionBinding {
  /**
   * This is the view passed to bind. After inflate it is the parent ViewGroup itself, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound from id companyLogo. Other fields whose names differ from their ids are contactUsers
   * (contactsSection), contactDealerButton (dealerButton), contactFollowButton
   * (followMbdButtonComponent) and contactFollowInfo (infoFollowButton).
   */
  @NonNull
  public final ImageView contactCompanyLogo;

  @NonNull
  public final TextView contactCompanyName;

  @NonNull
  public final TextView contactCompanyType;

  @NonNull
  public final ConstraintLayout contactLogoWrapper;

  @NonNull
  public final TextView contactMembershipLocation;

  @NonNull
  public final TextView contactMembershipTime;

  @NonNull
  public final View contactSeparatorLine2;

  @NonNull
  public final LinearLayout contactUsers;

  @NonNull
  public final MBDLargeButtonComponent contactDealerButton;

  @NonNull
  public final MBDButtonComponent contactFollowButton;

  @NonNull
  public final ImageView contactFollowInfo;

  @NonNull
  public final ConstraintLayout layoutContact;

  @NonNull
  public final TextView siretNumber;

  /**
   * Parameters follow bind's lookup order and several land in fields with other names. Four
   * TextViews sit close together, so two arguments swapped in the call would still compile and
   * bind the wrong views.
   */
  private AdContactSectionBinding(@NonNull View rootView, @NonNull ImageView companyLogo,
      @NonNull TextView contactCompanyName, @NonNull TextView contactCompanyType,
      @NonNull ConstraintLayout contactLogoWrapper, @NonNull TextView contactMembershipLocation,
      @NonNull TextView contactMembershipTime, @NonNull View contactSeparatorLine2,
      @NonNull LinearLayout contactsSection, @NonNull MBDLargeButtonComponent dealerButton,
      @NonNull MBDButtonComponent followMbdButtonComponent, @NonNull ImageView infoFollowButton,
      @NonNull ConstraintLayout layoutContact, @NonNull TextView siretNumber) {
    this.rootView = rootView;
    this.contactCompanyLogo = companyLogo;
    this.contactCompanyName = contactCompanyName;
    this.contactCompanyType = contactCompanyType;
    this.contactLogoWrapper = contactLogoWrapper;
    this.contactMembershipLocation = contactMembershipLocation;
    this.contactMembershipTime = contactMembershipTime;
    this.contactSeparatorLine2 = contactSeparatorLine2;
    this.contactUsers = contactsSection;
    this.contactDealerButton = dealerButton;
    this.contactFollowButton = followMbdButtonComponent;
    this.contactFollowInfo = infoFollowButton;
    this.layoutContact = layoutContact;
    this.siretNumber = siretNumber;
  }

  /**
   * Uses the two-argument inflate, which attaches the inflated views to parent. A null parent
   * fails first with the message "parent", and the returned binding wraps parent.
   */
  @NonNull
  public static AdContactSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_ad_contact_section, parent);
    // Binding the parent works because the lookups search its children, which now include the
    // inflated ones. If parent already held a child subtree with the same id, the first matching
    // child in order wins.
    return bind(parent);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which returns null when rootView is
   * not a ViewGroup or no child subtree holds the id. The generic result is cast to the declared
   * type, so a view of the wrong class throws ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static AdContactSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves this labelled block and skips the return, with id still set to the lookup
    // that failed. For example, if companyLogo is found but contactCompanyName is not, id is
    // R.id.contactCompanyName when the message is built.
    missingId: {
      id = R.id.companyLogo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.contactCompanyName;
      TextView contactCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (contactCompanyName == null) {
        break missingId;
      }

      id = R.id.contactCompanyType;
      TextView contactCompanyType = ViewBindings.findChildViewById(rootView, id);
      if (contactCompanyType == null) {
        break missingId;
      }

      id = R.id.contactLogoWrapper;
      ConstraintLayout contactLogoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactLogoWrapper == null) {
        break missingId;
      }

      id = R.id.contactMembershipLocation;
      TextView contactMembershipLocation = ViewBindings.findChildViewById(rootView, id);
      if (contactMembershipLocation == null) {
        break missingId;
      }

      id = R.id.contactMembershipTime;
      TextView contactMembershipTime = ViewBindings.findChildViewById(rootView, id);
      if (contactMembershipTime == null) {
        break missingId;
      }

      id = R.id.contactSeparatorLine2;
      View contactSeparatorLine2 = ViewBindings.findChildViewById(rootView, id);
      if (contactSeparatorLine2 == null) {
        break missingId;
      }

      id = R.id.contactsSection;
      LinearLayout contactsSection = ViewBindings.findChildViewById(rootView, id);
      if (contactsSection == null) {
        break missingId;
      }

      id = R.id.dealerButton;
      MBDLargeButtonComponent dealerButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerButton == null) {
        break missingId;
      }

      id = R.id.followMbdButtonComponent;
      MBDButtonComponent followMbdButtonComponent = ViewBindings.findChildViewById(rootView, id);
      if (followMbdButtonComponent == null) {
        break missingId;
      }

      id = R.id.infoFollowButton;
      ImageView infoFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (infoFollowButton == null) {
        break missingId;
      }

      id = R.id.layoutContact;
      ConstraintLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.siretNumber;
      TextView siretNumber = ViewBindings.findChildViewById(rootView, id);
      if (siretNumber == null) {
        break missingId;
      }

      return new AdContactSectionBinding(rootView, companyLogo, contactCompanyName,
          contactCompanyType, contactLogoWrapper, contactMembershipLocation, contactMembershipTime,
          contactSeparatorLine2, contactsSection, dealerButton, followMbdButtonComponent,
          infoFollowButton, layoutContact, siretNumber);
    }
    // This runs only after a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
