/*
 * Hosts a single fragment in its modal container. newInstance stores the fragment and its tag, and
 * the first view creation adds that fragment to the child manager as the primary navigation
 * fragment. After recreation only the tag survives in saved state, and the fragment is found again
 * by that tag.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import resources.R

class ModalWrapperFragment: Fragment() {
    companion object {
        private const val KEY_NAME = "ModalWrapperFragment_NAME_KEY"

        fun newInstance(fragment: Fragment, name: String? = null): ModalWrapperFragment {
            return ModalWrapperFragment().apply {
                configure(fragment, name)
            }
        }
    }
    /**
     * Set only through configure; the first onViewCreated reads it, so configure must run before
     * then.
     */
    private lateinit var fragment: Fragment
    var fragmentName: String? = null
        private set

    val wrappedFragment: Fragment?
        get() = if (this::fragment.isInitialized) fragment else null

    fun configure(fragment: Fragment, name: String?) {
        this.fragment = fragment
        fragmentName = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_modal_wrapper, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_NAME, fragmentName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // A child already in the container means the add has happened, so the fragment is not
            // added twice.
            if (childFragmentManager.findFragmentById(R.id.modal_container) != null) return
            childFragmentManager.beginTransaction()
                .add(R.id.modal_container, fragment, fragmentName)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        } else {
            // If no child carries the saved tag, fragment stays unset and wrappedFragment returns
            // null.
            fragmentName = savedInstanceState.getString(KEY_NAME)
            childFragmentManager.findFragmentByTag(fragmentName)?.let {
                fragment = it
            }
        }
    }
}
