/*
 * Binds a transporter card: header and logo containers, a logo image, seven text views and two
 * large button components, all found beneath a root view. bind looks up the twelve children in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. It never casts
 * the root, so a root of any view type is accepted. inflate adds the card's views directly into a
 * parent group and binds against that parent, which becomes the binding's root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;

import java.util.Objects;

/**
 * ViewBinding implementation class for component_transporter_card.xml
 */
public final class TransporterCardBinding {
  /**
   * Holds the view passed to bind as a plain View; after inflate it is the parent group itself.
   */
  @NonNull
  private final View rootView;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView addressText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView areaText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView areaTitleText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final MBDLargeButtonComponent contactEmailButton;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final ConstraintLayout logoLayout;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final ImageView logoImage;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView longInformationText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView nameText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final MBDLargeButtonComponent siteButton;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView transportedMaterialText;

  /**
   * Generated view binding field (see component_transporter_card.xml file)
   */
  @NonNull
  public final TextView transportedMaterialTitleText;

  private TransporterCardBinding(@NonNull View rootView, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView addressText, @NonNull TextView areaText, @NonNull TextView areaTitleText,
      @NonNull MBDLargeButtonComponent contactEmailButton, @NonNull ConstraintLayout logoLayout,
      @NonNull ImageView logoImage, @NonNull TextView longInformationText,
      @NonNull TextView nameText, @NonNull MBDLargeButtonComponent siteButton,
      @NonNull TextView transportedMaterialText,
      @NonNull TextView transportedMaterialTitleText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.addressText = addressText;
    this.areaText = areaText;
    this.areaTitleText = areaTitleText;
    this.contactEmailButton = contactEmailButton;
    this.logoLayout = logoLayout;
    this.logoImage = logoImage;
    this.longInformationText = longInformationText;
    this.nameText = nameText;
    this.siteButton = siteButton;
    this.transportedMaterialText = transportedMaterialText;
    this.transportedMaterialTitleText = transportedMaterialTitleText;
  }

  @NonNull
  public static TransporterCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookup order below decides which id the error names: with both the header and the site
      // button missing, only the header's id is reported.
      id = R.id.headerCL;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.transporterAddressTextView;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.transporterAreaTextTextView;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.transporterAreaTitleTextView;
      TextView areaTitleText = ViewBindings.findChildViewById(rootView, id);
      if (areaTitleText == null) {
        break missingId;
      }

      // The local's declared type fixes the cast, so a view with this id that is not an
      // MBDLargeButtonComponent throws ClassCastException at this assignment rather than breaking
      // out.
      id = R.id.transporterContactEmailButton;
      MBDLargeButtonComponent contactEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailButton == null) {
        break missingId;
      }

      // logoLayout and logoImage are found independently by id; nothing here checks that the image
      // sits inside the logo container.
      id = R.id.transporterLogoCL;
      ConstraintLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.transporterLogoImageView;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.transporterLongInformationTextView;
      TextView longInformationText = ViewBindings.findChildViewById(rootView, id);
      if (longInformationText == null) {
        break missingId;
      }

      id = R.id.transporterNameTextView;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.transporterSiteButton;
      MBDLargeButtonComponent siteButton = ViewBindings.findChildViewById(rootView, id);
      if (siteButton == null) {
        break missingId;
      }

      id = R.id.transporterTransportedMaterialTextTextView;
      TextView transportedMaterialText = ViewBindings.findChildViewById(rootView, id);
      if (transportedMaterialText == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all twelve children were
      // found.
      id = R.id.transporterTransportedMaterialTitleTextView;
      TextView transportedMaterialTitleText = ViewBindings.findChildViewById(rootView, id);
      if (transportedMaterialTitleText == null) {
        break missingId;
      }

      // The seven TextView arguments share a type, so only their position ties each view to its
      // field; swapping areaText and areaTitleText, for example, would still compile but fill the
      // wrong fields.
      return new TransporterCardBinding(rootView, headerLayout, addressText, areaText,
          areaTitleText, contactEmailButton, logoLayout, logoImage, longInformationText, nameText,
          siteButton, transportedMaterialText, transportedMaterialTitleText);
    }
    // getResourceName yields the full name of the failing id, of the form package:id/entry, which
    // is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TransporterCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent and returns parent, so its
    // return value is not needed.
    inflater.inflate(R.layout.component_transporter_card, parent);
    // Binding on the parent means the lookups scan all of its children, so views the parent
    // already held are searched as well.
    return bind(parent);
  }
}
