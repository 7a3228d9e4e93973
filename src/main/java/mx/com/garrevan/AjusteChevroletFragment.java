package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

import bluetooth.BluetoothCommands;
import app.databinding.ActionProgressBinding;
import mx.com.garrevan.services.BluetoothService;
import relations.BluetoothServiceConnection;
import strings.StringConcat;

/**
 * Shows one message per pager position; only position 2 also offers a start button, binds
 * BluetoothService and sends the Chevrolet adjustment command sequence.
 */
public final class AjusteChevroletFragment extends d1.y_2 implements View.OnClickListener {
    public ActionProgressBinding binding;
    public ProgressBar progressBar;
    public Button startButton;
    public TextView infoText;
    public SharedPreferences preferences;
    public AppCompatActivity activity;
    public String model;
    public String vehicle;
    public String info;
    public int stage;
    public int lastStage;
    public BluetoothService bluetoothService;
    public final LinkedList replies = new LinkedList();
    public final LinkedList history = new LinkedList();
    public final LinkedList commandQueue = new LinkedList();
    public final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this, 12);

    @Override
    public final void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        // preferences and activity are only set when the host is an AppCompatActivity; E, N, O and
        // onClick all read them afterwards.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            AppCompatActivity appCompatActivity = this.activity;
            this.preferences = appCompatActivity.getSharedPreferences(r1.m_2.b(appCompatActivity), 0);
        }
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        r6.g_2.e(inflater, "inflater");
        SharedPreferences sharedPreferences = this.preferences;
        r6.g_2.b(sharedPreferences);
        // A missing key yields "", and onClick later parses model with Integer.parseInt, so any
        // stored model that is empty or not a plain number throws NumberFormatException when the
        // button is pressed.
        this.model = sharedPreferences.getString("model", "");
        SharedPreferences sharedPreferences2 = this.preferences;
        r6.g_2.b(sharedPreferences2);
        this.vehicle = sharedPreferences2.getString("vehicle", "");
        SharedPreferences sharedPreferences3 = this.preferences;
        r6.g_2.b(sharedPreferences3);
        this.info = sharedPreferences3.getString("Infor", "");
        v0.g_2 inflated = v0.c_2.a.b(inflater.inflate(R.layout.fragment_ajuste_chevrolet, viewGroup, false), R.layout.fragment_ajuste_chevrolet);
        r6.g_2.d(inflated, "inflate(...)");
        this.binding = (ActionProgressBinding) inflated;
        String[] stringArray = p().getStringArray(R.array.mensajes_chevrolet_ajustes);
        r6.g_2.d(stringArray, "getStringArray(...)");
        ActionProgressBinding actionProgressBinding = this.binding;
        if (actionProgressBinding != null) {
            Button button = actionProgressBinding.button;
            r6.g_2.d(button, "facBIniciar");
            this.startButton = button;
            button.setOnClickListener(this);
            TextView textView = actionProgressBinding.text;
            r6.g_2.d(textView, "facTvInfo");
            this.infoText = textView;
            // 17 is Gravity.CENTER, which is CENTER_VERTICAL (16) plus CENTER_HORIZONTAL (1).
            textView.setGravity(17);
            ProgressBar progressBar2 = actionProgressBinding.progress;
            r6.g_2.d(progressBar2, "progressBar2");
            this.progressBar = progressBar2;
            TextView textView2 = this.infoText;
            if (textView2 != null) {
                textView2.setTextAppearance(android.R.style.TextAppearance_Medium);
                // position indexes mensajes_chevrolet_ajustes directly, so it must lie within that
                // array; the -1 default throws ArrayIndexOutOfBoundsException at stringArray[i].
                int i = U().getInt("position", -1);
                TextView textView3 = this.infoText;
                if (textView3 != null) {
                    textView3.setText(stringArray[i]);
                    // Only position 2 gets a visible button (0 is VISIBLE, 8 is GONE), which
                    // matches N and O binding the service only for that position.
                    if (i == 2) {
                        TextView textView4 = this.startButton;
                        if (textView4 != null) {
                            textView4.setVisibility(0);
                        } else {
                            r6.g_2.i("mIniciar");
                            throw null;
                        }
                    } else {
                        TextView textView5 = this.startButton;
                        if (textView5 != null) {
                            textView5.setVisibility(8);
                        } else {
                            r6.g_2.i("mIniciar");
                            throw null;
                        }
                    }
                    v0.g_2 viewDataBinding = this.binding;
                    if (viewDataBinding == null) {
                        r6.g_2.i("binding");
                        throw null;
                    }
                    View root = viewDataBinding.d;
                    r6.g_2.d(root, "getRoot(...)");
                    return root;
                }
                r6.g_2.i("mInfo");
                throw null;
            }
            r6.g_2.i("mInfo");
            throw null;
        }
        r6.g_2.i("binding");
        throw null;
    }

    @Override
    public final void N() {
        this.F = true;
        // This read has no default and gets 0 when "position" is absent, while E defaults to -1;
        // both only act on 2.
        if (U().getInt("position") == 2) {
            Context context = this.activity;
            r6.g_2.b(context);
            Intent intent = new Intent(this.activity, BluetoothService.class);
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding also starts the service if it is not
            // running.
            context.bindService(intent, this.serviceConnection, 1);
        }
    }

    @Override
    public final void O() {
        this.F = true;
        // Unbinding is skipped while bluetoothService is null, so it depends on a service
        // reference having been stored after the bind in N.
        if (U().getInt("position") == 2) {
            BluetoothService bluetoothService2 = this.bluetoothService;
            if (bluetoothService2 != null) {
                // Detaches the handler keyed by this class name before the connection is released.
                bluetoothService2.removeHandler("AjusteChevroletFragment");
                Context context = this.activity;
                r6.g_2.b(context);
                context.unbindService(this.serviceConnection);
            }
        }
    }

    /**
     * Clears the queue first so a new run never sends commands left over from an earlier one, then
     * queues nine setup commands in this fixed order.
     */
    public final void queueInitCommands() {
        LinkedList linkedList = this.commandQueue;
        linkedList.clear();
        linkedList.add(q(R.string.cmd_reset_elm));
        linkedList.add(q(R.string.cmd_space_off));
        linkedList.add(q(R.string.cmd_echo_off));
        linkedList.add(q(R.string.cmd_allow_long));
        StringBuilder sb = new StringBuilder();
        sb.append(q(R.string.cmd_set_protocol));
        // The protocol number is appended to the command text with no separator.
        sb.append("6");
        linkedList.add(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(q(R.string.cmd_set_header));
        String[] stringArray = p().getStringArray(R.array.cabecera_scanner_can_chevrolet);
        // Header, filter and mask each take only element 0 of their resource arrays.
        sb2.append(stringArray[0]);
        linkedList.add(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append(q(R.string.cmd_set_filter));
        String[] stringArray2 = p().getStringArray(R.array.cabecera_filtro_can_chevrolet);
        sb3.append(stringArray2[0]);
        linkedList.add(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append(q(R.string.cmd_set_mask));
        String[] stringArray3 = p().getStringArray(R.array.cabecera_mascara_can_chevrolet);
        sb4.append(stringArray3[0]);
        linkedList.add(sb4.toString());
        linkedList.add(q(R.string.cmd_chevrolet_j1850_init));
    }

    /**
     * stage is set before anything is sent. The queue ends up with 17 commands: 9 setup, 2
     * specific and 6 common.
     */
    public final void queueAjuste2Commands() {
        this.stage = 2;
        queueInitCommands();
        LinkedList linkedList = this.commandQueue;
        linkedList.add(q(R.string.cmd_chevrolet_ajuste2_a));
        linkedList.add(q(R.string.cmd_chevrolet_ajuste2_b));
        queueCommonCommands();
        // Only the first command is sent here; the rest stay queued in order.
        sendNextCommand();
    }

    /**
     * Same pattern as stage 2, but with five specific commands, giving 9 + 5 + 6 = 20 queued
     * commands.
     */
    public final void queueAjuste3Commands() {
        this.stage = 3;
        queueInitCommands();
        LinkedList linkedList = this.commandQueue;
        linkedList.add(q(R.string.cmd_chevrolet_ajuste3_a));
        linkedList.add(q(R.string.cmd_chevrolet_ajuste3_b));
        linkedList.add(q(R.string.cmd_chevrolet_ajuste3_c));
        linkedList.add(q(R.string.cmd_chevrolet_ajuste3_d));
        linkedList.add(q(R.string.cmd_chevrolet_ajuste3_e));
        queueCommonCommands();
        sendNextCommand();
    }

    // Sends the next queued command, terminated by a carriage return.
    public final void sendNextCommand() {
        LinkedList linkedList = this.commandQueue;
        // An empty queue sends nothing.
        if (!linkedList.isEmpty()) {
            BluetoothService bluetoothService2 = this.bluetoothService;
            r6.g_2.b(bluetoothService2);
            BluetoothCommands.send(BluetoothCommands.append(linkedList.removeFirst(), "\r"), y6.a_2.a, "getBytes(...)", bluetoothService2);
        }
    }

    /**
     * Appends without clearing, so this must run after the stage-specific commands. It re-issues
     * the reset, spacing, echo and protocol commands and turns headers off before the final
     * request.
     */
    public final void queueCommonCommands() {
        String string = StringConcat.concat(q(R.string.cmd_set_protocol), "6");
        String resetCommand = q(R.string.cmd_reset_elm);
        LinkedList linkedList = this.commandQueue;
        linkedList.add(resetCommand);
        linkedList.add(q(R.string.cmd_space_off));
        linkedList.add(q(R.string.cmd_echo_off));
        linkedList.add(q(R.string.cmd_set_header_off));
        linkedList.add(string);
        linkedList.add(q(R.string.cmd_pids_supported));
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.startButton;
        if (textView != null) {
            if (textView.getText() == q(R.string.fan_iniciar)) {
                View view2 = this.progressBar;
                if (view2 != null) {
                    view2.setVisibility(0);
                    TextView textView2 = this.infoText;
                    if (textView2 != null) {
                        textView2.setText(R.string.achev_mensaje_espera);
                        TextView textView3 = this.startButton;
                        if (textView3 != null) {
                            textView3.setEnabled(false);
                            // The adjustment procedure depends on the stored model year, vehicle and info.
                            String str = this.model;
                            r6.g_2.b(str);
                            // Rules are tried top to bottom with inclusive year bounds, and the
                            // first match returns. For example, a model of "2010" passes the
                            // 2008–2010 HHR range but not the 2008–2009 Equinox range.
                            if (Integer.parseInt(str) >= 2007) {
                                String str2 = this.model;
                                r6.g_2.b(str2);
                                if (Integer.parseInt(str2) <= 2011) {
                                    String str3 = this.vehicle;
                                    r6.g_2.b(str3);
                                    if (y6.g_2.P(str3, "Captiva")) {
                                        String str4 = this.info;
                                        r6.g_2.b(str4);
                                        if (y6.g_2.P(str4, "(G)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            // HHR years 2009–2010 fall in both this stage-2 range and the later
                            // stage-3 range, so an HHR whose info passes this test never reaches
                            // the stage-3 rule.
                            String str5 = this.model;
                            r6.g_2.b(str5);
                            if (Integer.parseInt(str5) >= 2008) {
                                String str6 = this.model;
                                r6.g_2.b(str6);
                                if (Integer.parseInt(str6) <= 2010) {
                                    String str7 = this.vehicle;
                                    r6.g_2.b(str7);
                                    if (y6.g_2.P(str7, "HHR")) {
                                        String str8 = this.info;
                                        r6.g_2.b(str8);
                                        if (y6.g_2.P(str8, "2.0L")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str9 = this.model;
                            r6.g_2.b(str9);
                            if (Integer.parseInt(str9) >= 2008) {
                                String str10 = this.model;
                                r6.g_2.b(str10);
                                if (Integer.parseInt(str10) <= 2009) {
                                    String str11 = this.vehicle;
                                    r6.g_2.b(str11);
                                    if (y6.g_2.P(str11, "Equinox")) {
                                        String str12 = this.info;
                                        r6.g_2.b(str12);
                                        if (y6.g_2.P(str12, "(7)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str13 = this.model;
                            r6.g_2.b(str13);
                            if (Integer.parseInt(str13) >= 2008) {
                                String str14 = this.model;
                                r6.g_2.b(str14);
                                if (Integer.parseInt(str14) <= 2009) {
                                    String str15 = this.vehicle;
                                    r6.g_2.b(str15);
                                    if (y6.g_2.P(str15, "G8")) {
                                        String str16 = this.info;
                                        r6.g_2.b(str16);
                                        if (y6.g_2.P(str16, "(7)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str17 = this.model;
                            r6.g_2.b(str17);
                            if (Integer.parseInt(str17) >= 2008) {
                                String str18 = this.model;
                                r6.g_2.b(str18);
                                if (Integer.parseInt(str18) <= 2009) {
                                    String str19 = this.vehicle;
                                    r6.g_2.b(str19);
                                    if (y6.g_2.P(str19, "Solstice")) {
                                        String str20 = this.info;
                                        r6.g_2.b(str20);
                                        if (y6.g_2.P(str20, "(X)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            // This rule and the 2009, 2010 and 2011 rules below compare model as a
                            // string rather than parsing it.
                            if (r6.g_2.a(this.model, "2009")) {
                                String str22 = this.vehicle;
                                r6.g_2.b(str22);
                                if (y6.g_2.P(str22, "Cobalt")) {
                                    String str23 = this.info;
                                    r6.g_2.b(str23);
                                    if (y6.g_2.P(str23, "(X)")) {
                                        queueAjuste2Commands();
                                        return;
                                    }
                                }
                            }
                            String str24 = this.model;
                            r6.g_2.b(str24);
                            // Four alternative info tests all lead to stage 3; adding one means
                            // adding another branch here.
                            if (Integer.parseInt(str24) >= 2009) {
                                String str25 = this.model;
                                r6.g_2.b(str25);
                                if (Integer.parseInt(str25) <= 2011) {
                                    String str26 = this.vehicle;
                                    r6.g_2.b(str26);
                                    if (y6.g_2.P(str26, "HHR")) {
                                        String str27 = this.info;
                                        r6.g_2.b(str27);
                                        if (y6.g_2.P(str27, "(B)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (y6.g_2.P(str27, "(V)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (y6.g_2.P(str27, "(W)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (y6.g_2.P(str27, "(U)")) {
                                            queueAjuste3Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            if (r6.g_2.a(this.model, "2009")) {
                                String str29 = this.vehicle;
                                r6.g_2.b(str29);
                                if (y6.g_2.P(str29, "Captiva Sport")) {
                                    String str30 = this.info;
                                    r6.g_2.b(str30);
                                    if (y6.g_2.P(str30, "(P)")) {
                                        queueAjuste3Commands();
                                        return;
                                    } else if (y6.g_2.P(str30, "(V)")) {
                                        queueAjuste3Commands();
                                        return;
                                    }
                                }
                            }
                            if (r6.g_2.a(this.model, "2010")) {
                                String str32 = this.vehicle;
                                r6.g_2.b(str32);
                                if (y6.g_2.P(str32, "Captiva")) {
                                    String str33 = this.info;
                                    r6.g_2.b(str33);
                                    if (y6.g_2.P(str33, "LE")) {
                                        queueAjuste3Commands();
                                        return;
                                    }
                                }
                            }
                            if (r6.g_2.a(this.model, "2011") && r6.g_2.a(this.vehicle, "Captiva")) {
                                String str36 = this.info;
                                r6.g_2.b(str36);
                                if (y6.g_2.P(str36, "(1)")) {
                                    queueAjuste3Commands();
                                    return;
                                } else if (y6.g_2.P(str36, "(U)")) {
                                    queueAjuste3Commands();
                                    return;
                                }
                            }
                            // Stage 1 is the fallback when no rule above matched, including any
                            // year outside every listed range; it queues 9 + 2 + 6 = 17 commands.
                            this.stage = 1;
                            queueInitCommands();
                            LinkedList linkedList = this.commandQueue;
                            linkedList.add(q(R.string.cmd_chevrolet_ajuste1_a));
                            linkedList.add(q(R.string.cmd_chevrolet_ajuste1_b));
                            queueCommonCommands();
                            sendNextCommand();
                            return;
                        }
                        r6.g_2.i("mIniciar");
                        throw null;
                    }
                    r6.g_2.i("mInfo");
                    throw null;
                }
                r6.g_2.i("mProgress");
                throw null;
            }
            // Reached when the button text does not pass the comparison above; nothing is queued
            // or sent in this case.
            v1.v_2.i(this).c();
            return;
        }
        r6.g_2.i("mIniciar");
        throw null;
    }
}
