package mx.com.garrevan;

import android.os.Bundle;

import c6.s_2;
import q6.p_2;
import r6.g_2;

// Fragment result listener; the permission flag is read but not used.
public final class ConexionPermissionResultListener implements p_2 {
    public final ConexionFragment fragment;

    public ConexionPermissionResultListener(ConexionFragment conexionFragment) {
        this.fragment = conexionFragment;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Casts throw ClassCastException if the key is not a String or the result not a Bundle.
        String str = (String) obj;
        Bundle bundle = (Bundle) obj2;
        g_2.e(str, "<unused var>");
        g_2.e(bundle, "bundle");
        // A missing key reads as false.
        bundle.getBoolean("isPermissionGranted", false);
        return s_2.a;
    }
}
