// Stand-in for the web payment gateway SDK of the local store builds, which no registry here serves.
package app.catalog;

/** A payment to ask the gateway for. */
public class PaymentRequest {
    public String merchantId;
    public long amount;
    public boolean sandbox;
    public String description;
    public String callbackUrl;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
