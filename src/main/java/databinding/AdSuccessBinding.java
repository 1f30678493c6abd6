/*
 * Resolves the ten children of the ad_success layout into final typed fields. inflate builds the
 * view tree and passes it to bind. bind first checks that every required id is found under the
 * root, so a binding is either complete or not made at all. It then looks each view up again for
 * the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

/**
 * Binds ad_success: the confirmation after posting or paying for an ad (texts, banner, payment details, the three ways on), all required.
 */
public final class AdSuccessBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView icon;
    public final TextView title;
    public final TextView subTitle;
    public final MBDInfoBannerComponent infoBanner;
    public final MBDButtonComponent buttonInsertNewAd;
    public final MBDButtonComponent buttonSeeMyAds;
    public final Button buttonGoHome;
    public final TextView paymentDetailsTitle;
    public final LinearLayout paymentDetailsContainer;
    public final TextView moderationNotice;

    private AdSuccessBinding(final LinearLayout rootView, final ImageView icon, final TextView title, final TextView subTitle, final MBDInfoBannerComponent infoBanner, final MBDButtonComponent buttonInsertNewAd, final MBDButtonComponent buttonSeeMyAds, final Button buttonGoHome, final TextView paymentDetailsTitle, final LinearLayout paymentDetailsContainer, final TextView moderationNotice) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.infoBanner = infoBanner;
        this.buttonInsertNewAd = buttonInsertNewAd;
        this.buttonSeeMyAds = buttonSeeMyAds;
        this.buttonGoHome = buttonGoHome;
        this.paymentDetailsTitle = paymentDetailsTitle;
        this.paymentDetailsContainer = paymentDetailsContainer;
        this.moderationNotice = moderationNotice;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdSuccessBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it; attachToParent false
        // here defers any attaching to the addView call below.
        final View root = inflater.inflate(R.layout.ad_success, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdSuccessBinding bind(final View view) {
        // This array sets the checking order: the first id that is not found is the one reported.
        final int[] ids = {R.id.icon, R.id.title, R.id.subTitle, R.id.infoBanner, R.id.buttonInsertNewAd, R.id.buttonSeeMyAds, R.id.buttonGoHome, R.id.paymentDetailsTitle, R.id.paymentDetailsContainer, R.id.moderationNotice};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                // getResourceName turns the int id into its resource name for the message; for a
                // layout lacking both title and moderationNotice, only title is reported because
                // it is checked first.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is found a second time, and the generic result is cast to the constructor's
        // parameter type. A view of the wrong class therefore fails here with ClassCastException,
        // as does a root that is not a LinearLayout.
        return new AdSuccessBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.icon),
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.subTitle),
                ViewBindings.findChildViewById(view, R.id.infoBanner),
                ViewBindings.findChildViewById(view, R.id.buttonInsertNewAd),
                ViewBindings.findChildViewById(view, R.id.buttonSeeMyAds),
                ViewBindings.findChildViewById(view, R.id.buttonGoHome),
                ViewBindings.findChildViewById(view, R.id.paymentDetailsTitle),
                ViewBindings.findChildViewById(view, R.id.paymentDetailsContainer),
                ViewBindings.findChildViewById(view, R.id.moderationNotice));
    }
}
