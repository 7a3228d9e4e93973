/*
 * Runs for 80 s, ticking every 500 ms. Each tick resets the service's command queue to one
 * request, signals every handler with 10006 and sends the next command. Finishing clears adjusting
 * and busy, then restarts protocol setup.
 */
package app.relations;
import kotlin.jvm.internal.Intrinsics;

import android.os.CountDownTimer;
import android.os.Handler;

import java.util.Set;

import mx.com.garrevan.R;
import mx.com.garrevan.services.NissanAjusteAutoService;

public final class NissanAjusteTimer extends CountDownTimer {
	public final NissanAjusteAutoService service;

	public NissanAjusteTimer(NissanAjusteAutoService mr) {
		super(80000L, 500L);
		service = mr;
	}

	@Override
	public final void onFinish() {
		NissanAjusteAutoService svc = this.service;
		svc.adjusting = false;
		svc.busy = false;
		svc.startProtocolSetup();
	}

	@Override
	public final void onTick(long j) {
		NissanAjusteAutoService svc = service;
		svc.tickCount++;
		svc.commandQueue.clear();
		svc.commandQueue.add("221201");
		for (String key : (Set<String>) svc.handlers.keySet()) {
			Handler handler = (Handler) svc.handlers.get(key);
			Intrinsics.checkNotNull(handler);
			handler.sendEmptyMessage(10006);
		}

		// tickCount rises once per tick, so every fourth tick, about 2 s apart, also queues the
		// second command.
		if (svc.tickCount % 4 == 0) {
			svc.commandQueue.add(svc.getString(R.string.cmd_nissan_ajuste_1));
		}
		svc.sendNextCommand();
	}
}
