package app.payment.model2

import android.os.Parcelable
import app.base.BaseScreenFragment
import kotlinx.parcelize.Parcelize

/**
 * The confirmation screen at the end of posting or paying for an ad. It reports how it was closed
 * as a [CloseType] under "OUTPUT_CLOSE_TYPE_KEY" of its request key.
 */
interface AdPostContract {
    val baseFragment: BaseScreenFragment

    /**
     * What the confirmation shows: the texts, and for a paid order its details as label and value.
     */
    sealed class FlowType : Parcelable {
        abstract val model: ModelPaymentConfirmationDetails

        @Parcelize
        class Basic(override val model: ModelPaymentConfirmationDetails) : FlowType()

        @Parcelize
        class WithPaymentBanner(
            override val model: ModelPaymentConfirmationDetails,
            val billingInfo: List<Pair<String, String>>
        ) : FlowType()

        @Parcelize
        class WithModerationNotice(
            override val model: ModelPaymentConfirmationDetails,
            val billingInfo: List<Pair<String, String>>
        ) : FlowType()
    }

    sealed class CloseType : Parcelable {
        @Parcelize
        object Dismiss : CloseType()

        @Parcelize
        class Selected(val option: CloseAction) : CloseType()
    }

    enum class CloseAction {
        InsertNewAd, SeeMyAds, GoHome
    }
}
