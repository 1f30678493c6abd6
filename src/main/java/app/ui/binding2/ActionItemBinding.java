/*
 * Binds the action_item layout to typed fields. inflate puts the layout straight into the given
 * parent and binds that parent. bind looks up the button, description, icon and name in that order
 * and throws on the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;

/**
 * Holds the views of the action_item layout, each looked up once in bind.
 */
public final class ActionItemBinding {
  /**
   * The view the ids were looked up in; after inflate it is the parent, not a layout root.
   */
  private final View rootView;

  public final MBDButtonComponent button;

  public final TextView description;

  public final ImageView icon;

  public final TextView name;

  private ActionItemBinding(View rootView, MBDButtonComponent button, TextView description, ImageView icon, TextView name) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
    this.name = name;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static ActionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The layout is added to parent and then bound through it, so a null parent fails at once.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the children are found under it.
    inflater.inflate(R.layout.action_item, parent);
    return bind(parent);
  }

  public static ActionItemBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block with id still naming it, e.g. no R.id.icon after
    // button and description were found gives the icon's name.
    missingId: {
      id = R.id.button;
      MBDButtonComponent button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ActionItemBinding(rootView, button, description, icon, name);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
