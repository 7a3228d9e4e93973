/*
 * Drives a request-and-reply loop over BluetoothService to sample engine RPM and speed, and
 * periodically estimates power and torque curves from those samples. iniciar queues "0100". Each
 * reply reaching MyInnerHandler queues the next request in mLinked, and mandarMensajes writes the
 * head of that queue, so after the first check the loop alternates "010D" and "010C". Each RPM
 * reply adds a Punto to mPuntos. After more than five seconds, a copy goes to ChecarPotenciaTask,
 * whose result map is posted to every handler registered through registrarHandler. Gear ratios,
 * transmission type and weight come from the start intent.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public class PotenciaService extends Service {

    private static final String TAG = "PotenciaService";
    private static final boolean D = true;

    /**
     * Bound in onStartCommand; until the connection arrives, mandarMensajes sends nothing.
     */
    private BluetoothService mService;
    /**
     * Pending request strings, sent one at a time from the head by mandarMensajes; parar empties
     * the queue.
     */
    private LinkedList<String> mLinked = new LinkedList<>();
    /**
     * Client handlers keyed by name; every status code and analysis result is broadcast to all of
     * them.
     */
    private HashMap<String,Handler> mHandlers = new HashMap<>();
    /**
     * Time of the last analysis trigger in milliseconds. A value of 0 means no RPM reply has
     * arrived yet, and the first such reply only sets it.
     */
    private long tiempoAnterior = 0;
    /**
     * Last speed reading. Each new Punto takes whatever value is here, so the speed in a point
     * comes from an earlier reply, or is 0 before any speed reply.
     */
    private int velocidad;
    private float rpms;
    /**
     * Gear ratios read from the "RelacionesVelocidades" extra and matched against speed/RPM in
     * Punto.getRealVel.
     */
    private double[] mVels;
    private boolean mAuto;
    private float mPeso;
    /**
     * Set by iniciar and cleared by parar; the normal reply paths send follow-up requests only
     * while it is true.
     */
    private boolean seguir;

    private Puntos mPuntos = new Puntos();

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((BluetoothService.LocalBinder) service).getService();
            // Registers under the name "PotenciaService", the same key onDestroy uses to
            // unregister.
            mService.registrarHandler(new MyInnerHandler(PotenciaService.this), "PotenciaService");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private boolean isReading = false;
    public int contador = 0;

    /**
     * Holds the service only weakly, so a queued message does not keep the service object
     * reachable.
     */
    private static class MyInnerHandler extends Handler {
        private WeakReference<PotenciaService> wr;
        public MyInnerHandler(PotenciaService potencia) {
            wr = new WeakReference<>(potencia);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PotenciaService potencia = wr.get();
            switch (msg.what) {
                // Message 1 is forwarded to every client only when arg1 is 0, and it keeps that
                // arg1.
                case 1:
                    if (msg.arg1 == 0) {
                        for (String key:potencia.mHandlers.keySet()){
                            potencia.mHandlers.get(key).obtainMessage(1, msg.arg1, -1, null).sendToTarget();
                        }
                    }
                    break;
                case 2:
                    // Replies are matched by substring, so the first prefix found in the order
                    // 4100, 410C, 410D decides the branch.
                    String readMessage = msg.obj.toString();
                    if (readMessage.contains("4100")) {
                        // If fewer than eight characters follow the start of "4100", the support
                        // check is queued again as "0100".
                        if (readMessage.length() < readMessage.indexOf("4100")+8) {
                            potencia.mLinked.add("0100");
                            if(potencia.seguir)potencia.mandarMensajes();
                            break;
                        }
                        String rest = readMessage.substring(readMessage.indexOf("4100")+6, readMessage.indexOf("4100")+8);
                        // Example: in "4100BE1FA813", the two characters six places after the
                        // match are "1F" = 31. Since 31 & 24 = 24, the loop starts with "010D" and
                        // clients get 10001.
                        int value = Integer.parseInt(rest, 16);
                        // PIDs 0C (RPM) and 0D (speed) are both supported
                        if((value & 24) == 24){
                            potencia.mLinked.add("010D");
                            for (String key:potencia.mHandlers.keySet()){
                                potencia.mHandlers.get(key).sendEmptyMessage(10001);
                            }
                        }else{
                            potencia.mLinked.add("0100");
                        }
                        if(potencia.seguir)potencia.mandarMensajes();
                    } else if (readMessage.contains("410C")){
                        try{
                        // Reads four hex digits after "410C" and divides by 4. For "410C1AF8",
                        // 0x1AF8 = 6904, which gives 1726 RPM.
                        String rest = readMessage.substring(readMessage.indexOf("410C")+4, readMessage.indexOf("410C")+8);
                        int value = Integer.parseInt(rest, 16);
                        potencia.rpms = value / 4f;
                        potencia.mPuntos.add(potencia.new Punto(potencia.rpms, potencia.velocidad, System.currentTimeMillis()));
                        // The first RPM reply only starts the clock. Later replies start an
                        // analysis once more than 5000 ms have passed since the last start.
                        if(potencia.tiempoAnterior == 0){
                            potencia.tiempoAnterior = System.currentTimeMillis();
                        }else if(System.currentTimeMillis() - potencia.tiempoAnterior > 5000){
                            // The task receives a copy of the points collected so far.
                            Puntos copia = potencia.new Puntos();
                            copia.addAll(potencia.mPuntos);
                            // The copy lets the background task read its points while this handler
                            // keeps appending to mPuntos.
                            MainActivity.executeAsyncTask(potencia.new ChecarPotenciaTask(), copia);
                            potencia.tiempoAnterior = System.currentTimeMillis();
                        }
                            if (potencia.seguir) {
                                potencia.mLinked.add("010D");
                                potencia.mandarMensajes();
                                // contador counts RPM replies and resets once it passes 3, so
                                // clients get 10002 on every fourth RPM reply while running.
                                potencia.contador += 1;
                                if (potencia.contador > 3) {
                                    potencia.contador = 0;
                                    for (String key : potencia.mHandlers.keySet()) {
                                        potencia.mHandlers.get(key).sendEmptyMessage(10002);
                                    }
                                }
                            }
                        }catch (NumberFormatException nfe){
                            // A reply whose digits do not parse as hex is retried with the same
                            // request.
                            potencia.mLinked.add("010C");
                            potencia.mandarMensajes();
                        }
                    } else if (readMessage.contains("410D")){
                        try{
                        // Reads two hex digits after "410D" as the speed; "410D3C" gives 60.
                        String rest = readMessage.substring(readMessage.indexOf("410D")+4, readMessage.indexOf("410D")+6);
                        int value = Integer.parseInt(rest, 16);
                        potencia.velocidad = value;
                        if(potencia.seguir) {
                            // Asking for RPM next makes the loop alternate between speed and RPM
                            // requests.
                            potencia.mLinked.add("010C");
                            potencia.mandarMensajes();
                        }
                        }catch (NumberFormatException nfe){
                            potencia.mLinked.add("010D");
                            potencia.mandarMensajes();
                        }
                    } else {
                        // Any reply containing none of the three prefixes sends 10003 to every
                        // client.
                        for (String key:potencia.mHandlers.keySet()){
                            potencia.mHandlers.get(key).sendEmptyMessage(10003);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives a copy of the samples. Returns a map of power and torque curves with their ranges,
     * or null when no rising RPM run spans more than 500 RPM.
     */
    private class ChecarPotenciaTask extends AsyncTask<Puntos, Void, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(Puntos... params) {
            Puntos sPuntos = params[0];
            Log.d(TAG, Integer.toString(sPuntos.size()));
            LinkedList<LinkedList<Float>> segmentos = new LinkedList<>();
            LinkedList<Float> segmento = new LinkedList<>();
            // Splits the RPM sequence into runs that never decrease; each drop starts a new run.
            // Example: 1000, 1500, 1400, 2200 gives [1000, 1500] and [1400, 2200].
            segmento.add(sPuntos.get(0).getRpms());
            for (int i = 1; i < sPuntos.size(); i++){
                if (sPuntos.get(i).getRpms() < sPuntos.get(i-1).getRpms()){
                    segmentos.add(segmento);
                    segmento = new LinkedList<>();
                    segmento.add(sPuntos.get(i).getRpms());
                }else{
                    segmento.add(sPuntos.get(i).getRpms());
                }
            }
            segmentos.add(segmento);
            int j = 0;
            LinkedList<Puntos> segmentosPuntos = new LinkedList<>();
            Puntos sPuntos2 = new Puntos();
            // Walks the original points again with the running index j. Each run's Puntos then
            // holds the same points as its RPM list, but with the gear-matched speed from
            // getRealVel instead of the raw reading.
            for (int i = 0; i < segmentos.size(); i++){
                for (int k = 0; k < segmentos.get(i).size(); k++){
                    // getRealVel returns a double, so the double constructor is chosen and the
                    // value lands in realVelMember.
                    sPuntos2.add(new Punto(sPuntos.get(j).getRpms(), sPuntos.get(j).getRealVel(), sPuntos.get(j).getTiempo()));
                    j += 1;
                }
                segmentosPuntos.add(sPuntos2);
                sPuntos2 = new Puntos();
            }
            int cual = -1;
            float maxRange = 0;
            // Picks the run with the largest first-to-last RPM span; the strict comparison keeps
            // the earliest run when spans tie.
            for (int i = 0; i < segmentosPuntos.size(); i++){
                if (segmentosPuntos.get(i).getRange() > maxRange){
                    maxRange = segmentosPuntos.get(i).getRange();
                    cual = i;
                }
            }
            LinkedList<Double> potencias = new LinkedList<>();
            LinkedList<Float> rpms = new LinkedList<>();
            LinkedList<Double> torques = new LinkedList<>();
            // A largest span of 500 RPM or less, or no run with a positive span, returns null, and
            // onPostExecute then only logs.
            if (cual != -1 && maxRange > 500) {
                for (int i = 1; i < segmentosPuntos.get(cual).size(); i++) {
                    rpms.add(segmentosPuntos.get(cual).get(i).getRpms());
                    // Acceleration is the speed change divided by the time step in seconds.
                    // Example: speeds 58 and 62 over 500 ms give 4 / 0.5 = 8.
                    double aceleracion = ((segmentosPuntos.get(cual).get(i).getRealVelMember() - segmentosPuntos.get(cual).get(i - 1).getRealVelMember()) / ((segmentosPuntos.get(cual).get(i).getTiempo() - segmentosPuntos.get(cual).get(i - 1).getTiempo())/1000f));
                    double velocidad = (segmentosPuntos.get(cual).get(i).getRealVelMember() + segmentosPuntos.get(cual).get(i - 1).getRealVelMember()) / 2;
                    // Power is weight × (1/3.6)² × acceleration × mean speed / 746. With weight
                    // 1380, acceleration 8 and mean speed 60, this gives about 68.51.
                    potencias.add((mPeso * 0.2777778f * 0.2777778f * aceleracion * velocidad)/746);
                    // Torque divides power × 746 by RPM × π/30, the angular speed in radians per
                    // second. At 2000 RPM that is 51111 / 209.44 ≈ 244.0.
                    torques.add((potencias.getLast() * 746) / (rpms.getLast() * (Math.PI/30)));
                }
            }else{
                return null;
            }
            // Collections.max and min throw on an empty list. A run spanning more than 500 RPM has
            // at least two points, so each list here has at least one entry.
            double maxPot = Collections.max(potencias);
            double minPot = Collections.min(potencias);
            double maxTor = Collections.max(torques);
            double minTor = Collections.min(torques);
            float maxRpms = Collections.max(rpms);
            float minRpms = Collections.min(rpms);
            LinkedList<Object> potenciasC = new LinkedList<>();
            LinkedList<Object> torquesC = new LinkedList<>();
            // Flattens each curve into alternating RPM and value entries, for example [1726.0,
            // 68.5, 1800.0, 70.1].
            for (int i = 0; i < rpms.size(); i++){
                potenciasC.add(rpms.get(i));
                potenciasC.add(potencias.get(i));
                torquesC.add(rpms.get(i));
                torquesC.add(torques.get(i));
            }
            HashMap<String, Object> datas = new HashMap<>();
            datas.put("potencia", potenciasC);
            datas.put("torque", torquesC);
            datas.put("minPot", minPot);
            datas.put("maxPot", maxPot);
            datas.put("minTor", minTor);
            datas.put("maxTor", maxTor);
            datas.put("minRpms", minRpms);
            datas.put("maxRpms", maxRpms);
            return datas;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            super.onPostExecute(result);
            // Runs on the main thread. A non-null map goes to every client as message 2, with the
            // map as obj.
            if (result != null) {
                Log.d(TAG, "No es nulo");
                for (String key: mHandlers.keySet()){
                    mHandlers.get(key).obtainMessage(2, -1, -1, result).sendToTarget();
                }
            }else{
                Log.d(TAG, "Es nulo");
            }
        }

    }

    /**
     * Holds either a raw speed (int constructor) or a gear-matched speed (double constructor); the
     * other field stays 0.
     */
    private class Punto {

        private float rpms;
        private int vel;
        private long tiempo;
        private double realVelMember;

        public Punto(float rpms, int vel, long tiempo){
            this.rpms = rpms;
            this.vel = vel;
            this.tiempo = tiempo;
        }

        public Punto(float rpms, double vel, long tiempo){
            this.rpms = rpms;
            this.realVelMember = vel;
            this.tiempo = tiempo;
        }

        public double getRealVelMember(){return realVelMember;}

        /**
         * Divides speed by RPM and returns RPM times the first ratio in mVels within ±10 % (±15 %
         * when automatic), or 0 if none matches. Example: 60 at 2000 RPM gives 0.03, and a ratio
         * of 0.031 accepts 0.0279–0.0341, so the result is 62. At 0 RPM the ratio is not finite,
         * so the result is 0.
         */
        public double getRealVel(){
            double rel = (double)getVel()/getRpms();
            for (int i = 0; i < mVels.length; i++) {
                if (rel > 0 && rel < mVels[i] * (mAuto?1.15:1.1) && rel > mVels[i] * (mAuto?0.85:0.9)) {
                    return ((double)getRpms()) * mVels[i];
                }
            }
            return 0;
        }

        public int getVel(){
            return vel;
        }

        public float getRpms(){
            return rpms;
        }

        public long getTiempo(){return tiempo;}

    }

    private class Puntos extends LinkedList<Punto> {

        /**
         * Absolute RPM difference between the first and last points. getFirst throws on an empty
         * list, but each segment built by the task has at least one point.
         */
        public float getRange(){
            float rpmR = Math.abs(getFirst().getRpms() - getLast().getRpms());
            return rpmR;
        }

    }

    /**
     * Writes the head of the queue followed by a carriage return. With no bound service or an
     * empty queue, nothing is sent and the queue is left as it is.
     */
    private void mandarMensajes(){
        if(mService != null && mLinked.size() > 0) {
            mService.write((mLinked.removeFirst()+"\r").getBytes());
        }
    }

    /**
     * Queues the support check and tries to send it, then enables follow-up requests from the
     * handler.
     */
    public void iniciar(){
        mLinked.add("0100");
        mandarMensajes();
        seguir = true;
    }

    /**
     * Emptying the queue and clearing seguir stops the normal reply paths from sending further
     * requests; replies that are still pending are handled when they arrive.
     */
    public void parar(){
        mLinked.clear();
        seguir = false;
    }

    @Override
    public int onStartCommand(Intent serviceIntent, int flags, int startId) {
        Intent intent = new Intent(this, BluetoothService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mVels = serviceIntent.getDoubleArrayExtra("RelacionesVelocidades");
        mAuto = serviceIntent.getBooleanExtra("Automatico", false);
        mPeso = serviceIntent.getFloatExtra("Peso", 1380);
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and unbinding happen only if the connection arrived; a null mService skips
        // both.
        if(mService != null) {
            mService.darBajaHadler("PotenciaService");
            unbindService(mConnection);
            mService = null;
        }
    }

    public BluetoothService getBluetoothService(){
        return mService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PotenciaService getService() {
            return PotenciaService.this;
        }
    }

    /**
     * A second registration under the same name replaces the earlier handler.
     */
    public void registrarHandler(Handler handler, String quien){
        mHandlers.put(quien, handler);
    }

    public void darBajaHandler(String quien){
        if(mHandlers.containsKey(quien)) mHandlers.remove(quien);
    }

}
