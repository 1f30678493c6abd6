/*
 * Binds a layout whose root is a custom scroll view holding a close button and two text views.
 * inflate creates the tree without attaching it, adds it to parent only when asked, and passes the
 * new root to bind. bind looks up the three children first and casts the root last, so a missing
 * child is reported before a root of the wrong type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDScrollView;

// View binding for @layout/fragment_alert_not_available

public final class FragmentAlertNotAvailableBinding {
    private final MBDScrollView rootView;

    public final ImageButton btnClose;

    public final TextView tvParagraph;

    public final TextView tvTitle;

    /**
     * Private; bind is the only caller and passes the root already cast to the scroll view type.
     */
    private FragmentAlertNotAvailableBinding(MBDScrollView rootView, ImageButton btnClose,
            TextView tvParagraph, TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvParagraph = tvParagraph;
        this.tvTitle = tvTitle;
    }

    public MBDScrollView getRoot() {
        return rootView;
    }

    /**
     * parent is used for layout params during inflation even when not attached; with
     * attachToParent true it must be non-null for addView.
     */
    public static FragmentAlertNotAvailableBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_alert_not_available, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * If btnClose is present but tvParagraph is not, id holds R.id.tvParagraph at the break and
     * the message names tvParagraph; tvTitle is never looked up.
     */
    public static FragmentAlertNotAvailableBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvParagraph;
      TextView tvParagraph = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not the custom scroll view class,
      // which can only happen after all three lookups succeeded.
      return new FragmentAlertNotAvailableBinding((MBDScrollView) rootView, btnClose, tvParagraph,
          tvTitle);
    }
      // Reached only through a break, with id naming the first missing view.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
