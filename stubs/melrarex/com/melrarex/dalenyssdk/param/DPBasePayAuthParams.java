// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param;

import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPMissingParameterError;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

/** The parameters of a payment or an authorization, as the card form and the app fill them. */
public abstract class DPBasePayAuthParams implements Serializable {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private String identifier;
    private DPAmount amount;
    private String clientIdent;
    private String clientEmail;
    private String cardFullName;
    private String cartDescription;
    private String orderId;
    private String billingAddress;
    private String billingCity;
    private String billingCountry;
    private String billingPostalCode;
    private Date captureDate;
    private String extraData;
    private String shipToAddress;
    private String shipToCity;
    private String shipToCountry;
    private String shipToPostalCode;
    private DPOperationType operationType = DPOperationType.payment;

    /** Throws DPMissingParameterError or DPInvalidParameterError for the first parameter that fails. */
    public void validate() {
        if (!hidesClientEmail()) {
            if (isBlank(clientEmail)) throw new DPMissingParameterError(DPParamKey.CLIENTEMAIL.toString());
            if (!EMAIL.matcher(clientEmail.trim()).matches()) {
                throw new DPInvalidParameterError(DPParamKey.CLIENTEMAIL.toString());
            }
        }
    }

    /** Whether the form leaves the e-mail out, so that it is not checked. */
    protected boolean hidesClientEmail() {
        return false;
    }

    protected static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String value) { identifier = value; }
    public DPAmount getAmount() { return amount; }
    public void setAmount(DPAmount value) { amount = value; }
    public String getClientIdent() { return clientIdent; }
    public void setClientIdent(String value) { clientIdent = value; }
    public String getClientEmail() { return clientEmail; }
    public void setClientEmail(String value) { clientEmail = value; }
    public String getCardFullName() { return cardFullName; }
    public void setCardFullName(String value) { cardFullName = value; }
    public String getCartDescription() { return cartDescription; }
    public void setCartDescription(String value) { cartDescription = value; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String value) { orderId = value; }
    public String getBillingAddress() { return billingAddress; }
    public void setBillingAddress(String value) { billingAddress = value; }
    public String getBillingCity() { return billingCity; }
    public void setBillingCity(String value) { billingCity = value; }
    public String getBillingCountry() { return billingCountry; }
    public void setBillingCountry(String value) { billingCountry = value; }
    public String getBillingPostalCode() { return billingPostalCode; }
    public void setBillingPostalCode(String value) { billingPostalCode = value; }
    public Date getCaptureDate() { return captureDate; }
    public void setCaptureDate(Date value) { captureDate = value; }
    public String getExtraData() { return extraData; }
    public void setExtraData(String value) { extraData = value; }
    public String getShipToAddress() { return shipToAddress; }
    public void setShipToAddress(String value) { shipToAddress = value; }
    public String getShipToCity() { return shipToCity; }
    public void setShipToCity(String value) { shipToCity = value; }
    public String getShipToCountry() { return shipToCountry; }
    public void setShipToCountry(String value) { shipToCountry = value; }
    public String getShipToPostalCode() { return shipToPostalCode; }
    public void setShipToPostalCode(String value) { shipToPostalCode = value; }
    public DPOperationType getOperationType() { return operationType; }
    public void setOperationType(DPOperationType value) { operationType = value; }
}
