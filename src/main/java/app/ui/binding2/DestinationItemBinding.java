/*
 * Binds destination_item, a ConstraintLayout row with a check image, a phone icon and a name text.
 * bind looks up these three ids in order and throws NullPointerException for the first one absent;
 * inflate creates the row and then calls bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class DestinationItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from the ivDestinationCheck id; the constructor receives it as destinationCheck.
   */
  public final ImageView ivDestinationCheck;

  public final ImageView phoneIcon;

  public final TextView tvDestinationName;

  private DestinationItemBinding(ConstraintLayout rootView,
      ImageView destinationCheck, ImageView phoneIcon,
      TextView destinationName) {
    this.rootView = rootView;
    this.ivDestinationCheck = destinationCheck;
    this.phoneIcon = phoneIcon;
    this.tvDestinationName = destinationName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DestinationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.destination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast on the return throws ClassCastException.
   */
  public static DestinationItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivDestinationCheck;
      ImageView destinationCheck = ViewBindings.findChildViewById(rootView, id);
      if (destinationCheck == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.tvDestinationName;
      TextView destinationName = ViewBindings.findChildViewById(rootView, id);
      if (destinationName == null) {
        break missingId;
      }

      return new DestinationItemBinding((ConstraintLayout) rootView, destinationCheck, phoneIcon,
          destinationName);
    }
    // Names the missing resource; for example, if only tvDestinationName is absent, it names
    // tvDestinationName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
