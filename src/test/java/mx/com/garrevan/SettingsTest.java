/*
 * Opens the settings screen from the home menu's settings item, picks the second entry of the
 * unit-system list and checks the choice. The value must reach the default shared preferences and
 * survive recreating the settings activity.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import obd.standin.ObdStandIn;

/** The settings screen from the home menu; the chosen unit system is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsFromTheHomeMenuKeepTheChosenUnitSystem() {
        ObdStandIn.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so the work the activity posts during setup has run before the
        // menu is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(main).clickMenuItem(R.id.fm_settings);
        // Robolectric only records the intent and does not start the settings activity, so the
        // controller is built from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPreferencesActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SetPreferencesActivity> settings = Robolectric.buildActivity(SetPreferencesActivity.class, next).setup();
        ListPreference units = unitsPreference(settings);
        // With no choice made yet, the list reads "1".
        assertEquals("1", units.getValue());

        // the user opens "Sistema de unidades" and picks "Inglés"
        units.performClick();
        // The list dialog only exists after the posted click work runs, so idling comes before
        // getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Position 1 is the second entry; its view comes from the adapter so the click goes
        // through the list's item-click handling.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Reading through the main activity's context shows the choice is written to the default
        // shared preferences, not only held by the preference object.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(main).getString("pSistemas", null));
        // Recreating rebuilds the fragment, so the preference is looked up again and read back
        // from storage.
        settings.recreate();
        ListPreference kept = unitsPreference(settings);
        assertEquals("2", kept.getValue());
        assertEquals("Inglés", kept.getSummary().toString());
    }

    private static ListPreference unitsPreference(ActivityController<SetPreferencesActivity> settings) {
        // The fragment is looked up by the content container id, so PrefFragment must sit there.
        PrefFragment screen = (PrefFragment) settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        return screen.findPreference("pSistemas");
    }
}
