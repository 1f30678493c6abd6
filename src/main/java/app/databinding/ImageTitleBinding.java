/*
 * Attaches the image_title layout to a caller's container and binds its image and title views,
 * with that container as the binding's root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the image_title layout, each looked up once in bind.
 */
public final class ImageTitleBinding {
  private final View rootView;

  public final ImageView ivImage;

  public final TextView tvTitle;

  private ImageTitleBinding(View rootView, ImageView ivImage, TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ImageTitleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejecting null first keeps the failure explicit and names the argument, instead of failing
    // later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.image_title, parent);
    // The bound root is parent, so getRoot returns the caller's container rather than the inflated
    // layout.
    return bind(parent);
  }

  /**
   * Any view may be the root, as nothing is cast. ivImage is checked before tvTitle, so with both
   * missing the message names ivImage.
   */
  public static ImageTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ImageTitleBinding(rootView, ivImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
