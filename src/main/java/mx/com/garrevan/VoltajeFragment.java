/*
 * Polls the shared BluetoothService with "ATRV" and shows each reply as the title of a live XY
 * plot. On resume it binds to the service. Once connected, it registers a handler under
 * TAG_HANDLER and sends the first command only when getState() returns 3. Each text reply then
 * queues and sends another command, so polling runs until onPause removes the handler. The plot is
 * redrawn from a separate data source thread through an Observer, independently of the Bluetooth
 * replies.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class VoltajeFragment extends Fragment {

    private static String TAG_HANDLER = "VoltajeFragmentHandler";
    private static VoltajeFragment singleton;
    private XYPlot dynamicPlot;
    private MyPlotUpdater plotUpdater;
    private BluetoothService mService;
    /**
     * Commands waiting to be sent; mandarMensajes removes and sends only the head.
     */
    private LinkedList<String> mLinked = new LinkedList<>();
    private Activity attachedActivity;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) iBinder;
            mService = binder.getService();
            mService.registrarHandler(new MyInnerHandler(VoltajeFragment.this), TAG_HANDLER);
            int state = mService.getState();
            // In any other state nothing is sent, so no reply arrives and polling does not start
            // until the next resume binds again.
            if (state == 3) {
                mLinked.add("ATRV");
                mandarMensajes();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };

    public VoltajeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.attachedActivity = (Activity) context;
        }
    }

    /**
     * Appends a carriage return to the head of the queue and writes it; needs a bound mService.
     */
    protected void mandarMensajes() {
        if (mLinked.size() > 0) {
            byte[] mensaje = (mLinked.removeFirst() + "\r").getBytes();
            mService.write(mensaje);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds its activity.
        this.attachedActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(attachedActivity, BluetoothService.class);
        attachedActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Deregisters with the same key used in registrarHandler; unbinding is skipped when no
        // connection was made.
        if (mService != null) {
            mService.darBajaHadler(TAG_HANDLER);
            attachedActivity.unbindService(mConnection);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.simple_xy_plot_example, container, false);

        // get a ref to the plot:
        dynamicPlot = v.findViewById(R.id.mySimpleXYPlot);

        // Redraws dynamicPlot whenever the data source notifies its observers.
        plotUpdater = new MyPlotUpdater(dynamicPlot);
        LineAndPointFormatter f1 = new LineAndPointFormatter();
        f1.setPointLabeler(new PointLabeler() {
            DecimalFormat df = new DecimalFormat("0");

            @Override
            public String getLabel(XYSeries xySeries, int i) {
                return df.format(xySeries.getY(i));
            }
        });

        SampleDynamicXYDatasource data = new SampleDynamicXYDatasource();
        SampleDynamicSeries sine1Series = new SampleDynamicSeries(data, 0, "Sine 1");

        // Black line, no vertex markers and a dark green fill.
        LineAndPointFormatter formatter1 = new LineAndPointFormatter(Color.rgb(0, 0, 0), null, Color.rgb(0, 80, 0), null);

        dynamicPlot.addSeries(sine1Series, formatter1);


        // hook up the plotUpdater to the data model:
        data.addObserver(plotUpdater);

        // thin out domain tick labels so they dont overlap each other:
        dynamicPlot.setDomainStepMode(StepMode.SUBDIVIDE);
        // Splits the domain into as many steps as the series has points; with
        // setLinesPerDomainLabel(5), only every fifth line gets a label.
        dynamicPlot.setDomainStepValue(sine1Series.size());

        dynamicPlot.setLinesPerDomainLabel(5);
        dynamicPlot.setLinesPerRangeLabel(3);
        // Fixed range from -100 to 100, so the axis does not rescale with the data.
        dynamicPlot.setRangeBoundaries(-100, 100, BoundaryMode.FIXED);

        // kick off the data generating thread:
        new Thread(data).start();

        return v;
    }

    public static Fragment getInstance() {
        return singleton == null ? new VoltajeFragment() : singleton;
    }

    /**
     * Static with a weak reference to the fragment so queued messages do not keep it alive.
     */
    private static class MyInnerHandler extends Handler {
        WeakReference<VoltajeFragment> fragmentRef;

        MyInnerHandler(VoltajeFragment fragment) {
            fragmentRef = new WeakReference<VoltajeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VoltajeFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    int estado = msg.arg1;
                    break;
                // Each text reply becomes the plot title and immediately queues the next "ATRV",
                // which keeps the polling loop going.
                case 2:
                    fragment.dynamicPlot.setTitle(msg.obj.toString());
                    fragment.mLinked.add("ATRV");
                    fragment.mandarMensajes();
                    break;
                // Codes 3 to 5 are ignored; only unlisted codes reach the base Handler.
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Redraws the plot on every notification; the update argument is not used.
     */
    private class MyPlotUpdater implements Observer {
        private Plot plot;

        public MyPlotUpdater(Plot plot) {
            this.plot = plot;
        }

        @Override
        public void update(Observable o, Object arg) {
            plot.redraw();
        }
    }
}
