/*
 * Keeps running totals of distance, fuel used and elapsed time from speed and mass air flow
 * replies received through BluetoothService. On start it binds to BluetoothService, registers
 * MyInnerHandler there and sends a speed request. Each reply queues the next command, so speed and
 * flow requests alternate with one outstanding at a time. After each flow reply the totals are
 * updated from the time since the previous flow reply and sent as MESSAGE_RESULTADO to every
 * handler registered through registrarHandler. A disconnect notice with arg1 of 0 is forwarded as
 * MESSAGE_DESCONEXION.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class EficienciaService extends Service {

    private final static String TAG = "EficienciaService";
    private final static boolean D = true;
    private final static String TAG_HANDLER = TAG+"_Handler";

    public static final int MESSAGE_RESULTADO = 0;
    public static final int MESSAGE_DESCONEXION = 1;
    public static final int MESSAGE_SOPORTADO = 2;

    private BluetoothService mService;

    /**
     * tPasado of 0 means no flow reply has been timed yet.
     */
    private long tActual=0, tPasado;

    private int valor1, valor2;
    /**
     * kmt, lt and tTotal only ever grow by += for the life of the service. densidad is the divisor
     * scale in the fuel formula.
     */
    private double kmi, kmt, li, lt, tTotal, tDiferencial, densidad = 680;

    private final IBinder mBinder =new LocalBinder();

    private static boolean mSoportado;

    /**
     * Commands waiting to be written; mandarMensajes takes one from the front per call.
     */
    private LinkedList<String> mLinked = new LinkedList<String>();

    /**
     * mHandlers and mTags are parallel lists: index i of one belongs to index i of the other.
     * Duplicate tags are allowed.
     */
    private LinkedList<Handler> mHandlers = new LinkedList<Handler>();
    private LinkedList<String> mTags = new LinkedList<String>();

    public class LocalBinder extends Binder
    {
        public EficienciaService getService(){return EficienciaService.this;}
    }

    public EficienciaService(){}


    public void registrarHandler(Handler handler, String tag){
        mHandlers.add(handler);
        mTags.add(tag);
        Log.d(TAG,"Se dió de alta el handler "+tag+" "+ Integer.toString(mHandlers.size()) +" "+Integer.toString(mTags.size()));
    }

    /**
     * Finds the first handler with this tag and removes it from both lists at the same index, so
     * the lists stay aligned. Returns true only when a match was found.
     */
    public boolean darBajaHadler(String tag){
        int i = 10000;
        boolean res=false;
        boolean encontro=false;
        for(i=0; i<mHandlers.size();i++){
            if(mTags.get(i).equals(tag)){
                res=true;
                break;
            }
        }
        if(res){
            mHandlers.remove(i);
            mTags.remove(i);
            Log.d(TAG,"Se dio de baja "+tag+" "+mHandlers.size() +" "+mTags.size());
        }
        else
        {
            Log.d(TAG,"No se encontro el handler");
        }
        if(res && i!=10000) encontro=true;
        return encontro;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Writes the oldest queued command followed by a carriage return. mService must already be
     * set, which holds for both places that call it.
     */
    protected void mandarMensajes(){
        if(mLinked.size()>0) {

            String var = mLinked.removeFirst()+"\r";

            mService.write(var.getBytes());
        }
    }

    public static boolean getSoportado(){return mSoportado;}
    public static void setSoportado(boolean soportado){mSoportado=soportado;}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds on every start command; the connection callback does the registration and sends
        // the first request.
        bindService(new Intent(this, BluetoothService.class),mConnection, Service.BIND_AUTO_CREATE);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if(mService != null) {

            // The handler is unregistered before unbinding, so no more replies reach this service.
            mService.darBajaHadler(TAG_HANDLER);

            unbindService(mConnection);

        }

        super.onDestroy();
    }

    private static class MyInnerHandler extends Handler {

        /**
         * BluetoothService keeps the handler, and the weak reference avoids holding this service
         * through it.
         */
        private WeakReference<EficienciaService> wr;

        public MyInnerHandler(EficienciaService wr){this.wr = new WeakReference<EficienciaService>(wr);}

        @Override
        public void handleMessage(Message msg) {

            EficienciaService service = wr.get();

            switch (msg.what){

                // Respuesta recibida del adaptador
                case 2:{
                    String resultado = msg.obj.toString();
                    Message msgT = new Message();

                    if(D) Log.d(TAG,resultado);

                    if(resultado.contains(service.getString(R.string.cmd_pid_vehicle_speed_res)))
                    {
                        // Takes the two hex characters starting four positions after the speed
                        // marker; for example, "3C" parses to 60 in valor1. On a parse error the
                        // previous value stays.
                        resultado = resultado.substring(resultado.indexOf(service.getString(R.string.cmd_pid_vehicle_speed_res))+4, resultado.indexOf(service.getString(R.string.cmd_pid_vehicle_speed_res))+6);
                        try{service.valor1 = Integer.parseInt(resultado,16);}
                        catch(NumberFormatException e){ e.printStackTrace();}
                        service.mLinked.add(service.getString(R.string.cmd_pid_maf));
                    }
                    else
                    {
                        if(resultado.contains(service.getString(R.string.cmd_pid_maf_res))) {
                            // The flow value is four hex characters; for example, "01F4" gives 500
                            // in valor2.
                            resultado = resultado.substring(resultado.indexOf(service.getString(R.string.cmd_pid_maf_res))+4, resultado.indexOf(service.getString(R.string.cmd_pid_maf_res))+8);
                            try{service.valor2 = Integer.parseInt(resultado,16);}
                            catch (NumberFormatException e){ e.printStackTrace();}

                            // The first flow reply only records the time, and the totals, still
                            // zero, are broadcast anyway.
                            if(service.tPasado == 0)
                            {
                                service.tPasado = System.currentTimeMillis();
                            }
                            else
                            {
                                service.tActual = System.currentTimeMillis();
                                service.tDiferencial = (service.tActual - service.tPasado)/1000f;

                                // With valor1 = 60 and a 2 s interval, kmi = 60/3600*2 ≈ 0.0333.
                                // With valor2 = 500, li = 500*0.01*2/(680*14.75) = 10/10030 ≈
                                // 0.000997.
                                service.kmi = (service.valor1/3600f) * service.tDiferencial;
                                service.li = (service.valor2 * 0.01f * service.tDiferencial)/(service.densidad * 14.75d);

                                service.kmt += service.kmi;
                                service.lt += service.li;
                                service.tTotal += service.tDiferencial;

                                service.tPasado = service.tActual;
                            }

                            if(D) Log.d(TAG, service.tPasado+" "+service.tTotal);

                            msgT = new Message();
                            Bundle b = new Bundle();

                            msgT.what = MESSAGE_RESULTADO;

                            b.putDouble("TiempoTotal", service.tTotal);
                            b.putDouble("ConsumoTotal", service.lt);
                            b.putDouble("DistanciaTotal", service.kmt);

                            msgT.setData(b);

                            for(Handler handler : service.mHandlers)
                            {
                                // Cada handler necesita su propia copia del mensaje
                                handler.sendMessage(Message.obtain(msgT));
                            }
                            // After a flow reply the cycle goes back to requesting speed.
                            service.mLinked.add(service.getString(R.string.cmd_pid_vehicle_speed));

                        }
                        else
                        {
                            // Any other reply restarts the cycle with a speed request.
                            service.mLinked.add(service.getString(R.string.cmd_pid_vehicle_speed));
                        }
                    }

                    // Each branch above queues exactly one command, so one request is written per
                    // reply.
                    if (service.mLinked.size() > 0) service.mandarMensajes();

                }break;

                // Desconexion del adaptador
                case 1:{
                    // Only arg1 of 0 is forwarded; other disconnect values are ignored.
                    if(msg.arg1 == 0)
                    {
                        Message msgT = new Message();

                        msgT.what = MESSAGE_DESCONEXION;

                        for(Handler handler : service.mHandlers)
                        {
                            handler.sendMessage(Message.obtain(msgT));
                        }
                    }
                }break;

            }
            super.handleMessage(msg);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mService = ((BluetoothService.LocalBinder) service).getService();
            mService.registrarHandler(new MyInnerHandler(EficienciaService.this), TAG_HANDLER);
            // Anything left in the queue from an earlier connection is dropped, so the cycle
            // starts again with a single speed request.
            mLinked.clear();
            mLinked.add(getString(R.string.cmd_pid_vehicle_speed));
            mandarMensajes();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };
}
