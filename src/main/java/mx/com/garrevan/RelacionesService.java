/*
 * Runs as a bound service that binds to BluetoothService, sends it text commands one at a time and
 * parses each reply in LocalHandler. Every reply queues the next command in mLinked, so after the
 * first supported-PIDs request the loop alternates between an RPM reading and a speed reading.
 * Each speed reply stores a speed/RPM ratio in mDatos. At most about once a second, a copy of
 * those ratios is binned in the background into DIVISIONES lists, which are sent to every
 * registered Handler as what 1000. onBind must run first: it reads the division count and starts
 * the Bluetooth binding, and guardarDatos writes the collected ratios to a text file.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

public class RelacionesService extends Service {

    /**
     * Number of histogram bins, set in onBind from the "numDivisiones" preference with 120 as
     * fallback; ProcesarInformacionTask reads it on its worker thread.
     */
    public static int DIVISIONES;

    private static final String TAG = "RelacionesService";
    private static final String TAG_HANDLER = TAG + "_Handler";
    private BluetoothService mService;
    /**
     * True once onBind has called bindService, so onDestroy unbinds only a binding that was
     * actually made.
     */
    private boolean mVinculado = false;
    /**
     * Pending commands; mandarMensajes takes from the end, so the most recently queued command is
     * sent first, and each reply normally adds exactly one, keeping one command in flight.
     */
    private LinkedList<String> mLinked = new LinkedList<>();
    /**
     * Listeners keyed by tag; registering an existing tag replaces its Handler.
     */
    private HashMap<String, Handler> mHandlers = new HashMap<>();
    private String mensaje;
    /**
     * tempRPM holds the last RPM reply already divided by 4; tempVel holds the last raw speed
     * value.
     */
    private Number tempRPM, tempVel;
    /**
     * Speed/RPM ratios, only non-zero ones are added; binning and saving always work on a copy.
     */
    private LinkedList<Number> mDatos = new LinkedList<>();
    /**
     * Time of the last binning run; 0 means the first speed reply has not arrived yet.
     */
    private Long tPasado = 0L;

    /**
     * The handler later receives Messages with what 1000 and obj holding the list of bins.
     */
    public void registrarHandler(Handler handler, String tag){
        mHandlers.put(tag, handler);
    }
    /**
     * Returns whether the tag was registered, so callers can tell a removal from a no-op.
     */
    public boolean quitarHandler(String tag){
        if (mHandlers.containsKey(tag)) {
            mHandlers.remove(tag);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            // A stored value that is not an integer is overwritten with "120" in the catch block,
            // so the next bind parses cleanly.
            DIVISIONES = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("numDivisiones","120"));
        } catch (NumberFormatException e){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("numDivisiones", "120");
            editor.apply();
            DIVISIONES = 120;
        }
        Intent bindIntent = new Intent(RelacionesService.this, BluetoothService.class);
        // The binding result arrives later in mConnection, and mService stays null until then.
        bindService(bindIntent, mConnection, BIND_AUTO_CREATE);
        mVinculado = true;

        return mBinder;
    }

    private Binder mBinder = new LocalBinder();

    /**
     * Gives same-process clients a direct reference to this service.
     */
    public class LocalBinder extends Binder {
        public RelacionesService getService() {
            return RelacionesService.this;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // The cast requires BluetoothService to run in this process and return its
            // LocalBinder.
            mService = ((BluetoothService.LocalBinder)iBinder).getService();
            // Se le asigna el handler y se pide la lista de PIDs soportados
            Handler mHandler = new LocalHandler(RelacionesService.this);
            mService.registrarHandler(mHandler, TAG_HANDLER);
            // Seeds the command loop; without this first command no reply would ever arrive to
            // queue the next one.
            mLinked.add(getString(R.string.cmd_pids_supported));
            mandarMensajes();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mService is null before the connection completes and after a disconnect, and then there
        // is nothing to unregister; the binding is released whenever onBind made it.
        if (mService != null) {
            mService.darBajaHadler(TAG_HANDLER);
        }
        if (mVinculado) {
            unbindService(mConnection);
            mVinculado = false;
        }
    }

    /**
     * Holds the service only weakly, so a queued message does not keep a destroyed service
     * reachable.
     */
    private static class LocalHandler extends Handler {
        private WeakReference<RelacionesService> wr;

        public LocalHandler(RelacionesService context) {
            wr = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            RelacionesService context = wr.get();
            String mostrar;
            switch (msg.what) {
                // arg1 0 is treated as a lost connection and only shows a toast.
                case 1: // cambio de estado de la conexion
                    switch (msg.arg1) {
                        case 0: // sin conexion
                            Toast.makeText(context.getApplicationContext(), "Se ha desconectado", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case 2: // respuesta recibida
                    // The raw reply is kept for getMensaje before any parsing.
                    context.mensaje = mostrar = msg.obj.toString();
                    Log.d(TAG, mostrar);
                    if (mostrar.contains(context.getString(R.string.cmd_pids_supported_res))){
                        // Takes the two hex digits that start 6 characters after the marker; for
                        // example "1B" is 0x1B, and 0x1B & 0x18 = 0x18, so RPM is queued, while
                        // "10" queues nothing and the loop stops because mLinked stays empty.
                        String respuesta = mostrar.substring(mostrar.indexOf(context.getString(R.string.cmd_pids_supported_res)) + 6, mostrar.indexOf(context.getString(R.string.cmd_pids_supported_res)) + 8);
                        try {
                            if ((Integer.parseInt(respuesta, 16) & 0x18) == 0x18) {
                                context.mLinked.add(context.getString(R.string.cmd_pid_engine_rpm));
                            }
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    } else if (mostrar.contains(context.getString(R.string.cmd_pid_engine_rpm_res))) {
                        int tempInt;
                        // Four hex digits starting 4 characters after the marker, divided by 4;
                        // for example "1AF8" = 6904 gives 1726.0 RPM, and unparsable text counts
                        // as 0.
                        String respuesta = mostrar.substring(mostrar.indexOf(context.getString(R.string.cmd_pid_engine_rpm_res)) + 4, mostrar.indexOf(context.getString(R.string.cmd_pid_engine_rpm_res)) + 8);
                        try {
                            tempInt = Integer.parseInt(respuesta, 16);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                            tempInt = 0;
                        }
                        context.tempRPM = tempInt / 4f;
                        context.mLinked.add(context.getString(R.string.cmd_pid_vehicle_speed));
                    } else if (mostrar.contains(context.getString(R.string.cmd_pid_vehicle_speed_res))) {
                        int tempInt;
                        double tempDouble = 0;
                        // Two hex digits after the marker; for example "3C" = 60, and with 1726.0
                        // RPM the ratio is about 0.0348; a zero RPM or zero speed leaves the ratio
                        // at 0, and it is not stored.
                        String respuesta = mostrar.substring(mostrar.indexOf(context.getString(R.string.cmd_pid_vehicle_speed_res)) + 4, mostrar.indexOf(context.getString(R.string.cmd_pid_vehicle_speed_res)) + 6);
                        try {
                            tempInt = Integer.parseInt(respuesta, 16);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                            tempInt = 0;
                        }
                        context.tempVel = tempInt;
                        if (context.tempRPM.doubleValue() != 0.0){
                            tempDouble = context.tempVel.doubleValue() / context.tempRPM.doubleValue();
                        }
                        if (tempDouble != 0.0){
                            context.mDatos.add(tempDouble);
                        }
                        // The first speed reply only starts the clock; later ones bin a snapshot
                        // once more than 1000 ms have passed, so the task never sees ratios added
                        // while it runs.
                        if (context.tPasado == 0L){
                            context.tPasado = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - context.tPasado > 1000) {
                            context.new ProcesarInformacionTask().execute(new LinkedList<Number>(context.mDatos));
                            context.tPasado = System.currentTimeMillis();
                        }
                        // Re-queuing RPM after speed makes the two readings alternate.
                        context.mLinked.add(context.getString(R.string.cmd_pid_engine_rpm));
                    } else {
                        // Any unrecognised reply restarts the sequence with the supported-PIDs
                        // request.
                        context.mLinked.add(context.getString(R.string.cmd_pids_supported));
                    }
                    if (context.mLinked.size() > 0){
                        context.mandarMensajes();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Fans one Message out to every registered handler.
     */
    private void mandarMensajeHandlers(Message message){
        for (String key : mHandlers.keySet()) {
            mHandlers.get(key).sendMessage(message);
        }
    }

    /**
     * Builds a histogram of the ratio snapshot: DIVISIONES equal-width bins between slightly
     * widened minimum and maximum values.
     */
    private class ProcesarInformacionTask extends AsyncTask<LinkedList<Number>, Void, LinkedList<LinkedList<Number>>> {
        @Override
        protected LinkedList<LinkedList<Number>> doInBackground(LinkedList<Number>... linkedLists) {

            LinkedList<Number> info = linkedLists[0];

            double min = 0.0, max = 0.0, rango, paso, actual;
            int tamano = 0;

            //Obtner el valor minimo y el maximo de la informacion obtenida.
            for (int i = 0 ; i < info.size(); i++){
                // An empty snapshot leaves min and max at 0, so every bin stays empty.
                actual = info.get(i).doubleValue();
                if (i == 0){
                    min = actual;
                    max = min;
                } else {
                    if (actual < min){
                        min = actual;
                    }
                    if (info.get(i).doubleValue() > max){
                        max = info.get(i).doubleValue();
                    }
                }
            }
            Log.d(TAG, min + " " + max);

            //Calcular el rango para los valores de velocidad
            min *= 0.99;
            max *= 1.01;
            rango = max-min;
            paso = rango / DIVISIONES;
            Log.d(TAG, rango + " " + paso);

            final LinkedList<LinkedList<Number>> listas = new LinkedList<>();

            //Clasificar la informacion en DIVISIONES listas
            for (int i = 0; i < DIVISIONES; i++){
                listas.add(new LinkedList<Number>());
            }

            for (int i = 0; i < info.size(); i++){
                actual = info.get(i).doubleValue();
                for (int j = 0; j < DIVISIONES; j++) {
                    // Bin j covers [min + j*paso, min + (j+1)*paso] with both ends inclusive, so a
                    // value lying exactly on a shared edge is added to both neighbouring bins.
                    if (actual >= ( (j * paso) + min ) && actual <= ( ( (j + 1) * paso) + min)){
                        listas.get(j).add(actual);
                    }
                }
            }

            //Calcular la que contenga mas datos para futuro escalamiento en las graficas
            for (int i = 0; i < DIVISIONES; i++){
                if (listas.get(i).size() > tamano){
                    tamano = listas.get(i).size();
                }
            }

            return listas;
        }

        @Override
        protected void onPostExecute(LinkedList<LinkedList<Number>> listas) {
            super.onPostExecute(listas);
            Log.d(TAG, "onPostExecute");

            Message message = new Message();
            message.what = 1000;
            message.obj = listas;
            mandarMensajeHandlers(message);
        }
    }

    public void guardarDatos(){
        // Copies mDatos so that writing on the worker thread is not affected by ratios added
        // meanwhile.
        new GuardarInformacionTask().execute(new LinkedList<Number>(mDatos));
    }

    private class GuardarInformacionTask extends AsyncTask<LinkedList<Number>, Void, Boolean> {
        @Override
        protected Boolean doInBackground(LinkedList<Number>... datos) {
            LinkedList<Number> lista = datos[0];
            try {
                final StringBuilder builder = new StringBuilder();
                // One ratio per line, with no newline after the last one.
                for (int i = 0; i < lista.size(); i++) {
                    builder.append(lista.get(i).doubleValue());
                    builder.append(i != lista.size() - 1 ? "\n" : "");
                }
                final File dir = new File(Environment.getExternalStorageDirectory() + "/" + "GarrevanAndroid");
                dir.mkdirs();
                // The current time in milliseconds in the name gives each save its own file.
                File archivo = new File(dir, "Garrevan_" + "Relaciones_" + System.currentTimeMillis() + ".txt");
                archivo.createNewFile();
                FileOutputStream fos = new FileOutputStream(archivo);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                try {
                    osw.write(builder.toString());
                    osw.flush();
                } finally {
                    osw.close();
                }
                return true;
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean exito) {
            super.onPostExecute(exito);
            Toast.makeText(getApplicationContext(), exito ? getString(R.string.eficiencia_guardado) : getString(R.string.eficiencia_descartar), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last raw reply from the Bluetooth service, or null before the first one.
     */
    public String getMensaje() {
        return mensaje;
    }

    /**
     * Sends the last queued command with a carriage return appended, using the platform default
     * charset; mService must already be connected.
     */
    private void mandarMensajes(){
        if (mLinked.size() > 0){
            String comando = mLinked.removeLast() + "\r";
            mService.write(comando.getBytes());
        }
    }
}
