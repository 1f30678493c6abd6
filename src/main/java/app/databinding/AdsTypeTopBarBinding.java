/*
 * Inflates or binds the ads_type_top_bar layout and exposes its title, its select-all icon and two
 * nested bindings for the select-all and count containers. Callers either inflate a fresh root or
 * pass an existing one to bind. bind resolves every child once and either returns a complete
 * binding or throws, so a returned binding never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the ads_type_top_bar layout, each looked up once in bind.
 */
public final class AdsTypeTopBarBinding {
  private final ConstraintLayout rootView;

  public final TextView title;

  public final ImageView selectAllIcon;

  public final SelectAllContainerBinding selectAllContainer;

  public final CountContainerBinding countContainer;

  private AdsTypeTopBarBinding(ConstraintLayout rootView, TextView title, ImageView selectAllIcon, SelectAllContainerBinding selectAllContainer, CountContainerBinding countContainer) {
    this.rootView = rootView;
    this.title = title;
    this.selectAllIcon = selectAllIcon;
    this.selectAllContainer = selectAllContainer;
    this.countContainer = countContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AdsTypeTopBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the layout, so parent only lends its layout params during
   * inflation. attachToParent then adds the root explicitly, and with a null parent that addView
   * call would throw.
   */
  public static AdsTypeTopBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ads_type_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdsTypeTopBarBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if adsTypeTitle is found but selectAllIcon is not, the exception names
    // selectAllIcon.
    missingId: {
      id = R.id.adsTypeTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.selectAllIcon;
      ImageView selectAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectAllIcon == null) {
        break missingId;
      }

      id = R.id.selectAllContainer;
      View selectAllContainerView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllContainerView == null) {
        break missingId;
      }
      SelectAllContainerBinding selectAllContainer = SelectAllContainerBinding.bind(selectAllContainerView);

      id = R.id.countContainer;
      View countContainerView = ViewBindings.findChildViewById(rootView, id);
      if (countContainerView == null) {
        break missingId;
      }
      // CountContainerBinding.bind casts this view to LinearLayout and requires countText under
      // it, so a container of another type, or one without countText, also fails here.
      CountContainerBinding countContainer = CountContainerBinding.bind(countContainerView);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AdsTypeTopBarBinding((ConstraintLayout) rootView, title, selectAllIcon, selectAllContainer, countContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
