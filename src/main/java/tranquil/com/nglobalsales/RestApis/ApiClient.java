/*
 * Lazily builds one Retrofit instance for BASE_URL with a Gson converter, and returns that same
 * instance to every caller.
 */
package tranquil.com.nglobalsales.RestApis;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tranquil.com.nglobalsales.Requirments.AppConstants;

public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            /* answers on the main thread, as Retrofit does on a device */
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
