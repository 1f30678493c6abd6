/*
 * Gathers drawable resource ids from R as static constants in one class with no instances, so code
 * can name them through it. Each field holds the same int as its R.drawable counterpart.
 */
package drawables;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class AppDrawables {
    /**
     * Private, so the class only serves as a namespace.
     */
    private AppDrawables() {
    }

    public static final int actionsBarBackground = R.drawable.actions_bar_background;

    public static final int iconContacts = R.drawable.icon_contacts;

    public static final int iconDelete = R.drawable.icon_delete;

    public static final int iconEdit = R.drawable.icon_edit;

    public static final int iconOffline = R.drawable.icon_offline;

    public static final int iconOnline = R.drawable.icon_online;

    public static final int iconOptions = R.drawable.icon_options;

    public static final int iconResend = R.drawable.icon_resend;

    public static final int iconRestore = R.drawable.icon_restore;

    public static final int iconSeeAd = R.drawable.icon_see_ad;

    public static final int iconSpam = R.drawable.icon_spam;
}
