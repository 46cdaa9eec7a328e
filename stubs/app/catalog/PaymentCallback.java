// Stand-in for the web payment gateway SDK of the local store builds, which no registry here serves.
package app.catalog;

import android.content.Intent;
import android.net.Uri;

/** The gateway's answers: a payment page to open (start), or a verified payment (handleResult). */
public abstract class PaymentCallback {
    public void onResult(int code, String message, Uri startPayUri, Intent intent) {
    }

    public void onResult(boolean success, String message, PurchaseInfo purchase) {
    }
}
