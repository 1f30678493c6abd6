/*
 * Binds the count_container layout, a LinearLayout root holding the countText view;
 * AdsTypeTopBarBinding binds it from the countContainer view it finds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the count_container layout, each looked up once in bind.
 */
public final class CountContainerBinding {
  private final LinearLayout rootView;

  public final TextView countText;

  private CountContainerBinding(LinearLayout rootView, TextView countText) {
    this.rootView = rootView;
    this.countText = countText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CountContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView rather than through the inflater, so the returned root
   * stays the LinearLayout that bind casts.
   */
  public static CountContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CountContainerBinding bind(View rootView) {
    int id;
    // Only countText is required; if it is missing, id still holds its id and the exception names
    // it.
    missingId: {
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, including when another binding passes in a nested view it
      // found.
      return new CountContainerBinding((LinearLayout) rootView, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
