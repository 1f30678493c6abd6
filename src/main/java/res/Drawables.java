/*
 * Maps drawable resource ids from the generated R class onto camel-case fields, so callers pick an
 * icon, an option badge or a status image by field. Each field is a static int set once when the
 * class loads and equal to the R id it names; nothing here loads or checks a drawable.
 */
package res;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class Drawables {
    /**
     * Private and empty so the holder is never instantiated; it is read only through its static
     * fields.
     */
    private Drawables() {
    }

    /**
     * Icon group: each field keeps the R name with its prefix folded into camel case, e.g.
     * icon_bundle_lbc becomes iconBundleLbc.
     */
    public static final int iconBundleLbc = R.drawable.icon_bundle_lbc;

    public static final int iconFlash = R.drawable.icon_flash;

    public static final int iconHire = R.drawable.icon_hire;

    public static final int iconOldMan = R.drawable.icon_old_man;

    public static final int iconPromote = R.drawable.icon_promote;

    public static final int iconRabbit = R.drawable.icon_rabbit;

    public static final int iconTop = R.drawable.icon_top;

    public static final int iconUnknown = R.drawable.icon_unknown;

    public static final int iconUrgent = R.drawable.icon_urgent;

    /**
     * Option drawables come in farming, machinery and trucks variants for rabbit, top and urgent,
     * so a caller needs both kind and variant to pick one field.
     */
    public static final int optionBundleLbc = R.drawable.option_bundle_lbc;

    public static final int optionDefault = R.drawable.option_default;

    public static final int optionOldMan = R.drawable.option_old_man;

    public static final int optionRabbitFarming = R.drawable.option_rabbit_farming;

    public static final int optionRabbitMachinery = R.drawable.option_rabbit_machinery;

    public static final int optionRabbitTrucks = R.drawable.option_rabbit_trucks;

    public static final int optionTopFarming = R.drawable.option_top_farming;

    public static final int optionTopMachinery = R.drawable.option_top_machinery;

    public static final int optionTopTrucks = R.drawable.option_top_trucks;

    public static final int optionUrgentFarming = R.drawable.option_urgent_farming;

    public static final int optionUrgentMachinery = R.drawable.option_urgent_machinery;

    public static final int optionUrgentTrucks = R.drawable.option_urgent_trucks;

    /**
     * Status group: one drawable per status name.
     */
    public static final int statusExpired = R.drawable.status_expired;

    public static final int statusOffline = R.drawable.status_offline;

    public static final int statusOnline = R.drawable.status_online;

    public static final int statusPayment = R.drawable.status_payment;

    public static final int statusSuspended = R.drawable.status_suspended;

    public static final int statusSuspendedAccount = R.drawable.status_suspended_account;

    public static final int statusSuspendedProblemUser = R.drawable.status_suspended_problem_user;

    public static final int statusToBeFinalised = R.drawable.status_to_be_finalised;

    public static final int statusUnderReview = R.drawable.status_under_review;
}
