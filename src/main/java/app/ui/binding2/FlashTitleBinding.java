/*
 * Binds a flash-sale title layout rooted in a ConstraintLayout. bind resolves six required
 * children by camelCase IDs, in order, and throws naming the first absent one. inflate creates the
 * layout detached, adds it to a parent only on request, and reuses bind, so both paths enforce the
 * same requirements.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

import androidx.viewbinding.ViewBindings;

public final class FlashTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull
  public final ConstraintLayout extraHeader;

  @NonNull
  public final TextView flashTimer;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final TextView previousPriceFlash;

  @NonNull
  public final ImageView typeIcon;

  /**
   * Positional arguments: flashTimer and previousPriceFlash are both TextView, and extraHeader
   * shares its type with the root, so reordering them would compile but bind the wrong views.
   */
  private FlashTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeaderComponent, @NonNull ConstraintLayout extraHeader,
      @NonNull TextView flashTimer, @NonNull View lineSeparator,
      @NonNull TextView previousPriceFlash, @NonNull ImageView typeIcon) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.extraHeader = extraHeader;
    this.flashTimer = flashTimer;
    this.lineSeparator = lineSeparator;
    this.previousPriceFlash = previousPriceFlash;
    this.typeIcon = typeIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashTitleBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips construction and falls through to the throw with id set
    // to the failing ID.
    missingId: {
      // These camelCase IDs are different resources from the snake_case ones in the auction title
      // layout, even though both layouts expose an adHeaderComponent field.
      id = R.id.adHeaderComponent;
      MBDAdHeaderComponent adHeaderComponent = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.extraHeader;
      ConstraintLayout extraHeader = ViewBindings.findChildViewById(rootView, id);
      if (extraHeader == null) {
        break missingId;
      }

      id = R.id.flashTimer;
      TextView flashTimer = ViewBindings.findChildViewById(rootView, id);
      if (flashTimer == null) {
        break missingId;
      }

      id = R.id.lineSeparator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.previousPriceFlash;
      TextView previousPriceFlash = ViewBindings.findChildViewById(rootView, id);
      if (previousPriceFlash == null) {
        break missingId;
      }

      // typeIcon is the only ImageView here. If the layout declares a different view type under
      // this ID, the assignment from the generic lookup throws ClassCastException instead of this
      // method's missing-ID exception.
      id = R.id.typeIcon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // The root is cast directly because the lookup helper does not match the root itself.
      return new FlashTitleBinding((ConstraintLayout) rootView, adHeaderComponent, extraHeader,
          flashTimer, lineSeparator, previousPriceFlash, typeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FlashTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is added to the parent only when attachToParent is true, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.flash_title_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
