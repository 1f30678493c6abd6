/*
 * Shows a list of parameter fields backed by HelperModalViewModel, built either from a helper name
 * and type or from a ready parameter list. The choice travels as a LoadMode in the fragment
 * arguments. The companion builders write the request key and the LoadMode, and lazy properties
 * read them back, so an instance must come from those builders. Three view model flows drive the
 * list, the progress bar and an AlertDialog. The toolbar item, the dialog's positive button and
 * cancelling the dialog each send an empty fragment result under the request key.
 */
package app.helper.modal

import kotlinx.coroutines.launch
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdSource
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.core.ServiceLocator
import databinding.HelperModalBinding
import app.ui.fields.FormViewFactory
import kotlinx.coroutines.flow.collectLatest
import keyed.codes.CodeKey
import app.classified.price.ParameterItem
import com.mbdiffusion.machineryzone.R
import app.parameters.ParameterSelector

/**
 * Информационное вспомагательное поле. В качестве данных выступает либо хелпер,
 * заданный именем и типом, либо готовый список параметров.
 *
 */
class HelperModalFragment : BaseScreenFragment(), AdSource {

    /**
     * Read on first use. It throws if the arguments lack the key, which only the companion
     * builders put in.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }

    /**
     * Works the same way as requestKey. The view model factory reads it, so the view model cannot
     * be built before the arguments are set.
     */
    private val loadMode: LoadMode by lazy {
        requireNotNull(arguments?.getParcelable<LoadMode>(LOAD_MODE_KEY))
    }

    private var _binding: HelperModalBinding? = null
    private var dialog: AlertDialog? = null

    private var viewProvider = FormViewFactory()

    /**
     * This is the same instance the adapter uses. observeState fills it through setData and then
     * tells the adapter to redraw.
     */
    private var viewManager = ParameterSelector()

    private val viewModel: HelperModalViewModel by  viewModels { HelperModalViewModel.Factory(this, loadMode) }

    init {
        flags.set(1, true)
    }

    /**
     * The bundle is empty, so the result carries no data; its arrival under requestKey is the
     * whole signal.
     */
    private fun sendResult() {
        setFragmentResult(
            requestKey,
            bundleOf(),
        )
    }

    /**
     * The title, message and button text come from the label provider by code key. Both confirming
     * and cancelling the dialog end in sendResult.
     */
    private fun createDialog(): AlertDialog {
        val title = ServiceLocator.repositories.labelProvider.getLabel(CodeKey.HelperDialogTitle.key)
        val message = ServiceLocator.repositories.labelProvider.getLabel(CodeKey.HelperDialogMessage.key)
        val ok = ServiceLocator.repositories.labelProvider.getLabel(CodeKey.HelperDialogConfirm.key)
        return AlertDialog.Builder(requireContext())
            .setTitle(
                title,
            )
            .setMessage(
                message,
            )
            .setPositiveButton(
                ok
            ) { dialog, id ->
                onPositiveClick(dialog, id)
            }
            .setOnCancelListener { dialog ->
                onCancelClick(dialog)
            }.create()
    }

    private fun onPositiveClick(dialog: DialogInterface, id: Int) {
        sendResult()
    }

    private fun onCancelClick(dialogInterface: DialogInterface) {
        sendResult()
    }

    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding: HelperModalBinding
        get() = _binding!!

    override fun getAdView(): BaseScreenFragment = this

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.let {
            it.navigationIcon = null
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background))
            // Adds one icon-only menu item with id 0 and an empty title, always shown as an
            // action. Its click sends the result and reports the event as handled.
            val done = it
                .menu
                .add(
                    0,
                    0,
                    0,
                    ""
                )
            done
                ?.icon = ContextCompat.getDrawable(context, R.drawable.center_focus)
            done?.contentDescription = context.getString(R.string.close_description)
            done?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            done?.setOnMenuItemClickListener { menuItem ->
                onMenuItemClick(menuItem)
            }
        }
        return toolbar
    }

    private fun onMenuItemClick(menuItem: MenuItem): Boolean {
        sendResult()

        return true
    }

    /**
     * The binding is stored in _binding so the non-null getter works until onDestroyView clears
     * it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        HelperModalBinding.inflate(inflater, container, false)
            .let { binding ->
                this._binding = binding
                this.binding.root
            }

    /**
     * Releases the binding and closes any open dialog so neither outlives the view. A later Shown
     * state builds a new dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
        dialog?.dismiss()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be attached before the collectors start, or the first
        // notifyDataSetChanged would find no adapter and be skipped.
        setupList()

        observeState()
    }

    private fun setupList() {
        binding.list.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = HelperListAdapter(viewManager, viewProvider)
        }
    }

    /**
     * Each collector runs in the view's lifecycle scope and stops when the view is destroyed.
     * collectLatest cancels an unfinished block when a newer value arrives.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.parameters.collectLatest { parameterList ->
                viewManager.setData(parameterList, null)
                // The whole list is redrawn, since no per-item change set is computed here.
                binding.list.adapter?.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collectLatest { isLoading ->
                binding.progressBar.isVisible = isLoading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dialogState.collectLatest { state ->
                if (state == HelperModalViewModel.State.Dismissed) {
                    // On Dismissed, the current dialog is closed and forgotten. Any state other
                    // than Dismissed or Shown leaves the dialog as it is.
                    dialog?.dismiss()
                    dialog = null
                } else if (state == HelperModalViewModel.State.Shown) {
                    // An existing dialog is dismissed first, so repeated Shown values never stack
                    // two dialogs. Each new dialog reads its labels afresh.
                    dialog?.dismiss()
                    dialog = createDialog()
                    dialog?.show()
                }
            }
        }
    }
    /**
     * Both builders pair the request key with a LoadMode in the arguments. Nothing is read from
     * them until the lazy properties are first used.
     */
    companion object Factory {
        private const val REQUEST_KEY = "HelperModalFragment_REQUEST_KEY"
        private const val LOAD_MODE_KEY = "HelperModalFragment_LOAD_MODE_KEY"

        /**
         * The view model receives LoadMode.Helper holding this name and type.
         */
        fun createForHelper(
            helperName: String,
            helperType: String,
            requestKey: String
        ): HelperModalFragment {
            val fragment = HelperModalFragment()
            fragment.arguments = bundleOf(
                REQUEST_KEY to requestKey,
                LOAD_MODE_KEY to LoadMode.Helper(
                    helperName = helperName,
                    helperType = helperType,
                )
            )
            return fragment
        }

        /**
         * The list is stored inside LoadMode.Parameters in the arguments Bundle and is read back
         * through getParcelable.
         */
        fun createForParameters(
            parameters: List<ParameterItem>,
            requestKey: String,
        ): HelperModalFragment {
            val fragment = HelperModalFragment()
            fragment.arguments = bundleOf(
                REQUEST_KEY to requestKey,
                LOAD_MODE_KEY to LoadMode.Parameters(parameters),
            )
            return fragment
        }
    }
}
