/*
 * Wraps the fragment_navigation layout, whose root must be a FrameLayout, together with its two
 * FrameLayout containers. Both inflate overloads create the layout and pass its root to bind. bind
 * looks up the containers and throws with the resource name of the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the fragment_navigation layout, each looked up once in bind.
 */
public final class NavigationFragmentBinding {
  private final FrameLayout rootView;

  public final FrameLayout navToolbarContainer;

  public final FrameLayout navContainer;

  private NavigationFragmentBinding(FrameLayout rootView, FrameLayout navToolbarContainer, FrameLayout navContainer) {
    this.rootView = rootView;
    this.navToolbarContainer = navToolbarContainer;
    this.navContainer = navContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static NavigationFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NavigationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout parameters without attaching the view.
    // Attaching happens below only on request, so attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NavigationFragmentBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id on the
    // first missing view. When navToolbarContainer is missing, navContainer is never searched.
    missingId: {
      id = R.id.navToolbarContainer;
      FrameLayout navToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (navToolbarContainer == null) {
        break missingId;
      }

      id = R.id.navContainer;
      FrameLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a FrameLayout.
      return new NavigationFragmentBinding((FrameLayout) rootView, navToolbarContainer, navContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
