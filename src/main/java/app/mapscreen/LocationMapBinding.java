/*
 * Holds typed references to the location_map layout's views: a LinearLayout root, two TextViews
 * and the FrameLayout that contains the map. inflate builds the view tree and hands it to bind,
 * which looks up each child by id and throws at the first one it can't find, so every field of a
 * binding that gets built refers to a view.
 */
package app.mapscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

/**
 * Binding for location_map: the title, the address and the container that holds the map.
 */
public final class LocationMapBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView address;

  @NonNull
  public final FrameLayout map;

  private LocationMapBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView address, @NonNull FrameLayout map) {
    this.rootView = rootView;
    this.title = title;
    this.address = address;
    this.map = map;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply the root's layout params
    // while attaching stays a separate step; attachToParent true needs a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.location_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationMapBinding bind(@NonNull View rootView) {
    // id keeps the id of the last lookup, so a failed lookup breaks out with that id still set and
    // the exception names it; a layout without R.id.address throws there and never looks up map.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }
      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }
      return new LocationMapBinding((LinearLayout) rootView, title, address, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
