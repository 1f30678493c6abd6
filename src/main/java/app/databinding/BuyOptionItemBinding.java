/*
 * Wraps the buy_option_item layout: title, discount, current and old price texts, selection icon
 * and bottom divider. Inflation always routes through bind, which looks each child up once in a
 * fixed order. It either constructs the full holder or throws naming the first id not found, so
 * callers can use every field without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the buy_option_item layout, each looked up once in bind.
 */
public final class BuyOptionItemBinding {
  private final ConstraintLayout rootView;

  public final TextView title;

  public final TextView discountText;

  public final TextView priceText;

  public final TextView oldPriceText;

  public final ImageView selectionIcon;

  /**
   * Typed as a plain View, so the divider's lookup accepts a view of any class.
   */
  public final View bottomDivider;

  private BuyOptionItemBinding(ConstraintLayout rootView, TextView title, TextView discountText, TextView priceText, TextView oldPriceText, ImageView selectionIcon, View bottomDivider) {
    this.rootView = rootView;
    this.title = title;
    this.discountText = discountText;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.selectionIcon = selectionIcon;
    this.bottomDivider = bottomDivider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BuyOptionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach because attaching would make it return parent instead of
   * the layout root. bind's ConstraintLayout cast would then apply to the wrong view; addView
   * attaches afterwards instead.
   */
  public static BuyOptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BuyOptionItemBinding bind(View rootView) {
    int id;
    // Every failed null check breaks to the shared throw with id still holding the id just
    // searched. For example, a layout lacking oldPriceText fails after title, discountText and
    // priceText were found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.oldPriceText;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Constructed only after all six children resolved; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new BuyOptionItemBinding((ConstraintLayout) rootView, title, discountText, priceText, oldPriceText, selectionIcon, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
