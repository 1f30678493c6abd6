/*
 * Binds an auction title layout whose root is a ConstraintLayout. bind fetches six required
 * children by ID, in a fixed order, and builds the binding only when all are present. Otherwise it
 * reports the first one missing in that order. inflate creates the layout detached, optionally
 * adds it to a parent, and delegates to bind, so both entry points share the same checks.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

import androidx.viewbinding.ViewBindings;

public final class AuctionTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull
  public final TextView adPrice;

  @NonNull
  public final ConstraintLayout extraHeader;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final TextView startEndDate;

  @NonNull
  public final TextView typeTitle;

  /**
   * Arguments are matched by position. Three of them are TextView, so swapping adPrice,
   * startEndDate or typeTitle would still compile but wire the wrong views.
   */
  private AuctionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeaderComponent, @NonNull TextView adPrice,
      @NonNull ConstraintLayout extraHeader, @NonNull View lineSeparator,
      @NonNull TextView startEndDate, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.adPrice = adPrice;
    this.extraHeader = extraHeader;
    this.lineSeparator = lineSeparator;
    this.startEndDate = startEndDate;
    this.typeTitle = typeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that failed.
    // For example, if ad_header_component and ad_price resolve but extra_header does not, the
    // message names extra_header and the later three are never searched.
    missingId: {
      // This layout uses snake_case IDs such as ad_header_component. These are separate resources
      // from the camelCase IDs used by the flash title layout, even where the field names match.
      id = R.id.ad_header_component;
      MBDAdHeaderComponent adHeaderComponent = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.ad_price;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.extra_header;
      ConstraintLayout extraHeader = ViewBindings.findChildViewById(rootView, id);
      if (extraHeader == null) {
        break missingId;
      }

      id = R.id.line_separator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.start_end_date;
      TextView startEndDate = ViewBindings.findChildViewById(rootView, id);
      if (startEndDate == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById only searches below it; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      return new AuctionTitleBinding((ConstraintLayout) rootView, adHeaderComponent, adPrice,
          extraHeader, lineSeparator, startEndDate, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AuctionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params are still applied. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.auction_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
