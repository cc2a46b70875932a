package uz.yaponamama.delivery.Network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import uz.yaponamama.delivery.Utils.AndroidUtilities;

public class RetrofitClient {
    /** The delivery server's address. */
    public static final String BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Callbacks run on the main thread, as Retrofit does on a device.
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(AndroidUtilities::runOnUIThread).build();
        }
        return retrofit;
    }
}
