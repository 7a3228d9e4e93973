package app.relations;
import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.UUID;
import java.util.regex.Pattern;

import mx.com.garrevan.R;
import mx.com.garrevan.services.BluetoothService;

public final class ConnectionThread extends Thread {
    // Dispositivo (modo 0) o flujo de entrada (modo 1)
    public final Object deviceOrInput;
    // BluetoothManager (modo 0) o flujo de salida (modo 1)
    public final Object managerOrOutput;
    public final BluetoothSocket socket;
    public final int mode;
    public final BluetoothService service;

    public ConnectionThread(BluetoothService service, BluetoothDevice device, BluetoothManager bMana) {
        super();
        this.mode = 0;
        BluetoothSocket mmSocket = null;
        UUID uuid = service.sppUuid;
        this.service = service;
        this.deviceOrInput = device;
        this.managerOrOutput = bMana;
        String connectionMode = androidx.preference.PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()).getString("preferencia_conexion", "0");
        Intrinsics.checkNotNull(connectionMode);
        switch (connectionMode.hashCode()) {
            case 48:
                if (connectionMode.equals("0")) {
                    Log.d("BluetoothService", "Native");
                    try {

                        mmSocket = device.createRfcommSocketToServiceRecord(uuid);

                    } catch (IOException e) {
                        Log.e("BluetoothService", "Error: " + e);
                    } catch (SecurityException e2) {
                        Log.e("BluetoothService", "Error: " + e2);
                    }
                }
                break;

            case 49:
                if (connectionMode.equals("1")) {
                    Log.d("BluetoothService", "InsecureBluetooth method");
                    try {
                        mmSocket = device.createInsecureRfcommSocketToServiceRecord(uuid);

                    } catch (IOException e3) {
                        Log.e("BluetoothService", "Error: " + e3);
                    } catch (RuntimeException e4) {
                        Log.e("BluetoothService", "Error: " + e4);
                    }
                }
                break;

            case 50:
                if (connectionMode.equals("2")) {
                    Log.d("BluetoothService", "reflectionMethod");
                    try {
                        Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
                        mmSocket = (BluetoothSocket) m.invoke(device, uuid);

                    } catch (Exception e5) {
                        String errorMsg = "Error: " + e5;
                        Intrinsics.checkNotNull(errorMsg);
                        Log.e("BluetoothService", errorMsg);
                    }
                }
                break;
        }
        this.socket = mmSocket;
    }

    public ConnectionThread(BluetoothService service, BluetoothSocket socket) {
        super();
        this.mode = 1;
        Object inStream = null;
        Intrinsics.checkNotNullParameter(socket, "socket");
        this.service = service;
        this.socket = socket;
        Object objStream = null;
        try {
            inStream = socket.getInputStream();
            objStream = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("BluetoothService", "Error al crear los streams: " + e, e);
        } catch (NullPointerException e2) {
            Log.e("BluetoothService", "Error: " + e2);
        }
        this.deviceOrInput = inStream;
        this.managerOrOutput = objStream;
    }

    public final void closeSocket() {
        switch (this.mode) {
            case 0:
                try {
                    BluetoothSocket sock = this.socket;
                    if (sock != null) {
                        sock.close();
                    }
                } catch (IOException e) {
                    Log.e("BluetoothService", "Fallo al cerrar de socket: " + e);
                }
                break;

            default:

                try {
                    this.socket.close();
                } catch (IOException e) {
                    Log.e("BluetoothService", "Error al cerrar socket", e);
                } catch (NullPointerException e) {
                    Log.e("BluetoothService", "Error: " + e);
                }
                break;

        }
    }

    public void write(byte[] buffer) {
        BluetoothService svc = this.service;
        try {
            OutputStream outStream = (OutputStream) this.managerOrOutput;
            Intrinsics.checkNotNull(outStream);
            outStream.write(buffer);
            int index = 0;
            synchronized (svc) {
                int count = svc.handlers.size();
                while (index < count) {
                    Object handler = svc.handlers.get(index);
                    Intrinsics.checkNotNull(handler);
                    ((Handler) handler).obtainMessage(3, buffer.length, -1, new String(buffer, kotlin.text.Charsets.UTF_8)).sendToTarget();
                    index++;
                }
            }
        } catch (IOException e) {
            svc.connectionLost();
            Log.e("BluetoothService", "Error al escribir", e);
        }
    }

    @Override
    public final void run() {
        int index;
        int count;
        switch (this.mode) {
            case 0:
                if (((BluetoothManager) this.managerOrOutput).getAdapter().isDiscovering()) {
                    ((BluetoothManager) this.managerOrOutput).getAdapter().cancelDiscovery();
                }

                try {
                    BluetoothSocket sock = this.socket;
                    Intrinsics.checkNotNull(sock);
                    sock.connect();
                } catch (IOException e) {
                    Log.e("BluetoothService", "Fallo conexion de socket", e);
                    BluetoothService svc = this.service;
                    svc.setState2(0);
                    synchronized (svc) {
                        LinkedList handlers = svc.handlers;
                        index = 0;
                        count = handlers.size();
                        while (index < count) {
                            Object handler = handlers.get(index);
                            Intrinsics.checkNotNull(handler);
                            Message msg = ((Handler) handler).obtainMessage(5);
                            Intrinsics.checkNotNullExpressionValue(msg, "obtainMessage(...)");
                            Bundle bundle = new Bundle();
                            bundle.putString("toast", svc.getResources().getString(R.string.no_se_ha_podido));
                            msg.setData(bundle);
                            Object target = handlers.get(index);
                            Intrinsics.checkNotNull(target);
                            ((Handler) target).sendMessage(msg);
                            ++index;
                        }
                    }

                    try {
                        BluetoothSocket failedSocket = this.socket;
                        Intrinsics.checkNotNull(failedSocket);
                        failedSocket.close();
                    } catch (IOException closeError) {
                        Log.e("BluetoothService", "Fallo cerrado de socket en conexion", closeError);
                    }
                    BluetoothService restartService = this.service;
                    synchronized (restartService) {
                        Log.d("BluetoothService", "start");
                        ConnectionThread connectThread = restartService.connectThread;
                        if (connectThread != null) {
                            connectThread.closeSocket();
                            restartService.connectThread = null;
                        }

                        ConnectionThread connectedThread = restartService.connectedThread;
                        if (connectedThread != null) {
                            connectedThread.closeSocket();
                            restartService.connectedThread = null;
                        }

                        restartService.setState2(0);
                        return;
                    }

                } catch (NullPointerException npe) {
                    String msg = "Error: " + npe;
                    Log.e("BluetoothService", msg);
                    closeSocket();
                    this.service.setState2(0);
                    return;
                } catch (SecurityException se) {
                    String msg = "Error: " + se;
                    Log.e("BluetoothService", msg);
                    closeSocket();
                    this.service.setState2(0);
                    return;
                }
                BluetoothService owner = this.service;
                synchronized (owner) {
                    owner.connectThread = null;
                }

                try {
                    BluetoothService connectedService = this.service;
                    BluetoothSocket connectedSocket = this.socket;
                    Intrinsics.checkNotNull(connectedSocket);
                    connectedService.connected(connectedSocket, (BluetoothDevice) this.deviceOrInput);
                } catch (SecurityException se) {
                    Log.e("BluetoothService", "Error: ", se);
                } catch (NullPointerException npe) {
                    Log.e("BluetoothService", "Error: ", npe);
                }
                break;
            default:
                Object obj = this.deviceOrInput;
                char ch = '\u0000';
                BluetoothService readService = this.service;
                while (true) {
                    try {
                        StringBuilder input = new StringBuilder();
                        if (obj != null) {
                            do {
                                int b = ((InputStream) obj).read();
                                if (b == -1) {
                                    throw new IOException("Fin del flujo de entrada");
                                }
                                ch = (char) b;
                                if (ch > '\u0000') {
                                    input.append(ch);
                                    if (ch == '>') {
                                        break;
                                    }
                                }
                            } while (true);
                        } else {
                            Log.e("BluetoothService", "mmInStream == null");
                            readService.connectionLost();
                            break;
                        }
                        String response = input.toString();
                        Intrinsics.checkNotNullExpressionValue(response, "toString(...)");
                        String re = " ";
                        Pattern spacePattern = Pattern.compile(re);
                        Intrinsics.checkNotNullExpressionValue(spacePattern, "compile(...)");
                        String replaceAll = spacePattern.matcher(response).replaceAll("");
                        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                        StringBuilder cleaned = new StringBuilder(replaceAll);
                        index = 0;
                        synchronized (readService) {
                            count = readService.handlers.size();
                            while (index < count) {
                                Object handler = readService.handlers.get(index);
                                Intrinsics.checkNotNull(handler);
                                ((Handler) handler).obtainMessage(2, -1, -1, cleaned.toString()).sendToTarget();
                                ++index;
                            }
                        }

                    } catch (IOException ioe) {
                        String msg = "Error de lectura";
                        Log.e("BluetoothService", msg, ioe);
                        readService.connectionLost();
                        break;
                    } catch (NullPointerException npe) {
                        Log.e("BluetoothService", "Error de lectura", npe);
                        readService.connectionLost();
                        break;
                    } catch (SecurityException se) {
                        Log.e("BluetoothService", "Error de lectura", se);
                        readService.connectionLost();
                        break;
                    }
                }

                break;
        }
    }
}
