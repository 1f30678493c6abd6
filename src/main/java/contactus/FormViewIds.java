/*
 * Copies form view ids from the generated R.id class into public constants, so code in this
 * package reads them through one holder instead of R. Every field holds the R.id value of the same
 * name, so renaming or removing an id in a layout must be mirrored here or this class stops
 * compiling.
 */
package contactus;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class FormViewIds {
    /**
     * The private constructor keeps other classes from creating instances; the class serves only
     * its static fields.
     */
    private FormViewIds() {
    }

    /**
     * Fields are in alphabetical order, so members of a numbered series are scattered; for
     * example, detailEight comes before detailFive.
     */
    public static final int bodyText = R.id.bodyText;

    public static final int captionText = R.id.captionText;

    public static final int contactUs = R.id.contactUs;

    /**
     * The detail ids run from detailOne to detailEight; a ninth detail slot needs a new id both in
     * its layout and here.
     */
    public static final int detailEight = R.id.detailEight;

    public static final int detailFive = R.id.detailFive;

    public static final int detailFour = R.id.detailFour;

    public static final int detailOne = R.id.detailOne;

    public static final int detailSeven = R.id.detailSeven;

    public static final int detailSix = R.id.detailSix;

    public static final int detailThree = R.id.detailThree;

    public static final int detailTwo = R.id.detailTwo;

    public static final int divider = R.id.divider;

    public static final int failedState = R.id.failedState;

    /**
     * The field, icon and layout ids come in numbered series: fieldOne to fieldFive, iconOne to
     * iconSix, layoutOne to layoutFive.
     */
    public static final int fieldFive = R.id.fieldFive;

    public static final int fieldFour = R.id.fieldFour;

    public static final int fieldOne = R.id.fieldOne;

    public static final int fieldThree = R.id.fieldThree;

    public static final int fieldTwo = R.id.fieldTwo;

    /**
     * Edit text ids use ordinals from first to fifth and select ids from first to third, unlike
     * the spelled-out numbers of the other series.
     */
    public static final int fifthEditText = R.id.fifthEditText;

    public static final int firstEditText = R.id.firstEditText;

    public static final int firstSelect = R.id.firstSelect;

    public static final int footerDivider = R.id.footerDivider;

    public static final int footerText = R.id.footerText;

    public static final int fourthEditText = R.id.fourthEditText;

    public static final int iconFive = R.id.iconFive;

    public static final int iconFour = R.id.iconFour;

    public static final int iconOne = R.id.iconOne;

    public static final int iconSix = R.id.iconSix;

    public static final int iconThree = R.id.iconThree;

    public static final int iconTwo = R.id.iconTwo;

    public static final int infoBanner = R.id.infoBanner;

    public static final int labelText = R.id.labelText;

    public static final int layoutFive = R.id.layoutFive;

    public static final int layoutFour = R.id.layoutFour;

    public static final int layoutOne = R.id.layoutOne;

    public static final int layoutThree = R.id.layoutThree;

    public static final int layoutTwo = R.id.layoutTwo;

    /**
     * The titles form a series too, mainTitle, secondaryTitle, tertiaryTitle and quaternaryTitle,
     * which the sort order places apart.
     */
    public static final int mainTitle = R.id.mainTitle;

    public static final int quaternaryTitle = R.id.quaternaryTitle;

    public static final int scrollContainer = R.id.scrollContainer;

    public static final int secondEditText = R.id.secondEditText;

    public static final int secondSelect = R.id.secondSelect;

    public static final int secondaryText = R.id.secondaryText;

    public static final int secondaryTitle = R.id.secondaryTitle;

    public static final int sectionLayout = R.id.sectionLayout;

    public static final int separatorView = R.id.separatorView;

    public static final int subtitleText = R.id.subtitleText;

    public static final int tertiaryTitle = R.id.tertiaryTitle;

    public static final int thirdEditText = R.id.thirdEditText;

    public static final int thirdSelect = R.id.thirdSelect;

    public static final int titleText = R.id.titleText;
}
