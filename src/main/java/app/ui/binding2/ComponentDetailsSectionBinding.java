/*
 * Holds direct references to the five views of the details section so callers reach them without
 * repeated id searches. inflate adds the layout's views straight into an existing parent and then
 * hands that parent to bind, so the parent becomes the root. bind looks each view up by id in a
 * fixed order and builds the holder only when all five are found; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

import java.util.Objects;

// View binding for @layout/component_details_section

public final class ComponentDetailsSectionBinding {
    /**
     * The view the ids were searched under; when built through inflate this is the caller's
     * parent, not a newly created view.
     */
    private final View rootView;

    public final TextView commentsDetail;

    public final ConstraintLayout commentsSection;

    public final TextView commentsTitle;

    public final TextView detailsTitle;

    public final LinearLayout rvAdDetails;

    /**
     * Private, so instances only come from bind, which has already checked that every field is
     * non-null.
     */
    private ComponentDetailsSectionBinding(View rootView, TextView commentsDetail,
            ConstraintLayout commentsSection, TextView commentsTitle, TextView detailsTitle,
            LinearLayout rvAdDetails) {
        this.rootView = rootView;
        this.commentsDetail = commentsDetail;
        this.commentsSection = commentsSection;
        this.commentsTitle = commentsTitle;
        this.detailsTitle = detailsTitle;
        this.rvAdDetails = rvAdDetails;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null because the layout's views are attached directly into it and it then
     * serves as the root; a null parent throws NullPointerException with the message "parent"
     * before any inflation happens.
     */
    public static ComponentDetailsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_details_section, parent);
        return bind(parent);
    }

    /**
     * Each step stores the id in id before the lookup, so a break leaves id naming the view that
     * was not found; for example, if commentsTitle is absent, the first two lookups succeed, id
     * holds R.id.commentsTitle, and the message ends with that view's full resource name.
     */
    public static ComponentDetailsSectionBinding bind(View rootView) {
        int id;
      missingId: {
      id = R.id.commentsDetail;
      TextView commentsDetail = ViewBindings.findChildViewById(rootView, id);
      if (commentsDetail == null) {
        break missingId;
      }

      id = R.id.commentsSection;
      ConstraintLayout commentsSection = ViewBindings.findChildViewById(rootView, id);
      if (commentsSection == null) {
        break missingId;
      }

      id = R.id.commentsTitle;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.detailsTitle;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.rvAdDetails;
      LinearLayout rvAdDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvAdDetails == null) {
        break missingId;
      }

      return new ComponentDetailsSectionBinding(rootView, commentsDetail, commentsSection,
          commentsTitle, detailsTitle, rvAdDetails);
    }
      // Reached only through a break out of the labeled block, never after a successful return.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
