/*
 * Inflates the ad header layout into a parent and binds five of its child views: finance, price
 * and title texts, an ad type image and an options container. inflate attaches the views to the
 * parent and binds the parent. bind throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

public final class AdHeaderBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adFinance;

  /**
   * Bound from id adPrice, and adTitleText from id adTitle. The field names carry a Text suffix
   * that the ids lack.
   */
  @NonNull
  public final TextView adPriceText;

  @NonNull
  public final TextView adTitleText;

  @NonNull
  public final ImageView adTypeImage;

  @NonNull
  public final LinearLayout options;

  private AdHeaderBinding(@NonNull View rootView, @NonNull TextView adFinanceText,
      @NonNull TextView adPriceText, @NonNull TextView adTitleText, @NonNull ImageView adTypeImage,
      @NonNull LinearLayout optionsLayout) {
    this.rootView = rootView;
    this.adFinance = adFinanceText;
    this.adPriceText = adPriceText;
    this.adTitleText = adTitleText;
    this.adTypeImage = adTypeImage;
    this.options = optionsLayout;
  }

  /**
   * Attaches the layout to parent in one step and returns a binding over parent. A null parent
   * fails at once with the message "parent".
   */
  @NonNull
  public static AdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_ad_header, parent);
    return bind(parent);
  }

  @NonNull
  public static AdHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order adFinance, adPrice, adTitle, ad_type_image, options. A break leaves
    // id naming the failed view; for example, it is R.id.adPrice when only adFinance was found.
    missingId: {
      id = R.id.adFinance;
      TextView adFinanceText = ViewBindings.findChildViewById(rootView, id);
      if (adFinanceText == null) {
        break missingId;
      }

      id = R.id.adPrice;
      TextView adPriceText = ViewBindings.findChildViewById(rootView, id);
      if (adPriceText == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.ad_type_image;
      ImageView adTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (adTypeImage == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      return new AdHeaderBinding(rootView, adFinanceText, adPriceText, adTitleText, adTypeImage,
          optionsLayout);
    }
    // Reached only through a break, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
