/*
 * Binds the ad_status_indicator layout to its icon and text. inflate adds the layout to the given
 * parent and binds that parent, and bind finds both views or throws, naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the ad_status_indicator layout, each looked up once in bind.
 */
public final class AdStatusIndicatorBinding {
  /**
   * After inflate this is the parent passed in, not a root of the layout's own.
   */
  private final View rootView;

  public final ImageView statusIcon;

  public final TextView statusText;

  private AdStatusIndicatorBinding(View rootView, ImageView statusIcon, TextView statusText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static AdStatusIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent receives the layout and becomes the bound root, so it cannot be null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ad_status_indicator, parent);
    return bind(parent);
  }

  public static AdStatusIndicatorBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so when the block is left, it names the view not found, e.g.
    // statusText when only statusIcon exists.
    missingId: {
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new AdStatusIndicatorBinding(rootView, statusIcon, statusText);
    }
    // The resource name of the missing id makes the failure point at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
