/*
 * Finds a contact photo image and two text views beneath a root view and keeps them in final
 * fields for callers. bind performs the lookups in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. inflate adds the layout's views straight into a parent group
 * and then binds against that parent, so the parent acts as the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

/**
 * View binding implementation class for ad_contact_item.xml layout
 */
public final class AdContactItemBinding {
  @NonNull
  private final View rootView;

  /**
   * Generated view binding field (see ad_contact_item.xml file)
   */
  @NonNull
  public final ImageView photo;

  /**
   * Generated view binding field (see ad_contact_item.xml file)
   */
  @NonNull
  public final TextView nameText;

  /**
   * Generated view binding field (see ad_contact_item.xml file)
   */
  @NonNull
  public final TextView nationalityText;

  private AdContactItemBinding(@NonNull View rootView, @NonNull ImageView photo,
      @NonNull TextView nameText, @NonNull TextView nationalityText) {
    this.rootView = rootView;
    this.photo = photo;
    this.nameText = nameText;
    this.nationalityText = nationalityText;
  }

  @NonNull
  public static AdContactItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // id is reassigned before every lookup, so after a break it holds the failing id: with the
    // photo found but no name view, the message names the name view.
    missingId: {
      id = R.id.ivContactPersonPhoto;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tvContactPersonName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvContactPersonNationality;
      TextView nationalityText = ViewBindings.findChildViewById(rootView, id);
      if (nationalityText == null) {
        break missingId;
      }

      return new AdContactItemBinding(rootView, photo, nameText, nationalityText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.ad_contact_item, parent);
    // Binding on the parent means the lookups scan all of its children, including any views it
    // held before this inflation.
    return bind(parent);
  }
}
