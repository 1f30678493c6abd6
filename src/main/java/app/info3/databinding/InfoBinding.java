/*
 * Keeps the close button, title, text and secondary button of fragment_info together with its
 * LinearLayout root. inflate inflates the layout detached, adds it to parent only when
 * attachToParent is set, and passes the new root to bind. bind looks up each view by id and either
 * builds the binding or throws a NullPointerException naming the id it failed on.
 */
package app.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

// View binding for @layout/fragment_info

public final class InfoBinding {
    private final LinearLayout rootView;

    public final ImageButton closeButton;

    public final TextView titleView;

    public final TextView textView;

    public final Button secondaryButton;

    private InfoBinding(LinearLayout rootView, ImageButton closeButton, TextView titleView,
            TextView textView, Button secondaryButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.textView = textView;
        this.secondaryButton = secondaryButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static InfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      // Inflating unattached makes root the layout's own view, which is what bind must receive.
      View root = inflater.inflate(R.layout.fragment_info, parent, false);
      // Setting attachToParent with a null parent fails at addView.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    public static InfoBinding bind(View rootView) {
        // id is overwritten before each lookup, so after a break it holds the id that came back
        // null.
        int id;
      // Lookups run in order; the first missing view leaves the block, and the views after it are
      // not searched for.
      missingId: {
      id = R.id.infoCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.infoSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new InfoBinding((LinearLayout) rootView, closeButton, titleView, textView,
          secondaryButton);
    }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
