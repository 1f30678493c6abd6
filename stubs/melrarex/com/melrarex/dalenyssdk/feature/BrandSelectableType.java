// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.feature;

/** Params whose card brand the user may choose, when the card carries more than one. */
public interface BrandSelectableType {
    boolean getEnableBrandSelection();

    DPCardBrand getSelectedBrand();

    void setSelectedBrand(DPCardBrand brand);
}
