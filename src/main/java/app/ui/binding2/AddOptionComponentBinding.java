/*
 * Wraps a button component and a text view found under a given view, and exposes both as final
 * fields so callers can use them directly. Callers either build it from an existing view with
 * bind, or call inflate, which adds the layout's content to a parent and then binds against that
 * same parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbdiffusion.machineryzone.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class AddOptionComponentBinding {
    private final View rootView;

    public final MBDButtonComponent button;
    public final TextView text;

    private AddOptionComponentBinding(final View rootView, final MBDButtonComponent button, final TextView text) {
        this.rootView = rootView;

        this.button = button;
        this.text = text;
    }

    /**
     * Looks up the button first and the text second. The first view not found stops the search and
     * throws a NullPointerException naming that id's resource, so when both are absent only the
     * button is reported.
     */
    public static AddOptionComponentBinding bind(final View view) {
        final int idButton = R.id.mbdButtonComponent;
        final MBDButtonComponent button = ViewBindings.findChildViewById(view, idButton);
        if (button != null) {
            final int idText = R.id.textTextView;
            final TextView text = ViewBindings.findChildViewById(view, idText);
            if (text != null) {
                return new AddOptionComponentBinding(view, button, text);
            }
            else {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idText)));
            }
        }
        else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(idButton)));
        }
    }

    public static AddOptionComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_add_option, parent);
        return bind(parent);
    }
}
