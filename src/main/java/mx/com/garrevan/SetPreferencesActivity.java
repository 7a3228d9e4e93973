/*
 * Shows the settings by putting PrefFragment over the activity's content view.
 */
package mx.com.garrevan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Settings screen: hosts PrefFragment (R.xml.preferencias_generales). */
public final class SetPreferencesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager already restores the
        // earlier PrefFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PrefFragment())
                    .commit();
        }
    }
}
