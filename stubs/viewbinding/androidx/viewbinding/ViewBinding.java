// Stand-in for androidx.viewbinding (the view-binding runtime), which the Maven registry here does not serve.
package androidx.viewbinding;

import android.view.View;

/** A generated binding of a layout: its root view. */
public interface ViewBinding {
    View getRoot();
}
