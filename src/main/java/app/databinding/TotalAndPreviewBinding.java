/*
 * Binds total_and_preview by inflating it into a given parent and finding a TextView, priceLabel,
 * and a Button. The parent becomes the bound root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the total_and_preview layout, each looked up once in bind.
 */
public final class TotalAndPreviewBinding {
  private final View rootView;

  public final TextView priceLabel;

  public final Button button;

  private TotalAndPreviewBinding(View rootView, TextView priceLabel, Button button) {
    this.rootView = rootView;
    this.priceLabel = priceLabel;
    this.button = button;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static TotalAndPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The two-argument inflate attaches only to a non-null root, so a null parent is rejected
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added to parent, and the returned view is ignored because bind
    // searches parent.
    inflater.inflate(R.layout.total_and_preview, parent);
    return bind(parent);
  }

  public static TotalAndPreviewBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. A missing
    // priceLabel stops the search before button is looked up.
    missingId: {
      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new TotalAndPreviewBinding(rootView, priceLabel, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
