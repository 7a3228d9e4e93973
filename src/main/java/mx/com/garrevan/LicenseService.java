/*
 * Holds four purchase flags for the app, loaded from the default shared preferences when the
 * service is created and handed to clients that bind to it through a local binder. Clients reach
 * the service instance through LocalBinder.getService and read the flags with obtenerComprados.
 * guardarComprados writes a four-element array back under the same preference keys that onCreate
 * reads. Handlers can be registered and removed by tag in a shared map.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class LicenseService extends Service {
    private final static String TAG = LicenseService.class.getSimpleName();
    private final static boolean D = true;

    public final static String SKU_CONDUCTOR = "garrevan_android_basic_1";
    public final static String SKU_PREVERIFICA = "garrevan_preverifica";
    public final static String SKU_NISSAN = "garrevan_nissan_especifico";
    public final static String SKU_CHRYSLER = "garrevan_chrysler_especifico";

    private LocalBinder mBinder;

    private HashMap<String, Handler> mHandlers;

    private SharedPreferences mPreferences;

    /**
     * Four flags, indexes 0 to 3, each stored under the preference key "mComprados[i]"; they stay
     * false until onCreate loads them.
     */
    private boolean[] mComprados;

    public LicenseService() {
        this.mBinder = new LocalBinder();
        this.mHandlers = new HashMap<>();
        this.mComprados = new boolean[4];
    }

    public class LocalBinder extends Binder {
        LicenseService getService() {
            return LicenseService.this;
        }
    }

    public void registrarHandler(String tag, Handler handler) {
        this.mHandlers.put(tag, handler);
    }

    public void darBajaHandler(String tag) {
        this.mHandlers.remove(tag);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A key that was never written defaults to false, so a fresh install reports nothing
        // purchased.
        this.mComprados[0] = this.mPreferences.getBoolean("mComprados[0]", false);
        this.mComprados[1] = this.mPreferences.getBoolean("mComprados[1]", false);
        this.mComprados[2] = this.mPreferences.getBoolean("mComprados[2]", false);
        this.mComprados[3] = this.mPreferences.getBoolean("mComprados[3]", false);
    }

    /**
     * Writes only the given array and leaves mComprados untouched; the array must have at least
     * four elements or indexing fails.
     */
    private void guardarComprados(boolean[] comprados) {
        SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putBoolean("mComprados[0]", comprados[0]);
        editor.putBoolean("mComprados[1]", comprados[1]);
        editor.putBoolean("mComprados[2]", comprados[2]);
        editor.putBoolean("mComprados[3]", comprados[3]);
        // apply commits the edit in the background without waiting for the disk write.
        editor.apply();
    }

    /**
     * Returns the field itself rather than a copy, so any caller that writes into it changes what
     * every later caller sees.
     */
    public boolean[] obtenerComprados() {
        return this.mComprados;
    }
}
