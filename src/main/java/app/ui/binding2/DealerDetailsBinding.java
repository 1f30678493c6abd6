/*
 * Binds the fragment_dealer_details layout, whose root must be a ConstraintLayout, to twenty-two
 * typed child views. inflate creates the layout without attaching it, optionally adds it to the
 * parent, then calls bind. bind looks up each child by id in a fixed sequence and stops at the
 * first absent one with a NullPointerException naming it. Many public fields carry names that
 * differ from the ids they were found under, and the private constructor is the one place where
 * each id's view is mapped to its field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.mbdiffusion.machineryzone.R;

public final class DealerDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBrandsTitle;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final LinearLayout contactsContainer;

  @NonNull
  public final TextView tvDealerName;

  @NonNull
  public final ConstraintLayout dealersResultsFragment;

  @NonNull
  public final ImageView ivGradient;

  @NonNull
  public final TextView tvInformationTitle;

  @NonNull
  public final ConstraintLayout layoutContactSection;

  @NonNull
  public final LinearLayout layoutDealerBrands;

  @NonNull
  public final ConstraintLayout layoutDetailsSection;

  @NonNull
  public final Button btnShowOnMap;

  @NonNull
  public final View dividerWebsite;

  @NonNull
  public final View dividerDescription;

  @NonNull
  public final View dividerInformation;

  @NonNull
  public final View dividerBrands;

  @NonNull
  public final TextView tvShowMore;

  @NonNull
  public final Button tvShowcase;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvWebsiteTitle;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDescription;

  /**
   * Parameters follow the lookup order in bind and are named after the ids, while the fields use
   * other names. Nine TextView parameters, four plain View parameters and three ConstraintLayout
   * parameters besides the root mean a swapped argument still compiles, so any reordering here
   * must be matched in bind's call.
   */
  private DealerDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView brandsTitle,
      @NonNull ChipGroup chipGroup, @NonNull TextView contactTitle,
      @NonNull LinearLayout contactsLinearLayout, @NonNull TextView dealerName,
      @NonNull ConstraintLayout dealersResultsFragment, @NonNull ImageView fadeImageView,
      @NonNull TextView informationsTitle, @NonNull ConstraintLayout layoutContactSection,
      @NonNull LinearLayout layoutDealerBrands, @NonNull ConstraintLayout layoutDetailsSection,
      @NonNull Button mapButton, @NonNull View separatorLine, @NonNull View separatorLine2,
      @NonNull View separatorLine3, @NonNull View separatorLine4, @NonNull TextView showMoreOrLess,
      @NonNull Button siteTextButton, @NonNull TextView siteTextView, @NonNull TextView siteTitle,
      @NonNull TextView tvDealerAddress, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvBrandsTitle = brandsTitle;
    this.chipGroup = chipGroup;
    // The view found under contactTitle is exposed as tvAddressTitle, and the one under
    // contactsLinearLayout as contactsContainer.
    this.tvAddressTitle = contactTitle;
    this.contactsContainer = contactsLinearLayout;
    this.tvDealerName = dealerName;
    this.dealersResultsFragment = dealersResultsFragment;
    // ivGradient holds the view found under fadeImageView.
    this.ivGradient = fadeImageView;
    this.tvInformationTitle = informationsTitle;
    this.layoutContactSection = layoutContactSection;
    this.layoutDealerBrands = layoutDealerBrands;
    this.layoutDetailsSection = layoutDetailsSection;
    // btnShowOnMap holds the Button found under mapButton.
    this.btnShowOnMap = mapButton;
    // The four separators map in id order to dividerWebsite, dividerDescription,
    // dividerInformation and dividerBrands; for example, separatorLine2 becomes dividerDescription
    // and separatorLine4 becomes dividerBrands.
    this.dividerWebsite = separatorLine;
    this.dividerDescription = separatorLine2;
    this.dividerInformation = separatorLine3;
    this.dividerBrands = separatorLine4;
    // tvShowMore holds showMoreOrLess, and tvShowcase is typed Button, holding the view found
    // under siteTextButton.
    this.tvShowMore = showMoreOrLess;
    this.tvShowcase = siteTextButton;
    // siteTextView, siteTitle and tvDealerAddress land in tvWebsite, tvWebsiteTitle and tvAddress
    // respectively.
    this.tvWebsite = siteTextView;
    this.tvWebsiteTitle = siteTitle;
    this.tvAddress = tvDealerAddress;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the parent only supplies layout parameters.
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dealer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, and when several views are absent only the earliest is
      // named: with fadeImageView and tvDescription both absent, the message names fadeImageView.
      id = R.id.brandsTitle;
      TextView brandsTitle = ViewBindings.findChildViewById(rootView, id);
      if (brandsTitle == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.contactTitle;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.contactsLinearLayout;
      LinearLayout contactsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLinearLayout == null) {
        break missingId;
      }

      id = R.id.dealerName;
      TextView dealerName = ViewBindings.findChildViewById(rootView, id);
      if (dealerName == null) {
        break missingId;
      }

      // dealersResultsFragment is a ConstraintLayout found among the root's descendants, separate
      // from the root itself, which findChildViewById does not examine.
      id = R.id.dealersResultsFragment;
      ConstraintLayout dealersResultsFragment = ViewBindings.findChildViewById(rootView, id);
      if (dealersResultsFragment == null) {
        break missingId;
      }

      id = R.id.fadeImageView;
      ImageView fadeImageView = ViewBindings.findChildViewById(rootView, id);
      if (fadeImageView == null) {
        break missingId;
      }

      id = R.id.informationsTitle;
      TextView informationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationsTitle == null) {
        break missingId;
      }

      id = R.id.layoutContactSection;
      ConstraintLayout layoutContactSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactSection == null) {
        break missingId;
      }

      id = R.id.layoutDealerBrands;
      LinearLayout layoutDealerBrands = ViewBindings.findChildViewById(rootView, id);
      if (layoutDealerBrands == null) {
        break missingId;
      }

      id = R.id.layoutDetailsSection;
      ConstraintLayout layoutDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailsSection == null) {
        break missingId;
      }

      id = R.id.mapButton;
      Button mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      // If separatorLine3 is absent, the seven lookups after it never run and the exception names
      // separatorLine3.
      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.separatorLine2;
      View separatorLine2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine2 == null) {
        break missingId;
      }

      id = R.id.separatorLine3;
      View separatorLine3 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine3 == null) {
        break missingId;
      }

      id = R.id.separatorLine4;
      View separatorLine4 = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine4 == null) {
        break missingId;
      }

      id = R.id.showMoreOrLess;
      TextView showMoreOrLess = ViewBindings.findChildViewById(rootView, id);
      if (showMoreOrLess == null) {
        break missingId;
      }

      // siteTextButton must resolve to a Button; a different widget type under this id fails with
      // ClassCastException at the assignment rather than with the missing-view exception.
      id = R.id.siteTextButton;
      Button siteTextButton = ViewBindings.findChildViewById(rootView, id);
      if (siteTextButton == null) {
        break missingId;
      }

      id = R.id.siteTextView;
      TextView siteTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteTextView == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = R.id.tvDealerAddress;
      TextView tvDealerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Casting rootView requires the inflated root to be a ConstraintLayout, and the cast runs
      // only after all twenty-two lookups succeed.
      return new DealerDetailsBinding((ConstraintLayout) rootView, brandsTitle, chipGroup,
          contactTitle, contactsLinearLayout, dealerName, dealersResultsFragment, fadeImageView,
          informationsTitle, layoutContactSection, layoutDealerBrands, layoutDetailsSection,
          mapButton, separatorLine, separatorLine2, separatorLine3, separatorLine4, showMoreOrLess,
          siteTextButton, siteTextView, siteTitle, tvDealerAddress, tvDescription);
    }
    // This is only reached through a break. The resource name has the form package:id/entry, so
    // the message identifies which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
