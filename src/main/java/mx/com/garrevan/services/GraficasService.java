/*
 * Polls the car for up to two chart variables through a bound BluetoothService and passes every
 * reply on to the registered handlers. variables holds the request strings ("01" plus the PID) in
 * slot order, and commands holds what is left of the current cycle. replyForwarder refills
 * commands from variables when it runs dry and sends the next request, so each reply triggers the
 * next request. Registering a handler clears both lists, so variables must be registered after
 * their handler.
 */
package mx.com.garrevan.services;

import app.relations.GraficasBinder;
import mx.com.garrevan.TaggedServiceConnection;
import android.os.Message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import commands.BluetoothCommands;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import kotlin.text.Charsets;

public final class GraficasService extends Service {

	public BluetoothService bluetoothService;
	public final HashMap<String, Handler> handlers = new HashMap<>();
	/**
	 * Slot 0 holds variable 1 and slot 1 holds variable 2.
	 */
	public final LinkedList<String> variables = new LinkedList<>();
	public final LinkedList<String> commands = new LinkedList<>();
	public final GraficasBinder binder = new GraficasBinder(this);
	/**
	 * Registered with BluetoothService as "GraficasService_Handler" (TaggedServiceConnection kind
	 * 29). Each reply goes to every handler registered here, each getting its own copy, and the
	 * next request goes out: the rest of the current cycle, or a new cycle over the variables.
	 * With no variables registered nothing is sent and polling waits for the next registration.
	 */
	public final Handler.Callback replyForwarder = msg -> {
		if (msg.what != 2) {
			return false;
		}
		// A new message carries the reply as a String. Message.obtain(reply) gives each handler
		// its own copy, because a Message can be queued only once.
		Message reply = new Message();
		reply.what = 2;
		reply.obj = msg.obj.toString();
		for (Handler handler : handlers.values()) {
			handler.sendMessage(Message.obtain(reply));
		}
		if (commands.isEmpty()) {
			commands.addAll(variables);
		}
		if (bluetoothService != null) {
			sendNextCommand();
		}
		return true;
	};
	public static final int DEFAULT_VALUE = 0;
	/**
	 * A negative index clears both lists. Otherwise the variable is only checked for presence and
	 * removal uses index, so the caller must pass the slot the variable sits in. commands.remove
	 * drops only the first queued copy.
	 */
	public void removeVariable(final String variable, final int index) {
		if (index < 0) {
			variables.clear();
			commands.clear();
			Log.d("GraficasService", "Se eliminó variable " + variable);
			return;
		}
		if (this.variables.contains(variable)) {
			this.variables.remove(index);

			if (commands.contains(variable)) {
				commands.remove(variable);
			}
			Log.d("GraficasService", "Se eliminó variable " + variable);
		}else {
			Log.d("GraficasService", "No se encontro variable");
		}
	}
	public void sendNextCommand() {
		// get the next command from the queue
		if (!commands.isEmpty()) {
			// Until the link to BluetoothService is up the command stays queued; the connection
			// (TaggedServiceConnection kind 29) sends it.
			if (bluetoothService == null) return;
			final String command = commands.removeFirst();
			BluetoothCommands.sendEncoded(BluetoothCommands.withSuffix(command, "\r"), Charsets.UTF_8, "getBytes(...)", bluetoothService);
		}
	}
	/**
	 * Any handler registration resets polling: both lists are emptied, so nothing is requested
	 * until a variable is registered again.
	 */
	public void addHandler(final Handler handler, final String tag) {
		this.handlers.put(tag, handler);
		commands.clear();
		variables.clear();
		Log.d("GraficasService", "Se dió de alta el handler " + tag + " " + this.handlers.size());
	}
	public void removeHandler(final String tag) {
		if (this.handlers.containsKey(tag)) {
			this.handlers.remove(tag);
			Log.d("GraficasService", "Se ha removido el handler ".concat(tag));
		}
		else {
			Log.d("GraficasService", "No se encontró el handler");
		}
	}
	public void registerVariable1(final String variable) {
		// For PID "0C" the stored request is "010C".
		String variableAux = "01".concat(variable);
		if(!variables.isEmpty()) {
			// To replace variable 1, the old slot 0 is removed from both lists. The new request
			// then goes to the front of variables and of commands, so it is sent next.
			removeVariable(variables.get(DEFAULT_VALUE),DEFAULT_VALUE);

			variables.addFirst(variableAux);
			Log.d("GraficasService", "Se registró la variable 1 " + variableAux + " " + variables.size());
			commands.addFirst(variables.get(DEFAULT_VALUE));
			sendNextCommand();

		}
		else {

			variables.addFirst(variableAux);
			Log.d("GraficasService", "Se registró la variable 1 " + variableAux + " "+ variables.size());
			commands.addFirst(variables.get(DEFAULT_VALUE));
			sendNextCommand();
		}
	}

	public void registerVariable2(final String variable) {
		String variableAux = "01".concat(variable);

		// Slot 1 exists only when two variables are registered, and then it is replaced. Otherwise
		// the new request is added at index 1, which needs variable 1 in place; on an empty list
		// add(1, …) throws IndexOutOfBoundsException.
		if(variables.size() > 1) {
			removeVariable(variables.get(1),1);
			variables.add(1, variableAux);
			Log.d("GraficasService", "Se registró la variable 2 " + variableAux + " "+ variables.size());
			// Goes to the end of the pending cycle, not to the front.
			commands.addLast(variables.get(1));
			sendNextCommand();
		}
		else {
			variables.add(1,variableAux);
			Log.d("GraficasService", "Se registró la variable 2 " + variableAux + " "+ variables.size());
			commands.addLast(variables.get(1));
			sendNextCommand();
		}
	}
	public final TaggedServiceConnection connection = new TaggedServiceConnection(27 + 2, this);

	@Override
	public IBinder onBind(Intent arg0)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		bindService(new Intent(this, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("GraficasService", "onDestroy");
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("GraficasService_Handler");
		}
		// The binding made in onCreate is released even if the BluetoothService reference was
		// never set.
		unbindService(connection);
	}
}
