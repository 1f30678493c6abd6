/*
 * Binds leaderboard_cell, a RelativeLayout whose single required child is a FrameLayout banner.
 * inflate creates it and bind finds that child, throwing NullPointerException if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mbdiffusion.machineryzone.R;

import androidx.viewbinding.ViewBindings;

public final class LeaderboardCellBinding {
  /**
   * A RelativeLayout root, unlike the ConstraintLayout roots elsewhere, so bind casts to
   * RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final FrameLayout leaderboardBanner;

  private LeaderboardCellBinding(RelativeLayout rootView,
      FrameLayout leaderboardBanner) {
    this.rootView = rootView;
    this.leaderboardBanner = leaderboardBanner;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LeaderboardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.leaderboard_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root of another type fails the RelativeLayout cast with ClassCastException.
   */
  public static LeaderboardCellBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.leaderboardBanner;
      FrameLayout leaderboardBanner = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardBanner == null) {
        break missingId;
      }

      return new LeaderboardCellBinding((RelativeLayout) rootView, leaderboardBanner);
    }
    // Only one lookup exists, so any failure here names leaderboardBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
