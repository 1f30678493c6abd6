// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param;

import java.util.Date;

/** Params that carry a card, which may be saved as an alias for later payments. */
public interface DPAliasable {
    String getCardCode();

    void setCardCode(String cardCode);

    String getCvv();

    void setCvv(String cvv);

    Date getCardValidityDate();

    void setCardValidityDate(Date date);

    boolean getCreateAlias();

    void setCreateAlias(boolean createAlias);

    boolean getForceCreateAlias();

    boolean getDisplayCreateAlias();

    boolean getHideCardFullName();

    boolean getHideClientEmail();
}
