/*
 * Binds title_parameter by inflating it into a given parent and finding its single TextView,
 * tvTitle. The parent becomes the bound root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the title_parameter layout, each looked up once in bind.
 */
public final class TitleParameterBinding {
  private final View rootView;

  public final TextView tvTitle;

  private TitleParameterBinding(View rootView, TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which becomes the bound root. */
  public static TitleParameterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Refused early because inflating with a null root would leave the views detached from
    // anything bind could search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; the return value is not needed since bind starts from
    // parent.
    inflater.inflate(R.layout.title_parameter, parent);
    return bind(parent);
  }

  public static TitleParameterBinding bind(View rootView) {
    int id;
    // id is set before the lookup so the throw below can name tvTitle when it is missing.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleParameterBinding(rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
