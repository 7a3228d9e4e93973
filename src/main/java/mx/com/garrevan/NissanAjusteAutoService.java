/*
 * Runs the throttle-body adjustment and the pedal and valve learning procedures by writing queued
 * adapter commands to a bound BluetoothService, one command per reply. Each procedure clears
 * mLinked, queues its commands and sends the first. MyInnerHandler receives each reply, uses the
 * phase flags to pick the procedure, checks the reply at steps marked by queue size, and sends the
 * next command. Results reach screens as numeric codes on handlers registered by tag, and a
 * CountDownTimer repeats commands while the body adjustment continues.
 */
package mx.com.garrevan;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class NissanAjusteAutoService extends Service {

    private static final String TAG = "NissanAjusteAutoService";

    /**
     * Set only once the BluetoothService binding connects; mandarMensajes writes through it, so no
     * procedure may start before then.
     */
    private BluetoothService mService;
    
    /**
     * Listeners keyed by tag, so a second registration with the same tag replaces the first.
     * HashMap iteration order is unspecified, which matters where only the first handler is
     * notified.
     */
    private HashMap<String, Handler> mHandlers = new HashMap<>();

    /**
     * Commands still to send for the current procedure. Since the command just sent has already
     * been removed, the queue size when a reply arrives tells the handler which command that reply
     * answers.
     */
    private LinkedList<String> mLinked = new LinkedList<>();

    private SharedPreferences prefs;
    
    private LocalBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        NissanAjusteAutoService getService() {
            return NissanAjusteAutoService.this;
        }
    }
    
    /**
     * On connect, registers this service's handler with BluetoothService under the tag that
     * onDestroy later removes, so replies start arriving here.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((BluetoothService.LocalBinder)service).getService();
        	mService.registrarHandler(new MyInnerHandler(NissanAjusteAutoService.this),
        			"NissanAjusteAutoService");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    /**
     * Phase flags checked in turn for every reply; each is set by its procedure and cleared when
     * its queue runs out or an error ends it.
     */
    private boolean iniciandoAjuste 	= false;
    private boolean realizandoAjuste 	= false;
    private boolean finalizandoAjuste 	= false;

    private boolean aprendizajePedal 	= false;
    private boolean aprendizajeMariposa = false;
    
    /**
     * Consecutive connection losses since the last connected state, used by the retry rule in the
     * handler.
     */
    private int intentosConexion = 0;
    /**
     * Counts timer ticks. onTick increments it and onFinish resets it; the timer is started only
     * while it is 0.
     */
    private int contador = 0;

    /**
     * While true, a body adjustment whose commands are all answered starts the repeating timer;
     * onFinish clears it.
     */
    public boolean seguir = false;

    public boolean getSeguir() {
        return seguir;
    }

    public void setSeguir(boolean seguir) {
        this.seguir = seguir;
    }

    /**
     * Runs 80000 ms with a 500 ms interval, about 160 ticks. Each tick replaces the queue with
     * 221201, tells every handler 10006 and, on every fourth tick (contador 4, 8, 12 and so on),
     * also queues cmd_nissan_ajuste_1 to be sent after the reply to 221201.
     */
    public CountDownTimer temporizador = new CountDownTimer(80000, 500) {
        @Override
        public void onTick(long l) {
            contador++;
            // Clearing first drops anything left from the previous tick, so at most two commands
            // are pending at once.
            mLinked.clear();
            mLinked.add("221201");
            for (String tag : mHandlers.keySet()) {
	            mHandlers.get(tag).sendEmptyMessage(10006);
            }
            if (contador%4 == 0)
                mLinked.add(getString(R.string.cmd_nissan_ajuste_1));
            mandarMensajes();
        }

        @Override
        public void onFinish() {
            // Ending the timer closes the adjustment phase and resets contador to 0 so a later
            // adjustment can start the timer again, then hands over to finalizarAjuste.
            seguir 				= false;
            realizandoAjuste 	= false;
            contador = 0;
            finalizarAjuste();
        }
    };
    
	/**
	 * Configures the adapter with fixed values (timing 15, protocol 6, header 7E0, receive address
	 * 7E8) followed by cmd_nissan_init and cmd_kam. Only the first command is written here; the
	 * handler sends the rest as replies arrive and checks the reply that comes when only cmd_kam
	 * remains.
	 */
	public void iniciarAjuste() {
		String cmdSetTime 	= getString(R.string.cmd_set_time)
                + "15";
		String cmdSetProtocol 	= getString(R.string.cmd_set_protocol) + "6";
        String cmdSetHeader = getString(R.string.cmd_set_header) + "7E0";
        String cmdRecieveAdress = getString(R.string.cmd_recive_adress) + "7E8";

		iniciandoAjuste = true;
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_adaptive_timing_off));
		mLinked.add(cmdSetTime);
		mLinked.add(getString(R.string.cmd_space_off));
		mLinked.add(getString(R.string.cmd_echo_off));
		mLinked.add(getString(R.string.cmd_set_header_on));
        mLinked.add(getString(R.string.cmd_auto_format_on));
		mLinked.add(cmdSetProtocol);
		mLinked.add(cmdSetHeader);
        mLinked.add(cmdRecieveAdress);
		mLinked.add(getString(R.string.cmd_nissan_init));
        mLinked.add(getString(R.string.cmd_kam));
		mandarMensajes();
	}
	
	/**
	 * Queues four commands; the handler checks the reply that arrives with three left and the one
	 * with two left, and an error at the first check drops the last queued command.
	 */
	public void aprendizajePedal() {
		aprendizajePedal = true;
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_nissan_init));
		mLinked.add(getString(R.string.cmd_nissan_borr_aprend_0));
		mLinked.add(getString(R.string.cmd_nissan_borr_aprend_1));
		mLinked.add(getString(R.string.cmd_nissan_borr_aprend_2));
		mandarMensajes();
	}
	
	/**
	 * Queues three commands handled with the same pattern as aprendizajePedal, reporting codes
	 * 10020 to 10023 and, when the queue empties, 10003 to every handler.
	 */
	public void aprendizajeMariposa() {
		aprendizajeMariposa = true;
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_nissan_inic_aprend_0));
		mLinked.add(getString(R.string.cmd_nissan_inic_aprend_1));
		mLinked.add(getString(R.string.cmd_nissan_inic_aprend_2));
		mandarMensajes();
	}
	
	/**
	 * Sets seguir so that, once the three commands are answered, the handler starts the repeating
	 * timer instead of ending the phase.
	 */
	public void ajusteCuerpo() {
		realizandoAjuste 	= true;
        seguir = true;
		mLinked.clear();
		mLinked.add(getString(R.string.cmd_nissan_init));
        mLinked.add(getString(R.string.cmd_nissan_ajuste_0));
		mLinked.add(getString(R.string.cmd_nissan_ajuste_1));
		mandarMensajes();
	}

    /**
     * Returns the adapter to its usual settings: reset, spaces and echo off, headers off, the
     * protocol stored under Protocolo (6 when absent; a stored 3 gives cmd_set_protocol followed
     * by 3), then cmd_pids_supported. Completion is reported as 10005 once the queue empties.
     */
    public void finalizarAjuste() {
        int protocolo = prefs.getInt("Protocolo", 6);
        String protocoloCmd = getString(R.string.cmd_set_protocol)
                + String.valueOf(protocolo);
        finalizandoAjuste = true;
        mLinked.clear();
        mLinked.add(getString(R.string.cmd_reset_elm));
        mLinked.add(getString(R.string.cmd_space_off));
        mLinked.add(getString(R.string.cmd_echo_off));
        mLinked.add(getString(R.string.cmd_set_header_off));
        mLinked.add(protocoloCmd);
        mLinked.add(getString(R.string.cmd_pids_supported));
        mandarMensajes();
    }

    /**
     * Sends only the head of the queue, ended by a carriage return, so the next send waits for the
     * following reply. Does nothing on an empty queue and needs mService bound.
     */
    private void mandarMensajes() {
        if (mLinked.size() > 0) {
            String msg = mLinked.removeFirst() + "\r";
            mService.write(msg.getBytes());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(
                this);
    }

    @Override
    public IBinder onBind(Intent i) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no tick writes through the service after unbinding.
        temporizador.cancel();
        if (mService != null) {
        	// Unregisters under the same tag used when the connection was made, before unbinding,
        	// so BluetoothService stops delivering to this handler.
        	mService.darBajaHadler("NissanAjusteAutoService");
            unbindService(mConnection);
            mService = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {    	
        // Binds to BluetoothService on each start command; START_STICKY asks the system to
        // recreate the service if it is killed.
        Intent i = new Intent(this, BluetoothService.class);
        bindService(i, mConnection, BIND_AUTO_CREATE);
        return START_STICKY;
    }
    
    public void registrarHandler(Handler handler, String tag) {
    	mHandlers.put(tag, handler);
    	Log.d(TAG, "Handlers: " + mHandlers.size());
    }
    
    public void darBajaHandler(String tag) {
    	mHandlers.remove(tag);
    	Log.d(TAG, "Handlers: " + mHandlers.size());
    }

    /**
     * Holds the service through a WeakReference so a pending message does not keep a destroyed
     * service from being collected.
     */
    private static class MyInnerHandler extends Handler {

        private WeakReference<NissanAjusteAutoService> wr;

        public MyInnerHandler(NissanAjusteAutoService service) {
            wr = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NissanAjusteAutoService s = wr.get();
            switch (msg.what) {
                case 1: // state change
                    switch (msg.arg1) {
                        case 3: // connected
                            s.intentosConexion = 0;
                            break;
                        case 0: // connection lost, retry up to 3 times
                            // Counts losses since the last connect: the first and second reconnect
                            // to the same address, while the third and later only report that the
                            // connection is lost, until a connected state resets the count.
                            s.intentosConexion++;
                            if (s.intentosConexion < 3) {
                                Toast.makeText(s.getApplicationContext(),
                                        R.string.nissan_as_rec, Toast.LENGTH_LONG)
                                        .show();
                                s.mService.connect(s.mService.getAddress());
                            } else
                                Toast.makeText(s.getApplicationContext(),
                                        R.string.nissan_as_conn_lost, Toast.LENGTH_LONG)
                                        .show();
                            break;
                    }
                    break;
                case 2: // data read
                    // One reply can be handled by more than one phase block below when several
                    // flags are set; the returns after finalizarAjuste stop later blocks from also
                    // acting on the same reply.
                    String rec = msg.obj.toString();
                    Log.d(TAG, rec);
                    if (s.iniciandoAjuste) {
                        if (s.mLinked.size() > 0) {
                            // With one command left, this reply answers cmd_nissan_init. Success
                            // tells every handler 20001 and continues; failure tells them 10004
                            // and restores the adapter, returning so the finalizing block does not
                            // send a second command for this reply.
                            if (s.mLinked.size() == 1) {
                                if (rec.contains(s.getString(R.string.cmd_nissan_init_res))) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(20001);
                                    }
                                } else {
                                	for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10004);
                                    }
                                    s.iniciandoAjuste = false;
                                    s.finalizarAjuste();
                                    return;
                                }
                            }
                            s.mandarMensajes();
                        } else {
                            // An empty queue means the last command was answered; 10001 goes only
                            // to the first handler in the map's iteration order, if there is one.
                            s.iniciandoAjuste = false;
                            Iterator<String> iterator = s.mHandlers.keySet().iterator();
                            if (iterator.hasNext()) {
                                String tag = iterator.next();
                                s.mHandlers.get(tag).sendEmptyMessage(10001);
                            }
                        }
                    }

                    if (s.aprendizajePedal) {
                        if (s.mLinked.size() > 0) {
                            // The 7F3112 and 7F3122 checks must come before the 7F31 check, which
                            // also matches them. On these errors removeLast drops the final queued
                            // command, so one fewer command is sent.
                            if (s.mLinked.size() == 3) {
                                if (rec.contains(
                                        s.getString(R.string.cmd_nissan_borr_aprend_res_0))) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10010);
                                    }
                                } else if (rec.contains("7F3112")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10011);
                                    }
                                    s.mLinked.removeLast();
                                } else if (rec.contains("7F3122")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10012);
                                    }
                                    s.mLinked.removeLast();
                                } else if (rec.contains("7F31")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10013);
                                    }
                                    s.mLinked.removeLast();
                                }
                            } else if (s.mLinked.size() == 2) {
                                // At this step errors are only reported and the queue is left as
                                // it is.
                                if (rec.contains(
                                        s.getString(R.string.cmd_nissan_borr_aprend_res_1))) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10010);
                                    }
                                } else if (rec.contains("7F3112")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10011);
                                    }
                                } else if (rec.contains("7F3122")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10012);
                                    }
                                } else if (rec.contains("7F31")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10013);
                                    }
                                }
                            }
                            s.mandarMensajes();
                        } else {
                            s.aprendizajePedal = false;
                            Iterator<String> iterator = s.mHandlers.keySet().iterator();
                            if (iterator.hasNext()) {
                                String tag = iterator.next();
                                s.mHandlers.get(tag).sendEmptyMessage(10002);
                            }
                        }
                    }

                    // Same pattern as the pedal block, keyed on queue sizes 3 and 2 with codes
                    // 10020 to 10023.
                    if (s.aprendizajeMariposa) {
                        if (s.mLinked.size() > 0) {
                            if (s.mLinked.size() == 3) {
                                if (rec.contains(
                                        s.getString(R.string.cmd_nissan_inic_aprend_res_0))) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10020);
                                    }
                                } else if (rec.contains("7F3112")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10021);
                                    }
                                    s.mLinked.removeLast();
                                } else if (rec.contains("7F3122")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10022);
                                    }
                                    s.mLinked.removeLast();
                                } else if (rec.contains("7F31")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10023);
                                    }
                                    s.mLinked.removeLast();
                                }
                            } else if (s.mLinked.size() == 2) {
                                if (rec.contains(
                                        s.getString(R.string.cmd_nissan_inic_aprend_res_1))) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10020);
                                    }
                                } else if (rec.contains("7F3112")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10021);
                                    }
                                } else if (rec.contains("7F3122")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10022);
                                    }
                                } else if (rec.contains("7F31")) {
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10023);
                                    }
                                }
                            }
                            s.mandarMensajes();
                        } else {
                            s.aprendizajeMariposa = false;
                            for (String tag : s.mHandlers.keySet()) {
                                s.mHandlers.get(tag).sendEmptyMessage(10003);
                            }
                        }
                    }

                    // Trace for ajusteCuerpo: three commands are queued and the first sent, so the
                    // reply with two left sends cmd_nissan_ajuste_0, and the reply with one left
                    // is checked for errors before cmd_nissan_ajuste_1 goes out. During the timer,
                    // one left occurs on ticks that queued cmd_nissan_ajuste_1, so the reply to
                    // 221201 is checked.
                    if (s.realizandoAjuste) {
                        if (s.mLinked.size() > 0) {
                            if (s.mLinked.size() == 1) {
                                // Any error ends the phase, reports 10021, 10022 or 10023 and
                                // restores the adapter, returning so the finalizing block does not
                                // act on this reply.
                                if (rec.contains("7F3112")) { //Error
                                	s.realizandoAjuste = false;
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10021);
                                    }
                                    s.finalizarAjuste();
                                    return;
                                } else if (rec.contains("7F3122")) { //Error
                                	s.realizandoAjuste = false;
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10022);
                                    }
                                    s.finalizarAjuste();
                                    return;
                                } else if (rec.contains("7F31")) { //Error
                                	s.realizandoAjuste = false;
                                    for (String tag : s.mHandlers.keySet()) {
                                        s.mHandlers.get(tag).sendEmptyMessage(10023);
                                    }
                                    s.finalizarAjuste();
                                    return;
                                }
                            }
                            s.mandarMensajes();
                        } else {
                            // contador 0 means the timer has not started, so it is started once
                            // and replies during the run leave it alone. Without seguir the phase
                            // ends and every handler gets 10004.
                            if (s.seguir) {
                                if (s.contador == 0) {
                                    s.temporizador.start();
                                }
                            } else {
                            	s.realizandoAjuste = false;
                                for (String tag : s.mHandlers.keySet()) {
                                    s.mHandlers.get(tag).sendEmptyMessage(10004);
                                }
                            }
                        }
                    }

                    // Drains the queue set by finalizarAjuste one reply at a time and reports
                    // 10005 to every handler when done.
                    if (s.finalizandoAjuste) {
                        if (s.mLinked.size() > 0) {
                            s.mandarMensajes();
                        } else {
                        	s.finalizandoAjuste = false;
                            for (String tag : s.mHandlers.keySet()) {
                                s.mHandlers.get(tag).sendEmptyMessage(10005);
                            }
                        }
                    }
                    break;
            }
        }
    }

}
