/*
 * Maps view ids from R onto camel-case fields that code passes to view lookups. Each field is a
 * static int copied once when the class loads and equal to the R id it names, so an id removed
 * from the layouts stops this class from compiling.
 */
package res;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ResourceIds {
    /**
     * Private and empty: the class is only a static holder.
     */
    private ResourceIds() {
    }

    public static final int button = R.id.button;

    public static final int container = R.id.container;

    public static final int containerIcon = R.id.containerIcon;

    public static final int descriptionText = R.id.descriptionText;

    public static final int divider = R.id.divider;

    public static final int dividerText = R.id.dividerText;

    public static final int editText = R.id.editText;

    /**
     * Six form label ids here and five info label ids below are separate fields; nothing here maps
     * an index to an id, so code that walks them must name each field.
     */
    public static final int formLabel1 = R.id.formLabel1;

    public static final int formLabel2 = R.id.formLabel2;

    public static final int formLabel3 = R.id.formLabel3;

    public static final int formLabel4 = R.id.formLabel4;

    public static final int formLabel5 = R.id.formLabel5;

    public static final int formLabel6 = R.id.formLabel6;

    public static final int headerText = R.id.headerText;

    public static final int icon = R.id.icon;

    public static final int iconText = R.id.iconText;

    public static final int infoHelper = R.id.infoHelper;

    public static final int infoLabel1 = R.id.infoLabel1;

    public static final int infoLabel2 = R.id.infoLabel2;

    public static final int infoLabel3 = R.id.infoLabel3;

    public static final int infoLabel4 = R.id.infoLabel4;

    public static final int infoLabel5 = R.id.infoLabel5;

    public static final int inputField = R.id.inputField;

    public static final int labelText = R.id.labelText;

    public static final int leftLabel = R.id.leftLabel;

    public static final int leftPanel = R.id.leftPanel;

    public static final int listField = R.id.listField;

    public static final int pairIcon = R.id.pairIcon;

    public static final int pairText = R.id.pairText;

    public static final int passwordField = R.id.passwordField;

    public static final int phoneGroupField = R.id.phoneGroupField;

    public static final int rangeField = R.id.rangeField;

    public static final int rightLabel = R.id.rightLabel;

    public static final int rightPanel = R.id.rightPanel;

    public static final int rowIcon = R.id.rowIcon;

    public static final int rowSubtitle = R.id.rowSubtitle;

    public static final int rowTitle = R.id.rowTitle;

    public static final int separator = R.id.separator;

    /**
     * Unlike its neighbours, this field's name does not match its R entry: it holds R.id.title, so
     * a lookup through singleText finds the view whose id is title.
     */
    public static final int singleText = R.id.title;

    public static final int subtitleText = R.id.subtitleText;

    public static final int textAreaField = R.id.textAreaField;

    public static final int titleText = R.id.titleText;

    public static final int trailingIcon = R.id.trailingIcon;

    public static final int valueField = R.id.valueField;

    public static final int valueText = R.id.valueText;
}
