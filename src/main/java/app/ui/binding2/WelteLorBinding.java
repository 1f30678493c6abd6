/*
 * Binds the welte_lor layout's single text view. inflate adds the layout to the given parent and
 * binds that parent, and bind throws, naming the view, when welteLorText is not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the welte_lor layout, each looked up once in bind.
 */
public final class WelteLorBinding {
  private final View rootView;

  public final TextView welteLorText;

  private WelteLorBinding(View rootView, TextView welteLorText) {
    this.rootView = rootView;
    this.welteLorText = welteLorText;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static WelteLorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The layout is added to parent and bound through it, so parent is required.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attached at once, so welteLorText becomes a child of parent.
    inflater.inflate(R.layout.welte_lor, parent);
    return bind(parent);
  }

  public static WelteLorBinding bind(View rootView) {
    int id;
    missingId: {
      // The only required view; its id stays set for the message below if it is absent.
      id = R.id.welteLorText;
      TextView welteLorText = ViewBindings.findChildViewById(rootView, id);
      if (welteLorText == null) {
        break missingId;
      }

      return new WelteLorBinding(rootView, welteLorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
