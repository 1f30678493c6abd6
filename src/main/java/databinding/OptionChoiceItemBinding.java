/*
 * Holds the views of one option card as final fields, filled once by bind from a LinearLayout
 * root. inflate creates the card and always routes through bind, so a card built either way has
 * every field set. bind checks each of the eleven ids first and throws on the first one absent. It
 * then looks each id up again in the order of the constructor's parameters. The selector and the
 * notice are custom component classes, so the layout must declare them as those types or the typed
 * lookups fail with ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;
import eu.fenrifen.insertion.buyoptions.buyoptionitems.MBDBuyOptionItemsComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

/**
 * Binds option_choice_item: a selectable option card (recommended label, icon, title, image, subtitle, description, first sub-option texts, item selector, dependency notice), all required.
 */
public final class OptionChoiceItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView recommendedText;
    public final ImageView icon;
    public final TextView title;
    public final ImageView optionImage;
    public final TextView subTitle;
    public final TextView description;
    /**
     * itemsTitleContainer is required on its own, apart from itemsTitle, so a layout that drops
     * the container but keeps the two texts still fails in bind.
     */
    public final LinearLayout itemsTitleContainer;
    public final TextView itemsTitle;
    public final TextView itemsDescription;
    public final MBDBuyOptionItemsComponent optionSelector;
    public final MBDInfoBannerComponent dependencyNotice;

    private OptionChoiceItemBinding(final LinearLayout rootView, final TextView recommendedText, final ImageView icon, final TextView title, final ImageView optionImage, final TextView subTitle, final TextView description, final LinearLayout itemsTitleContainer, final TextView itemsTitle, final TextView itemsDescription, final MBDBuyOptionItemsComponent optionSelector, final MBDInfoBannerComponent dependencyNotice) {
        this.rootView = rootView;
        this.recommendedText = recommendedText;
        this.icon = icon;
        this.title = title;
        this.optionImage = optionImage;
        this.subTitle = subTitle;
        this.description = description;
        this.itemsTitleContainer = itemsTitleContainer;
        this.itemsTitle = itemsTitle;
        this.itemsDescription = itemsDescription;
        this.optionSelector = optionSelector;
        this.dependencyNotice = dependencyNotice;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    public static OptionChoiceItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.option_choice_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionChoiceItemBinding bind(final View view) {
        // The order decides which absent id is reported. With both icon and dependencyNotice
        // missing, the message names icon, the second entry.
        final int[] ids = {R.id.recommendedText, R.id.icon, R.id.title, R.id.optionImage, R.id.subTitle, R.id.description, R.id.itemsTitleContainer, R.id.itemsTitle, R.id.itemsDescription, R.id.optionSelector, R.id.dependencyNotice};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Arguments must follow the constructor's order. Several of them are TextView or
        // ImageView, so swapping two of the same type compiles and silently binds the wrong views.
        return new OptionChoiceItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.recommendedText),
                ViewBindings.findChildViewById(view, R.id.icon),
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.optionImage),
                ViewBindings.findChildViewById(view, R.id.subTitle),
                ViewBindings.findChildViewById(view, R.id.description),
                ViewBindings.findChildViewById(view, R.id.itemsTitleContainer),
                ViewBindings.findChildViewById(view, R.id.itemsTitle),
                ViewBindings.findChildViewById(view, R.id.itemsDescription),
                ViewBindings.findChildViewById(view, R.id.optionSelector),
                ViewBindings.findChildViewById(view, R.id.dependencyNotice));
    }
}
