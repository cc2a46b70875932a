package uz.yaponamama.delivery;

import android.content.Context;

import io.realm.Realm;

public class Application extends android.app.Application {
    /** The key the delivery server checks on every call. */
    public static final String KEY = "d3l1v3ry-c0ur13r";
    /** The context AndroidUtilities and ConnectivityReceiver use. */
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        Realm.init(this);
    }
}
