package obd.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. It puts the simulated
 * ELM327 interface (Elm327 + SimulatedCar) on Robolectric's Bluetooth: install() pairs it with
 * the phone as "OBDII" (plus "OBDII-MUDO", a paired interface that never answers), and every
 * RFCOMM socket the app opens to it (ShadowObdBluetoothDevice) is served by one background
 * thread: bytes the app writes are read up to '\r', handed to the interface, and its answer is
 * written back into the socket's input stream. Closing the socket drops the link; the interface
 * keeps its settings for the next one, as the real adapter does while powered.
 */
public final class ObdStandIn {
    public static final String NAME = "OBDII";
    public static final String ADDRESS = "00:1D:A5:68:98:8B";
    public static final String SILENT_NAME = "OBDII-MUDO";
    public static final String SILENT_ADDRESS = "00:1D:A5:00:00:01";

    private static Elm327 elm;
    private static final List<Link> links = new ArrayList<>();
    private static Thread pump;
    private static int opened;
    private static boolean lastSecure;

    private ObdStandIn() {
    }

    /** Pairs the stand-in interface (and the silent one) and returns the interface to inspect or extend. */
    public static synchronized Elm327 install() {
        return install(new SimulatedCar());
    }

    public static synchronized Elm327 install(SimulatedCar car) {
        elm = new Elm327(car);
        links.clear();
        opened = 0;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(pair(adapter, ADDRESS, NAME));
        bonded.add(pair(adapter, SILENT_ADDRESS, SILENT_NAME));
        shadowAdapter.setBondedDevices(bonded);
        if (pump == null) {
            pump = new Thread(ObdStandIn::serve, "obd-standin");
            pump.setDaemon(true);
            pump.start();
        }
        return elm;
    }

    /** How many sockets the app has opened to the interface since install(). */
    public static synchronized int socketsOpened() {
        return opened;
    }

    /** Whether the last socket was asked for with authentication and encryption. */
    public static synchronized boolean lastSocketSecure() {
        return lastSecure;
    }

    public static synchronized Elm327 interfaceDevice() {
        return elm;
    }

    private static BluetoothDevice pair(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        // major class UNCATEGORIZED, as the common ELM327 adapters report
        shadow.setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.UNCATEGORIZED)));
        return device;
    }

    /** A new RFCOMM socket to device: linked to the interface, or one whose connect fails. */
    static synchronized BluetoothSocket openSocket(BluetoothDevice device, boolean secure) throws IOException {
        lastSecure = secure;
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        if (elm != null && ADDRESS.equals(device.getAddress())) {
            links.add(new Link(socket, shadow.getOutputStreamSink(), shadow.getInputStreamFeeder()));
            opened++;
        } else {
            shadow.setConnectException(new IOException("read failed, socket might closed or timeout, read ret: -1"));
            socket.close();
        }
        return socket;
    }

    /** One loop for all links; the app's reads never see this thread end, so they just wait. */
    private static void serve() {
        while (true) {
            List<Link> current;
            synchronized (ObdStandIn.class) {
                current = new ArrayList<>(links);
            }
            boolean busy = false;
            for (Link link : current) {
                try {
                    busy |= link.poll();
                } catch (IOException e) {
                    synchronized (ObdStandIn.class) {
                        links.remove(link);
                    }
                }
            }
            if (!busy) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static final class Link {
        final BluetoothSocket socket;
        final InputStream fromApp;
        final OutputStream toApp;
        final StringBuilder command = new StringBuilder();
        boolean wasConnected;

        Link(BluetoothSocket socket, InputStream fromApp, OutputStream toApp) {
            this.socket = socket;
            this.fromApp = fromApp;
            this.toApp = toApp;
        }

        /** Serves what the app has written so far; false when there was nothing to do. */
        boolean poll() throws IOException {
            if (socket.isConnected()) {
                wasConnected = true;
            } else if (wasConnected) {
                throw new IOException("closed by the app");
            }
            if (fromApp.available() <= 0) return false;
            while (fromApp.available() > 0) {
                char ch = (char) fromApp.read();
                if (ch == '\r') {
                    Elm327 device;
                    synchronized (ObdStandIn.class) {
                        device = elm;
                    }
                    String answer = device.handle(command.toString());
                    command.setLength(0);
                    toApp.write(answer.getBytes(StandardCharsets.US_ASCII));
                    toApp.flush();
                } else if (ch != '\n') {
                    command.append(ch);
                }
            }
            return true;
        }
    }
}
