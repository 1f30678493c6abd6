/*
 * Gives typed access to a layout whose root view is itself an MBDAdActionsBarComponent. bind takes
 * an existing view and casts it, with no child lookup. inflate builds the view from its layout
 * resource, optionally adds it to a parent, and then hands it to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.account.adactionsbar.MBDAdActionsBarComponent;

public final class AdActionsBarBinding {
  @NonNull
  private final MBDAdActionsBarComponent rootView;

  @NonNull
  public final MBDAdActionsBarComponent actionsBar;

  private AdActionsBarBinding(@NonNull MBDAdActionsBarComponent rootView,
      @NonNull MBDAdActionsBarComponent actionsBar) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
  }

  @NonNull
  public MBDAdActionsBarComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static AdActionsBarBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this explicit check is what stops a binding
    // from holding null, and its message names the bad parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bar itself, so rootView and actionsBar end up as the same object; a root of
    // any other type throws ClassCastException here.
    MBDAdActionsBarComponent actionsBar = (MBDAdActionsBarComponent) rootView;

    return new AdActionsBarBinding((MBDAdActionsBarComponent) rootView, actionsBar);
  }

  @NonNull
  public static AdActionsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent's layout params apply. Adding to the
    // parent is left to the branch below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_actions_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
