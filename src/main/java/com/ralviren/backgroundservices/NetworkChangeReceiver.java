package com.ralviren.backgroundservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Starts UploadingService whenever a connectivity broadcast shows Wi-Fi or mobile data connected,
 * so pending uploads resume.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Devices without a given radio report no NetworkInfo for it
        if ((wifiNetwork != null && wifiNetwork.isConnected()) || (mobileNetwork != null && mobileNetwork.isConnected())) {
            Intent uploadIntent = new Intent(context, UploadingService.class);
            // Called on every matching broadcast; repeated starts go to the one running service
            // instance.
            context.startService(uploadIntent);
        }
    }
}
