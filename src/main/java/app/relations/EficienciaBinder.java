package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.EficienciaService;

/**
 * Clase utilizada para comunicar el Activity con el servicio.
 */
public final class EficienciaBinder extends Binder {
	/**
	 * The bound Activity uses this reference to call EficienciaService methods directly.
	 */
	public final EficienciaService service;

	/**
	 * Constructor de la clase.
	 * 
	 * @param service servicio EficienciaService
	 */
	public EficienciaBinder(EficienciaService service) {
		this.service = service;
	}
}
