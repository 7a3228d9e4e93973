package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.PotenciaService;

/**
 * Clase utilizada para comunicar el Activity con el servicio.
 */
public final class PotenciaBinder extends Binder {
	/**
	 * The bound Activity uses this reference to call PotenciaService methods.
	 */
	public final PotenciaService service;

	/**
	 * Constructor de la clase.
	 * 
	 * @param mr servicio PotenciaService
	 */
	public PotenciaBinder(PotenciaService mr) {
		this.service = mr;
	}
}
