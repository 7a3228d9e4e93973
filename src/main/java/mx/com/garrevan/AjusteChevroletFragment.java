/*
 * Runs a Chevrolet adjustment over a Bluetooth service from one page of a pager. onCreateView
 * picks the page text from the "position" argument and shows the start button only on page 2, and
 * only that page binds BluetoothService between onStart and onStop. Pressing the button picks
 * stage 1, 2 or 3 from the stored model, vehicle and info, fills commandQueue with setup commands,
 * the stage's own commands and a closing group, and sends the first one. Each reply that reaches
 * handleReply is checked against the last written command and either sends the next queued command
 * or ends the run, after which the button navigates up. stage, commandQueue and lastCommand are
 * the state these methods share.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import java.util.LinkedList;

import commands.BluetoothCommands;
import app.databinding.ActionProgressBinding;
import mx.com.garrevan.services.BluetoothService;
import format.CommandFormatter;

public final class AjusteChevroletFragment extends Fragment implements View.OnClickListener {
    public ActionProgressBinding binding;
    public ProgressBar progressBar;
    public Button startButton;
    public TextView infoText;
    public SharedPreferences preferences;
    public AppCompatActivity activity;
    public String model;
    public String vehicle;
    public String info;
    /**
     * Run state: 0 while idle, and 1, 2 or 3 while a stage's command queue is being sent.
     * handleReply only judges replies while this is non-zero.
     */
    public int stage;
    /**
     * Holds the stage that was running when handleReply last ended a run.
     */
    public int lastStage;
    public BluetoothService bluetoothService;
    /**
     * Filled by handleReply: each reply text (what 2) goes to replies and each trimmed written
     * command (what 3) goes to history. They are appended to and never cleared in this file.
     */
    public final LinkedList replies = new LinkedList();
    public final LinkedList history = new LinkedList();
    /**
     * Commands still to be written, in order. sendNextCommand takes from the head, and the queue
     * methods add to the tail.
     */
    public final LinkedList commandQueue = new LinkedList();
    /**
     * The same connection instance is passed to bindService in onStart and to unbindService in
     * onStop, so both calls must use this one field.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(27 + 12, this);

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            AppCompatActivity appCompatActivity = this.activity;
            // The name is the package name plus "_preferences" with mode 0, which is the same file
            // that PreferenceManager's default preferences use. preferences stays null when the
            // context is not an AppCompatActivity, and onCreateView's checkNotNull then throws.
            this.preferences = appCompatActivity.getSharedPreferences(appCompatActivity.getPackageName() + "_preferences", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        SharedPreferences sharedPreferences = this.preferences;
        Intrinsics.checkNotNull(sharedPreferences);
        // model, vehicle and info are read again on each view creation and are only consulted by
        // onClick when it chooses a stage.
        this.model = sharedPreferences.getString("model", "");
        SharedPreferences sharedPreferences2 = this.preferences;
        Intrinsics.checkNotNull(sharedPreferences2);
        this.vehicle = sharedPreferences2.getString("vehicle", "");
        SharedPreferences sharedPreferences3 = this.preferences;
        Intrinsics.checkNotNull(sharedPreferences3);
        this.info = sharedPreferences3.getString("Infor", "");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_ajuste_chevrolet, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = (ActionProgressBinding) inflated;
        // Holds one message per pager page, indexed by the "position" argument below.
        String[] stringArray = getResources().getStringArray(R.array.mensajes_chevrolet_ajustes);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        ActionProgressBinding actionProgressBinding = this.binding;
        if (actionProgressBinding != null) {
            Button button = actionProgressBinding.button;
            Intrinsics.checkNotNullExpressionValue(button, "facBIniciar");
            this.startButton = button;
            button.setOnClickListener(this);
            TextView textView = actionProgressBinding.text;
            Intrinsics.checkNotNullExpressionValue(textView, "facTvInfo");
            this.infoText = textView;
            textView.setGravity(17);
            ProgressBar progressBar2 = actionProgressBinding.progress;
            Intrinsics.checkNotNullExpressionValue(progressBar2, "progressBar2");
            this.progressBar = progressBar2;
            TextView textView2 = this.infoText;
            if (textView2 != null) {
                textView2.setTextAppearance(android.R.style.TextAppearance_Medium);
                // The value indexes stringArray directly, so the argument must be a valid index
                // into mensajes_chevrolet_ajustes.
                int i = requireArguments().getInt("position", -1);
                TextView textView3 = this.infoText;
                if (textView3 != null) {
                    textView3.setText(stringArray[i]);
                    // Only page 2 runs the adjustment. This matches onStart and onStop, which bind
                    // and unbind the service for the same position only.
                    if (i == 2) {
                        TextView textView4 = this.startButton;
                        if (textView4 != null) {
                            textView4.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIniciar");
                            throw null;
                        }
                    } else {
                        TextView textView5 = this.startButton;
                        if (textView5 != null) {
                            textView5.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIniciar");
                            throw null;
                        }
                    }
                    ViewDataBinding viewDataBinding = this.binding;
                    if (viewDataBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View root = viewDataBinding.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    return root;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mInfo");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mInfo");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Binding happens only for page 2. BIND_AUTO_CREATE creates the service if it is not
        // already running. onStop releases the binding under the same condition, so the two checks
        // must stay in step.
        if (requireArguments().getInt("position") == 2) {
            Context context = this.activity;
            Intrinsics.checkNotNull(context);
            Intent intent = new Intent(this.activity, BluetoothService.class);
            context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Handler removal is skipped while bluetoothService is null; the binding made in onStart
        // is always released.
        if (requireArguments().getInt("position") == 2) {
            BluetoothService bluetoothService2 = this.bluetoothService;
            if (bluetoothService2 != null) {
                bluetoothService2.removeHandler("AjusteChevroletFragment");
            }
            Context context = this.activity;
            Intrinsics.checkNotNull(context);
            context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Clears the queue first, so every run starts empty, then adds nine setup commands. These are
     * reset, spaces off, echo off, allow long, protocol plus "6", and then header, filter and
     * mask, each followed by the first element of its string array, and last the J1850 init
     * command.
     */
    public final void queueInitCommands() {
        LinkedList linkedList = this.commandQueue;
        linkedList.clear();
        linkedList.add(getString(R.string.cmd_reset_elm));
        linkedList.add(getString(R.string.cmd_space_off));
        linkedList.add(getString(R.string.cmd_echo_off));
        linkedList.add(getString(R.string.cmd_allow_long));
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.cmd_set_protocol));
        sb.append("6");
        linkedList.add(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getString(R.string.cmd_set_header));
        String[] stringArray = getResources().getStringArray(R.array.cabecera_scanner_can_chevrolet);
        sb2.append(stringArray[0]);
        linkedList.add(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getString(R.string.cmd_set_filter));
        String[] stringArray2 = getResources().getStringArray(R.array.cabecera_filtro_can_chevrolet);
        sb3.append(stringArray2[0]);
        linkedList.add(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append(getString(R.string.cmd_set_mask));
        String[] stringArray3 = getResources().getStringArray(R.array.cabecera_mascara_can_chevrolet);
        sb4.append(stringArray3[0]);
        linkedList.add(sb4.toString());
        linkedList.add(getString(R.string.cmd_chevrolet_j1850_init));
    }

    public final void queueAjuste2Commands() {
        // stage is set before anything is sent. If it were still 0 when the first reply came back,
        // handleReply would only record that reply and the run would stall.
        this.stage = 2;
        queueInitCommands();
        LinkedList linkedList = this.commandQueue;
        // Stage 2 queue: 9 setup commands, 2 stage commands and 6 common commands, so 17 replies
        // complete a run with no errors.
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste2_a));
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste2_b));
        queueCommonCommands();
        sendNextCommand();
    }

    public final void queueAjuste3Commands() {
        this.stage = 3;
        queueInitCommands();
        LinkedList linkedList = this.commandQueue;
        // Stage 3 adds five stage commands, giving 9 + 5 + 6 = 20 commands in all.
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste3_a));
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste3_b));
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste3_c));
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste3_d));
        linkedList.add(getString(R.string.cmd_chevrolet_ajuste3_e));
        queueCommonCommands();
        sendNextCommand();
    }

    /** The last command written to the interface (BluetoothService what 3). */
    public String lastCommand = "";

    /**
     * Reply handler (TaggedServiceConnection registers it): what 3 records each written command
     * in history, what 2 each reply in replies. While a stage runs, ATZ must answer "ELM327", the
     * other AT settings "OK", and the vehicle requests must not be refused (7F, NO DATA, ERROR);
     * a failure ends the run with its message, otherwise the next command goes out until the queue
     * is empty and the end message shows. The button then reads "Salir" and leaves the screen.
     */
    public final boolean handleReply(android.os.Message msg) {
        if (msg.what == 3) {
            // Trimmed so that the equals and startsWith tests below are not thrown off by the
            // carriage return sendNextCommand appends. Each reply is judged against this value, so
            // the what 3 message for a command must arrive before the what 2 message carrying its
            // reply.
            this.lastCommand = String.valueOf(msg.obj).trim();
            this.history.add(this.lastCommand);
            return true;
        }
        if (msg.what != 2) {
            return false;
        }
        String reply = String.valueOf(msg.obj);
        this.replies.add(reply);
        // While idle, replies are recorded and nothing else happens.
        if (this.stage == 0) {
            return true;
        }
        int error = 0;
        // The reset command is tested before the generic "AT" prefix branch, so it is judged by
        // its ELM327 banner rather than by "OK".
        if (this.lastCommand.equals(getString(R.string.cmd_reset_elm))) {
            if (!reply.contains("ELM327")) error = R.string.achev_mensaje_error_int;
        } else if (this.lastCommand.startsWith("AT")) {
            if (!reply.contains("OK")) error = R.string.achev_mensaje_error_int;
        } else if (reply.trim().startsWith("7F") || reply.contains("NODATA") || reply.contains("ERROR") || reply.contains("UNABLE")) {
            error = R.string.achev_mensaje_error_auto;
        }
        // Continue only on success with commands left. On an error, or on the reply to the final
        // command (the 17th in stage 2), control falls through and ends the run.
        if (error == 0 && !this.commandQueue.isEmpty()) {
            sendNextCommand();
            return true;
        }
        // Clearing drops whatever an error left unsent, so no later call to sendNextCommand can
        // resume the aborted run.
        this.commandQueue.clear();
        this.lastStage = this.stage;
        this.stage = 0;
        this.progressBar.setVisibility(View.GONE);
        // Shows the error resource if one was chosen above, and otherwise the end message. The
        // button text is then changed, which switches onClick from the start branch to the
        // navigate-up branch.
        this.infoText.setText(error != 0 ? error : R.string.achev_mensaje_fin);
        this.startButton.setText(R.string.achev_boton_salir);
        this.startButton.setEnabled(true);
        return true;
    }

    // Sends the next queued command, terminated by a carriage return.
    public final void sendNextCommand() {
        // Does nothing when the queue is empty. Otherwise bluetoothService must already be set, or
        // checkNotNull throws before the head command is removed.
        LinkedList linkedList = this.commandQueue;
        if (!linkedList.isEmpty()) {
            BluetoothService bluetoothService2 = this.bluetoothService;
            Intrinsics.checkNotNull(bluetoothService2);
            BluetoothCommands.send(BluetoothCommands.append((String) linkedList.removeFirst(), "\r"), kotlin.text.Charsets.UTF_8, "getBytes(...)", bluetoothService2);
        }
    }

    public final void queueCommonCommands() {
        // The protocol-6 command is built here through CommandFormatter.concat, whereas
        // queueInitCommands builds it with a StringBuilder.
        String string = CommandFormatter.concat(getString(R.string.cmd_set_protocol), "6");
        String resetCommand = getString(R.string.cmd_reset_elm);
        // These six commands close every stage: a second reset, spaces and echo off, headers off,
        // protocol 6, and the supported-PIDs request as the last command the run waits on.
        LinkedList linkedList = this.commandQueue;
        linkedList.add(resetCommand);
        linkedList.add(getString(R.string.cmd_space_off));
        linkedList.add(getString(R.string.cmd_echo_off));
        linkedList.add(getString(R.string.cmd_set_header_off));
        linkedList.add(string);
        linkedList.add(getString(R.string.cmd_pids_supported));
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.startButton;
        if (textView != null) {
            // The button text selects the action. The start text begins a run, and any other text,
            // such as the exit text set by handleReply, leaves the screen.
            if (textView.getText().toString().equals(getString(R.string.fan_iniciar))) {
                View view2 = this.progressBar;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    TextView textView2 = this.infoText;
                    if (textView2 != null) {
                        textView2.setText(R.string.achev_mensaje_espera);
                        TextView textView3 = this.startButton;
                        if (textView3 != null) {
                            // The button stays disabled until handleReply ends the run, so a
                            // second run cannot start while commands are still in flight.
                            textView3.setEnabled(false);
                            // The adjustment procedure depends on the stored model year, vehicle and info.
                            String str = this.model;
                            Intrinsics.checkNotNull(str);
                            // Because contains is used, a 2009 "Captiva Sport" whose info has
                            // "(G)" is caught here for stage 2 before the Captiva Sport rule below
                            // is reached.
                            if (Integer.parseInt(str) >= 2007) {
                                String str2 = this.model;
                                Intrinsics.checkNotNull(str2);
                                if (Integer.parseInt(str2) <= 2011) {
                                    String str3 = this.vehicle;
                                    Intrinsics.checkNotNull(str3);
                                    if (str3.contains("Captiva")) {
                                        String str4 = this.info;
                                        Intrinsics.checkNotNull(str4);
                                        if (str4.contains("(G)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str5 = this.model;
                            Intrinsics.checkNotNull(str5);
                            if (Integer.parseInt(str5) >= 2008) {
                                String str6 = this.model;
                                Intrinsics.checkNotNull(str6);
                                if (Integer.parseInt(str6) <= 2010) {
                                    String str7 = this.vehicle;
                                    Intrinsics.checkNotNull(str7);
                                    if (str7.contains("HHR")) {
                                        String str8 = this.info;
                                        Intrinsics.checkNotNull(str8);
                                        if (str8.contains("2.0L")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str9 = this.model;
                            Intrinsics.checkNotNull(str9);
                            if (Integer.parseInt(str9) >= 2008) {
                                String str10 = this.model;
                                Intrinsics.checkNotNull(str10);
                                if (Integer.parseInt(str10) <= 2009) {
                                    String str11 = this.vehicle;
                                    Intrinsics.checkNotNull(str11);
                                    if (str11.contains("Equinox")) {
                                        String str12 = this.info;
                                        Intrinsics.checkNotNull(str12);
                                        if (str12.contains("(7)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str13 = this.model;
                            Intrinsics.checkNotNull(str13);
                            if (Integer.parseInt(str13) >= 2008) {
                                String str14 = this.model;
                                Intrinsics.checkNotNull(str14);
                                if (Integer.parseInt(str14) <= 2009) {
                                    String str15 = this.vehicle;
                                    Intrinsics.checkNotNull(str15);
                                    if (str15.contains("G8")) {
                                        String str16 = this.info;
                                        Intrinsics.checkNotNull(str16);
                                        if (str16.contains("(7)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            String str17 = this.model;
                            Intrinsics.checkNotNull(str17);
                            if (Integer.parseInt(str17) >= 2008) {
                                String str18 = this.model;
                                Intrinsics.checkNotNull(str18);
                                if (Integer.parseInt(str18) <= 2009) {
                                    String str19 = this.vehicle;
                                    Intrinsics.checkNotNull(str19);
                                    if (str19.contains("Solstice")) {
                                        String str20 = this.info;
                                        Intrinsics.checkNotNull(str20);
                                        if (str20.contains("(X)")) {
                                            queueAjuste2Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            // This is an exact string comparison rather than a parsed range, so
                            // the model must be stored as exactly "2009".
                            if (Intrinsics.areEqual(this.model, "2009")) {
                                String str22 = this.vehicle;
                                Intrinsics.checkNotNull(str22);
                                if (str22.contains("Cobalt")) {
                                    String str23 = this.info;
                                    Intrinsics.checkNotNull(str23);
                                    if (str23.contains("(X)")) {
                                        queueAjuste2Commands();
                                        return;
                                    }
                                }
                            }
                            String str24 = this.model;
                            Intrinsics.checkNotNull(str24);
                            if (Integer.parseInt(str24) >= 2009) {
                                String str25 = this.model;
                                Intrinsics.checkNotNull(str25);
                                if (Integer.parseInt(str25) <= 2011) {
                                    String str26 = this.vehicle;
                                    Intrinsics.checkNotNull(str26);
                                    // HHR models 2009 to 2011 with "(B)", "(V)", "(W)" or "(U)" in
                                    // info run stage 3. A 2009 or 2010 HHR whose info also has
                                    // "2.0L" was already sent to stage 2 above.
                                    if (str26.contains("HHR")) {
                                        String str27 = this.info;
                                        Intrinsics.checkNotNull(str27);
                                        if (str27.contains("(B)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (str27.contains("(V)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (str27.contains("(W)")) {
                                            queueAjuste3Commands();
                                            return;
                                        } else if (str27.contains("(U)")) {
                                            queueAjuste3Commands();
                                            return;
                                        }
                                    }
                                }
                            }
                            if (Intrinsics.areEqual(this.model, "2009")) {
                                String str29 = this.vehicle;
                                Intrinsics.checkNotNull(str29);
                                if (str29.contains("Captiva Sport")) {
                                    String str30 = this.info;
                                    Intrinsics.checkNotNull(str30);
                                    if (str30.contains("(P)")) {
                                        queueAjuste3Commands();
                                        return;
                                    } else if (str30.contains("(V)")) {
                                        queueAjuste3Commands();
                                        return;
                                    }
                                }
                            }
                            if (Intrinsics.areEqual(this.model, "2010")) {
                                String str32 = this.vehicle;
                                Intrinsics.checkNotNull(str32);
                                if (str32.contains("Captiva")) {
                                    String str33 = this.info;
                                    Intrinsics.checkNotNull(str33);
                                    // Example: model "2010", vehicle "Captiva" and info "LE"
                                    // without "(G)" does not match the first rule, so it reaches
                                    // here and runs stage 3.
                                    if (str33.contains("LE")) {
                                        queueAjuste3Commands();
                                        return;
                                    }
                                }
                            }
                            // Here vehicle must equal "Captiva" exactly, unlike the contains tests
                            // above, so "Captiva Sport" in 2011 falls through to stage 1.
                            if (Intrinsics.areEqual(this.model, "2011") && Intrinsics.areEqual(this.vehicle, "Captiva")) {
                                String str36 = this.info;
                                Intrinsics.checkNotNull(str36);
                                if (str36.contains("(1)")) {
                                    queueAjuste3Commands();
                                    return;
                                } else if (str36.contains("(U)")) {
                                    queueAjuste3Commands();
                                    return;
                                }
                            }
                            // Fallback when no rule matches: stage 1 with its two stage commands
                            // between the setup and common groups.
                            this.stage = 1;
                            queueInitCommands();
                            LinkedList linkedList = this.commandQueue;
                            linkedList.add(getString(R.string.cmd_chevrolet_ajuste1_a));
                            linkedList.add(getString(R.string.cmd_chevrolet_ajuste1_b));
                            queueCommonCommands();
                            sendNextCommand();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mIniciar");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mInfo");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mProgress");
                throw null;
            }
            // Reached when the button shows anything other than the start text, and returns to the
            // previous destination.
            NavHostFragment.findNavController(this).navigateUp();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mIniciar");
        throw null;
    }
}
