/*
 * Forwards every adapter reply from BluetoothService to all registered handlers while cycling
 * requests through a set of registered variables. registrarVariable stores each code with "01"
 * prefixed and starts sending when the first one is added. Each reply received by LocalHandler
 * sends the next queued command, and once the queue is empty it is refilled with every registered
 * variable. onStartCommand binds to BluetoothService, and commands wait until the connection sets
 * mService.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

public class GraficasService extends Service {

    private final static String TAG = "GraficasService";
    private final static boolean D = false;
    private final static String TAG_HANDLER = TAG+"_Handler";

    private BluetoothService mService;
    private boolean mBound;

    /**
     * Keyed by tag, so registering again under the same tag replaces the earlier handler.
     */
    private HashMap<String, Handler> mHandlers = new HashMap<String, Handler>();

    /**
     * mVariables is the full set of commands in the cycle, and mLinked holds what remains of the
     * current pass.
     */
    private LinkedList<String> mVariables = new LinkedList<String>();
    private LinkedList<String> mLinked = new LinkedList<String>();

    private static class LocalHandler extends Handler{
        private WeakReference<GraficasService> wr;

        LocalHandler(GraficasService wr){this.wr = new WeakReference<GraficasService>(wr);}

        @Override
        public void handleMessage(Message msg) {

            GraficasService service = wr.get();

            switch(msg.what){
                // Respuesta recibida del adaptador
                case 2:
                {
                    String mensaje = msg.obj.toString();

                    Message msgT = new Message();
                    // Replies are passed on unchanged, with what code 2 and the reply text.
                    msgT.what = 2;
                    msgT.obj = mensaje;

                    for(String handler: service.mHandlers.keySet())
                    {
                        // Cada handler necesita su propia copia del mensaje
                        service.mHandlers.get(handler).sendMessage(Message.obtain(msgT));
                    }

                    // One command is written per reply, so only one request is outstanding. When
                    // no variables are registered the refill adds nothing and the cycle stops
                    // until one is registered.
                    if(service.mLinked.size()>0){
                        service.mandarMensajes();
                    }
                    else{
                        for(String variable: service.mVariables){
                            service.mLinked.add(variable);
                        }
                        service.mandarMensajes();
                    }

                }break;

                default: super.handleMessage(msg);

            }
        }
    }

    private LocalBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder{
        GraficasService getService(){return GraficasService.this;}
    }

    public void registrarHandler(String tag,Handler handler){
        mHandlers.put(tag,handler);
    }

    public boolean darBajaHadler(String tag){
        if(mHandlers.containsKey(tag)){
            mHandlers.remove(tag);
            return true;
        }else{
            return false;
        }
    }

    public boolean registrarVariable(String var){

        String sendVariable = "01"+var;

        if(!mVariables.contains(sendVariable)) {
            mVariables.add(sendVariable);
            // Only the first variable starts the sending; later ones join at the next refill. For
            // example, registering "0D" first writes "010D\r".
            if(mVariables.size()-1 == 0){
                mLinked.add(mVariables.get(0));
                mandarMensajes();
            }
            return true;
        }else{
            return false;
        }
    }

    public boolean quitarVariable(String var){

        String sendVariable = "01"+var;

        if(mVariables.contains(sendVariable))
        {
            // Removal takes effect at the next refill; a copy already in mLinked is still sent.
            mVariables.remove(sendVariable);
            return true;
        }else{
            return false;
        }
    }

    private void mandarMensajes(){
        // While not connected the command stays queued, and onServiceConnected sends it later.
        if(mLinked.size()>0 && mService != null) {

            String var = mLinked.removeFirst() + "\r";

            mService.write(var.getBytes());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public BluetoothService getBluetoothService() {
        return mService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, BluetoothService.class), mConnection, Service.BIND_AUTO_CREATE);
        mBound = true;
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if(mService != null) {

            mService.darBajaHadler(TAG_HANDLER);

        }

        // mBound guards the unbind, so it runs only after onStartCommand has bound.
        if(mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {

            mService = ((BluetoothService.LocalBinder) service).getService();

            mService.registrarHandler(new LocalHandler(GraficasService.this),TAG_HANDLER);

            // Sends anything queued before the connection existed, such as a variable registered
            // earlier.
            mandarMensajes();


        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            mService = null;

        }
    };
}
