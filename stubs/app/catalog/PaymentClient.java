// Stand-in for the web payment gateway SDK of the local store builds, which no registry here serves.
package app.catalog;

import android.content.Context;
import android.net.Uri;

/**
 * The gateway client. The stand-in reaches no gateway: start answers with a failure code and no
 * payment page, and handleResult never reports a payment.
 */
public class PaymentClient {
    // The gateway's code for "payment page ready"; the stand-in never gives it.
    public static final int FAILED = -1;

    public Context context;

    public static PaymentClient from(Context context) {
        PaymentClient client = new PaymentClient();
        client.context = context;
        return client;
    }

    public static PaymentClient getInstance(Context context) {
        return from(context);
    }

    public static PaymentRequest newRequest() {
        return new PaymentRequest();
    }

    public void start(PaymentRequest request, PaymentCallback callback) {
        callback.onResult(FAILED, "", null, null);
    }

    public void handleResult(Uri data, PaymentCallback callback) {
    }
}
