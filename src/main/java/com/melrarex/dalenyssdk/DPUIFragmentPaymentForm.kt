/*
 * Shows a card-entry payment form and turns what the user types into a payment request.
 * onViewCreated loads the params from the fragment arguments, then configures the fields, click
 * handlers and text listeners, and subscribes to a view model whose states drive the brand
 * selector. When the pay button is pressed, the field values are copied into the params, which are
 * validated and passed to the SDK singleton. A validation error either marks the matching field
 * or, if no field can show it, finalizes the payment with that error. A card scanner started from
 * the options menu can fill the number, name and expiry fields through onActivityResult.
 */
package com.melrarex.dalenyssdk

import com.melrarex.dalenyssdk.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent
import com.melrarex.dalenyssdk.error.DPInvalidParameterError
import com.melrarex.dalenyssdk.error.DPMissingParameterError
import com.melrarex.dalenyssdk.feature.BrandSelectableType
import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.melrarex.dalenyssdk.param.DPAliasable
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import com.melrarex.dalenyssdk.param.DPParamKey
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard
import com.melrarex.dalenyssdk.uiitem.DPColoredButton
import com.melrarex.dalenyssdk.uiitem.DPColoredCheckbox
import com.melrarex.dalenyssdk.uiitem.DPColoredEditText
import com.melrarex.dalenyssdk.uiitem.DPErrorTextView
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormAction
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormViewModel
import com.melrarex.dalenyssdk.uiitem.DPPaymentFormViewState
import com.melrarex.dalenyssdk.uiitem.DPTintedImageView
import com.melrarex.dalenyssdk.uiitem.DateMonthTextChangeListener
import com.melrarex.dalenyssdk.uiitem.DateYearTextChangeListener
import com.melrarex.dalenyssdk.uiitem.PANTextChangeListener
import java.text.SimpleDateFormat
import java.util.Locale

class DPUIFragmentPaymentForm() : DPUIFragmentBasePayment() {

    /**
     * Assigned at the start of onViewCreated, before any listener that reads it is attached.
     */
    private lateinit var viewModel: DPPaymentFormViewModel

    companion object {

        /**
         * Used by onScanPress to start the scanner and by onActivityResult to recognise its
         * result.
         */
        private const val MY_CARD_INFO_REQUEST_CODE = 8

        @JvmStatic
        fun createFragment(options: DPBasePayAuthParams): DPUIFragmentPaymentForm {
            // The options must be stored under "FORMPARAMS", the same key loadData reads them back
            // from; they travel as a Serializable, so they are restored from the Bundle rather
            // than shared by reference.
            val frag = DPUIFragmentPaymentForm()
            val args = Bundle()
            args.putSerializable("FORMPARAMS", options)
            frag.arguments = args
            return frag
        }
    }

    // region Supporting Methods


    private val cvvLength: Int
        get() = when (paymentParams) {
            is DPAuthorizationParamsBankCard -> 3
            else -> 0
        }


    /**
     * Returns null for a null or empty list. Brands with no logo get a null entry, so the result
     * has the same length as the input.
     */
    private fun lookupIconsForBrands(brands: List<DPCardBrand>?): List<Drawable?>? {
        if (brands.isNullOrEmpty()) {
            return null
        }
        val res = mutableListOf<Drawable?>()
        for (brand in brands) {
            when (brand) {
                // Visa, Electron and VPay share one logo, so two selectors can show the same icon.
                DPCardBrand.VISA, DPCardBrand.ELECTRON, DPCardBrand.VPAY -> {
                    res.add(ContextCompat.getDrawable(requireActivity(), R.drawable.dp_logo_visa)!!)
                }
                DPCardBrand.CB -> {
                    res.add(ContextCompat.getDrawable(requireActivity(), R.drawable.dp_logo_cb)!!)
                }
                DPCardBrand.MASTERCARD, DPCardBrand.MAESTRO -> {
                    res.add(ContextCompat.getDrawable(requireActivity(), R.drawable.dp_logo_mastercard)!!)
                }
                else -> {
                    res.add(null)
                }
            }
        }
        return res
    }

    private fun onScanPress() {
        startActivityForResult(
                ScanCardIntent.Builder(requireActivity()).build(),
                MY_CARD_INFO_REQUEST_CODE
        )
    }

    private fun render(viewState: DPPaymentFormViewState) {
        // The icon list matches availableBrands index by index, which lets index 0 and 1 below
        // refer to the same brand in both lists.
        val brands = lookupIconsForBrands(viewState.availableBrands)
        // Only the first two brands get a selector; any further brands have no button.
        when {
            // Null or empty here only when availableBrands is null or empty, and then the whole
            // selector row is hidden.
            brands.isNullOrEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.brand_selector_container)!!.visibility = GONE
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.brand_selector_container)!!.visibility = VISIBLE
                // A selector is activated when its brand equals the selected one. With
                // availableBrands [CB, VISA] and VISA selected, selector1 shows the CB logo
                // unactivated and selector2 shows the Visa logo activated.
                requireView().findViewById<ImageButton>(R.id.brand_selector1)!!.isActivated = viewState.availableBrands!![0] == viewState.selectedBrand
                requireView().findViewById<ImageButton>(R.id.brand_selector1)!!.setImageDrawable(brands[0])
                // With one brand the second button is hidden, which also keeps its click handler
                // from reading index 1.
                if (brands.size == 1) {
                    requireView().findViewById<ImageButton>(R.id.brand_selector2)!!.visibility = GONE
                } else {
                    requireView().findViewById<ImageButton>(R.id.brand_selector2)!!.visibility = VISIBLE
                    requireView().findViewById<ImageButton>(R.id.brand_selector2)!!.setImageDrawable(brands[1])
                    requireView().findViewById<ImageButton>(R.id.brand_selector2)!!.isActivated = viewState.availableBrands!![1] == viewState.selectedBrand
                }
            }
        }
    }

    private fun setButtonsAction() {
        requireView().findViewById<DPColoredButton>(R.id.button)!!.setOnClickListener {
            if (this.paymentParams != null) {
                try {
                    // The params must implement DPAliasable here, because card fields are set
                    // through that type.
                    val params = this.paymentParams as DPAliasable
                    this.paymentParams.cardFullName  = requireView().findViewById<DPColoredEditText>(R.id.et_name)!!.text.toString()
                    // Spaces are removed before storing the number, so "1234 5678" becomes
                    // "12345678".
                    params.cardCode = requireView().findViewById<DPColoredEditText>(R.id.et_card_number)!!.text.toString().replace(" ", "")
                    params.cvv = requireView().findViewById<DPColoredEditText>(R.id.et_cvv)!!.text.toString()

                    val month = requireView().findViewById<DPColoredEditText>(R.id.et_date_mm)!!.text.toString()
                    val year = requireView().findViewById<DPColoredEditText>(R.id.et_date_yy)!!.text.toString()
                    // Both parts go through toInt first, so empty or non-numeric text throws and
                    // yields a null date. For "07" and "26" the string "7/26" is parsed with
                    // MM/yy. SimpleDateFormat is lenient by default, so a month of 13 rolls over
                    // into January of the next year instead of failing.
                    val cvd = try {
                        val parsedMonth = month.toInt()
                        val parsedYear = year.toInt()
                        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("MM/yy", Locale.US)
                        sdf.parse("$parsedMonth/$parsedYear")
                    } catch (e: Exception) {
                        null
                    }
                    // A null date here is left for validate() to judge.
                    params.cardValidityDate = cvd
                    this.paymentParams.clientEmail = requireView().findViewById<DPColoredEditText>(R.id.et_email)!!.text.toString()
                    params.createAlias = requireView().findViewById<DPColoredCheckbox>(R.id.cb_save)!!.isChecked
                    // The brand is copied only when selection is enabled; otherwise selectedBrand
                    // keeps whatever value the params already had.
                    if (this.paymentParams is BrandSelectableType) {
                        val selectableType = this.paymentParams as BrandSelectableType
                        if (selectableType.enableBrandSelection) {
                            val state = viewModel.getCurrentState()
                            selectableType.selectedBrand = state?.selectedBrand
                        }
                    }


                    this.paymentParams.let {
                        // validate() signals a bad field by throwing one of the two errors caught
                        // below, so the payment call is reached only when it returns normally.
                        it.validate()
                    }
                    // Taps are blocked before the payment starts, so a second press cannot launch
                    // another payment.
                    requireView().findViewById<DPColoredButton>(R.id.button)!!.isClickable = false
                    DALENYSSDK.getInstance().attemptPaymentOp(this.paymentParams, this)
                } catch (e: DPMissingParameterError) {
                    e.printStackTrace()
                    setErrorForParam(e.missingParamName, e)
                } catch (e: DPInvalidParameterError) {
                    e.printStackTrace()
                    setErrorForParam(e.invalidParamName, e)
                }
            } else
                DALENYSSDK.log("DPPaymentFormViewController trying to validate nil params!", null)
        }

        requireView().findViewById<DPTintedImageView>(R.id.iv_lock_cvv)!!.setOnClickListener {
            // The lock icon next to the CVV field opens a dialog built from the current params.
            val dialog = DPUIDialogCVV()
            dialog.show(this@DPUIFragmentPaymentForm.activity, paymentParams)
        }

        requireView().findViewById<ImageButton>(R.id.brand_selector1)!!.setOnClickListener {
            // Each selector reads the brand at its own index from the current state, matching the
            // order render used for the icons.
            val state = viewModel.getCurrentState()
            state?.availableBrands?.let {
                val brand0:DPCardBrand? = it[0]
                viewModel.processAction(DPPaymentFormAction.SelectBrand(brand0))
            }
        }

        requireView().findViewById<ImageButton>(R.id.brand_selector2)!!.setOnClickListener {
            val state = viewModel.getCurrentState()
            state?.availableBrands?.let {
                val brand1:DPCardBrand? = it[1]
                viewModel.processAction(DPPaymentFormAction.SelectBrand(brand1))
            }
        }
    }

    private fun setEditText() {
        // Name and email start from the values already in the params; the listeners below are
        // attached afterwards, so these two setText calls reach none of them.
        requireView().findViewById<DPColoredEditText>(R.id.et_name)!!.setText(paymentParams.cardFullName)
        requireView().findViewById<DPColoredEditText>(R.id.et_email)!!.setText(paymentParams.clientEmail)
        requireView().findViewById<DPColoredEditText>(R.id.et_date_mm)!!.addTextChangedListener(DateMonthTextChangeListener(requireView().findViewById<DPColoredEditText>(R.id.et_date_mm)!!, requireView()))
        requireView().findViewById<DPColoredEditText>(R.id.et_date_yy)!!.addTextChangedListener(DateYearTextChangeListener(requireView().findViewById<DPColoredEditText>(R.id.et_date_yy)!!, requireView()))
        // Each card number change is sent to the view model together with the current
        // brandSelectionEnabled flag, which counts as false while no state has been emitted yet.
        requireView().findViewById<DPColoredEditText>(R.id.et_card_number)!!.addTextChangedListener(PANTextChangeListener(requireView().findViewById<DPColoredEditText>(R.id.et_card_number)!!) {
            viewModel.processAction(DPPaymentFormAction.CardNumberChanged(it, viewModel.getCurrentState()?.brandSelectionEnabled
                    ?: false
            ))
        })
        // The CVV field accepts at most cvvLength characters: 3 for bank-card params, and 0, which
        // blocks all input, for any other params type.
        requireView().findViewById<DPColoredEditText>(R.id.et_cvv)!!.run { filters = arrayOf<InputFilter>(InputFilter.LengthFilter(this@DPUIFragmentPaymentForm.cvvLength)) }
    }

    /**
     * Each block shows the error for its own parameter and hides the others, so at most one field
     * error is visible after a call.
     */
    private fun setErrorForParam(paramName: String, error: Throwable) {
        var invalidSomething = false
        if (paramName == DPParamKey.CARDFULLNAME.toString()) {
            // A name error on a hidden name field sets no flag, so the code further down ends the
            // payment instead.
            if (!(paymentParams as DPAliasable).hideCardFullName) {
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_name)!!.setText(getString(R.string.invalid_name))
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_name)!!.visibility = VISIBLE
                requireView().findViewById<DPColoredEditText>(R.id.et_name)!!.requestFocus()
                invalidSomething = true
            }
        } else {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_name)!!.visibility = GONE
        }

        if (paramName == DPParamKey.CARDCVV.toString()) {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv)!!.setText(getString(R.string.invalid_cryptograme))
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv)!!.visibility = VISIBLE
            requireView().findViewById<DPColoredEditText>(R.id.et_cvv)!!.requestFocus()
            invalidSomething = true
        } else {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_cvv)!!.visibility = GONE
        }

        if (paramName == DPParamKey.CARDVALIDITYDATE.toString()) {
            // A missing date and an invalid date get different messages; the date error takes
            // focus away from neither date field.
            when (error) {
                is DPMissingParameterError -> {
                    requireView().findViewById<DPErrorTextView>(R.id.tv_error_date)!!.setText(getString(R.string.missing_card_expery))
                }
                else -> {
                    requireView().findViewById<DPErrorTextView>(R.id.tv_error_date)!!.setText(getString(R.string.invalid_card_expery))
                }
            }
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_date)!!.visibility = VISIBLE
            invalidSomething = true
        } else {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_date)!!.visibility = GONE
        }

        if (paramName == DPParamKey.CARDCODE.toString()) {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_number)!!.setText(getString(R.string.invalid_card_code))
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_number)!!.visibility = VISIBLE
            requireView().findViewById<DPColoredEditText>(R.id.et_card_number)!!.requestFocus()
            invalidSomething = true
        } else {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_number)!!.visibility = GONE
        }

        if (paramName == DPParamKey.CLIENTEMAIL.toString()) {
            if (!(paymentParams as DPAliasable).hideClientEmail) {
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_email)!!.setText(getString(R.string.invalid_email))
                requireView().findViewById<DPErrorTextView>(R.id.tv_error_email)!!.visibility = VISIBLE
                requireView().findViewById<DPColoredEditText>(R.id.et_email)!!.requestFocus()
                invalidSomething = true
            }
        } else {
            requireView().findViewById<DPErrorTextView>(R.id.tv_error_email)!!.visibility = GONE
        }

        // No field can show this error: end the payment with it
        if (!invalidSomething) {
            // The payment is finalized with the error and the hosting activity is closed, leaving
            // the form.
            DALENYSSDK.getInstance().finalizePayment(DPResult(error))
            requireActivity().finish()
        }
    }

    private fun showItem() {
        val params = this.paymentParams as DPAliasable
        // The save checkbox appears only when alias creation is offered and not forced; otherwise
        // it keeps the visibility given by the layout.
        if (!params.forceCreateAlias && params.displayCreateAlias) {
            requireView().findViewById<DPColoredCheckbox>(R.id.cb_save)!!.visibility = VISIBLE
        }
        if (params.hideCardFullName) {
            requireView().findViewById<DPColoredEditText>(R.id.et_name)!!.visibility = GONE
        }
        if (params.hideClientEmail) {
            requireView().findViewById<DPColoredEditText>(R.id.et_email)!!.visibility = GONE
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView()
        return inflater.inflate(R.layout.dp_fragment_payment_form, container, false)
    }

    protected override fun loadData() {
        // Requires arguments set by createFragment: requireArguments throws when there are none,
        // and the cast fails if the stored object is not DPBasePayAuthParams.
        paymentParams = requireArguments().getSerializable("FORMPARAMS") as DPBasePayAuthParams
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scanner result with data is used; a cancelled scan leaves the fields
        // unchanged.
        if (requestCode == MY_CARD_INFO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val card = data.getParcelableExtra<Card>("RESULT_PAYCARDS_CARD")
            if (card != null) {
                //pan
                requireView().findViewById<DPColoredEditText>(R.id.et_card_number)!!.setText(card.cardNumber)

                //cardholder name
                val name = card.cardHolderName
                if (name != null) {
                    requireView().findViewById<DPColoredEditText>(R.id.et_name)!!.setText(name)
                }

                //expiry date
                val expiryDate = card.expirationDate
                if (expiryDate != null) {
                    // An expiry such as "07/26" splits into "07" and "26"; text without a slash
                    // puts the whole string in both fields, because first and last are then the
                    // same element.
                    val split = expiryDate.split("/")
                    requireView().findViewById<DPColoredEditText>(R.id.et_date_mm)!!.setText(split.first())
                    requireView().findViewById<DPColoredEditText>(R.id.et_date_yy)!!.setText(split.last())
                }
            }
        }
    }

    // endregion

    // region Creation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the brand state is kept across view recreation within the
        // same fragment.
        viewModel = ViewModelProvider(this).get(DPPaymentFormViewModel::class.java)
        // Observing with viewLifecycleOwner stops render calls once the view is destroyed, since
        // render looks views up with requireView; null states are skipped.
        viewModel.resultStream().observe(viewLifecycleOwner, Observer { renderingState ->
            renderingState?.let { render(it) }
        })
        // paymentParams must be loaded before the calls below, since each of them reads it.
        loadData() //data well set here
        Log.e("TEST", "loaded data, data object is: $paymentParams, clientEmail is: ${paymentParams.clientEmail}")
        linkTopView(R.id.top_frame)
        showItem()
        setButtonsAction()
        setActionBar()
        setEditText()

        // Pass the brand selection setting of the params to the view model
        paymentParams.run { this as? BrandSelectableType }?.let {
            viewModel.processAction(DPPaymentFormAction.EnableBrandSelection(it.enableBrandSelection))
        }
    }

    protected fun setActionBar() {
        // Without this call onCreateOptionsMenu is not invoked and the scan action never appears.
        setHasOptionsMenu(true)
        (activity as? DPUIActivityMain)?.setActionBarTitle(getString(R.string.new_card))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.dp_payment_form_menu, menu)
        val scanButton = menu.findItem(R.id.scan)
        val drawable = scanButton.icon
        // The scan icon is tinted with the SDK's configured primary color.
        DPHelperColor.setTintColorForDrawable(drawable, DALENYSSDK.getInstance().uiConfig.primaryColor)
    }

    override fun onDetach() {
        // Clears the menu flag before the fragment is detached.
        setHasOptionsMenu(false)
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.scan -> {
                onScanPress()
            }
        }
        // Every item is reported as handled, including ones other than scan.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion
}
