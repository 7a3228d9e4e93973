/*
 * Runs the protocol setup and the data-line requests over the Bluetooth connection service,
 * sending one queued command at a time. A command is sent only when the previous one has been
 * answered, so the reply handler drives the queue. The first seven replies are counted as setup
 * replies; after that the protocol is marked ready and a request that was waiting is sent. Each
 * reply is also forwarded to every handler that clients registered.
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

import app.relations.BluetoothBinder;
import mx.com.garrevan.services.BluetoothService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Pide la información de la línea de datos genérica y la hereda a otro handler.
 * Un handler es creado en el service y este es vinculado con el service de conexión
 * Bluetooth, para de esta forma poder escribir al service de conexión bluetooth
 * y poder recibir sus respuestas.
 *
 * Cuando haya información en la línea de datos genérica, este service llamará a todos los handlers
 * que contiene con esa información con el id 2 (y que deberán de estar pendientes de recibirlo con
 * el mismo id).
 */
public class LineaDatosGenericaService extends Service {
    private final static String TAG = LineaDatosGenericaService.class.getSimpleName();
    private final static String TAG_HANDLER = "LineaDatosGenericaService_Handler";
    private final static boolean D = true;

    private LinkedList<String> mLinked;
    private LocalBinder mBinder;
    private BluetoothService mService;
    private HashMap<String, Handler> mHandlers;

    /**
     * Indica que hay una petición de la línea general pendiente de la inicialización
     * del protocolo.
     */
    private boolean mPedirLineaGeneral;
    /**
     * Last requested data-line command, kept so it can be sent again after setup or when
     * continuous reading is on.
     */
    private String mOffset;

    /**
     * Respuestas recibidas a los mensajes de inicialización del protocolo.
     */
    private LinkedList<String> mRespuestas;
    /**
     * Indica que se inicializó el protocolo.
     */
    private boolean mIniciada;
    /**
     * When true, each reply that leaves the queue empty triggers the same request again, giving a
     * continuous read loop.
     */
    private boolean mContinuar;
    private boolean mBound;

    public class LocalBinder extends Binder {
        LineaDatosGenericaService getService() {
            return LineaDatosGenericaService.this;
        }
    }

    public LineaDatosGenericaService() {
        this.mRespuestas = new LinkedList<>();
        this.mLinked = new LinkedList<>();
        this.mBinder = new LocalBinder();
        this.mHandlers = new HashMap<>();
        this.mIniciada = false;
        this.mContinuar = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Bluetooth binding is made here and released in onDestroy; mBound records that it
        // must be undone.
        bindService(new Intent(this, BluetoothService.class), mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mService != null) {
            mService.removeHandler(TAG_HANDLER);
        }
        if (mBound) {
            mBound = false;
            unbindService(mConnection);
        }
    }

    public BluetoothService getBluetoothService() {
        return this.mService;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((BluetoothBinder)service).service;
            mService.addHandler(new MyInnerHandler(LineaDatosGenericaService.this), TAG_HANDLER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private static class MyInnerHandler extends Handler {
        private WeakReference<LineaDatosGenericaService> wr;

        public MyInnerHandler(LineaDatosGenericaService service) {
            this.wr = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            LineaDatosGenericaService s = this.wr.get();
            switch(msg.what) {
                case 2:
                    String mensaje = msg.obj.toString();

                    if (!s.mIniciada) {
                        s.mRespuestas.add(mensaje);
                        // Setup sends seven commands, so the seventh reply marks setup as done.
                        // When a request was waiting, exactly one copy is sent: directly here when
                        // not continuous, or by the continuation branch below because the queue is
                        // empty and mContinuar is set.
                        if (s.mRespuestas.size() == 7) {
                            s.mRespuestas.clear();
                            s.mIniciada = true;
                            if (s.mPedirLineaGeneral) {
                                s.mPedirLineaGeneral = false;
                                if (!s.mContinuar)
                                    s.pedirLineaGeneral(s.mOffset, false);
                            }
                        }
                    }

                    Iterator<String> mIterator = s.mHandlers.keySet().iterator();
                    while(mIterator.hasNext()) {
                        // A Message can be queued only once, so each registered handler gets its
                        // own copy.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = mensaje;
                        s.mHandlers.get(mIterator.next()).sendMessage(message);
                    }
                    // The next queued command is sent only after a reply arrives; with nothing
                    // queued, continuous mode sends the stored request again.
                    if (s.mLinked.size() > 0) {
                        s.mandarMensajes();
                    } else {
                        if (s.mContinuar) {
                            s.pedirLineaGeneral(s.mOffset, true);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    public void iniciar() {
        // These seven setup commands are queued together, but only the first is sent now; each
        // later one goes out when the previous reply arrives.
        this.mLinked.add("ATZ");
        this.mLinked.add("ATE0");
        this.mLinked.add("ATS0");
        this.mLinked.add("ATSP5");
        this.mLinked.add("ATSH8011F1");
        this.mLinked.add("ATWM8011F1013E");
        this.mLinked.add("3E");
        mandarMensajes();
        this.mIniciada = false;
    }

    public void pedirLineaGeneral(String offset, boolean continuar) {
        this.mOffset = offset;
        this.mContinuar = continuar;
        if (this.mIniciada) {
            this.mLinked.add(offset);
            mandarMensajes();
        } else {
            this.mPedirLineaGeneral = true;
            this.mOffset = offset;
            // Setup starts only when no commands are queued and no setup replies have been
            // counted, so repeated requests during setup do not queue it twice.
            if (this.mLinked.isEmpty() && this.mRespuestas.isEmpty())
                iniciar();
        }
    }

    public void registrarHandler(Handler handler, String tag) {
        this.mHandlers.put(tag, handler);
    }

    public void quitarHandler(String tag) {
        this.mHandlers.remove(tag);
    }

    private void mandarMensajes() {
        if (this.mLinked.size() > 0) {
            String msg = this.mLinked.removeFirst();
            // Each command is ended with a carriage return (character 13) before its bytes are
            // written.
            msg += (char) 13;
            this.mService.write(msg.getBytes());
        }
    }

    private String mensajeIdiomas(String es, String eng) {
        // Picks the Spanish text when the default locale's language display name contains "es",
        // and the English text otherwise.
        return Locale.getDefault().getDisplayLanguage().contains("es") ? es : eng;
    }
}
