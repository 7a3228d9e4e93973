package database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of table "dtcs" in general.db (built from the asset General.db): a generic OBD-II code
 * and its Spanish and English descriptions.
 */
@Entity(tableName = "dtcs")
public final class Dtc {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "nombre")
    public final String nombre;
    @ColumnInfo(name = "descripcion_es")
    public final String descripcionEs;
    @ColumnInfo(name = "descripcion_en")
    public final String descripcionEn;

    public Dtc(@NonNull String nombre, String descripcionEs, String descripcionEn) {
        this.nombre = nombre;
        this.descripcionEs = descripcionEs;
        this.descripcionEn = descripcionEn;
    }
}
