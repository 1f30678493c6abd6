package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseScreenFragment

/**
 * The detail pane shown beside the account or messages list on tablets while nothing is picked:
 * an empty view.
 */
class AccountEmptyDetailFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(): AccountEmptyDetailFragment = AccountEmptyDetailFragment()
    }
}
