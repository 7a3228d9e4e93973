package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.GraficasService;

/**
 * Clase utilizada para comunicar el Activity con el servicio.
 */
public final class GraficasBinder extends Binder {
	/**
	 * The bound Activity uses this reference to call GraficasService methods directly.
	 */
	public final GraficasService service;

	/**
	 * Constructor de la clase.
	 * 
	 * @param service
	 *            servicio GraficasService
	 */
	public GraficasBinder(GraficasService service) {
		this.service = service;
	}
}
