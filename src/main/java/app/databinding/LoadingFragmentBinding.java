/*
 * Binds the fragment_loading layout: a FrameLayout root with a progress bar and a message text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Holds the views of the fragment_loading layout, each looked up once in bind.
 */
public final class LoadingFragmentBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressBar;

  public final TextView message;

  private LoadingFragmentBinding(FrameLayout rootView, ProgressBar progressBar, TextView message) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.message = message;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LoadingFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the separate addView does, so bind always receives the layout's
   * FrameLayout root and not parent.
   */
  public static LoadingFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingFragmentBinding bind(View rootView) {
    int id;
    // progressBar is checked before message. When the progress bar is missing, the message text is
    // never looked up and the exception names progressBar.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's root to be of that type.
      return new LoadingFragmentBinding((FrameLayout) rootView, progressBar, message);
    }
    // getResourceName maps the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
