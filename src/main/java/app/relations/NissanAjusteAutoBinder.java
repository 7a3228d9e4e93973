package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.NissanAjusteAutoService;

/**
 * Clase utilizada para comunicar el Activity con el servicio.
 */
public final class NissanAjusteAutoBinder extends Binder {
	/**
	 * The bound Activity uses this reference to call NissanAjusteAutoService methods directly.
	 */
	public final NissanAjusteAutoService service;

	/**
	 * Constructor de la clase.
	 * 
	 * @param mr servicio NissanAjuste
	 */
	public NissanAjusteAutoBinder(NissanAjusteAutoService mr) {
		service = mr;
	}
}
