/*
 * An Android Binder that carries a RelacionesService reference in a public final field.
 */
package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.RelacionesService;

public final class RelacionesBinder extends Binder {
    public final RelacionesService service;

    public RelacionesBinder(RelacionesService relacionesService) {
        this.service = relacionesService;
    }
}
