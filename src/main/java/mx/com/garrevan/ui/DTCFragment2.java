/*
 * Reads diagnostic trouble codes through a Bluetooth OBD interface and lists them, current codes
 * first, then pending ones. The fragment binds BluetoothService in onStart, queues text commands
 * in commandQueue and sends them with flushCommands. Each reply reaches ReplyHandler, whose
 * handleReply picks the next command from the saved protocol, the reply's response code and a set
 * of flags, so a read is a chain of one request per reply. processResponse and decodeDtcCode turn
 * reply text into codes; for CAN replies, parseDtcList and parseDtcListAlt first regroup the
 * frames by header. A read starts with restartConnection, which opens a progress dialog that
 * dismissDialogAndRefresh later closes.
 */
package mx.com.garrevan.ui;

import android.graphics.Color;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.PreferenceManager;
import android.os.Handler;
import android.os.Message;
import app.handlers.ActionDialogListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import mx.com.garrevan.TaggedServiceConnection;
import java.util.Locale;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;




import app.databinding.BaseListBinding;



import app.handlers.DispatchFunction;
import app.handlers.DtcDialogListener;
import app.handlers.FragmentMenuCallback;
import app.handlers.ObserverForwarder;
import mx.com.garrevan.ViewModelProducer;

import mx.com.garrevan.services.BluetoothService;



import app.billing.PurchaseAcknowledger;
import app.billing.SearchDtcDescriptionViewModel;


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

/**
 * Holds the read state that the static helpers and ReplyHandler share: the adapter of decoded
 * codes, the command queue, the protocol number and the flags that tell handleReply which reply it
 * is waiting for. Most static methods take the fragment as a parameter and either set one field or
 * start one request.
 */
public final class DTCFragment2 extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so its value carries over from one fragment instance to the next. A CAN clear retry
     * formats it with & 0xFF as the ATST argument: -96 gives A0, and each retry adds 30, giving BE
     * and then DC.
     */
    public static byte staticFlagByte = -96;
    /**
     * Static count of rereads after unrecognised CAN replies; handleReply sets it back to 0 when a
     * CAN read finishes or gives up.
     */
    public static int staticParamQ;
    /**
     * Static count of CAN clear retries; the retry branch runs while it is at most 2, which allows
     * three retries, at counts 0, 1 and 2.
     */
    public static int staticParamR;
    /**
     * Created in onCreateView. Items are the strings returned by decodeDtcCode, which are null for
     * a code that is not four characters long, so onItemClick checks for null.
     */
    public ArrayAdapter adapter;
    /**
     * Number of items at the top of the adapter that are current codes; onItemClick labels any
     * position below it as current and every other position as history. The supported-PID and MIL
     * branches of handleReply reset it to 0 before any codes are added.
     */
    public int actualCount;
    public AppCompatActivity activity;
    /**
     * Footer view taken from the binding in onCreateView; onItemClick writes the current or
     * history label into it, in red or yellow.
     */
    public TextView ah;
    /**
     * Cleared in onCreateView; the CAN MIL branch sets it, and the next reply clears it and asks
     * for the current codes.
     */
    public boolean connected;
    /**
     * FIFO of commands not yet sent. Each query helper except queryProtocolNumber clears it before
     * adding its command, so leftover commands are dropped instead of being sent ahead of the new
     * request.
     */
    public LinkedList<String> commandQueue;
    public TextView descripcion;
    public boolean scanning;
    /**
     * Counts the ATDPN requests made while the protocol is unknown; it starts at 0, and
     * handleReply stops asking once it reaches 2.
     */
    public int selectedIndex;
    public boolean ready;
    /**
     * While true, handleReply treats the next reply as the answer to ATDPN; the flag is cleared as
     * soon as that reply arrives, whatever it contains.
     */
    public boolean protocolQueried;
    /**
     * Set true when a read ends and false by restartConnection; each change is followed by
     * invalidateOptionsMenu, so the options menu is rebuilt.
     */
    public boolean resetPending;
    public SharedPreferences prefs;
    /**
     * Null until a service reference is stored after binding; sendCommand uses it without a null
     * check, so commands can be sent only while the service is bound.
     */
    public BluetoothService bluetoothService;
    public BaseListBinding binding;
    /**
     * Chooses the branch in handleReply. The default 1000 is outside 1 to 11, so until a protocol
     * is known every reply falls through to the ATDPN branch.
     */
    public int protocol = 1000;
    /**
     * Set once the clear command (04) went out; the reply handler then treats the next replies as
     * the clear's outcome.
     */
    public boolean dataLoaded;
    /**
     * Nothing is created until getValue is called, which happens first in onCreateView and later
     * in onItemClick.
     */
    public final ViewModelLazy<SearchDtcDescriptionViewModel> viewModel;
    public final TaggedServiceConnection serviceConnection;


    /**
     * The three ViewModelProducer instances are tagged 0, 1 and 2 and passed to ViewModelLazy in
     * the order 0, 2, 1. No view model exists until getValue is first called.
     */
    public DTCFragment2() {
        KClass<SearchDtcDescriptionViewModel> viewModelClass = Reflection.getOrCreateKotlinClass(SearchDtcDescriptionViewModel.class);

        ViewModelProducer viewModelStore = new ViewModelProducer(this, 0);

        ViewModelProducer viewModelProvider = new ViewModelProducer(this, 1);

        ViewModelProducer viewModelExtras = new ViewModelProducer(this, 2);

        this.viewModel = new ViewModelLazy<>(
                viewModelClass,
                viewModelStore, viewModelExtras, viewModelProvider);

        // 27 + 6 gives tag 33 for the connection that onStart binds and onStop unbinds.
        this.serviceConnection = new TaggedServiceConnection(27 + 6, this);
    }


    /**
     * Empties the displayed list, then starts a full read again; used after a clear and for the
     * CAN rereads. actualCount is left as it is here, because the next supported-PID or MIL reply
     * resets it.
     */
    public static final void resetAdapter(DTCFragment2 fragment) {
        ArrayAdapter adapter = fragment.adapter;
        adapter.clear();

        fragment.restartConnection();
    }

    public static final void dismissDialogAndRefresh(DTCFragment2 fragment) {
        // Every Dialogox is shown under this same tag, so this closes whichever one is showing,
        // the progress dialog or another; if none is found, the dismiss is skipped.
        Dialogox dialogFragment = (Dialogox) fragment.getChildFragmentManager().findFragmentByTag("Dialogox");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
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
     * Rebuilds the code messages of CAN replies that carry 3-character headers, one message for
     * each distinct header, and passes each message to processResponse. Lines are split on "\n",
     * so the "\r" separators must already be turned into "\n", as handleMessage does.
     */
    public static final void parseDtcList(DTCFragment2 fragment, String textToParse) {
        // Split the text into lines

        Matcher matcher = Pattern.compile("\n").matcher(textToParse);
        // Splits on every "\n", keeping empty pieces; text without a newline becomes a one-item
        // list.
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
        // Walks back from the end. After previous() returns the last non-empty line, nextIndex()
        // equals that line's index, so the sublist keeps it and everything before it; for example,
        // lines a, empty, empty keep only a. If every line is empty, keptLines stays empty and
        // nothing is parsed.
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
            // Any line longer than 5 characters is kept. A 19-character line, a 3-character header
            // plus 16 data characters, passes either test.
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
                // Math.min keeps the substring in range. Headers are recorded in the order they
                // first appear, each only once.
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

            // Adds one empty group per header, so group z lines up with header z in
            // uniqueLinesList.
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                list.add(new LinkedList());
            }

            int sizeSublines = list.size();

            // Collect all the lines with the same header

            for (int z = 0; z < sizeSublines; z++) {
                // Each header rescans every kept line and stores the text after the 3-character
                // header for each line whose header matches.
                Iterator iterator2 = linesToParse.iterator();

                while (iterator2.hasNext()) {
                    Object object = iterator2.next();

                    String line = (String) object;

                    if (Objects.equals(uniqueLinesList.get(z), line.substring(0, Math.min(3, line.length())))) {
                        Object linkedListTmp = list.get(z);
                        ((LinkedList) linkedListTmp).add(line.substring(3));
                    }
                }

                // Order the sub-lines

                LinkedList subline = (LinkedList) list.get(z);
                // Sorting as strings puts the line whose leading pair sorts lowest first; the
                // multi-line branch needs the first frame ahead of its continuation frames.
                if (subline != null && !subline.isEmpty()) {
                    Collections.sort(subline);
                }

                // Process the dtc according to the number of lines

                Object linkedListTmp = list.get(z);
                // With one line, its first two characters give a hex byte count n and characters 2
                // to 2n+2 are the message. Example: data 0643020123013300 gives n = 6, an end of
                // 14 and the message 430201230133.
                String cleanedMessage;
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
                        // A non-hex count leaves lengthRange at 0, so the end becomes 2 and the
                        // message empty; processResponse then fails its substring and returns.
                        Log.e("DtcFragment2", "Error: " + e);
                    }

                    lengthRange += 2;

                    Object linkedListTmp3 = list.get(z);
                    Object linkedListTmp4 = ((LinkedList) linkedListTmp3).get(0);

                    int remainingRange = lengthRange;
                    int lengthCurrentLine = ((String) linkedListTmp4).length();

                    // If the count runs past the end of the line, the rest of the line is used
                    // instead.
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
                    // With several lines, each line loses its first two characters, the frame's
                    // control pair, and the pieces are joined so the text starts with the count.
                    // Example: joined text starting 14 gives n = 20, so 42 characters are needed.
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

                    // Unlike the one-line case, a non-hex count is not caught here; the
                    // NumberFormatException reaches handleMessage, which logs it.
                    int valorDecimal = Integer.parseInt(substringTmp, 16);
                    int longitudRango = valorDecimal * 2 + 2;

                    // Try to obtain the dtcs

                    int remainingRange = longitudRango;

                    try {
                        cleanedMessage = multilineMessage.substring(2, remainingRange);

                    } catch (StringIndexOutOfBoundsException e) {
                        Log.d("DtcFragment2", "Error al crear la cadena: " + e);
                        // Returning leaves the whole method, so no header group after this one is
                        // processed.
                        return;
                    }
                }

                // Called once per header group, so replies from several headers add their codes in
                // the order the headers first appeared.
                fragment.processResponse(cleanedMessage);
            }
        }
    }

    /**
     * Same grouping as parseDtcList, for replies with 8-character headers. Lines longer than 10
     * characters are kept, so a 24-character line, a header plus 16 data characters, passes either
     * test.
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
                // The header here is the first 8 characters; all later offsets are taken after it.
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
                    // Here the count is parsed without a catch, and a count that runs past the
                    // line makes the whole method return instead of using the rest of the line as
                    // parseDtcList does.
                    int valorDecimal = Integer.parseInt(substring, 16);
                    int longitudRango = valorDecimal * 2;

                    try {
                        Object linkedListTmp4 = list.get(z);
                        Object linkedListTmp5 = ((LinkedList) linkedListTmp4).get(0);
                        cleanedMessage = ((String) linkedListTmp5).substring(2, longitudRango + 2);

                    } catch (StringIndexOutOfBoundsException e) {
                        Log.d("DtcFragment2", "Error al crear la cadena: " + e);
                        // Returning here also skips every later header group.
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
                        // For example, joined text starting 03 needs at least 8 characters, since
                        // the message ends at 3 × 2 + 2; a shorter text ends the parse.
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
        // Set before the command goes out, so the reply is read as a protocol number. This helper
        // does not clear the queue, so commands still queued go out first.
        fragment.protocolQueried = true;
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.add(fragment.getString(mx.com.garrevan.R.string.cmd_protocol_number));
        fragment.flushCommands();
    }

    // Ask for the monitors and MIL status
    public static final void queryMilStatus(DTCFragment2 fragment) {
        // Clears the queue first, so the MIL status request is the only command sent.
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.clear();
        LinkedList<String> linkedList2 = fragment.commandQueue;
        linkedList2.add(fragment.getString(mx.com.garrevan.R.string.cmd_monitors_mil_status));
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

    /**
     * Opens dialog type 4, the search input.
     */
    public static final void showSearchDialog(DTCFragment2 fragment) {
        fragment.showDialog(4);
    }

    // Get the error messages
    public static final void queryDtcs(DTCFragment2 fragment) {
        // Clears the queue first; handleReply counts the codes in this reply as current ones.
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.clear();
        LinkedList<String> linkedList2 = fragment.commandQueue;
        linkedList2.add(fragment.getString(mx.com.garrevan.R.string.cmd_dtcs_request));
        fragment.flushCommands();
    }

    // Send the commands to the OBD
    public final void sendCommand(String mensaje) {
        // Bytes are written only while the service reports state 3; in any other state the message
        // is dropped silently, and flushCommands still removes it from the queue.
        BluetoothService bluetoothService = this.bluetoothService;
        if (bluetoothService.getState() == 3) {
            // A lone "\r" is written as it is, without a second terminator.
            if (mensaje.contentEquals("\r")) {
                byte[] sendBytes = mensaje.getBytes(StandardCharsets.UTF_8);
                BluetoothService bluetoothService2 = this.bluetoothService;
                bluetoothService2.write(sendBytes);
                return;
            }
            // An empty message sends nothing; any other message gets a "\r" terminator and is
            // encoded as UTF-8.
            if (mensaje.length() != 0) {
                byte[] sendBytes2 = (mensaje + "\r").getBytes(StandardCharsets.UTF_8);
                BluetoothService bluetoothService3 = this.bluetoothService;
                bluetoothService3.write(sendBytes2);
            }
        }
    }

    // Show the dialog of the given type
    public final void showDialog(int dialogID) {
        // A new dialog is made for each call, and its type is set on the field before show.
        // Reusing one tag lets dismissDialogAndRefresh find the dialog.
        Dialogox dialog = new Dialogox();
        dialog.dialogType = dialogID;

        try {
            dialog.show(getChildFragmentManager(), "Dialogox");

        } catch (IllegalStateException e) {
            // show commits a fragment transaction, which throws IllegalStateException once the
            // manager's state is saved; the dialog is then not shown and the error is only logged.
            Log.e("DtcFragment2", "Error: " + e);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activity and prefs are set only when the host is an AppCompatActivity, and onCreateView
        // uses both, so the host must be one.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
            this.prefs = sharedPreferences;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mx.com.garrevan.R.layout.fragment_dtc, container, false);
        ViewDataBinding inflate = DataBindingUtil.bind(view);
        this.binding = (BaseListBinding) inflate;
        SharedPreferences sharedPreferences = this.prefs;
        // The saved protocol, defaulting to 1000, so the first replies go to the ATDPN branch
        // until a protocol has been stored.
        this.protocol = sharedPreferences.getInt("Protocolo", 1000);
        BaseListBinding baseListBinding = this.binding;
        ListView listView = baseListBinding.listView;
        AppCompatActivity appCompatActivity = this.activity;
        listView.setAdapter(this.adapter = new ArrayAdapter(appCompatActivity, mx.com.garrevan.R.layout.marca_name));
        listView.setOnItemClickListener(this);
        BaseListBinding baseListBinding2 = this.binding;
        TextView textView = baseListBinding2.titleView;
        this.descripcion = textView;
        BaseListBinding baseListBinding3 = this.binding;
        TextView textView2 = baseListBinding3.footerView;
        this.ah = textView2;
        // Each new view gets a fresh queue and cleared connected and scanning flags, so a read
        // does not carry state over from an earlier view.
        this.commandQueue = new LinkedList<>();
        this.connected = false;
        this.scanning = false;
        AppCompatActivity appCompatActivity2 = this.activity;
        ActionBar supportActionBar = appCompatActivity2.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(mx.com.garrevan.R.string.dtc_titulo);
        }


        // Subscribe to the events

        MutableLiveData events = ((SearchDtcDescriptionViewModel) this.viewModel.getValue()).events;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        DispatchFunction dispatchFunction = new DispatchFunction(0, this);
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so no events reach a destroyed view.
        events.observe(viewLifecycleOwner, new ObserverForwarder(dispatchFunction, 0));


        BaseListBinding baseListBinding4 = this.binding;
        View root = baseListBinding4.getRoot();
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Bind to the service!
        Context context = this.activity;
        // BIND_AUTO_CREATE creates the service if it is not running; this bind is paired with the
        // unbind in onStop.
        context.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BluetoothService service = this.bluetoothService;
        // The handler is removed only once a service reference was stored; the binding made in
        // onStart is always released.
        if (service != null) {
            service.removeHandler("DtcFragment2_Handler");
        }
        Context context = this.activity;
        context.unbindService(this.serviceConnection);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Tying the menu provider to the view's lifecycle owner removes it together with the view.
        requireActivity().addMenuProvider(new FragmentMenuCallback(0, this), getViewLifecycleOwner());
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The protocol is read from prefs with default 0, so outside 1 to 11 the footer label is
        // not changed. Both ranges use the same rule, position below actualCount means current.
        int i = this.prefs.getInt("Protocolo", 0);
        if (1 <= i && i < 6) {
            if (position < this.actualCount) {
                TextView textView = this.ah;

                textView.setText(getResources().getString(mx.com.garrevan.R.string.actual));

                TextView textView2 = this.ah;
                textView2.setTextColor(Color.RED);
            } else {
                TextView textView3 = this.ah;
                textView3.setText(getResources().getString(mx.com.garrevan.R.string.historico));

                TextView textView4 = this.ah;
                textView4.setTextColor(Color.YELLOW);
            }
        } else {
            int i2 = this.prefs.getInt("Protocolo", 0);
            if (6 <= i2 && i2 < 12) {
                if (position < this.actualCount) {
                    TextView textView5 = this.ah;
                    textView5.setText(getResources().getString(mx.com.garrevan.R.string.actual));
                    TextView textView6 = this.ah;
                    textView6.setTextColor(Color.RED);
                } else {
                    TextView textView7 = this.ah;
                    textView7.setText(getResources().getString(mx.com.garrevan.R.string.historico));
                    TextView textView8 = this.ah;
                    textView8.setTextColor(Color.YELLOW);
                }
            }
        }
        ArrayAdapter aa = this.adapter;
        String dtc = (String) aa.getItem(position);
        // Null items come from decodeDtcCode for codes that are not four characters long; null and
        // empty items show the sert text instead of starting a lookup.
        if (dtc == null || dtc.length() == 0) {
            TextView textView9 = this.descripcion;
            textView9.setText(getResources().getString(mx.com.garrevan.R.string.sert));
        } else {
            SearchDtcDescriptionViewModel viewModel = (SearchDtcDescriptionViewModel) this.viewModel.getValue();
            // Launched on the view model's scope, so the task is cancelled when the view model is
            // cleared, not when the view is destroyed.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseAcknowledger(dtc, viewModel, 0));
        }
    }

    /**
     * Turns four hex characters into a code. Bits 3 and 2 of the first character pick the letter,
     * bits 1 and 0 give the digit after it, and the last three characters are copied unchanged.
     * Example: 0133 gives P0133, and C123 gives 12, so U with digit 0, giving U0123. Any other
     * length returns null.
     */
    public final String decodeDtcCode(String dtcs) {
        String str;
        int decimalValue;
        StringBuilder decodedDTC = new StringBuilder();
        if (dtcs.length() == 4) {
            String headChar = dtcs.substring(0, Math.min(1, dtcs.length()));
            String tailCharsFromSecondChar = dtcs.substring(1);

            try {
                decimalValue = Integer.parseInt(headChar, 16);
            } catch (NumberFormatException e) {
                // A non-hex first character counts as 0, so the code decodes as P0 followed by the
                // tail.
                Log.e("DtcFragment2", "Error: " + e);
                decimalValue = 0;
            }
            // The two upper bits select the system letter
            switch (decimalValue & 12) {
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
            // The tail is copied without checking that it is hex.
            decodedDTC.append(decimalValue & 3).append(tailCharsFromSecondChar);
            str = decodedDTC.toString();
        } else {
            str = null;
        }
        return str;
    }

    /**
     * The message is a two-character response code, a two-character hex count, then four
     * characters per code. Example: a message whose third and fourth characters are 02, followed
     * by 01230133, adds P0123 and P0133.
     */
    public final void processResponse(String rawMessage) {

        // Obtain the number of dtcs

        int totalLines;

        try {
            String substringTmp = rawMessage.substring(2, 4);

            // A non-hex count throws NumberFormatException, which is not caught here; when called
            // from ReplyHandler, the catch in handleMessage logs it.
            totalLines = Integer.parseInt(substringTmp, 16);

        } catch (StringIndexOutOfBoundsException e) {
            Log.d("DtcFragment2", "Error al descomponer la cadena: " + e);
            return;
        }

        // Decode the dtcs

        String responseCode = rawMessage.substring(0, 2);
        // A positive count with no characters after the first four adds no codes, but the count
        // still goes into actualCount below.
        if (totalLines > 0 && rawMessage.length() > 4) {

            // Process each dtc

            rawMessage = rawMessage.substring(4);

            for (int z = 0; z < totalLines; z++) {
                try {
                    ArrayAdapter adapterx = this.adapter;

                    // Code z is at 4z to 4z+4 of the trimmed text. A text shorter than the count
                    // says loses only the missing codes, each one logged: count 3 with 8
                    // characters adds two codes.
                    int startIndex = (z * 4);
                    int endIndex = startIndex + 4;

                    String unformattedString = rawMessage.substring(startIndex, endIndex);

                    String dtcFormatted = decodeDtcCode(unformattedString);

                    adapterx.add(dtcFormatted);

                } catch (StringIndexOutOfBoundsException e) {
                    Log.d("DtcFragment2", "Error al descomponer la cadena: " + e);
                }
            }
        }

        // Count the dtcs that answer the dtc request
        if (responseCode.equals(getString(mx.com.garrevan.R.string.cmd_dtcs_request_res))) {
            // The response code is taken before the codes are cut off, so only a reply to the
            // current-codes request (43) adds its count; the list holds those codes first.
            this.actualCount = this.actualCount + totalLines;
        }
    }

    // Restart the scanner
    public final void restartConnection() {
        // Reset the flag
        this.resetPending = false;
        // Shows the progress dialog, then sends echo-off as the only queued command. Its OK reply
        // is what triggers the supported-PID request in handleReply.
        AppCompatActivity appCompatActivity = this.activity;
        appCompatActivity.invalidateOptionsMenu();
        showDialog(0);
        LinkedList<String> linkedList = this.commandQueue;
        linkedList.clear();
        LinkedList<String> linkedList2 = this.commandQueue;
        linkedList2.add(getString(mx.com.garrevan.R.string.cmd_echo_off));
        flushCommands();
    }

    // Send every queued command in order
    public final synchronized void flushCommands() {

        // The head is sent before it is removed, so if sendCommand throws, the command stays
        // queued. The method is synchronized on the fragment, so two callers cannot drain the
        // queue at the same time.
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

    // Ask for the pending (history) codes
    public static final void queryPendingDtcs(DTCFragment2 fragment) {
        // Its reply ends a read for protocols 1 to 5; for CAN protocols it leads to switching
        // headers off.
        LinkedList<String> linkedList = fragment.commandQueue;
        linkedList.clear();
        linkedList.add(fragment.getString(mx.com.garrevan.R.string.cmd_pending_dtcs_request));
        fragment.flushCommands();
    }

    /**
     * True only when the whole string parses as a hexadecimal long; an empty string gives false.
     */
    private static boolean isHex(String str) {
        try {
            Long.parseLong(str, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Replies of the interface for this screen, registered with BluetoothService under
     * "DtcFragment2_Handler" by TaggedServiceConnection kind 33. Protocols 1-5 are read one
     * request per reply without headers (ATE0, 0100, 0101, 03, 07); CAN protocols 6-11 go 0100,
     * 0101, ATH1, 03, 07, ATH0 and parse the frames by header (3 characters for 11-bit IDs, 8 for
     * 29-bit IDs when Protocolo is 7). An unknown protocol is asked with ATDPN up to two times.
     * connected/scanning mark the pending ATH1/ATH0 replies, dataLoaded a clear in progress,
     * staticParamQ the rereads of an unrecognised reply and staticParamR/staticFlagByte the CAN
     * clear retries with a longer ATST.
     */
    public static final class ReplyHandler implements Handler.Callback {
        /**
         * A strong reference; messages that arrive after the fragment is detached are dropped by
         * the isAdded check.
         */
        public final DTCFragment2 fragment;

        public ReplyHandler(DTCFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            DTCFragment2 tgt = this.fragment;
            // Returns true, marking the message as handled even though it is ignored.
            if (!tgt.isAdded()) {
                return true;
            }
            switch (msg.what) {
                case 1:
                    // The link dropped: offer to reconnect.
                    if (msg.arg1 == 0) {
                        // Only arg1 0 opens the prompt. ActionDialogListener kind 0, given the
                        // fragment, handles the positive button; the cancel button has no
                        // listener.
                        new AlertDialog.Builder(tgt.activity, android.R.style.Theme_DeviceDefault_Dialog)
                                .setMessage(tgt.getString(mx.com.garrevan.R.string.dtc_connection_problem))
                                .setPositiveButton(tgt.getString(mx.com.garrevan.R.string.dtc_reconnect), new ActionDialogListener(0, tgt))
                                .setNegativeButton(tgt.getString(android.R.string.cancel), null)
                                .create()
                                .show();
                    }
                    return true;
                case 2:
                    try {
                        // Carriage returns become newlines so the parsers can split the reply into
                        // lines, and upper case keeps the hex and response-code comparisons from
                        // depending on the letter case of the reply.
                        handleReply(tgt, msg.obj.toString().replaceAll("\r", "\n").toUpperCase(Locale.ENGLISH));
                    } catch (IllegalStateException | StringIndexOutOfBoundsException | NumberFormatException e) {
                        // After a parse error the reply is dropped and no request follows, so the
                        // read chain stops at that reply.
                        Log.e("DtcFragment2", "Error: " + e);
                    }
                    return true;
                // Any other message type returns false, so the Handler's own handleMessage gets
                // it.
                default:
                    return false;
            }
        }

        /**
         * The order of the tests decides which one a reply meets: a pending ATDPN answer first,
         * then the branch for the current protocol, and inside each branch the first matching test
         * wins.
         */
        private static void handleReply(DTCFragment2 tgt, String temporal) {
            // Reply to ATDPN: "A6" (automatic, protocol 6) or "6".
            if (tgt.protocolQueried) {
                tgt.protocolQueried = false;
                if (temporal.contains("A") && !temporal.contains("AT")) {
                    // Takes the hex digit after the first A, so A6 gives 6; a non-hex character
                    // there throws NumberFormatException, which handleMessage catches.
                    tgt.protocol = Integer.parseInt(temporal.substring(temporal.indexOf("A") + 1, temporal.indexOf("A") + 2), 16);
                    // Saved under Protocolo so the next onCreateView starts with this protocol,
                    // and restartConnection begins a read with it.
                    tgt.prefs.edit().putInt("Protocolo", tgt.protocol).apply();
                    tgt.restartConnection();
                    return;
                }
                // Otherwise a leading hex digit up to 10 is used, for example 6. A larger digit,
                // or a reply that does not start with a hex digit, falls through to the tests
                // below with protocolQueried already cleared.
                if (temporal.length() > 0 && isHex(temporal.substring(0, 1))) {
                    int value = Integer.parseInt(temporal.substring(0, 1), 16);
                    if (value <= 10) {
                        tgt.protocol = value;
                        tgt.prefs.edit().putInt("Protocolo", tgt.protocol).apply();
                        tgt.restartConnection();
                        return;
                    }
                }
            }
            String milRes = tgt.getString(mx.com.garrevan.R.string.cmd_monitors_mil_status_res);
            String currentRes = tgt.getString(mx.com.garrevan.R.string.cmd_dtcs_request_res);
            String pendingRes = tgt.getString(mx.com.garrevan.R.string.cmd_pending_dtcs_request_res);
            String clearRes = tgt.getString(mx.com.garrevan.R.string.cmd_clear_dtcs_res);
            String negativeRes = tgt.getString(mx.com.garrevan.R.string.cmd_negative_res);
            if (tgt.protocol >= 1 && tgt.protocol <= 5) {
                // Compares the first four characters of the whole reply; each line is then checked
                // on its own.
                if (temporal.length() >= 4 && temporal.substring(0, 4).equals(tgt.getString(mx.com.garrevan.R.string.cmd_pids_supported_res))) {
                    boolean checkMil = false;
                    for (String line : temporal.split("\n")) {
                        // Lines starting with the negative response are skipped. For example, a
                        // fifth character B is 1011 and has bit 8 set, while 3 is 0011 and does
                        // not. If no line sets the bit, no request follows.
                        if (line.length() > 4 && !line.substring(0, 2).contains(negativeRes)
                                && line.substring(0, 4).contains(tgt.getString(mx.com.garrevan.R.string.cmd_pids_supported_res))) {
                            // Bit 3 of the first nibble of byte A: PID 01 (monitor status) supported.
                            int nibble = Integer.parseInt(line.substring(4, 5), 16);
                            // Reset for each matching line, before any codes of this read are
                            // counted.
                            tgt.actualCount = 0;
                            if ((nibble & 8) == 8) {
                                checkMil = true;
                            }
                        }
                    }
                    if (checkMil) {
                        queryMilStatus(tgt);
                    }
                    return;
                }
                if (temporal.length() >= 4 && temporal.substring(0, 4).equals(milRes)) {
                    // count is a running total over the lines, and text gets that total once per
                    // matching line. Example: byte 83 is 131, so the MIL bit is set and 3 is
                    // added; byte 03 adds nothing, so codes are requested only while the MIL is
                    // on.
                    int count = 0;
                    StringBuilder text = new StringBuilder();
                    for (String line : temporal.split("\n")) {
                        if (line.length() > 6 && line.substring(0, 4).contains(milRes)) {
                            // Byte A: bit 7 is the MIL, the low seven bits the number of codes.
                            int value = Integer.parseInt(line.substring(4, 6), 16);
                            if ((value & 128) == 128) {
                                count = count + (value & 127);
                            }
                            text.append(count).append('\n');
                        } else if (line.length() > 2 && line.substring(0, 2).contains(negativeRes)) {
                            text.append(tgt.getString(mx.com.garrevan.R.string.computadora_incompatible)).append('\n');
                        }
                    }
                    if (text.length() > 0) {
                        tgt.descripcion.setText(text.toString());
                        // With a count, the current codes are requested; without one, the current
                        // request is skipped and the pending codes are asked for directly.
                        if (count > 0) {
                            queryDtcs(tgt);
                        } else {
                            tgt.descripcion.setText(tgt.adapter.getCount() == 0 ? mx.com.garrevan.R.string.no_hay_codigos : mx.com.garrevan.R.string.si_hay_codigos);
                            queryPendingDtcs(tgt);
                        }
                    } else {
                        tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.no_respuesta));
                    }
                    // The progress dialog closes here even when a further request was just sent;
                    // later replies update the list without it.
                    dismissDialogAndRefresh(tgt);
                    return;
                }
                // Only the first two characters of the whole reply decide between current and
                // pending.
                if (temporal.length() >= 2 && (temporal.substring(0, 2).equals(currentRes) || temporal.substring(0, 2).equals(pendingRes))) {
                    boolean current = temporal.substring(0, 2).equals(currentRes);
                    // Each line holds three codes at offsets 2, 6 and 10; "0000" is padding.
                    for (String line : temporal.split("\n")) {
                        // A line is read only if it starts with the same code as the reply and has
                        // at least 14 characters. Example: that code followed by 013300000000 adds
                        // only P0133.
                        if (line.length() >= 14 && line.substring(0, 2).equals(current ? currentRes : pendingRes)) {
                            for (int i = 0; i <= 8; i = i + 4) {
                                String code = line.substring(i + 2, i + 6);
                                if (!code.equals("0000")) {
                                    tgt.adapter.add(tgt.decodeDtcCode(code));
                                    if (current) {
                                        tgt.actualCount = tgt.actualCount + 1;
                                    }
                                }
                            }
                        }
                    }
                    // Updated after every current or pending reply, from the whole adapter.
                    tgt.descripcion.setText(tgt.adapter.getCount() == 0 ? mx.com.garrevan.R.string.no_hay_codigos : mx.com.garrevan.R.string.si_hay_codigos);
                    if (current) {
                        // Current codes stay ahead of the pending ones in the list.
                        queryPendingDtcs(tgt);
                    } else {
                        dismissDialogAndRefresh(tgt);
                    }
                    return;
                }
                // The clear response is found anywhere in the reply, and this test comes before
                // the OK test.
                if (temporal.length() >= 2 && temporal.contains(clearRes)) {
                    tgt.dataLoaded = false;
                    tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.borrado_completo));
                    resetAdapter(tgt);
                    return;
                }
                // "OK" answers ATE0 and starts the supported-PID request.
                if (temporal.contains("OK")) {
                    // Clears the queue so the supported-PID request is the only command sent.
                    tgt.commandQueue.clear();
                    tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_pids_supported));
                    tgt.flushCommands();
                    return;
                }
                // While a clear is pending, a reply that matched none of the tests above counts as
                // an incomplete clear, and the read starts over.
                if (tgt.dataLoaded) {
                    tgt.dataLoaded = false;
                    tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.borrado_incompleto));
                    tgt.restartConnection();
                    return;
                }
                // Any other reply ends the read and closes the progress dialog.
                dismissDialogAndRefresh(tgt);
            } else if (tgt.protocol >= 6 && tgt.protocol <= 11) {
                // Unlike protocols 1 to 5, any reply containing the supported-PID code moves on to
                // the MIL request, without checking the support bit.
                if (temporal.contains(tgt.getString(mx.com.garrevan.R.string.cmd_pids_supported_res))) {
                    queryMilStatus(tgt);
                } else if (temporal.contains(milRes)) {
                    // Starts at the first occurrence of the MIL code. The MIL bit and the reset of
                    // actualCount happen only when at least 12 characters follow; shorter text
                    // still goes on to the header request.
                    String mil = temporal.substring(temporal.indexOf(milRes));
                    if (mil.length() >= 12) {
                        int value = Integer.parseInt(mil.substring(4, 6), 16);
                        tgt.ready = (value & 128) == 128;
                        tgt.actualCount = 0;
                    }
                    // Headers on for the code requests; the next reply is its "OK".
                    tgt.connected = true;
                    tgt.commandQueue.clear();
                    tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_set_header_on));
                    tgt.flushCommands();
                } else if (tgt.connected) {
                    // The connected and scanning tests come before the OK test, so the OK replies
                    // to ATH1 and ATH0 land here and not in the echo-off branch.
                    tgt.connected = false;
                    queryDtcs(tgt);
                } else if (tgt.scanning) {
                    // "OK" of ATH0: the read is complete.
                    tgt.scanning = false;
                    // Resets the reread counter, so a later read gets three rereads again.
                    setStaticParamQ(0);
                    dismissDialogAndRefresh(tgt);
                } else if (temporal.contains("OK") && !tgt.dataLoaded) {
                    // Reached only when no clear is pending; an OK during a clear is handled in
                    // the dataLoaded branch below.
                    tgt.commandQueue.clear();
                    tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_pids_supported));
                    tgt.flushCommands();
                } else if ((temporal.length() >= 7 && temporal.substring(5, 7).contains(currentRes)) || (temporal.length() >= 9 && temporal.substring(7, 9).contains(currentRes))) {
                    // Positions 5 to 7 hold the response code after a 3-character header and one
                    // 2-character pair; positions 7 to 9 hold it after a header and two pairs, as
                    // in a reply split over several frames. The pending request follows whether or
                    // not any codes were parsed.
                    parseDtcList(tgt, temporal);
                    queryPendingDtcs(tgt);
                } else if (((temporal.length() >= 12 && temporal.substring(10, 12).equals(currentRes)) || (temporal.length() >= 14 && temporal.substring(12, 14).equals(currentRes))) && (tgt.prefs.getInt("Protocolo", 6) == 7 || tgt.prefs.getInt("Protocolo", 6) == 9)) {
                    // Positions 10 to 12 and 12 to 14 are the same places after an 8-character
                    // header. This test applies only when the saved Protocolo is 7 or 9, with a
                    // default of 6 here.
                    parseDtcListAlt(tgt, temporal);
                    queryPendingDtcs(tgt);
                } else if ((temporal.length() >= 7 && temporal.substring(5, 7).equals(pendingRes)) || (temporal.length() >= 9 && temporal.substring(7, 9).equals(pendingRes))
                        || (((temporal.length() >= 12 && temporal.substring(10, 12).equals(pendingRes)) || (temporal.length() >= 14 && temporal.substring(12, 14).equals(pendingRes))) && (tgt.prefs.getInt("Protocolo", 6) == 7 || tgt.prefs.getInt("Protocolo", 6) == 9))) {
                    // The parser is chosen from the saved protocol, not from which positions
                    // matched.
                    if ((tgt.prefs.getInt("Protocolo", 6) == 7 || tgt.prefs.getInt("Protocolo", 6) == 9)) {
                        parseDtcListAlt(tgt, temporal);
                    } else {
                        parseDtcList(tgt, temporal);
                    }
                    tgt.descripcion.setText(tgt.adapter.isEmpty() ? mx.com.garrevan.R.string.no_hay_codigos : mx.com.garrevan.R.string.si_hay_codigos);
                    // Set before ATH0 goes out, so its OK reaches the scanning branch and ends the
                    // read.
                    tgt.scanning = true;
                    tgt.commandQueue.clear();
                    tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_set_header_off));
                    tgt.flushCommands();
                } else if (tgt.dataLoaded) {
                    // While clearing, "OK" (of ATST) waits for the next reply; the clear reply or
                    // NODATA ends it, anything else retries 04 with a longer ATST, three times.
                    if (temporal.contains("OK")) {
                        // Returning sends nothing, so the clear reply that follows the ATST OK is
                        // the one that decides.
                        return;
                    }
                    if (temporal.contains(clearRes) || temporal.contains("NODATA")) {
                        tgt.dataLoaded = false;
                        tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.borrado_completo));
                        resetAdapter(tgt);
                        return;
                    }
                    if (staticParamR <= 2) {
                        // The argument comes from the byte before it is raised, so the first retry
                        // sends A0; the next byte is stored right away for the following retry.
                        String time = String.format(Locale.ENGLISH, "%02X", staticFlagByte & 0xFF);
                        setStaticFlagByte((byte) (staticFlagByte + 30));
                        tgt.commandQueue.clear();
                        // ATST goes out first and the clear right after it, in that order, in one
                        // flush.
                        tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_set_time) + time);
                        tgt.commandQueue.add(tgt.getString(mx.com.garrevan.R.string.cmd_clear_dtcs));
                        tgt.flushCommands();
                        // Raised after the commands are sent; when it reaches 3, the next failure
                        // shows incomplete.
                        setStaticParamR(staticParamR + 1);
                    } else {
                        tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.borrado_incompleto));
                        tgt.dataLoaded = false;
                    }
                } else if (temporal.contains(clearRes)) {
                    // A clear reply that arrives when no clear is pending is still shown as
                    // complete, and the list is read again.
                    tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.borrado_completo));
                    resetAdapter(tgt);
                } else if (staticParamQ <= 2) {
                    // An unrecognised reply rereads the codes, three times at most.
                    setStaticParamQ(staticParamQ + 1);
                    // Each reread clears the list and restarts the whole read; three are allowed,
                    // at counts 0, 1 and 2.
                    resetAdapter(tgt);
                } else {
                    // After three rereads the read gives up, and the counter goes back to 0 for
                    // the next read.
                    tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.computadora_incompatible));
                    setStaticParamQ(0);
                    dismissDialogAndRefresh(tgt);
                }
            } else if (tgt.selectedIndex < 2) {
                // selectedIndex lives on this fragment instance, so a new instance starts counting
                // again from 0.
                setSelectedIndex(tgt, tgt.selectedIndex + 1);
                queryProtocolNumber(tgt);
            } else {
                // With the protocol still unknown after two ATDPN requests, the read ends with the
                // interface error.
                tgt.descripcion.setText(tgt.getString(mx.com.garrevan.R.string.conexion_conexionerrorinterfaz));
                dismissDialogAndRefresh(tgt);
            }
        }
    }

    /**
     * One DialogFragment class for several dialogs, chosen by dialogType, which showDialog sets
     * before show. Types 1, 2 and 4 cast requireParentFragment to DTCFragment2, so they must be
     * shown through that fragment's child manager, as showDialog does.
     */
    public static final class Dialogox extends DialogFragment {
        public EditText searchInput;
        public int dialogType;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            switch (this.dialogType) {
                case 0:
                    // Progress dialog
                    FragmentActivity fragmentActivity = requireActivity();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragmentActivity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    // Not cancelable, so the user cannot close it while a read runs;
                    // dismissDialogAndRefresh closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setView(mx.com.garrevan.R.layout.progress_dialog_alt);
                    return alertDialog.create();
                case 1:
                    // Delete confirmation
                    AppCompatActivity appCompatActivity = ((DTCFragment2) requireParentFragment()).activity;
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(appCompatActivity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    alertDialog2.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog2.setTitle(mx.com.garrevan.R.string.title_borrado);
                    alertDialog2.setMessage(mx.com.garrevan.R.string.dialog_borrado);
                    // Each button gets a DtcDialogListener for this dialog, tagged 0 to 4 across
                    // the dialog types.
                    alertDialog2.setPositiveButton(mx.com.garrevan.R.string.borrar, new DtcDialogListener(this, 0));
                    alertDialog2.setNegativeButton(mx.com.garrevan.R.string.aplicacion_cancelar, new DtcDialogListener(this, 1));
                    return alertDialog2.create();
                case 2:
                    // Delete warning
                    AppCompatActivity appCompatActivity2 = ((DTCFragment2) requireParentFragment()).activity;
                    AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(appCompatActivity2, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    alertDialog3.setIcon(android.R.drawable.ic_dialog_alert);
                    String string = getResources().getString(android.R.string.dialog_alert_title);
                    alertDialog3.setTitle(string);
                    alertDialog3.setMessage(mx.com.garrevan.R.string.borrado_warning);
                    alertDialog3.setPositiveButton(android.R.string.ok, new DtcDialogListener(this, 2));
                    return alertDialog3.create();
                // Type 3 and any unknown type fall through to DialogFragment's default dialog.
                case 3:

                default:
                    return super.onCreateDialog(savedInstanceState);
                case 4:
                    // Search input
                    AppCompatActivity appCompatActivity3 = ((DTCFragment2) requireParentFragment()).activity;
                    AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(appCompatActivity3, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    alertDialog4.setMessage(mx.com.garrevan.R.string.ldl_buscar_libreria);
                    // Kept in the field so the dialog's listeners can reach the entered text;
                    // gravity 17 is Gravity.CENTER, which centres the text.
                    this.searchInput = new EditText(((DTCFragment2) requireParentFragment()).activity);
                    EditText editText = this.searchInput;
                    editText.setGravity(17);
                    alertDialog4.setView(this.searchInput);
                    alertDialog4.setPositiveButton(mx.com.garrevan.R.string.search, new DtcDialogListener(this, 3));
                    alertDialog4.setNegativeButton(mx.com.garrevan.R.string.cancel, new DtcDialogListener(this, 4));
                    return alertDialog4.create();
            }
        }
    }
}
