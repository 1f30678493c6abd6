/*
 * Exposes sixteen animation resource ids as static constants, grouped by name into four sets of
 * four, so Java code can refer to them under short names.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

/** The animations of the consent screens' page changes, from R. */
public final class AnimationRes {
    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private AnimationRes() {
    }

    public static final int enterAnimation = R.anim.consent_enter_animation;

    public static final int exitAnimation = R.anim.consent_exit_animation;

    public static final int popEnterAnimation = R.anim.consent_pop_enter_animation;

    public static final int popExitAnimation = R.anim.consent_pop_exit_animation;

    /**
     * Forward and backward each have their own enter and exit resource.
     */
    public static final int enterForward = R.anim.consent_enter_forward;

    public static final int exitForward = R.anim.consent_exit_forward;

    public static final int enterBackward = R.anim.consent_enter_backward;

    public static final int exitBackward = R.anim.consent_exit_backward;

    /**
     * Forward and backward each have their own in and out resource.
     */
    public static final int inForward = R.anim.consent_in_forward;

    public static final int outForward = R.anim.consent_out_forward;

    public static final int inBackward = R.anim.consent_in_backward;

    public static final int outBackward = R.anim.consent_out_backward;

    /**
     * Next and previous each have their own in and out resource.
     */
    public static final int nextInAnimation = R.anim.consent_next_in_animation;

    public static final int nextOutAnimation = R.anim.consent_next_out_animation;

    public static final int previousInAnimation = R.anim.consent_previous_in_animation;

    public static final int previousOutAnimation = R.anim.consent_previous_out_animation;
}
