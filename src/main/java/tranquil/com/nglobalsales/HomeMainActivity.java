/*
 * Empty activity that the sign-up flow opens after registration.
 */
package tranquil.com.nglobalsales;

import android.support.v7.app.AppCompatActivity;

public class HomeMainActivity extends AppCompatActivity {
}
