/*
 * Binds the fragment_insertion_options tree: a LinearLayout root holding a RecyclerView, two
 * LinearLayout groups, two TextViews and an MBDTotalAndPreviewComponent. inflate builds the views
 * and passes them to bind. bind resolves six ids in order and constructs the binding only after
 * every one is found. A missing id stops the lookups and becomes a NullPointerException naming
 * that id.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.insertion.buyoptions.totalandpreview.MBDTotalAndPreviewComponent;

/**
 * Binding for fragment_insertion_options.xml: the options of one of my ads with credits and total.
 */
public final class FragmentInsertionOptionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final LinearLayout creditsGroup;

  @NonNull
  public final TextView remainingCreditsText;

  @NonNull
  public final LinearLayout oldCreditsGroup;

  @NonNull
  public final TextView oldCreditsText;

  @NonNull
  public final MBDTotalAndPreviewComponent totalAndPreviewComponent;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private FragmentInsertionOptionsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView optionsList, @NonNull LinearLayout creditsGroup, @NonNull TextView remainingCreditsText, @NonNull LinearLayout oldCreditsGroup, @NonNull TextView oldCreditsText, @NonNull MBDTotalAndPreviewComponent totalAndPreviewComponent) {
    this.rootView = rootView;
    this.optionsList = optionsList;
    this.creditsGroup = creditsGroup;
    this.remainingCreditsText = remainingCreditsText;
    this.oldCreditsGroup = oldCreditsGroup;
    this.oldCreditsText = oldCreditsText;
    this.totalAndPreviewComponent = totalAndPreviewComponent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsertionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsertionOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When given, the parent sets the LayoutParams of the root. Inflation itself never attaches,
    // leaving that to the check below.
    View root = inflater.inflate(R.layout.fragment_insertion_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsertionOptionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // This is the first lookup. findChildViewById checks each direct child of the root and its
      // descendants, so the list may sit at any depth but cannot be the root itself.
      id = R.id.optionsList;
      RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }
      id = R.id.creditsGroup;
      LinearLayout creditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (creditsGroup == null) {
        break missingId;
      }
      id = R.id.remainingCreditsText;
      TextView remainingCreditsText = ViewBindings.findChildViewById(rootView, id);
      if (remainingCreditsText == null) {
        break missingId;
      }
      id = R.id.oldCreditsGroup;
      LinearLayout oldCreditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (oldCreditsGroup == null) {
        break missingId;
      }
      id = R.id.oldCreditsText;
      TextView oldCreditsText = ViewBindings.findChildViewById(rootView, id);
      if (oldCreditsText == null) {
        break missingId;
      }
      id = R.id.totalAndPreviewComponent;
      // Typed as the custom component. A view with this id of another class fails with
      // ClassCastException at this assignment, not with the missing-view error.
      MBDTotalAndPreviewComponent totalAndPreviewComponent = ViewBindings.findChildViewById(rootView, id);
      if (totalAndPreviewComponent == null) {
        break missingId;
      }
      return new FragmentInsertionOptionsBinding((LinearLayout) rootView, optionsList, creditsGroup, remainingCreditsText, oldCreditsGroup, oldCreditsText, totalAndPreviewComponent);
    }
    // Reached only through a break, with id equal to the lookup that returned null. For example, a
    // tree that holds the first four views but lacks oldCreditsText reports oldCreditsText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
