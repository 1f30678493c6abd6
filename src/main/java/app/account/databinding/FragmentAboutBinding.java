/*
 * Binds the fragment_about tree, a LinearLayout root with three TextViews, into final fields.
 * inflate creates the views from the layout resource and delegates to bind. bind finds each
 * TextView by id among the root's children and throws if one is absent.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for fragment_about.xml: the version screen.
 */
public final class FragmentAboutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so the only way to get an instance is bind, after every lookup has returned a view.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView headlineText, @NonNull TextView descriptionText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.headlineText = headlineText;
    this.descriptionText = descriptionText;
    this.versionText = versionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached, and its own layout attributes get no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.headlineText;
      // findChildViewById searches each direct child of the root and that child's descendants,
      // never the root itself. It returns null if the root is not a ViewGroup, which ends in the
      // error below with this first id.
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      return new FragmentAboutBinding((LinearLayout) rootView, headlineText, descriptionText, versionText);
    }
    // Because id is reassigned before each lookup, it names exactly the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
