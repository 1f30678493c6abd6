// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param.authorizationParams;

import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPMissingParameterError;
import com.melrarex.dalenyssdk.feature.BrandSelectableType;
import com.melrarex.dalenyssdk.feature.DPCardBrand;
import com.melrarex.dalenyssdk.param.DPAliasable;
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.param.DPOperationType;
import com.melrarex.dalenyssdk.param.DPParamKey;

import java.util.Calendar;
import java.util.Date;

/**
 * An authorization on a bank card. The card is either typed in the card form (number, expiry, CVV), or stands
 * as the token the hosted fields gave (hfToken), in which case the card itself is not checked here.
 */
public class DPAuthorizationParamsBankCard extends DPBasePayAuthParams implements DPAliasable, BrandSelectableType {
    private String cardCode;
    private String cvv;
    private Date cardValidityDate;
    private boolean createAlias;
    private boolean forceCreateAlias;
    private boolean displayCreateAlias;
    private boolean hideCardFullName;
    private boolean hideClientEmail;
    private boolean enableBrandSelection;
    private DPCardBrand selectedBrand;
    private String hfToken;

    public DPAuthorizationParamsBankCard() {
        setOperationType(DPOperationType.authorization);
    }

    /** Checks the card in the order of the form: number, expiry, CVV; then the holder's name and e-mail. */
    @Override
    public void validate() {
        if (hfToken == null) {
            String number = cardCode == null ? "" : cardCode.replace(" ", "");
            if (number.isEmpty()) throw new DPMissingParameterError(DPParamKey.CARDCODE.toString());
            if (!number.matches("\\d{12,19}") || !luhn(number)) {
                throw new DPInvalidParameterError(DPParamKey.CARDCODE.toString());
            }
            if (cardValidityDate == null) throw new DPMissingParameterError(DPParamKey.CARDVALIDITYDATE.toString());
            if (expired(cardValidityDate)) throw new DPInvalidParameterError(DPParamKey.CARDVALIDITYDATE.toString());
            if (isBlank(cvv)) throw new DPMissingParameterError(DPParamKey.CARDCVV.toString());
            if (!cvv.matches("\\d{3}")) throw new DPInvalidParameterError(DPParamKey.CARDCVV.toString());
        }
        if (!hideCardFullName && isBlank(getCardFullName())) {
            throw new DPMissingParameterError(DPParamKey.CARDFULLNAME.toString());
        }
        super.validate();
    }

    @Override
    protected boolean hidesClientEmail() {
        return hideClientEmail;
    }

    /** The Luhn check digit test that every card number passes. */
    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A card is valid to the end of its month of expiry. */
    private static boolean expired(Date validity) {
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(validity);
        Calendar now = Calendar.getInstance();
        int expiryMonth = expiry.get(Calendar.YEAR) * 12 + expiry.get(Calendar.MONTH);
        int currentMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        return expiryMonth < currentMonth;
    }

    @Override public String getCardCode() { return cardCode; }
    @Override public void setCardCode(String value) { cardCode = value; }
    @Override public String getCvv() { return cvv; }
    @Override public void setCvv(String value) { cvv = value; }
    @Override public Date getCardValidityDate() { return cardValidityDate; }
    @Override public void setCardValidityDate(Date value) { cardValidityDate = value; }
    @Override public boolean getCreateAlias() { return createAlias; }
    @Override public void setCreateAlias(boolean value) { createAlias = value; }
    @Override public boolean getForceCreateAlias() { return forceCreateAlias; }
    public void setForceCreateAlias(boolean value) { forceCreateAlias = value; }
    @Override public boolean getDisplayCreateAlias() { return displayCreateAlias; }
    public void setDisplayCreateAlias(boolean value) { displayCreateAlias = value; }
    @Override public boolean getHideCardFullName() { return hideCardFullName; }
    public void setHideCardFullName(boolean value) { hideCardFullName = value; }
    @Override public boolean getHideClientEmail() { return hideClientEmail; }
    public void setHideClientEmail(boolean value) { hideClientEmail = value; }
    @Override public boolean getEnableBrandSelection() { return enableBrandSelection; }
    public void setEnableBrandSelection(boolean value) { enableBrandSelection = value; }
    @Override public DPCardBrand getSelectedBrand() { return selectedBrand; }
    @Override public void setSelectedBrand(DPCardBrand value) { selectedBrand = value; }
    public String getHfToken() { return hfToken; }
    public void setHfToken(String value) { hfToken = value; }
}
