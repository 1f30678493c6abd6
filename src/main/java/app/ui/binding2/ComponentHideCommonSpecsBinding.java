/*
 * Binds a small layout made of an image button, a text view and a plain view. inflate merges the
 * layout into a non-null parent and binds against that parent, so the parent is the root. bind
 * finds the three views by id in declaration order and fails on the first absent one with a
 * NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

// View binding for @layout/component_hide_common_specs

public final class ComponentHideCommonSpecsBinding {
    private final View rootView;

    public final ImageButton hideCommonSpecsCheckbox;

    public final TextView hideCommonSpecsText;

    public final View topHairline;

    /**
     * Private; instances only come from bind once all three views have been found.
     */
    private ComponentHideCommonSpecsBinding(View rootView, ImageButton hideCommonSpecsCheckbox,
            TextView hideCommonSpecsText, View topHairline) {
        this.rootView = rootView;
        this.hideCommonSpecsCheckbox = hideCommonSpecsCheckbox;
        this.hideCommonSpecsText = hideCommonSpecsText;
        this.topHairline = topHairline;
    }

    /**
     * The layout is attached into parent at inflation time, so calling this twice on the same
     * parent adds a second set of views and bind then returns whichever matching views the id
     * search reaches first.
     */
    public static ComponentHideCommonSpecsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_hide_common_specs, parent);
        return bind(parent);
    }

    /**
     * The ids here use underscores, such as R.id.hide_common_specs_checkbox, while the fields use
     * camel case, so the field names alone do not show the layout ids. If top_hairline is missing,
     * the first two lookups pass and the message names top_hairline.
     */
    public static ComponentHideCommonSpecsBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.hide_common_specs_checkbox;
      ImageButton hideCommonSpecsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsCheckbox == null) {
        break missingId;
      }

      id = R.id.hide_common_specs_text;
      TextView hideCommonSpecsText = ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsText == null) {
        break missingId;
      }

      id = R.id.top_hairline;
      View topHairline = ViewBindings.findChildViewById(rootView, id);
      if (topHairline == null) {
        break missingId;
      }

      return new ComponentHideCommonSpecsBinding(rootView, hideCommonSpecsCheckbox,
          hideCommonSpecsText, topHairline);
    }
      // The message carries the full resource name of whichever id was stored last before the
      // break.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
