/*
 * Binds the sync screen, whose ConstraintLayout root must contain an app logo image. bind looks up
 * the logo and throws with its resource name if it is absent. The one-argument inflate delegates
 * with no parent and no attachment, while the three-argument form inflates without attaching,
 * optionally attaches, then binds.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.machineryzone.R;

public final class SyncBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.appLogo beneath the root; bind throws rather than leave it null.
   */
  @NonNull
  public final ImageView appLogo;

  private SyncBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after the logo lookup.
      return new SyncBinding((ConstraintLayout) rootView, appLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the layout's root are not applied, and the
    // returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
