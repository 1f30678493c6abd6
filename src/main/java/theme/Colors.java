package theme;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class Colors {
    private Colors() {
    }

    public static final int tableCellBackground = R.color.table_cell_background;

    public static final int tableHeaderBackground = R.color.table_header_background;
}
