/* Stand-in for the support library's AppCompatActivity (appcompat-v7 is served only as an AAR that needs
 * its own theme resources): a plain Activity, which is all that the screen calls. */
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
