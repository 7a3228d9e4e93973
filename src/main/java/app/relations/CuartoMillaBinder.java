package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.CuartoMillaService;

/**
 * Clase utilizada para comunicar el Activity con el servicio.
 */
public final class CuartoMillaBinder extends Binder {
	/**
	 * The bound Activity uses this reference to call CuartoMillaService methods directly.
	 */
	public final CuartoMillaService service;

	/**
	 * Constructor de la clase.
	 * 
	 * @param service servicio de Cuarto de milla
	 */
	public CuartoMillaBinder(CuartoMillaService service) {
		this.service = service;
	}
}
