/*
 * Computes trip distance, fuel used, fuel efficiency and elapsed time from vehicle speed and
 * air-flow readings, which it requests through a bound BluetoothService, and shows them on screen.
 * On connection it sends "0100" once. If the reply shows both readings are supported, it asks
 * whether to resume the totals saved in preferences or start from zero; if not, it returns to
 * MainFragment. After that a request/reply chain alternates "010D" and "0110": MyInnerHandler
 * parses each reply on the main thread, and each air-flow reply adds its interval to the totals
 * and updates the views before the next speed request goes out. The seguir flag gates the chain,
 * and lifecycle callbacks and the settings result stop or restart it.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

public class HolaFragment extends Fragment {

    private static final String TAG = "EficienciaFragment";
    private static final String TAG_HANDLER = "EficienciaFragment_Handler";
    private static final boolean DEBUG = true; // Debug bool

    private static final int RESULTADO_CHECAR_SISTEMA = 0;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so the lifecycle
     * methods check it before use.
     */
    private BluetoothService mService;
    private HolaFragment singleton;
    public Activity attachedActivity;
    /**
     * While false, the handler ignores speed and air-flow replies, so no next request is sent and
     * the chain halts.
     */
    private boolean seguir;
    /**
     * True from connection until the next reply, which is then read as the support answer to
     * "0100" rather than as a reading.
     */
    protected boolean mPeticionConexion;
    /**
     * respuesta holds the latest reply and is overwritten with the extracted hex digits while
     * parsing. sistema holds the preference "1" or "2", which picks the metric or mi/gal display.
     */
    private String respuesta, sistema;
    /**
     * Every caller clears the queue before adding one command, so it holds at most one request
     * when mandarMensajes runs.
     */
    private LinkedList<String> mLinked;
    /**
     * Decoded speed and air-flow values; valor1 is kept until the matching air-flow reply arrives.
     */
    private int valor1, valor2;

    /**
     * Always in km and litres; mostrarDatos converts only at display time.
     */
    private double kmInstantaneos, kmTotales;
    private double litrosInstantaneos, litrosTotales;
    /**
     * Seconds. tinicial is the start of the current interval in epoch ms, tactual is its end, and
     * tiempoBase is local midnight in epoch ms.
     */
    private double ttotal, tdiferencial;
    private long tinicial, tactual, tiempoBase;
    private TextView distancia, consumo, eficiencia, tiempo;
    private DecimalFormat df;
    private SimpleDateFormat sdf;

    private SharedPreferences genPrefs;
    private Menu menu;
    private MenuInflater menuInflater;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Divisor for fuel mass. It takes the grams preference directly in system "1" and the scaled
     * pounds preference in system "2".
     */
    private float densidadGasolinaGramos, densidadGasolinaLibras, densidad;

    /**
     * Picks running totals or the last interval alone in mostrarDatos; initializeView sets it to
     * true.
     */
    private boolean totales;

    /**
     * Returns the singleton field when it is set, otherwise a new fragment on each call.
     */
    public HolaFragment getInstance(){
        return singleton == null ? new HolaFragment() : singleton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onResume, initializeView, mandarMensajes and the dialogs all use attachedActivity, so
        // the host must be an Activity.
        if (context instanceof Activity){
            this.attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binds on every resume. BIND_AUTO_CREATE creates the service if needed, and
        // onServiceConnected arrives later on the main thread.
        attachedActivity.bindService(new Intent(attachedActivity, BluetoothService.class), mConnection, Context.BIND_AUTO_CREATE);

        // The first resume has no service yet, and onServiceConnected starts the loop. Later
        // resumes restart the speed request, and the interval starts again here so that the time
        // away is not counted.
        if (mService != null){
            seguir = true;
            tinicial = System.currentTimeMillis();
            mLinked.clear();
            mLinked.add("010D");
            mandarMensajes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mService != null){
            // Only clears the flag. A reply already in flight is then dropped by the handler, so
            // no new request follows until onResume.
            seguir = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mService != null){
            seguir = false;
            // Removes the handler registered under the same tag in onServiceConnected, then
            // unbinds the connection made in onResume.
            mService.darBajaHadler(TAG_HANDLER);
            attachedActivity.unbindService(mConnection);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vistaInflada = inflater.inflate(R.layout.fragment_eficiencia, container, false);
        initializeView(vistaInflada);
        return vistaInflada;
    }

    private void initializeView(View thisView){
        // Base time at today's local midnight, so that elapsed seconds added to it format as a clock
        tiempoBase = new Date().getTime();
        long offset = TimeZone.getDefault().getOffset(new Date().getTime());
        // Example: in UTC-6 the offset is -21600000. At 10:00 local time, t + offset is 10:00 of
        // that day counted as UTC; truncating to a multiple of 86400000 gives 00:00, and
        // subtracting the offset adds six hours back, which gives local midnight.
        tiempoBase = (tiempoBase + offset) / 86400000L * 86400000L - offset;
        distancia = thisView.findViewById(R.id.tvDistancia);
        consumo = thisView.findViewById(R.id.tvConsumo);
        eficiencia = thisView.findViewById(R.id.tvEficiencia);
        tiempo = thisView.findViewById(R.id.tvTiempo);
        // Each view creation starts with an empty queue and zero totals; saved totals come back
        // only through the start dialog.
        mLinked = new LinkedList<>();
        ttotal = kmInstantaneos = kmTotales = litrosInstantaneos = litrosTotales = 0;
        // Private file holding the totals under "kmt", "lt" and "tt". mensajeSalida writes them
        // and the start dialog reads them.
        prefs = attachedActivity.getSharedPreferences("PreferenciasEficiencia", Context.MODE_PRIVATE);
        editor = prefs.edit();
        df = new DecimalFormat("#####.###");
        // Uses the default time zone, so 75.5 s added to tiempoBase shows as 00:01:15.500. Past 24
        // hours the hour field wraps.
        sdf = new SimpleDateFormat("HH:mm:ss.SSS");

        genPrefs = PreferenceManager.getDefaultSharedPreferences(attachedActivity);
        totales = true;

        sistema = genPrefs.getString("pSistemas", "1");
        // The densities are stored as strings, and a non-numeric value makes parseFloat throw
        // NumberFormatException.
        densidadGasolinaGramos = Float.parseFloat(genPrefs.getString("pDensidadGasolinaGramos", "680"));
        densidadGasolinaLibras = Float.parseFloat(genPrefs.getString("pDensidadGasolinaLibras", "6.26"));
        // If pSistemas is neither "1" nor "2", densidad keeps its previous value, which is 0 on
        // first creation.
        if (genPrefs.getString("pSistemas", "1").equals("1"))
            densidad = densidadGasolinaGramos;
        else if (genPrefs.getString("pSistemas", "1").equals("2"))
            densidad = densidadGasolinaLibras * 119.82643F;
    }

    /**
     * Sends only the head of the queue with a trailing carriage return, and only when the service
     * state is 3. Otherwise it shows a toast and the command stays queued. mService must be
     * non-null here.
     */
    private void mandarMensajes(){
        if (mLinked.size() > 0 && mService.getState() == 3){
            mService.write((mLinked.getFirst() + "\r").getBytes());
            // Removing after the write leaves the queue empty. The handler adds the next command
            // when the reply arrives.
            mLinked.removeFirst();
        } else {
            Toast.makeText(attachedActivity, "No se ha podido mandar el mensaje", Toast.LENGTH_SHORT).show();
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((BluetoothService.LocalBinder) service).getService();
            // Registered before the first request, so the reply to "0100" reaches this handler.
            mService.registrarHandler(new MyInnerHandler(HolaFragment.this), TAG_HANDLER);
            seguir = true;
            mLinked.clear();
            mPeticionConexion = true;
            mLinked.add("0100");
            mandarMensajes();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };



    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive. It is
     * created in onServiceConnected on the main thread, so replies are handled there.
     */
    private static class MyInnerHandler extends Handler {
        private WeakReference<HolaFragment> wr;
        /**
         * Its getInstance supplies the fragment to switch to when the car is unsupported.
         */
        final MainFragment mf = new MainFragment();

        MyInnerHandler(HolaFragment fragment){
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final HolaFragment thisFragment = wr.get();

            // Only messages with what equal to 2 are handled. Within those, a STOPPED reply is
            // checked first, then the support answer, then the reading loop.
            if (msg.what == 2) {
                thisFragment.respuesta = msg.obj.toString();
                // The adapter stopped the request, so 010D is resent after 100 ms. The finally
                // block resends it even if the sleep is interrupted, back on the main thread that
                // owns the queue and may show the toast.
                if (thisFragment.respuesta.contains("STOPPED")) {
                    new Thread(){
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            } finally {
                                MyInnerHandler.this.post(new Runnable() {
                                    public void run() {
                                        thisFragment.mLinked.clear();
                                        thisFragment.mLinked.add("010D");
                                        thisFragment.mandarMensajes();
                                    }
                                });
                            }
                        }
                    }.start();
                } else if (thisFragment.mPeticionConexion){
                    // Cleared before parsing, so even a failed parse never makes a later reply
                    // count as the support answer.
                    thisFragment.mPeticionConexion = false;
                    try {
                        // Example: "4100BE1FA813" gives the digit "F", and 15 & 9 = 9, so the
                        // dialog appears. A digit "8" gives 8 & 9 = 8, which leads to the
                        // unsupported branch.
                        thisFragment.respuesta = msg.obj.toString();
                        // Takes the fourth hex digit after "4100", assuming no spaces between
                        // bytes. A reply that can't be read lands in the catch below, which
                        // leaves the screen as for an unsupported car.
                        thisFragment.respuesta = thisFragment.respuesta.substring(thisFragment.respuesta.indexOf("4100") + 7, thisFragment.respuesta.indexOf("4100") + 8);
                        // Both PID 0D (speed) and PID 10 (air flow) must be supported
                        if ((Integer.parseInt(thisFragment.respuesta, 16) & 9) == 9){
                            new AlertDialog.Builder(thisFragment.attachedActivity)
                                    .setMessage(thisFragment.getResources().getString(R.string.eficiencia_entrada_pregunta))
                                    .setPositiveButton(thisFragment.getResources().getString(R.string.eficiencia_entrada_positivo), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Saved totals are floats, so the restored doubles
                                            // carry only float precision.
                                            thisFragment.kmTotales = thisFragment.prefs.getFloat("kmt", 0);
                                            thisFragment.litrosTotales = thisFragment.prefs.getFloat("lt", 0);
                                            thisFragment.ttotal = thisFragment.prefs.getFloat("tt", 0);
                                            // The interval starts at the click, so time spent on
                                            // the dialog is not counted.
                                            thisFragment.tinicial = System.currentTimeMillis();
                                            thisFragment.mLinked.clear();
                                            thisFragment.mLinked.add("010D");
                                            thisFragment.mandarMensajes();
                                        }
                                    })
                                    .setNegativeButton(thisFragment.getResources().getString(R.string.eficiencia_entrada_negativo), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Zeroes the totals in memory only; the saved values
                                            // stay until mensajeSalida saves again.
                                            thisFragment.kmTotales = thisFragment.litrosTotales = thisFragment.ttotal = 0;
                                            thisFragment.tinicial = System.currentTimeMillis();
                                            thisFragment.mLinked.clear();
                                            thisFragment.mLinked.add("010D");
                                            thisFragment.mandarMensajes();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            // Requires the host to be MainActivity, since the cast is needed to
                            // switch to MainFragment.
                            Toast.makeText(thisFragment.attachedActivity, thisFragment.getResources().getString(R.string.eficiencia_no_soportado), Toast.LENGTH_LONG).show();
                            ((MainActivity) thisFragment.getActivity()).switchFragment(mf.getInstance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(thisFragment.attachedActivity, thisFragment.getResources().getString(R.string.eficiencia_no_soportado), Toast.LENGTH_LONG).show();
                        ((MainActivity) thisFragment.getActivity()).switchFragment(mf.getInstance());
                    }

                } else if (thisFragment.seguir){
                    thisFragment.respuesta = msg.obj.toString();
                    // Speed reply: the two hex digits right after "410D" are km/h, so "410D5A"
                    // gives 90. The air-flow request follows.
                    if (thisFragment.respuesta.contains("410D")){
                        thisFragment.respuesta = thisFragment.respuesta.substring(thisFragment.respuesta.indexOf("410D") + 4, thisFragment.respuesta.indexOf("410D") + 6);
                        thisFragment.valor1 = Integer.parseInt(thisFragment.respuesta, 16);
                        thisFragment.mLinked.clear();
                        thisFragment.mLinked.add("0110");
                        thisFragment.mandarMensajes();
                    } else if (thisFragment.respuesta.contains("4110")){
                        // Four hex digits after "4110". For example, "41100BB8" gives 3000, and
                        // the 0.01 factor below turns that into 30.00 g/s.
                        thisFragment.respuesta = thisFragment.respuesta.substring(thisFragment.respuesta.indexOf("4110") + 4, thisFragment.respuesta.indexOf("4110") + 8);
                        thisFragment.valor2 = Integer.parseInt(thisFragment.respuesta, 16);
                        thisFragment.tactual = System.currentTimeMillis();
                        // The interval spans one full speed/air-flow round trip, measured from the
                        // previous air-flow reply or from the start.
                        thisFragment.tdiferencial = (thisFragment.tactual - thisFragment.tinicial)/(float)1000;
                        thisFragment.ttotal += thisFragment.tdiferencial;
                        // km/h times hours: 90 km/h over 2 s gives 90/3600*2 = 0.05 km.
                        thisFragment.kmInstantaneos = (thisFragment.valor1/(float)3600)*thisFragment.tdiferencial;
                        // Example: 3000 over 2 s is 3000*0.01*2 = 60 g. With densidad 680 this is
                        // divided by 680*14.75 = 10030, which gives about 0.00598 l.
                        thisFragment.litrosInstantaneos = thisFragment.valor2*(float)0.01*thisFragment.tdiferencial/(thisFragment.densidad*14.75);
                        thisFragment.kmTotales += thisFragment.kmInstantaneos;
                        thisFragment.litrosTotales += thisFragment.litrosInstantaneos;

                        thisFragment.mostrarDatos();
                        // The next interval starts where this one ended, so no time is lost or
                        // counted twice.
                        thisFragment.tinicial = thisFragment.tactual;

                        thisFragment.mLinked.clear();
                        thisFragment.mLinked.add("010D");
                        thisFragment.mandarMensajes();
                    } else {
                        // Any other reply ends the loop. Only onResume or onActivityResult start
                        // it again.
                        thisFragment.seguir = false;
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_variables, menu);
        this.menu = menu;
        // Hides the first item of menu_variables while this fragment is shown.
        menu.getItem(0).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows totals or the last interval, converting km and litres for system "2". Any other
     * sistema value leaves the views unchanged.
     */
    private void mostrarDatos(){
        if (totales){
            if (sistema.equals("1")){
                // Seconds become ms added to local midnight, so ttotal of 3725 shows as
                // 01:02:05.000.
                tiempo.setText(getResources().getString(R.string.eficiencia_tiempo) + " " + sdf.format(ttotal*(float)1000 + (double)tiempoBase));
                eficiencia.setText(getResources().getString(R.string.eficiencia_eficiencia) + "\n" + df.format(kmTotales/litrosTotales) + " km/l");
                consumo.setText(getResources().getString(R.string.eficiencia_consumo) + df.format(litrosTotales) + " l");
                distancia.setText(getResources().getString(R.string.eficiencia_distancia) + df.format(kmTotales) + " km");
            } else if (sistema.equals("2")){
                tiempo.setText(getResources().getString(R.string.eficiencia_tiempo) + " " + sdf.format(ttotal*(float)1000 + (double)tiempoBase));
                // These multipliers turn km/l into mi/gal, litres into gallons and km into miles,
                // matching the unit labels.
                eficiencia.setText(getResources().getString(R.string.eficiencia_eficiencia) + "\n" + df.format((kmTotales/litrosTotales) * 2.3521459102630615) + " mi/gal");
                consumo.setText(getResources().getString(R.string.eficiencia_consumo) + df.format(litrosTotales * 0.2641720473766327) + " gal");
                distancia.setText(getResources().getString(R.string.eficiencia_distancia) + df.format(kmTotales * 0.6213712096214294) + " mi");
            }
        } else {
            if (sistema.equals("1")){
                // Shows only the length of the last interval, in the same clock format.
                tiempo.setText(getResources().getString(R.string.eficiencia_tiempo) + " " + sdf.format(tdiferencial*(float)1000 + (double)tiempoBase));
                eficiencia.setText(getResources().getString(R.string.eficiencia_eficiencia) + "\n" + df.format(kmInstantaneos/litrosInstantaneos) + " km/l");
                consumo.setText(getResources().getString(R.string.eficiencia_consumo) + df.format(litrosInstantaneos) + " l");
                distancia.setText(getResources().getString(R.string.eficiencia_distancia) + df.format(kmInstantaneos) + " km");
            } else if (sistema.equals("2")){
                tiempo.setText(getResources().getString(R.string.eficiencia_tiempo) + " " + sdf.format(tdiferencial*(float)1000 + (double)tiempoBase));
                eficiencia.setText(getResources().getString(R.string.eficiencia_eficiencia) + "\n" + df.format((kmInstantaneos/litrosInstantaneos) * 2.3521459102630615) + " mi/gal");
                consumo.setText(getResources().getString(R.string.eficiencia_consumo) + df.format(litrosInstantaneos * 0.2641720473766327) + " gal");
                distancia.setText(getResources().getString(R.string.eficiencia_distancia) + df.format(kmInstantaneos * 0.6213712096214294) + " mi");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case RESULTADO_CHECAR_SISTEMA:
                // Runs for request code 0 whatever the resultCode. It rereads units and densities,
                // then restarts the loop with a speed request.
                sistema = genPrefs.getString("pSistemas", "1");
                densidadGasolinaGramos = Float.parseFloat(genPrefs.getString("pDensidadGasolinaGramos", "680"));
                densidadGasolinaLibras = Float.parseFloat(genPrefs.getString("pDensidadGasolinaLibras", "6.26"));
                if (genPrefs.getString("pSistemas", "1").equals("1"))
                    densidad = densidadGasolinaGramos;
                else if (genPrefs.getString("pSistemas", "1").equals("2"))
                    densidad = densidadGasolinaLibras * 119.82643F;

                seguir = true;
                mLinked.clear();
                mLinked.add("010D");
                mandarMensajes();

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The positive button saves the totals and leaves, the neutral button leaves without saving,
     * and the negative button has no listener, so it only closes the dialog.
     */
    public void mensajeSalida(){
        final MainFragment mf = new MainFragment();
        new AlertDialog.Builder(attachedActivity)
                .setMessage(getResources().getString(R.string.eficiencia_salida_pregunta))
                .setPositiveButton(getResources().getString(R.string.eficiencia_salida_positivo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Doubles are stored as floats. commit writes synchronously, so the totals
                        // are stored before the fragment switch and the next start dialog can read
                        // them.
                        editor = prefs.edit();
                        editor.putFloat("kmt", (float)kmTotales);
                        editor.putFloat("lt", (float)litrosTotales);
                        editor.putFloat("tt", (float)ttotal);
                        editor.commit();

                        ((MainActivity) getActivity()).switchFragment(mf.getInstance());
                    }
                })
                .setNeutralButton(getResources().getString(R.string.eficiencia_salida_neutral), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).switchFragment(mf.getInstance());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.eficiencia_salida_negativo), null)
                .create()
                .show();
    }
}
