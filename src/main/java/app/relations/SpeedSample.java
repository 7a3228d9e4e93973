/*
 * Stores one timed reading, taken from a pulse count or a velocity, with a scale factor and the
 * power service whose gear ratios computeVelocity matches against.
 */
package app.relations;
import kotlin.jvm.internal.Intrinsics;

import mx.com.garrevan.services.PotenciaService;

public final class SpeedSample {
	public final float scale;
	public double velocity;
	public int pulses;
	public final PotenciaService service;
	public final long timeMillis;

	public SpeedSample(PotenciaService potMrecService, float SFactor, int pulses, long millis) {
		this.service = potMrecService;
		this.scale = SFactor;
		this.pulses = pulses;
		this.timeMillis = millis;
	}

	public SpeedSample(PotenciaService potRecService, float SFactor, double velocity, long millis) {
		this.service = potRecService;
		this.scale = SFactor;
		this.velocity = velocity;
		this.timeMillis = millis;
	}

	/**
	 * The first ratio, in array order, whose window holds pulses divided by scale wins; zero
	 * pulses or no match give 0.0.
	 */
	public final double computeVelocity() {
		double j = this.pulses;
		float fact = this.scale;
		double pulsesVSFactor = j / (double) fact;
		PotenciaService service = this.service;
		double[] vels = service.relacionesVelocidades;
		if (vels == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mVels");
			throw null;
		}
		// Busca la relacion cuyo margen (15% en automatico, 10% si no) contiene el valor medido
		for (double relaciones : vels) {
			// Example in manual mode: pulses 110 and scale 10 give 11; ratio 10.5 has a window of
			// 9.45 to 11.55, so the result is 105.
			if (pulsesVSFactor > 0.0) {
				boolean automatico = service.automatico;
				if (pulsesVSFactor < (automatico ? 1.15 : 1.1) * relaciones
						&& pulsesVSFactor > (automatico ? 0.85 : 0.9) * relaciones) {
					return fact * relaciones;
				}
			}
		}
		return 0.0;
	}
}
