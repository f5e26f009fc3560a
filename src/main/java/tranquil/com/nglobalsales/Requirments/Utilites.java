/*
 * Small Android helpers: a connectivity check, a short toast, and a string write to the private
 * "nglobalsales" preferences file.
 */
package tranquil.com.nglobalsales.Requirments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utilites {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setPreference(Context context, String key, String value) {
        // apply() writes to disk in the background, but later reads in this process see the value
        // at once.
        context.getSharedPreferences("nglobalsales", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
