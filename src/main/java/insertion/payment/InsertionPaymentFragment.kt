/*
 * Hosts the ad payment screen as a child fragment and passes its close result up to the parent
 * fragment's `PostViewModel`. Once the view exists, it adds the payment fragment built from
 * `PaymentViewModel.paymentRequest` and listens for that child's result. A close type from the
 * result goes to `handleClose`, comes back through the `state` flow and is forwarded to
 * `parentViewModel.onCloseRequested`. Of the `DraftEditor` methods, only `attachView` keeps
 * anything; the rest are no-ops or identity.
 */
package insertion.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.address.picker.PostViewModel
import app.base.BaseScreenFragment
import app.classified.model.ClassifiedCreated
import app.payment.model2.AdPostContract
import app.core.ServiceLocator
import databinding.InsertionPaymentBinding
import com.mbdiffusion.machineryzone.R
import app.draft.DraftEditor
import app.draft.DraftView
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import kotlinx.coroutines.flow.collectLatest

class InsertionPaymentFragment : BaseScreenFragment(), DraftEditor {

    init {
        flags.set(1, true)
    }

    companion object {
        private const val KEY_CREATED_CLASSIFIED = "InsertionPaymentFragment_CREATED_CLASSIFIED_KEY"
        private const val KEY_IS_FOR_CREATION = "InsertionPaymentFragment_IS_FOR_CREATION_KEY"
        private const val KEY_ADDRESS_ID = "InsertionPaymentFragment_ADDRESS_ID_KEY"
        private const val KEY_ROOT_TAG = "InsertionPaymentFragment_ROOT_TAG"

        fun newInstance(
            createdClassified: ClassifiedCreated,
            isForCreation: Boolean,
            addressId: Int?
        ) = InsertionPaymentFragment().apply {
            arguments = bundleOf(
                KEY_CREATED_CLASSIFIED to createdClassified,
                KEY_IS_FOR_CREATION to isForCreation,
                KEY_ADDRESS_ID to addressId
            )
        }
    }

    private var presenter: DraftView? = null
    private var binding: InsertionPaymentBinding? = null

    /**
     * This is scoped to the parent fragment, so it is shared with it; `requireParentFragment`
     * throws if this fragment is not hosted as a child.
     */
    private val parentViewModel by viewModels<PostViewModel>(
        ownerProducer = { requireParentFragment() }
    )
    /**
     * Built lazily on first access. `requireNotNull` throws if the arguments lack the classified
     * set by `newInstance`.
     */
    private val paymentViewModel by viewModels<PaymentViewModel> {
        PaymentViewModel.PaymentViewModelFactory(
            this,
            createdClassified = requireNotNull(
                arguments?.getParcelable<ClassifiedCreated>(KEY_CREATED_CLASSIFIED)
            ),
            isForCreation = requireNotNull(arguments?.getBoolean(KEY_IS_FOR_CREATION)),
            addressId = arguments?.getInt(KEY_ADDRESS_ID)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is held only between `onCreateView` and `onDestroyView`, because the view
        // can be destroyed while the fragment instance lives on.
        binding = InsertionPaymentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each of these steps reaches `paymentViewModel`, so the view model and its payment request
     * are created here at the latest.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPaymentFragment()
        observeState()
        registerResultListener()
    }

    /**
     * Implementation of [DraftEditor]
     */
    override fun isSubmitting(): Boolean = false
    override fun isPreview(): Boolean = false
    override fun saveDraft(
        immutableModelClassified: ModelClassifiedDraft,
        pageTitle: String?
    ) = Unit

    /**
     * The draft is returned unchanged, because no draft editing happens on this screen.
     */
    override fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft =
        immutableModelClassified

    override fun attachView(view: DraftView?) {
        presenter = view
    }

    /**
     * The key matches the tag given to `createResultRequest`, so results the child posts under it
     * arrive here. A result without a close type is ignored. The listener is removed when the view
     * is destroyed.
     */
    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener(
            KEY_ROOT_TAG,
            viewLifecycleOwner
        ) { _, result ->
            result.getParcelable<AdPostContract.CloseType>("OUTPUT_CLOSE_TYPE_KEY")?.let {
                paymentViewModel.handleClose(it)
            }
        }
    }

    private fun showPaymentFragment() {
        // After recreation, the fragment manager restores the child under this tag, so the check
        // stops a second copy from being added. If `paymentRequest` is null, no payment screen is
        // shown.
        if (childFragmentManager.findFragmentByTag(KEY_ROOT_TAG) == null) {
            paymentViewModel.paymentRequest?.let { request ->
                val holder =
                    ServiceLocator.instance.payment.createResultRequest(KEY_ROOT_TAG, request)
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.payment_container,
                        holder.paymentDetails,
                        KEY_ROOT_TAG
                    )
                    .commit()
            }
        }
    }

    private fun observeState() {
        // Collection runs only while the view is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // `when` needs one branch because `PaymentState` has only the `CloseRequested`
            // subtype.
            paymentViewModel.state.collectLatest { state ->
                when (state) {
                    is PaymentViewModel.PaymentState.CloseRequested -> {
                        parentViewModel.onCloseRequested(state.closeType)
                    }
                }
            }
        }
    }
}
