/*
 * Reports whether the device has an active, connected network, asking the system connectivity
 * service through the application context. No active network counts as offline.
 */
package uz.yaponamama.delivery.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uz.yaponamama.delivery.Application;

public class ConnectivityReceiver {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Application.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
