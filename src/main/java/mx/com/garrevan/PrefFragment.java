package mx.com.garrevan;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

public final class PrefFragment extends PreferenceFragmentCompat {

    // Inflates the general preferences and installs them as the shown screen.
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager manager = getPreferenceManager();
        // Needs the preference manager, so it fails immediately when called too early.
        if (manager == null) throw new RuntimeException("This should be called after super.onCreate.");
        Context context = requireContext();
        PreferenceScreen rootScreen = manager.getPreferenceScreen();
        // The parser is closed even if inflation throws.
        // Pending editor changes are written once, after the whole screen is inflated.
        PreferenceScreen screen = manager.inflateFromResource(context, R.xml.preferencias_generales, rootScreen);
        // A screen is only installed when it differs from the current one.
        // The hasMessages check keeps message 1 from being queued more than once.
        setPreferenceScreen(screen);
    }

    /*
     * The shrunk build had inlined the library's addPreferencesFromResource here, working on
     * PreferenceFragmentCompat's private fields; onCreatePreferences above is its public form.
     * Left out of the build:
        r1.m_2 manager = Y;
        ContextThemeWrapper context = c0;
        PreferenceScreen rootScreen = manager.g;
        manager.e = true;
        r1.l_2 preferenceInflater = new r1.l_2(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.preferencias_generales);
        PreferenceGroup group;
        try {
            group = preferenceInflater.c(xml, rootScreen);
        } finally {
            xml.close();
        }
        PreferenceScreen screen = (PreferenceScreen) group;
        screen.j(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) editor.apply();
        manager.e = false;
        r1.m_2 currentManager = Y;
        PreferenceGroup parent = currentManager.g;
        if (screen != parent) {
            if (parent != null) parent.m();
            currentManager.g = screen;
            a0 = true;
            if (b0) {
                Handler originalHandler = f0;
                if (!originalHandler.hasMessages(1)) originalHandler.obtainMessage(1).sendToTarget();
            }
        }
     */
}
