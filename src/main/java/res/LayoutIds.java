/*
 * Gives the layout ids from R camel-case field names, one static int per layout, fixed when the
 * class loads; callers inflate through these ids.
 */
package res;

import com.mbdiffusion.machineryzone.R;

/** The layouts that the code reads through this holder, from R. */
public final class LayoutIds {
    /**
     * Private so no instance exists; the static fields are the whole interface.
     */
    private LayoutIds() {
    }

    public static final int constraintImage = R.layout.constraint_image;

    public static final int editInfoHelperForm = R.layout.edit_info_helper_form;

    public static final int editInfoHelperRow = R.layout.edit_info_helper_row;

    public static final int editTextRow = R.layout.edit_text_row;

    public static final int imageTextCell = R.layout.image_text_cell;

    public static final int imageTextPair = R.layout.image_text_pair;

    public static final int imageTwoTextItem = R.layout.image_two_text_item;

    public static final int imageTwoTextRow = R.layout.image_two_text_row;

    public static final int infoHelperButton = R.layout.info_helper_button;

    public static final int infoHelperImage = R.layout.info_helper_image;

    /**
     * A layout id: the view-id holder in this package has a field of the same name that points at
     * a different R entry.
     */
    public static final int singleText = R.layout.single_text;

    public static final int textImageRow = R.layout.text_image_row;

    public static final int twoLinearLayout = R.layout.two_linear_layout;

    public static final int viewTextItem = R.layout.view_text_item;

    public static final int viewTextRow = R.layout.view_text_row;
}
