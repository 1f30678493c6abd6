/*
 * Click callback that receives the clicked View and a position; with one method, a lambda can
 * implement it.
 */
package consent.ui;

import android.view.View;

public interface ViewClickListener {
    void onClick(final View view, final int position);
}
