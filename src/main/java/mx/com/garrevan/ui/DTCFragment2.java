package mx.com.garrevan.ui;

import a3.a_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapperImpl;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b7.z_2;

import app.relations.ServiceDispatcher;

import d1.c1_2;
import d1.y_2;

import app.databinding.BaseListBinding;

import bluetooth.f_2;

import g1.h0_2;
import g1.q0_2;
import g1.x0_2;

import app.handlers.DispatchFunction;
import app.handlers.DtcDialogListener;
import app.handlers.FragmentMenuCallback;
import app.handlers.ObserverForwarder;
import handlers.ViewModelProducer;

import mx.com.garrevan.services.BluetoothService;

import r6.d_2;
import r6.m_2;

import v0.c_2;

import app.billing.PurchaseAcknowledger;
import app.billing.SearchDtcDescriptionViewModel;

import z2.x_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DTCFragment2 extends y_2 implements AdapterView.OnItemClickListener {
    public static byte staticFlagByte = -96;
    public static int staticParamQ;
    public static int staticParamR;
    public ArrayAdapter adapter;
    public int actualCount;
    public AppCompatActivity activity;
    public TextView ah;
    public boolean connected;
    public LinkedList<String> commandQueue;
    public TextView descripcion;
    public boolean scanning;
    public int selectedIndex;
    public boolean ready;
    public boolean protocolQueried;
    public boolean resetPending;
    public SharedPreferences prefs;
    public BluetoothService bluetoothService;
    public BaseListBinding binding;
    public int protocol = 1000;
    public final x0_2 viewModel;
    public final ServiceDispatcher serviceConnection;


    public DTCFragment2() {
        d_2 viewModelClass = m_2.a(SearchDtcDescriptionViewModel.class);

        ViewModelProducer viewModelStore = new ViewModelProducer(this, 0);

        ViewModelProducer viewModelProvider = new ViewModelProducer(this, 1);

        ViewModelProducer viewModelExtras = new ViewModelProducer(this, 2);

        // The producers go in as 0, 2, 1; keep that order when changing this call.
        this.viewModel = new x0_2(
                viewModelClass,
                viewModelStore, viewModelExtras, viewModelProvider);

        this.serviceConnection = new ServiceDispatcher(this, 6);
    }


    /**
     * Clears the shown codes before restarting so a new scan doesn't add to the old list.
     */
    public static final void resetAdapter(DTCFragment2 fragment) {
        ArrayAdapter adapter = fragment.adapter;
        adapter.clear();

        fragment.restartConnection();
    }

    public static final void dismissDialogAndRefresh(DTCFragment2 fragment) {
        // Uses the same "Dialogox" tag as showDialog. When no such dialog is present, nothing is
        // dismissed but the flag and menu are still updated.
        Dialogox dialogFragment = (Dialogox) fragment.l().C("Dialogox");
        if (dialogFragment != null) {
            dialogFragment.e0(false, false);
        }
        fragment.resetPending = true;
        AppCompatActivity appCompatActivity = fragment.activity;

        appCompatActivity.invalidateOptionsMenu();
    }

    public static final ArrayAdapter getAdapter(DTCFragment2 fragment) {
        return fragment.adapter;
    }

    public static final boolean isConnected(DTCFragment2 fragment) {
        return fragment.connected;
    }

    public static final boolean isScanning(DTCFragment2 fragment) {
        return fragment.scanning;
    }

    public static final TextView getDescriptionView(DTCFragment2 fragment) {
        return fragment.descripcion;
    }

    public static final LinkedList getCommandQueue(DTCFragment2 fragment) {
        return fragment.commandQueue;
    }

    public static final boolean isProtocolQueried(DTCFragment2 fragment) {
        return fragment.protocolQueried;
    }

    /**
     * Splits an adapter reply into lines and groups them by their first 3 characters, in
     * first-seen order. Each group's payload is fed to processResponse. Empty input yields one
     * empty line, which the trailing trim removes, so nothing is parsed.
     */
    public static final void parseDtcList(DTCFragment2 fragment, String textToParse) {
        // Split the text into lines

        Matcher matcher = Pattern.compile("\n").matcher(textToParse);
        List<String> listLines;
        if (!matcher.find()) {
            listLines = Collections.singletonList(textToParse);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(textToParse.substring(start, matcher.start()));
                start = matcher.end();
            } while (matcher.find());
            parts.add(textToParse.substring(start));
            listLines = parts;
        }

        // Drop the trailing empty lines

        Collection<String> keptLines = Collections.emptyList();
        ListIterator<String> lineIterator = listLines.listIterator(listLines.size());
        while (lineIterator.hasPrevious()) {
            if (lineIterator.previous().length() != 0) {
                // After previous(), nextIndex() is the index of the line just read, so +1 keeps
                // that last non-empty line in the sublist. If every line is empty, keptLines stays
                // empty.
                keptLines = new ArrayList<>(listLines.subList(0, lineIterator.nextIndex() + 1));
                break;
            }
        }

        String[] linesArray = keptLines.toArray(new String[0]);

        LinkedList<String> linesToParse = new LinkedList<>();

        // Keep the lines long enough to carry data

        for (String line : linesArray) {
            // Net rule: a line is kept only when it has more than 5 characters; 19-character lines
            // are among those. Shorter lines are discarded.
            if (line.length() == 19) {
                linesToParse.add(line);
            } else if (line.length() > 5) {
                linesToParse.add(line);
            }
        }

        // Collect the distinct headers

        if (!linesToParse.isEmpty()) {
            LinkedList uniqueLinesList = new LinkedList();

            String[] uniqueLines = linesToParse.toArray(new String[0]);

            for (String item : uniqueLines) {
                // Lines here have at least 6 characters, so Math.min never cuts the header short.
                String header = item.substring(0, Math.min(3, item.length()));

                if (uniqueLinesList.isEmpty()) {
                    uniqueLinesList.add(header);
                } else {
                    int indexFound = uniqueLinesList.indexOf(header);
                    if (indexFound <= -1) {
                        uniqueLinesList.add(header);
                    }
                }
            }

            // Create one group for each header

            LinkedList list = new LinkedList();

            Iterator iterator = uniqueLinesList.iterator();

            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                list.add(new LinkedList());
            }

            int sizeSublines = list.size();

            // Collect all the lines with the same header

            for (int z = 0; z < sizeSublines; z++) {
                Iterator iterator2 = linesToParse.iterator();

                while (iterator2.hasNext()) {
                    Object object = iterator2.next();

                    String line = (String) object;

                    // Each matching line is stored without its 3-character header, so group
                    // entries start at whatever followed the header.
                    if (Objects.equals(uniqueLinesList.get(z), line.substring(0, Math.min(3, line.length())))) {
                        Object linkedListTmp = list.get(z);
                        ((LinkedList) linkedListTmp).add(line.substring(3));
                    }
                }

                // Order the sub-lines

                LinkedList subline = (LinkedList) list.get(z);
                if (subline != null && !subline.isEmpty()) {
                    // Plain string sort: entries are ordered by their leading characters ("21…"
                    // before "22…"), whatever order they arrived in.
                    Collections.sort(subline);
                }

                // Process the dtc according to the number of lines

                Object linkedListTmp = list.get(z);
                String cleanedMessage;
                // Single-line group: the first two characters are a hex byte count n, and the
                // payload is the next 2n characters. Example: "06430201330143" gives n = 6 and
                // range 6*2+2 = 14, so substring(2, 14) is "430201330143".
                if (((LinkedList) linkedListTmp).size() == 1) {

                    // Get the first 2 characters of the first line:

                    //  1. Convert the hexadecimal to integer
                    //  2. Multiply the number * 2 to obtain the dtcs length: (hex * 2)
                    //  3. plus 2 to include the dtc length characters: (hex * 2) + 2

                    int lengthRange = 0;

                    try {
                        Object linkedListTmp2 = list.get(z);
                        Object substringTmp = ((LinkedList) linkedListTmp2).get(0);

                        String textoHexadecimal = ((String) substringTmp).substring(0, 2);

                        int valorDecimal = Integer.parseInt(textoHexadecimal, 16);
                        lengthRange = valorDecimal * 2;

                    } catch (NumberFormatException e) {
                        Log.e("DtcFragment2", "Error: " + e);
                    }

                    // If those two characters aren't hex, lengthRange is still 0 here and becomes
                    // 2. The payload is then empty, and processResponse drops it.
                    lengthRange += 2;

                    Object linkedListTmp3 = list.get(z);
                    Object linkedListTmp4 = ((LinkedList) linkedListTmp3).get(0);

                    int remainingRange = lengthRange;
                    int lengthCurrentLine = ((String) linkedListTmp4).length();

                    // A line shorter than the announced length is used up to its end instead of
                    // failing. Example: n = 6 with only 10 characters gives substring(2), which is
                    // 8 characters.
                    if ((remainingRange) <= lengthCurrentLine) {
                        Object linkedListTmp5 = list.get(z);
                        Object linkedListTmp6 = ((LinkedList) linkedListTmp5).get(0);
                        cleanedMessage = ((String) linkedListTmp6).substring(2, remainingRange);

                    } else {
                        Object linkedListTmp7 = list.get(z);
                        Object linkedListTmp8 = ((LinkedList) linkedListTmp7).get(0);
                        cleanedMessage = ((String) linkedListTmp8).substring(2);
                    }
                } else {
                    // Multi-line group: each sorted entry loses its first 2 characters before
                    // joining, and n is read from the first two characters of the joined text.
                    // Example: joined text starting "0A" gives n = 10 and range 22, so the payload
                    // is characters 2–21.
                    StringBuilder multilineMessage = new StringBuilder();

                    Object collection = list.get(z);
                    int sizex = ((Collection) collection).size();

                    for (int w = 0; w < sizex; w++) {
                        Object linkedListTmp9 = list.get(z);
                        Object linkedListTmp10 = ((LinkedList) linkedListTmp9).get(w);
                        String partialMessage = ((String) linkedListTmp10).substring(2);

                        multilineMessage.append(partialMessage);

                    }

                    // Get the first 2 characters of the first line:

                    //  1. Convert the hexadecimal to integer
                    //  2. Multiply the number * 2 to obtain the dtcs length: (hex * 2)
                    //  3. plus 2 to include the dtc length characters: (hex * 2) + 2

                    String substringTmp = multilineMessage.substring(0, 2);

                    // Unlike the single-line branch, a non-hex count here throws
                    // NumberFormatException out of parseDtcList, and groups not yet handled are
                    // skipped.
                    int valorDecimal = Integer.parseInt(substringTmp, 16);
                    int longitudRango = valorDecimal * 2 + 2;

                    // Try to obtain the dtcs

                    int remainingRange = longitudRango;

                    try {
                        cleanedMessage = multilineMessage.substring(2, remainingRange);

                    } catch (StringIndexOutOfBoundsException e) {
                        Log.d("DtcFragment2", "Error al crear la cadena: " + e);
                        // Returning abandons the remaining header groups, not just this one.
                        return;
                    }
                }

                fragment.processResponse(cleanedMessage);
            }
        }
    }

    /**
     * Same flow as parseDtcList for lines with an 8-character header. The payload starts after
     * those 8 characters.
     */
    public static final void parseDtcListAlt(DTCFragment2 fragment, String textToParse) {

        // Split the text into lines

        Matcher matcher = Pattern.compile("\n").matcher(textToParse);
        List<String> listLines;
        if (!matcher.find()) {
            listLines = Collections.singletonList(textToParse);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(textToParse.substring(start, matcher.start()));
                start = matcher.end();
            } while (matcher.find());
            parts.add(textToParse.substring(start));
            listLines = parts;
        }

        // Drop the trailing empty lines

        Collection<String> keptLines = Collections.emptyList();
        ListIterator<String> lineIterator = listLines.listIterator(listLines.size());
        while (lineIterator.hasPrevious()) {
            if (lineIterator.previous().length() != 0) {
                keptLines = new ArrayList<>(listLines.subList(0, lineIterator.nextIndex() + 1));
                break;
            }
        }

        String[] linesArray = keptLines.toArray(new String[0]);

        LinkedList<String> linesToParse = new LinkedList<>();

        // Keep the lines long enough to carry data
        for (String line : linesArray) {
            // Net rule: any line longer than 10 characters is kept; 24-character lines are among
            // those.
            if (line.length() == 24) {
                linesToParse.add(line);
            } else if (line.length() > 10) {
                linesToParse.add(line);
            }
        }

        // Collect the distinct headers

        if (!linesToParse.isEmpty()) {

            LinkedList uniqueLinesList = new LinkedList();

            String[] uniqueLines = linesToParse.toArray(new String[0]);

            for (String item : uniqueLines) {
                String header = item.substring(0, Math.min(8, item.length()));

                if (uniqueLinesList.isEmpty()) {
                    uniqueLinesList.add(header);
                } else {
                    int indexFound = uniqueLinesList.indexOf(header);
                    if (indexFound <= -1) {
                        uniqueLinesList.add(header);
                    }
                }
            }

            // Create one group for each header

            LinkedList list = new LinkedList();

            Iterator iterator = uniqueLinesList.iterator();

            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                list.add(new LinkedList());
            }

            int sizeSublines = list.size();

            // Collect all the lines with the same header

            for (int z = 0; z < sizeSublines; z++) {

                Iterator iterator2 = linesToParse.iterator();

                while (iterator2.hasNext()) {
                    Object object = iterator2.next();

                    String line = (String) object;

                    if (Objects.equals(uniqueLinesList.get(z), line.substring(0, Math.min(8, line.length())))) {
                        Object linkedListTmp = list.get(z);
                        ((LinkedList) linkedListTmp).add(line.substring(8));
                    }
                }

                // Order the sub-lines

                LinkedList subline = (LinkedList) list.get(z);

                if (subline != null && !subline.isEmpty()) {
                    Collections.sort(subline);
                }

                // Process the dtc according to the number of lines

                Object linkedListTmp = list.get(z);

                String cleanedMessage;

                if (((LinkedList) linkedListTmp).size() == 1) {

                    // Get the first 2 characters of the first line:

                    //  1. Convert the hexadecimal to integer
                    //  2. Multiply the number * 2 to obtain the dtcs length: (hex * 2)
                    //  3. plus 2 to include the dtc length characters: (hex * 2) + 2

                    Object linkedListTmp2 = list.get(z);
                    Object linkedListTmp3 = ((LinkedList) linkedListTmp2).get(0);

                    String substring = ((String) linkedListTmp3).substring(0, 2);
                    // No fallback here. A non-hex count throws NumberFormatException out of the
                    // method, and a line shorter than 2n + 2 characters ends the whole parse at
                    // the return below.
                    int valorDecimal = Integer.parseInt(substring, 16);
                    int longitudRango = valorDecimal * 2;

                    try {
                        Object linkedListTmp4 = list.get(z);
                        Object linkedListTmp5 = ((LinkedList) linkedListTmp4).get(0);
                        cleanedMessage = ((String) linkedListTmp5).substring(2, longitudRango + 2);

                    } catch (StringIndexOutOfBoundsException e) {
                        Log.d("DtcFragment2", "Error al crear la cadena: " + e);
                        // Returning abandons the remaining header groups as well.
                        return;
                    }
                } else {

                    StringBuilder multilineMessage = new StringBuilder();

                    Object collection = list.get(z);
                    int sizex = ((Collection) collection).size();

                    for (int w = 0; w < sizex; w++) {
                        Object linkedListTmp6 = list.get(z);
                        Object linkedListTmp7 = ((LinkedList) linkedListTmp6).get(w);
                        String partialMessage = ((String) linkedListTmp7).substring(2);

                        multilineMessage.append(partialMessage);

                    }

                    // Get the first 2 characters of the first line:

                    //  1. Convert the hexadecimal to integer
                    //  2. Multiply the number * 2 to obtain the dtcs length: (hex * 2)
                    //  3. plus 2 to include the dtc length characters: (hex * 2) + 2

                    String substringTmp = multilineMessage.substring(0, 2);

                    int valorDecimal = Integer.parseInt(substringTmp, 16);
                    int longitudRango = valorDecimal * 2 + 2;

                    // Try to obtain the dtcs

                    try {
                        cleanedMessage = multilineMessage.substring(2, longitudRango);

                    } catch (StringIndexOutOfBoundsException e) {
                        Log.d("DtcFragment2", "Error al crear la cadena: " + e);
                        return;
                    }
                }

                fragment.processResponse(cleanedMessage);
            }
        }
    }

    // Ask the adapter for the protocol number
    public static final void queryProtocolNumber(DTCFragment2 fragment) {
        // Unlike the other queries, this appends without clearing, so anything already queued goes
        // out before the protocol request. The flag is set before sending.
        fragment.protocolQueried = true;
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.add(fragment.q(mx.com.garrevan.R.string.cmd_protocol_number));
        fragment.flushCommands();
    }

    // Ask for the monitors and MIL status
    public static final void queryMilStatus(DTCFragment2 fragment) {
        // Clearing first means only this request is sent.
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.clear();
        LinkedList<String> linkedList2 = fragment.commandQueue;
        linkedList2.add(fragment.q(mx.com.garrevan.R.string.cmd_monitors_mil_status));
        fragment.flushCommands();
    }

    public static final void setSelectedIndex(DTCFragment2 fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
    }

    public static final void setStaticParamQ(int staticParamQ) {
        DTCFragment2.staticParamQ = staticParamQ;
    }

    public static final void setStaticParamR(int staticParamR) {
        DTCFragment2.staticParamR = staticParamR;
    }

    public static final void markResetPending(DTCFragment2 fragment) {
        fragment.resetPending = true;
    }

    public static final void clearProtocolQueried(DTCFragment2 fragment) {
        fragment.protocolQueried = false;
    }

    public static final void setStaticFlagByte(byte staticFlagByte) {
        DTCFragment2.staticFlagByte = staticFlagByte;
    }

    public static final void showSearchDialog(DTCFragment2 fragment) {
        fragment.showDialog(4);
    }

    // Get the error messages
    public static final void queryDtcs(DTCFragment2 fragment) {
        LinkedList<String> linkedList = fragment.commandQueue;
        // Clearing first means only this request is sent.
        linkedList.clear();
        LinkedList<String> linkedList2 = fragment.commandQueue;
        linkedList2.add(fragment.q(mx.com.garrevan.R.string.cmd_dtcs_request));
        fragment.flushCommands();
    }

    // Send the commands to the OBD
    public final void sendCommand(String mensaje) {
        BluetoothService bluetoothService = this.bluetoothService;
        if (bluetoothService.getState() == 3) {
            if (mensaje.contentEquals("\r")) {
                byte[] sendBytes = mensaje.getBytes(StandardCharsets.UTF_8);
                BluetoothService bluetoothService2 = this.bluetoothService;
                bluetoothService2.write(sendBytes);
                return;
            }
            if (mensaje.length() != 0) {
                byte[] sendBytes2 = (mensaje + "\r").getBytes(StandardCharsets.UTF_8);
                BluetoothService bluetoothService3 = this.bluetoothService;
                bluetoothService3.write(sendBytes2);
            }
        }
    }

    // Show the dialog of the given type
    public final void showDialog(int dialogID) {
        Dialogox dialog = new Dialogox();
        dialog.dialogType = dialogID;

        try {
            // The tag must stay "Dialogox" to match the lookup in dismissDialogAndRefresh. If
            // IllegalStateException is thrown, the dialog isn't shown and only a log entry
            // remains.
            dialog.i0(l(), "Dialogox");

        } catch (IllegalStateException e) {
            Log.e("DtcFragment2", "Error: " + e);
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            // prefs is set only for an AppCompatActivity context. E() and onItemClick read it
            // without a null check.
            SharedPreferences sharedPreferences = appCompatActivity.getSharedPreferences(r1.m_2.b(appCompatActivity), 0);
            this.prefs = sharedPreferences;
        }
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DataBinderMapperImpl mapper = c_2.a;
        View view = inflater.inflate(mx.com.garrevan.R.layout.fragment_dtc, container, false);
        v0.g_2 inflate = c_2.a.b(view, mx.com.garrevan.R.layout.fragment_dtc);
        this.binding = (BaseListBinding) inflate;
        SharedPreferences sharedPreferences = this.prefs;
        // Falls back to 1000 when no "Protocolo" value is stored. onItemClick reads the same key
        // with default 0.
        this.protocol = sharedPreferences.getInt("Protocolo", 1000);
        BaseListBinding baseListBinding = this.binding;
        ListView listView = baseListBinding.listView;
        AppCompatActivity appCompatActivity = this.activity;
        // The adapter is created here; resetAdapter and processResponse use this field.
        listView.setAdapter(this.adapter = new ArrayAdapter(appCompatActivity, mx.com.garrevan.R.layout.marca_name));
        listView.setOnItemClickListener(this);
        BaseListBinding baseListBinding2 = this.binding;
        TextView textView = baseListBinding2.titleView;
        this.descripcion = textView;
        BaseListBinding baseListBinding3 = this.binding;
        TextView textView2 = baseListBinding3.footerView;
        this.ah = textView2;
        // The queue is created here, so the static query helpers need this method to have run
        // first.
        this.commandQueue = new LinkedList<>();
        this.connected = false;
        this.scanning = false;
        AppCompatActivity appCompatActivity2 = this.activity;
        a_2 supportActionBar = appCompatActivity2.t();
        if (supportActionBar != null) {
            supportActionBar.R(mx.com.garrevan.R.string.dtc_titulo);
        }


        // Subscribe to the events

        h0_2 events = ((SearchDtcDescriptionViewModel) this.viewModel.getValue()).events;
        c1_2 viewLifecycleOwner = t();
        DispatchFunction dispatchFunction = new DispatchFunction(0, this);
        events.e(viewLifecycleOwner, new ObserverForwarder(dispatchFunction, 0));


        BaseListBinding baseListBinding4 = this.binding;
        View root = baseListBinding4.d;
        return root;
    }

    @Override
    public final void N() {
        this.F = true;
        // Bind to the service!
        Context context = this.activity;
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it isn't running.
        context.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, 1);
    }

    @Override
    public final void O() {
        this.F = true;
        BluetoothService service = this.bluetoothService;
        // The handler is removed and the service unbound only once a service reference was stored.
        if (service != null) {
            service.removeHandler("DtcFragment2_Handler");
            Context context = this.activity;
            context.unbindService(this.serviceConnection);
        }
    }

    @Override
    public final void P(View view, Bundle savedInstanceState) {
        T().l(new FragmentMenuCallback(0, this), t());
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i = this.prefs.getInt("Protocolo", 0);
        // Protocol values 1–5 and 6–11 get the same labelling. Any other value leaves the footer
        // unchanged.
        if (1 <= i && i < 6) {
            // The first actualCount entries are labelled with the "actual" string in opaque red
            // (0xFFFF0000). Later ones get "historico" in opaque yellow (0xFFFFFF00).
            if (position < this.actualCount) {
                TextView textView = this.ah;

                textView.setText(p().getString(mx.com.garrevan.R.string.actual));

                TextView textView2 = this.ah;
                textView2.setTextColor(-65536);
            } else {
                TextView textView3 = this.ah;
                textView3.setText(p().getString(mx.com.garrevan.R.string.historico));

                TextView textView4 = this.ah;
                textView4.setTextColor(-256);
            }
        } else {
            int i2 = this.prefs.getInt("Protocolo", 0);
            if (6 <= i2 && i2 < 12) {
                if (position < this.actualCount) {
                    TextView textView5 = this.ah;
                    textView5.setText(p().getString(mx.com.garrevan.R.string.actual));
                    TextView textView6 = this.ah;
                    textView6.setTextColor(-65536);
                } else {
                    TextView textView7 = this.ah;
                    textView7.setText(p().getString(mx.com.garrevan.R.string.historico));
                    TextView textView8 = this.ah;
                    textView8.setTextColor(-256);
                }
            }
        }
        ArrayAdapter aa = this.adapter;
        String dtc = (String) aa.getItem(position);
        // A null or empty entry shows the "sert" text instead of starting a PurchaseAcknowledger
        // with the code.
        if (dtc == null || dtc.length() == 0) {
            TextView textView9 = this.descripcion;
            textView9.setText(p().getString(mx.com.garrevan.R.string.sert));
        } else {
            SearchDtcDescriptionViewModel viewModel = (SearchDtcDescriptionViewModel) this.viewModel.getValue();
            z_2.k(q0_2.h(viewModel), null, new PurchaseAcknowledger(dtc, viewModel, null, 0), 3);
        }
    }

    /**
     * Turns a 4-hex-digit code into a letter, a digit and the last three characters; any other
     * length yields null. The first hex digit (0–15) carries both the letter (its bits 8 and 4)
     * and the digit (its bits 2 and 1). Example: "C123" gives 0xC = 12; 12 & 12 = 12 is "U" and 12
     * & 3 = 0, so "U0123". "5ABC" gives 5 & 12 = 4, which is "C", and 5 & 3 = 1, so "C1ABC".
     */
    public final String decodeDtcCode(String dtcs) {
        String str;
        int decimalValue;
        StringBuilder decodedDTC = new StringBuilder();
        if (dtcs.length() == 4) {
            String headChar = dtcs.substring(0, Math.min(1, dtcs.length()));
            String tailCharsFromSecondChar = dtcs.substring(1);

            try {
                // A non-hex first character falls back to 0, so it decodes as "P0" plus the
                // remaining three characters.
                decimalValue = Integer.parseInt(headChar, 16);
            } catch (NumberFormatException e) {
                Log.e("DtcFragment2", "Error: " + e);
                decimalValue = 0;
            }
            // The two upper bits select the system letter
            switch (decimalValue & 12) {
                // The mask leaves only 0, 4, 8 or 12, so exactly one letter is always appended.
                case 0:
                    decodedDTC.append("P");
                    break;
                case 4:
                    decodedDTC.append("C");
                    break;
                case 8:
                    decodedDTC.append("B");
                    break;
                case 12:
                    decodedDTC.append("U");
                    break;
            }
            decodedDTC.append(decimalValue & 3).append(tailCharsFromSecondChar);
            str = decodedDTC.toString();
        } else {
            str = null;
        }
        return str;
    }

    /**
     * Takes a message whose characters 2–3 hold the code count in hex, followed by 4-character
     * codes from index 4. Example: "430201330143" has count "02", so 2 codes, "0133" and "0143",
     * which become "P0133" and "P0143".
     */
    public final void processResponse(String rawMessage) {

        // Obtain the number of dtcs

        int totalLines;

        try {
            String substringTmp = rawMessage.substring(2, 4);

            // A non-hex count throws NumberFormatException, which this catch does not handle, so
            // it leaves processResponse and the parse method that called it.
            totalLines = Integer.parseInt(substringTmp, 16);

        } catch (StringIndexOutOfBoundsException e) {
            Log.d("DtcFragment2", "Error al descomponer la cadena: " + e);
            return;
        }

        // Decode the dtcs

        if (totalLines > 0 && rawMessage.length() > 4) {

            // Process each dtc

            rawMessage = rawMessage.substring(4);

            for (int z = 0; z < totalLines; z++) {
                try {
                    ArrayAdapter adapterx = this.adapter;

                    // Code z occupies characters z*4 to z*4+3 of the trimmed message. When the
                    // message holds fewer codes than the count claims, each missing slot is logged
                    // and skipped, and the loop keeps going.
                    int startIndex = (z * 4);
                    int endIndex = startIndex + 4;

                    String unformattedString = rawMessage.substring(startIndex, endIndex);

                    String dtcFormatted = decodeDtcCode(unformattedString);

                    // decodeDtcCode returns null only for input that isn't 4 characters long, and
                    // a 4-character substring never is, so a string is always added.
                    adapterx.add(dtcFormatted);

                } catch (StringIndexOutOfBoundsException e) {
                    Log.d("DtcFragment2", "Error al descomponer la cadena: " + e);
                }
            }
        }

        // Count the dtcs that answer the dtc request
        if (rawMessage.length() >= 2 && rawMessage.substring(0, Math.min(2, rawMessage.length())).equals(q(mx.com.garrevan.R.string.cmd_dtcs_request_res))) {
            // When codes were decoded, rawMessage was already cut to start at the first code, so
            // the test above compares that code's first two characters. With no codes it compares
            // the start of the original message.
            this.actualCount = this.actualCount + totalLines;
        }
    }

    // Restart the scanner
    public final void restartConnection() {
        // Reset the flag
        this.resetPending = false;
        AppCompatActivity appCompatActivity = this.activity;
        appCompatActivity.invalidateOptionsMenu();
        // Dialog type 0 is shown before the first command goes out. dismissDialogAndRefresh
        // removes it through the "Dialogox" tag.
        showDialog(0);
        LinkedList<String> linkedList = this.commandQueue;
        linkedList.clear();
        LinkedList<String> linkedList2 = this.commandQueue;
        linkedList2.add(q(mx.com.garrevan.R.string.cmd_echo_off));
        flushCommands();
    }

    // Send every queued command in order
    public final synchronized void flushCommands() {

        while (true) {
            LinkedList<String> linkedList = this.commandQueue;
            if (linkedList.isEmpty()) {
                return;
            }
            LinkedList<String> linkedList2 = this.commandQueue;
            sendCommand(linkedList2.getFirst());
            LinkedList<String> linkedList3 = this.commandQueue;
            linkedList3.removeFirst();
        }

    }

    public static final class Dialogox extends DialogFragment {
        public EditText searchInput;
        public int dialogType;

        @Override
        public final Dialog f0(Bundle savedInstanceState) {
            // Case 3 falls through to default and returns the base dialog.
            switch (this.dialogType) {
                case 0:
                    // Progress dialog
                    FragmentActivity fragmentActivity = T();
                    x_2 alertDialog = new x_2(fragmentActivity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    f_2 params = (f_2) alertDialog.d;
                    params.n = false;
                    params.t = null;
                    params.s = mx.com.garrevan.R.layout.progress_dialog_alt;
                    return alertDialog.a();
                case 1:
                    // Delete confirmation
                    AppCompatActivity appCompatActivity = ((DTCFragment2) W()).activity;
                    x_2 alertDialog2 = new x_2(appCompatActivity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    ((f_2) alertDialog2.d).c = android.R.drawable.ic_dialog_alert;
                    alertDialog2.l(mx.com.garrevan.R.string.title_borrado);
                    alertDialog2.e(mx.com.garrevan.R.string.dialog_borrado);
                    alertDialog2.j(mx.com.garrevan.R.string.borrar, new DtcDialogListener(this, 0));
                    alertDialog2.g(mx.com.garrevan.R.string.aplicacion_cancelar, new DtcDialogListener(this, 1));
                    return alertDialog2.a();
                case 2:
                    // Delete warning
                    AppCompatActivity appCompatActivity2 = ((DTCFragment2) W()).activity;
                    x_2 alertDialog3 = new x_2(appCompatActivity2, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    f_2 params3 = (f_2) alertDialog3.d;
                    params3.c = android.R.drawable.ic_dialog_alert;
                    String string = p().getString(android.R.string.dialog_alert_title);
                    params3.e = string;
                    alertDialog3.e(mx.com.garrevan.R.string.borrado_warning);
                    alertDialog3.j(android.R.string.ok, new DtcDialogListener(this, 2));
                    return alertDialog3.a();
                case 3:

                default:
                    return super.f0(savedInstanceState);
                case 4:
                    // Search input
                    AppCompatActivity appCompatActivity3 = ((DTCFragment2) W()).activity;
                    x_2 alertDialog4 = new x_2(appCompatActivity3, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    alertDialog4.e(mx.com.garrevan.R.string.ldl_buscar_libreria);
                    this.searchInput = new EditText(((DTCFragment2) W()).activity);
                    EditText editText = this.searchInput;
                    // 17 is Gravity.CENTER.
                    editText.setGravity(17);
                    alertDialog4.m(this.searchInput);
                    alertDialog4.j(mx.com.garrevan.R.string.search, new DtcDialogListener(this, 3));
                    alertDialog4.g(mx.com.garrevan.R.string.cancel, new DtcDialogListener(this, 4));
                    return alertDialog4.a();
            }
        }
    }
}
