/*
 * Shows a spinner of named variables and, once one is chosen and the start menu item is pressed,
 * shows that variable's slice of each data-line reply in a text view. The variable table is built
 * in onCreateView from two assets: one gives one name per line, the other packs four doubles per
 * variable. The fragment starts the data-line service in onCreate, binds to it in onStart and
 * registers a handler on connection. It unbinds in onStop and stops the service in onDestroy. The
 * service forwards each reply to that handler with what 2, and the handler extracts the selected
 * variable's bytes as hex text.
 */
package mx.com.garrevan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class LineaDatosGenericaFragment extends Fragment
    implements AdapterView.OnItemSelectedListener {
    private final static String TAG = "LineaDatosGenFragment";
    private final static String TAG_HANDLER = "LinDatGenFrag_Handler";
    private final static boolean D = true;

    private static LineaDatosGenericaFragment singleton = null;

    private AppCompatActivity mActivity;
    private Spinner spVariables;
    private ArrayAdapter<String> mAdapter;
    private LinkedList<HashMap<String, Object>> vars;
    private Variable variable;
    private TextView tvInfo;
    private LineaDatosGenericaService mService;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((LineaDatosGenericaService.LocalBinder)service).getService();
            mService.registrarHandler(new MyInnerHandler(LineaDatosGenericaFragment.this),
                    TAG_HANDLER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    private long tiempoPasado = 0;

    /**
     * singleton is never assigned here, so each call returns a new fragment.
     */
    public static LineaDatosGenericaFragment getInstance() {
        if (singleton == null)
            return new LineaDatosGenericaFragment();
        return singleton;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // mActivity is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        mActivity.startService(new Intent(mActivity,
                LineaDatosGenericaService.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if it is not running; the handler is registered
        // only later, in onServiceConnected.
        mActivity.bindService(new Intent(mActivity, LineaDatosGenericaService.class),
                mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Always releases the binding made in onStart. If the service has connected, the handler
        // is removed first so the service stops forwarding replies to this fragment.
        if (mService != null) {
            mService.quitarHandler(TAG_HANDLER);
        }
        mActivity.unbindService(mConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.stopService(new Intent(mActivity,
                LineaDatosGenericaService.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            mActivity = (AppCompatActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_linea_datos_generica, container, false);

        tvInfo = (TextView)v.findViewById(R.id.fldg_tvInfo);
        tvInfo.setMovementMethod(new ScrollingMovementMethod());

        spVariables = (Spinner)v.findViewById(R.id.fldg_spSpinner);
        mAdapter = new ArrayAdapter<>(
                this.getActivity(), android.R.layout.simple_spinner_item);
        mAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        spVariables.setAdapter(mAdapter);

        // Entry 0 is a placeholder that matches no variable name, so choosing it leaves variable
        // null and the start item does nothing.
        mAdapter.add(Locale.getDefault().getDisplayLanguage().contains("es") ?
                "Ninguna" : "None");

        spVariables.setOnItemSelectedListener(this);

        InputStream is = null;
        BufferedReader br = null;
        try {
            is = mActivity.getAssets().open("Opel20.bin");
            br = new BufferedReader(new InputStreamReader(
                    mActivity.getAssets().open("OpelDefs.bin")));

            String temp;
            LinkedList<String> nombres = new LinkedList<>();
            // Each line of the names asset becomes both a spinner entry and, by position, the name
            // of variable c further down.
            while ((temp = br.readLine()) != null) {
                nombres.add(temp);
                mAdapter.add(temp);
            }

            byte[] datos = new byte[2144];
            int leidos = 0;
            int n;
            // read may return fewer bytes than asked, so reading loops until the buffer is full or
            // the stream ends; bytes never filled stay zero.
            while (leidos < datos.length
                    && (n = is.read(datos, leidos, datos.length - leidos)) > 0)
                leidos += n;

            double[] doublePack = new double[268];
            int i = 0;
            int j = 0;
            // 2144 bytes are split into 8-byte big-endian doubles, giving 2144 / 8 = 268 values.
            while (i < datos.length) {
                doublePack[j] = ByteBuffer.wrap(datos, i ,8).getDouble();
                i += 8;
                j++;
            }

            vars = new LinkedList<>();
            // 268 values at four per variable gives 67 maps, so the names asset must supply at
            // least 67 lines or nombres.get fails.
            for (int p = 0; p < 67; p++)
                vars.add(new HashMap<String, Object>());

            // Cada variable ocupa cuatro valores consecutivos
            int c = 0;
            for (int g = 0; g < doublePack.length; g++) {
                if (g%4 == 0) {
                    vars.get(c).put("Nombre", nombres.get(c));
                    // The double is truncated to int and shown as hex left-padded to eight digits;
                    // for example 255.0 becomes "ff" and then "000000ff". Negative ints already
                    // produce eight digits, so the loop ends.
                    String trim1 = Integer.toHexString((int)doublePack[g]);
                    while(trim1.length() != 8)
                        trim1 = "0" + trim1;
                    vars.get(c).put("Grupo1", trim1);
                } else if (g%4 == 1)
                    vars.get(c).put("Grupo2", doublePack[g]);
                else if (g%4 == 2)
                    vars.get(c).put("Grupo3", doublePack[g]);
                else if (g%4 == 3) {
                    String trim2 = Integer.toHexString((int)doublePack[g]);
                    while (trim2.length() != 8)
                        trim2 = "0" + trim2;
                    vars.get(c).put("Grupo4", trim2);
                    // The variable index moves forward only after its fourth value, so values g to
                    // g+3 all land in the same map.
                    c++;
                }
            }

        } catch (IOException ex) {
            // On a read failure the error is only printed and vars may stay null or partly filled.
            ex.printStackTrace();
        } finally {
            cerrar(br);
            cerrar(is);
        }

        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        tvInfo.setText("");
        variable = null;
        for (HashMap<String, Object> var : vars) {
            if (var.get("Nombre").toString().equals(((TextView) view).getText().toString())) {
                variable = new Variable(var, this.getActivity().getApplicationContext());
                Log.d(TAG, Integer.toString(variable.getOffsetMemoria()));
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_linea_datos_generica, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.mldg_iniciar:
                if (variable != null)
                    mService.pedirLineaGeneral(variable.getPosicionMemoria(), true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts null so the finally block can close streams that were never opened; close errors are
     * printed rather than thrown.
     */
    private static void cerrar(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the fragment through a weak reference so queued messages do not keep a destroyed
     * fragment alive; a cleared reference drops the message.
     */
    private static class MyInnerHandler extends Handler {
        private WeakReference<LineaDatosGenericaFragment> wr;

        public MyInnerHandler(LineaDatosGenericaFragment fragment) {
            this.wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LineaDatosGenericaFragment f = this.wr.get();
            if (f == null)
                return;
            switch (msg.what) {
                case 2:
                    String mensaje = msg.obj.toString();
                    // Only replies that contain the selected variable's expected text are shown,
                    // so replies to other commands are ignored.
                    if ((f.variable != null) &&
                            (mensaje.contains(f.variable.getCadenaRecibir()))) {
                        if (f.tiempoPasado == 0) {
                            f.tiempoPasado = System.currentTimeMillis();
                        } else {
                            long current = System.currentTimeMillis();
                            long dif = current - f.tiempoPasado;
                            // Logs the reply rate in hertz: a 250 ms gap gives 1 / 0.25 = 4.0.
                            // Adding dif moves tiempoPasado up to the current time for the next
                            // gap.
                            Log.d(TAG, Double.toString(1/(double)(dif/1000f)));
                            f.tiempoPasado += dif;
                        }
                        Log.d(TAG, mensaje);
                        // Each byte is two hex characters, and the slice starts after the first
                        // four characters. For offset 3 and size 2 this takes substring(10, 14).
                        String temp = mensaje.substring(f.variable.getOffsetMemoria()*2+4,
                                f.variable.getOffsetMemoria()*2+4+f.variable.getTamanio()*2);
                        f.tvInfo.setText(temp);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
