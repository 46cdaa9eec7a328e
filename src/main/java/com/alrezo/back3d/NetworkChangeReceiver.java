/*
 * On each broadcast it receives, checks that Wi-Fi or mobile data is available and that a fixed
 * host is reachable. If so, it subscribes to a fixed messaging topic and asks PurchaseManager to
 * sync purchases.
 */
package com.alrezo.back3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;

import app.catalog.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network type is enough; getNetworkInfo returns null for a type the device does
        // not support, hence the null checks.
        if ((networkInfo != null && networkInfo.isAvailable()) || (mMobile != null && mMobile.isAvailable()))
        {
            if(NetworkUtils.isReachable("216.58.206.4",0)){
                FirebaseMessaging.getInstance().subscribeToTopic("anytopic");
                PurchaseManager.getInstance().syncPurchases();
            }
        }
    }
}
