/*
 * Reads a vehicle identification number through the shared BluetoothService and shows it with a
 * valid or invalid note. On resume the fragment binds to the service. Once connected, it registers
 * a handler under TAG_HANDLER and sends "0900". The handler answers a reply containing "4900" by
 * sending "0902", and passes a reply containing "4902" to leerVinCan, which rebuilds the payload,
 * decodes 17 characters and checks them with checarVIN. Commands wait in mLinked and go out one
 * per mandarMensajes call.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;

public class VinFragment extends Fragment {
    private static final String TAG = "VinFragment";
    private static final boolean D = true;
    private static final String TAG_HANDLER = "VinFragment_Handler";
    private static Fragment singleton;
    /**
     * Commands waiting to be sent; mandarMensajes removes and sends only the head, one per call.
     */
    protected LinkedList<String> mLinked = new LinkedList<>();
    /**
     * Weights for the 17 VIN positions in checarVIN; index 8 weighs 0, so the check digit never
     * counts toward its own sum.
     */
    int[] pesos = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    private Activity attachedActivity;
    private BluetoothService mService;
    private TextView tvInfo;
    /**
     * Runs after the bindService call in onResume connects; it registers the handler so replies
     * reach this fragment, then starts the exchange by sending "0900".
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) iBinder;
            mService = binder.getService();
            mService.registrarHandler(new MyInnerHandler(VinFragment.this), TAG_HANDLER);
            mLinked.add("0900");
            mandarMensajes();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };

    public VinFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Added without an id, so the item gets id 0 (Menu.NONE), which is what
        // onOptionsItemSelected matches.
        menu.add("Volver a leer");
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Restarts the read from the first command; nothing is queued while the service is not
        // bound.
        if (item.getItemId() == 0) {
            if (mService != null) {
                mLinked.add("0900");
                mandarMensajes();
            }
        } else {
            Toast.makeText(attachedActivity, "No hay función", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    /**
     * Sends the head of the queue terminated by a carriage return; an empty queue sends nothing.
     * Callers need a bound mService.
     */
    private void mandarMensajes() {
        if (mLinked.size() > 0) {
            String mensaje = mLinked.removeFirst() + "\r";
            mService.write(mensaje.getBytes());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vin, container, false);
        tvInfo = view.findViewById(R.id.etVIN);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound on every resume and unbound in onPause, so replies are only handled while the
        // fragment is resumed.
        Intent intent = new Intent(attachedActivity, BluetoothService.class);
        attachedActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null) {
            mService.darBajaHadler(TAG_HANDLER);
        }
        attachedActivity.unbindService(mConnection);
    }

    void leerVinCan(String cadena) {
        String[] lineas = cadena.split("\n");
        LinkedList<String> py = new LinkedList<>();
        for (String s : lineas) {
            // Keeps only lines of exactly 19 characters: a 3-character identifier followed by 16
            // hex characters.
            if (s.length() == 19) {
                py.add(s);
            }
        }
        if (py.size() > 0) {
            LinkedList<String> identificadores = new LinkedList<>();
            Object[] objetos = py.toArray();
            for (Object o : objetos) {
                // Collects the 3-character identifiers so each one gets its own list in mensajes.
                String identificador = o.toString().substring(0, 3);
                if (identificadores.size() == 0) {
                    identificadores.add(identificador);
                } else if (Collections.binarySearch(identificadores, identificador) <= -1) {
                    identificadores.add(identificador);
                }
            }

            LinkedList<LinkedList<String>> mensajes = new LinkedList<>();
            for (Object ignored : identificadores) {
                mensajes.add(new LinkedList<>());
            }

            // Gathers the 16-character remainders for this identifier, sorted so frames are joined
            // in the order their leading characters give.
            for (int o = 0; o < mensajes.size(); o++) {
                for (Object identificador : py) {
                    if (identificadores.get(o).equals(identificador.toString().substring(0, 3))) {
                        mensajes.get(o).add(identificador.toString().substring(3));
                    }
                }
                Collections.sort(mensajes.get(o));
                String hexDatos;
                // Single frame: the first two hex characters are the byte count; for example, "03"
                // gives 3 × 2 = 6 data characters after the count.
                if (mensajes.get(o).size() == 1) {
                    int numBytes = Integer.parseInt(mensajes.get(o).get(0).substring(0, 2), 16) * 2;
                    hexDatos = mensajes.get(o).get(0).substring(2, 2 + numBytes);
                } else {
                    // Several frames: each drops its first two characters before joining, and the
                    // first two characters of the joined text give the count; for example, "14" is
                    // 20 bytes, so the next 40 characters are kept.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int h = 0; h < mensajes.get(o).size(); h++) {
                        stringBuilder.append(mensajes.get(o).get(h).substring(2));
                    }
                    int numBytes = Integer.parseInt(stringBuilder.toString().substring(0, 2), 16) * 2;
                    hexDatos = stringBuilder.toString().substring(2, 2 + numBytes);
                }
                // Only a payload starting with "490201" is decoded; its next 34 hex characters
                // become 17 characters, two per character (for example, "31" is 0x31, the
                // character '1'). Other payloads leave tvInfo unchanged.
                if (hexDatos.substring(0, 6).equals("490201")) {
                    StringBuilder vin = new StringBuilder();
                    for (int v = 0; v < 17; v++) {
                        vin.append((char) Integer.parseInt(hexDatos.substring(6 + v * 2, 8 + v * 2), 16));
                    }
                    if (checarVIN(vin.toString())) {
                        tvInfo.setText(vin.append("\n").append(getResources().getString(R.string.fvin_vinvalido)).toString());
                    } else {
                        tvInfo.setText(vin.append("\n").append(getResources().getString(R.string.fvin_vininvalido)).toString());
                    }
                }

            }
        }
    }

    public static Fragment getInstance() {
        return singleton == null ? new VinFragment() : singleton;
    }


    /**
     * Any length other than 17 is invalid. Digits count at face value and letters through
     * transliteration, each times its position's weight. The sum modulo 11 must equal the ninth
     * character, where 'X' stands for 10. For example, a sum of 351 gives 351 % 11 = 10, so only
     * 'X' passes.
     */
    boolean checarVIN(String vin) {
        boolean valid = false;
        //checar la longitud
        if (vin.length() == 17) {
            byte[] b = vin.getBytes();
            int a = 0;
            for (int c = 0; c < 17; c++) {
                if (b[c] <= '9' && b[c] >= '0') {
                    a += Integer.parseInt((char) b[c] + "") * pesos[c];
                } else {
                    a += transliteration(b[c]) * pesos[c];
                }
            }
            int digito_verif = a % 11;
            String digito_real = vin.substring(8, 9);
            if (digito_real.matches("X")) {
                if (10 == digito_verif) {
                    valid = true;
                }
            } else {
                try {
                    if (Integer.parseInt(digito_real) == digito_verif) {
                        valid = true;
                    }
                } catch (NumberFormatException e) {
                    // non-numeric check digit: the VIN stays invalid
                }
            }
        }
        return valid;
    }

    /**
     * Maps each listed letter to a value from 1 to 9 for the weighted sum in checarVIN.
     */
    int transliteration(byte valor) {
        switch (((char) valor)) {
            case 'A':
            case 'J':
                return 1;
            case 'B':
            case 'K':
            case 'S':
                return 2;
            case 'T':
            case 'C':
            case 'L':
                return 3;
            case 'U':
            case 'D':
            case 'M':
                return 4;
            case 'V':
            case 'E':
            case 'N':
                return 5;
            case 'W':
            case 'F':
                return 6;
            case 'X':
            case 'G':
            case 'P':
                return 7;
            case 'Y':
            case 'H':
                return 8;
            case 'Z':
            case 'R':
                return 9;
            default:
                return valor;
        }

    }

    /**
     * Static with a weak reference so a pending message does not keep the fragment alive. It is
     * created in onServiceConnected, which Android calls on the main thread, so replies are
     * handled there and may update tvInfo.
     */
    private static class MyInnerHandler extends Handler {
        private WeakReference<VinFragment> fragmentRef;

        MyInnerHandler(VinFragment fragmento) {
            fragmentRef = new WeakReference<VinFragment>(fragmento);
        }

        @Override
        public void handleMessage(Message msg) {
            final VinFragment fragmento = fragmentRef.get();

            switch (msg.what) {
                case 1:
                    int estado = msg.arg1;
                    break;
                // Message 2 carries received text in obj; carriage returns become newlines so
                // leerVinCan can split the text into lines.
                case 2:
                    Log.d(TAG, msg.obj.toString());
                    String datos = msg.obj.toString().replaceAll("\r", "\n");
                    // Checked before "4902", so a reply containing both only triggers the
                    // follow-up "0902".
                    if (datos.contains("4900")) {
                        fragmento.mLinked.add("0902");
                        fragmento.mandarMensajes();
                    } else if (datos.contains("4902")) {
                        fragmento.leerVinCan(datos);
                    } else {
                        fragmento.tvInfo.setText(datos);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
