/*
 * Measures distance and elapsed time by polling a vehicle's OBD-II speed through a bound
 * BluetoothService and reports the running totals to registered Handlers. Commands wait in the
 * mLinked queue, and mandarMensajes sends the head of that queue. Each reply reaches
 * MyInnerHandler, which parses it, queues the next command and sends it, so every reply drives the
 * next request. iniciar starts measuring at once, while iniciarAutomatico first polls speed and
 * switches to measuring only when a nonzero speed arrives.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Implementa el servicio para medir la distancia de cuarto de milla  por medio de los
 * PID's OBDII
 * @see Service
 *
 *
 */
public class CuartoMillaService extends Service{
    private static final String TAG = CuartoMillaService.class.getSimpleName();
    private static final boolean D = true;
    private static final String TAG_HANDLER = "CuartoMillaService_Handler";

    /**
     * Stays null until onServiceConnected runs after the asynchronous bind in onCreate.
     * mandarMensajes dereferences it, so the start methods need the connection to exist first.
     */
    private BluetoothService mService;
    /**
     * Holds the time of the last speed reply. A value of 0 means there is no reference yet, so the
     * next 410D reply only sets the clock and adds no distance.
     */
    private long tiempoPasado = 0L;
    /**
     * Holds the total milliseconds across all samples. Only resetearDistancia clears it; detener
     * does not.
     */
    private long tiempoTotal = 0L;
    /**
     * Set to true while measuring. inicioAutomatico is true while waiting for the vehicle to move.
     */
    private boolean seguir = false;
    private boolean inicioAutomatico = false;
    private IBinder mBinder = new LocalBinder();

    private HashMap<String, Handler> mHandlers = new HashMap<>();
    /**
     * A FIFO queue of PID command strings. The reply handler adds one command after each reply.
     */
    private LinkedList<String> mLinked = new LinkedList<>();
    private double mDistanciaRecorrida = 0;
    private DecimalFormat df = new DecimalFormat("#.##");

    public CuartoMillaService() {
    }

    /**
     * tiempoPasado is left as is, so the next sample still measures from the last reply.
     */
    public void resetearDistancia(){
        mDistanciaRecorrida = 0;
        tiempoTotal = 0L;
    }

    public void iniciar(){
        seguir = true;
        mLinked.add("0100");
        mandarMensajes();
    }

    /**
     * Clearing the queue and leaving both mode flags false makes the handler ignore later replies,
     * so polling stops. Zeroing tiempoPasado makes the next start take a fresh reference sample.
     */
    public void detener(){
        seguir = false;
        tiempoPasado = 0L;
        mLinked.clear();
    }

    /**
     * The carriage return ends the command. If the queue is empty, nothing is sent.
     */
    private void mandarMensajes() {
        if (mLinked.size() > 0) {
            String s = mLinked.removeFirst();
            mService.write(
                    (s + "\r").getBytes()
            );
        }
    }

    public BluetoothService getBluetoothService(){
        return mService;
    }

    public void iniciarAutomatico(){
        inicioAutomatico = true;
        mLinked.add("010D");
        mandarMensajes();
    }

    /**
     * Registra un handler en particular con un tag específico
     * @param handler El Handler a registrar en el Service
     * @param tag El tag para el handler
     * @see Handler
     */
    public void registrarHandler(Handler handler, String tag){
        // A second registration with the same tag replaces the earlier Handler.
        mHandlers.put(tag, handler);
    }

    /**
     * Da de baja un Handler que fue previamente registrado en el Service con el tag mencionado
     * en el parametro
     * @param tag El tag asociado al Handler que se quiere desregistrar
     */
    public void darBajaHandler(String tag){
        mHandlers.remove(tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, BluetoothService.class), mConnection, Context.BIND_AUTO_CREATE);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        // Forces '.' as the decimal separator whatever the device locale. For example, 123.456
        // formats as "123.46", and 5.0 as "5".
        df = new DecimalFormat("#.##", symbols);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null){
            // Removes this service's handler from BluetoothService before unbinding, so no more
            // replies are routed here.
            mService.darBajaHadler(TAG_HANDLER);
        }
        unbindService(mConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((BluetoothService.LocalBinder)service).getService();
            // Registers a new handler each time the service connects, replacing any earlier one
            // under the same tag.
            mService.registrarHandler(new MyInnerHandler(CuartoMillaService.this), TAG_HANDLER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private static class MyInnerHandler extends Handler {
        /**
         * Uses a weak reference so the Handler does not keep the service alive.
         */
        private WeakReference<CuartoMillaService> serviceRef;
        public MyInnerHandler(CuartoMillaService cuartoMillaService) {
            super();
            serviceRef = new WeakReference<>(cuartoMillaService);
        }

        @Override
        public void handleMessage(Message msg) {
            CuartoMillaService service = serviceRef.get();
            switch (msg.what){
                // Reads what 2 as a reply from the adapter whose obj text holds the hex response.
                case 2:
                    int velocidad = 0;
                    if (service.inicioAutomatico){
                        String hexString = msg.obj.toString();

                        if (hexString.contains("410D")){
                            // Takes the two hex digits after "410D", the speed byte in km/h. For
                            // example, "410D3C" gives "3C", which is 60.
                            hexString = hexString.substring(
                                    hexString.indexOf("410D") + 4,
                                    hexString.indexOf("410D") + 6
                            );
                            try {
                                velocidad = Integer.parseInt(hexString, 16);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // A nonzero speed switches to measuring mode. The same reply then
                            // falls into the seguir block below and is used as the first reference
                            // sample.
                            if (velocidad != 0){
                                service.seguir = true;
                                service.inicioAutomatico = false;
                            }
                        } else {
                            // Any reply without speed data causes speed to be asked for again.
                            service.mLinked.add("010D");
                        }

                        if (service.seguir){
                            // The seguir block below sends the next command for this reply.
                        } else if (service.mLinked.size() > 0){
                            service.mandarMensajes();
                        } else {
                            service.mLinked.add("010D");
                            service.mandarMensajes();
                        }
                    }

                    if (service.seguir){
                        String hexString = msg.obj.toString();
                        if (hexString.contains("4100")){
                            // Takes the single hex digit at offset 7 after "4100", the low nibble
                            // of the second bitmask byte. Its bit 8 marks PID 0D as supported. For
                            // example, in "4100BE1FA813" that digit is 'F', and F & 8 = 8, so
                            // speed is queued.
                            hexString = hexString.substring(
                                    hexString.indexOf("4100") + 7,
                                    hexString.indexOf("4100") + 8
                            );
                            if ((Integer.parseInt(hexString, 16) & 8) == 8){
                                service.mLinked.add("010D");
                            }
                        } else if (hexString.contains("410D")) {
                            if (service.tiempoPasado == 0){
                                service.tiempoPasado = System.currentTimeMillis();
                                service.mLinked.add("010D");
                            } else {
                                hexString = hexString.substring(
                                        hexString.indexOf("410D") + 4,
                                        hexString.indexOf("410D") + 6
                                );
                                // Parses speed as whole km/h.
                                velocidad = Integer.parseInt(hexString, 16);
                                long tActual = System.currentTimeMillis();
                                // For example, 60 km/h over 500 ms adds 60 × 0.27778 × 0.5 ≈ 8.33
                                // m.
                                long tDiferencia = tActual - service.tiempoPasado;
                                service.tiempoTotal += tDiferencia;
                                // km/h a m/s por el tiempo transcurrido en segundos
                                service.mDistanciaRecorrida += (
                                        velocidad * 0.2777777910232544 * (tDiferencia / 1000.0)
                                );
                                // Every Handler gets what 2 with an Object[] of the formatted
                                // distance String, the total milliseconds as a Long and the speed
                                // as an Integer.
                                for (String key : service.mHandlers.keySet()) {
                                    service.mHandlers.get(key)
                                            .obtainMessage(
                                                    2,
                                                    -1, -1,
                                                    new Object[]{service.df.format(service.mDistanciaRecorrida), service.tiempoTotal, velocidad}
                                            ).sendToTarget();
                                }
                                // The reference is moved forward only after the totals have been
                                // reported.
                                service.tiempoPasado = tActual;
                                service.mLinked.add("010D");

                            }
                        } else {
                            // Any other reply restarts the cycle with a support query.
                            service.mLinked.add("0100");
                        }

                        if (service.mLinked.size() > 0){
                            service.mandarMensajes();
                        } else {
                            // This is reached only when PID 0D was reported as unsupported, so
                            // support is queried again.
                            service.mLinked.add("0100");
                            service.mandarMensajes();
                        }
                    }
                    break;
                default:
                    // Other message codes go to the default Handler behaviour.
                    super.handleMessage(msg);
            }
        }
    }

    public class LocalBinder extends Binder{
        /**
         * Package-private, so only classes in this package can get the service instance from the
         * binder.
         */
        CuartoMillaService getService(){
            return CuartoMillaService.this;
        }
    }
}
