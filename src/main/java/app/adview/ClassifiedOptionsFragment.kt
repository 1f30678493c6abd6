/*
 * Shows a list of classified options in a vertical RecyclerView. The options are passed in through
 * newInstance and kept in a plain field. They are copied into the view model only when the
 * fragment starts without saved state. When state is being restored, the view model keeps whatever
 * list it already holds. The adapter always reads the view model's list, not the field. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package app.adview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ViewModelFragment2
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.ui.binding2.FragmentOptionsBinding
import app.ui4.ClassifiedOptionsAdapter
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import keyed.codes.CodeKey

class ClassifiedOptionsFragment : ViewModelFragment2<ClassifiedOptionsViewModel>(ClassifiedOptionsViewModel::class.java) {

    private var binding: FragmentOptionsBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    private fun getBinding() = binding!!

    /**
     * Not written to the saved-state bundle, so a fragment re-created by the system starts with an
     * empty list here.
     */
    private var options: List<ModelClassifiedOptions> = emptyList()

    override fun getToolbarTitle(context: Context) =
        LabelProvider.getLabel(CodeKey.classifiedOptions.key)

    private fun setOptions(options: List<ModelClassifiedOptions>) {
        this.options = options
    }

    private fun setupRecycler() {
        getBinding().optionsList.layoutManager = LinearLayoutManager(context)
        // The adapter gets the view model's list, so viewModel.options must already be set before
        // this runs.
        getBinding().optionsList.adapter = ClassifiedOptionsAdapter(viewModel.options)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOptionsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy while it stays on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh creation overwrites the view model, so a restored fragment does not replace
        // the retained list with its empty field.
        if (savedInstanceState == null) {
            viewModel.options = options
        }
        // Runs after the assignment above so the adapter receives the current list.
        setupRecycler()
    }

    companion object Factory {
        /**
         * The list is set on the instance, not in arguments, so it lives only as long as this
         * object.
         */
        fun newInstance(options: List<ModelClassifiedOptions>): ClassifiedOptionsFragment {
            val fragment = ClassifiedOptionsFragment()
            fragment.setOptions(options)
            return fragment
        }
    }
}
