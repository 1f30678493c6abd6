/*
 * Binds the home screen layout under a ConstraintLayout root, covering a search block with a seek
 * bar and its range labels, several titled RecyclerView lists, a scroll container and a divider.
 * bind resolves seventeen required children in a fixed order and constructs the binding only after
 * all of them are found. The first one absent in that order becomes the subject of the exception.
 * inflate builds the layout detached, optionally attaches it, and then runs the same bind checks.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.utils.MBDScrollView;

import androidx.viewbinding.ViewBindings;

public final class HomeMasterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several fields are renamed from their IDs: searchButton comes from btnRechercher, searchLayout
   * from constraintLayout_recherche, radiusResultText from tvRechercheRadiusResult and divider
   * from view. Searching the layout by field name will not find them.
   */
  @NonNull
  public final Button searchButton;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final TextView homeSearchRadius;

  @NonNull
  public final TextView maxSearchRadius;

  @NonNull
  public final TextView minSearchRadius;

  @NonNull
  public final RecyclerView ourApplicationsRecyclerView;

  @NonNull
  public final TextView ourApplicationsTitle;

  @NonNull
  public final TextView rubriquesMoment;

  @NonNull
  public final RecyclerView rubricsRecyclerView;

  @NonNull
  public final RecyclerView rubriquesMomentRecyclerView;

  @NonNull
  public final RecyclerView topRubriquesRecyclerView;

  @NonNull
  public final MBDScrollView scrollView;

  /**
   * The seek bar is bound alongside minSearchRadius, maxSearchRadius, homeSearchRadius and
   * radiusResultText, but this class only exposes these views and sets no listener or text on
   * them.
   */
  @NonNull
  public final SeekBar searchSeekBar;

  @NonNull
  public final TextView topRubriquesTitle;

  @NonNull
  public final TextView radiusResultText;

  @NonNull
  public final View divider;

  /**
   * Eighteen positional parameters, many sharing TextView or RecyclerView types. The argument
   * order in bind must mirror this list exactly, because a swap compiles and silently wires the
   * wrong views.
   */
  private HomeMasterBinding(@NonNull ConstraintLayout rootView, @NonNull Button searchButton,
      @NonNull ConstraintLayout searchLayout, @NonNull TextView firstTitle,
      @NonNull TextView homeSearchRadius, @NonNull TextView maxSearchRadius,
      @NonNull TextView minSearchRadius, @NonNull RecyclerView ourApplicationsRecyclerView,
      @NonNull TextView ourApplicationsTitle, @NonNull TextView rubriquesMoment,
      @NonNull RecyclerView rubricsRecyclerView,
      @NonNull RecyclerView rubriquesMomentRecyclerView,
      @NonNull RecyclerView topRubriquesRecyclerView, @NonNull MBDScrollView scrollView,
      @NonNull SeekBar searchSeekBar, @NonNull TextView topRubriquesTitle,
      @NonNull TextView radiusResultText, @NonNull View divider) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchLayout = searchLayout;
    this.firstTitle = firstTitle;
    this.homeSearchRadius = homeSearchRadius;
    this.maxSearchRadius = maxSearchRadius;
    this.minSearchRadius = minSearchRadius;
    this.ourApplicationsRecyclerView = ourApplicationsRecyclerView;
    this.ourApplicationsTitle = ourApplicationsTitle;
    this.rubriquesMoment = rubriquesMoment;
    this.rubricsRecyclerView = rubricsRecyclerView;
    this.rubriquesMomentRecyclerView = rubriquesMomentRecyclerView;
    this.topRubriquesRecyclerView = topRubriquesRecyclerView;
    this.scrollView = scrollView;
    this.searchSeekBar = searchSeekBar;
    this.topRubriquesTitle = topRubriquesTitle;
    this.radiusResultText = radiusResultText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMasterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows the same pattern: set id, search, and break on null. For example,
    // if rvRubriquesMoment (the eleventh lookup) is missing, the first ten succeed, id still holds
    // that ID, and the exception names it; rvTopRubriques and the later views are never searched.
    missingId: {
      id = R.id.btnRechercher;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_recherche;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.firstTitleTextView;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.homeSearchRadiusTextView;
      TextView homeSearchRadius = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchRadius == null) {
        break missingId;
      }

      id = R.id.maxSearchRadius;
      TextView maxSearchRadius = ViewBindings.findChildViewById(rootView, id);
      if (maxSearchRadius == null) {
        break missingId;
      }

      id = R.id.minSearchRadius;
      TextView minSearchRadius = ViewBindings.findChildViewById(rootView, id);
      if (minSearchRadius == null) {
        break missingId;
      }

      id = R.id.ourApplicationsRecyclerView;
      RecyclerView ourApplicationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ourApplicationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ourApplicationsTitleTextView;
      TextView ourApplicationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ourApplicationsTitle == null) {
        break missingId;
      }

      id = R.id.rubriquesMomentTextView;
      TextView rubriquesMoment = ViewBindings.findChildViewById(rootView, id);
      if (rubriquesMoment == null) {
        break missingId;
      }

      id = R.id.rvRubrics;
      RecyclerView rubricsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rubricsRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvRubriquesMoment;
      RecyclerView rubriquesMomentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rubriquesMomentRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvTopRubriques;
      RecyclerView topRubriquesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRubriquesRecyclerView == null) {
        break missingId;
      }

      // scrollView is typed as MBDScrollView, so a view of another type under scrollViewHome fails
      // with ClassCastException rather than the missing-ID exception.
      id = R.id.scrollViewHome;
      MBDScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchSeekBar;
      SeekBar searchSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (searchSeekBar == null) {
        break missingId;
      }

      id = R.id.topRubriquesTextView;
      TextView topRubriquesTitle = ViewBindings.findChildViewById(rootView, id);
      if (topRubriquesTitle == null) {
        break missingId;
      }

      id = R.id.tvRechercheRadiusResult;
      TextView radiusResultText = ViewBindings.findChildViewById(rootView, id);
      if (radiusResultText == null) {
        break missingId;
      }

      // The ID is literally named view, yet it is still required; removing that element from the
      // layout makes bind throw here.
      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting the root instead of looking it up is required, since findChildViewById never
      // returns the root itself.
      return new HomeMasterBinding((ConstraintLayout) rootView, searchButton, searchLayout,
          firstTitle, homeSearchRadius, maxSearchRadius, minSearchRadius,
          ourApplicationsRecyclerView, ourApplicationsTitle, rubriquesMoment, rubricsRecyclerView,
          rubriquesMomentRecyclerView, topRubriquesRecyclerView, scrollView, searchSeekBar,
          topRubriquesTitle, radiusResultText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HomeMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so an attachToParent of true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_home_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
