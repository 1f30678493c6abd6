package layout;

import android.view.View;
import android.widget.TextView;
import com.mbdiffusion.machineryzone.R;

/**
 * The contact-us form's footer: a note, and two labels each with a link to a legal page. Its
 * views sit inside the form's own layout, so it binds the form's root.
 */
public final class InnerBinding {
    public final TextView primaryLabel;
    public final TextView secondaryLabel;
    public final View secondaryButton;
    public final TextView tertiaryLabel;
    public final View tertiaryButton;

    private InnerBinding(TextView primaryLabel, TextView secondaryLabel, View secondaryButton,
                         TextView tertiaryLabel, View tertiaryButton) {
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.secondaryButton = secondaryButton;
        this.tertiaryLabel = tertiaryLabel;
        this.tertiaryButton = tertiaryButton;
    }

    public static InnerBinding bind(View rootView) {
        return new InnerBinding(
                rootView.findViewById(R.id.primaryLabel),
                rootView.findViewById(R.id.secondaryLabel),
                rootView.findViewById(R.id.secondaryButton),
                rootView.findViewById(R.id.tertiaryLabel),
                rootView.findViewById(R.id.tertiaryButton));
    }
}
