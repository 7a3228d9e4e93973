package mx.com.garrevan;

import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

public final class PrefFragment extends PreferenceFragmentCompat {

    // Inflates the general preferences and installs them as the shown screen.
    @Override
    public final void d0() {
        r1.m_2 manager = Y;
        // Needs the preference manager, so it fails immediately when called too early.
        if (manager == null) throw new RuntimeException("This should be called after super.onCreate.");
        ContextThemeWrapper context = c0;
        PreferenceScreen rootScreen = manager.g;
        manager.e = true;
        r1.l_2 preferenceInflater = new r1.l_2(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.preferencias_generales);
        PreferenceGroup group;
        try {
            group = preferenceInflater.c(xml, rootScreen);
        } finally {
            // The parser is closed even if inflation throws.
            xml.close();
        }
        PreferenceScreen screen = (PreferenceScreen) group;
        screen.j(manager);
        SharedPreferences.Editor editor = manager.d;
        // Pending editor changes are written once, after the whole screen is inflated.
        if (editor != null) editor.apply();
        manager.e = false;
        r1.m_2 currentManager = Y;
        PreferenceGroup parent = currentManager.g;
        // A screen is only installed when it differs from the current one.
        if (screen != parent) {
            if (parent != null) parent.m();
            currentManager.g = screen;
            a0 = true;
            if (b0) {
                Handler originalHandler = f0;
                // The hasMessages check keeps message 1 from being queued more than once.
                if (!originalHandler.hasMessages(1)) originalHandler.obtainMessage(1).sendToTarget();
            }
        }
    }
}
