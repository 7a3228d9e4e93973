package app.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of table "variables" in temporal.db: the name of a live-data variable the connected car
 * answers (a "graficas" name in the device language). id 0 lets SQLite assign the key.
 */
@Entity(tableName = "variables")
public final class VariableAvailability {
    @PrimaryKey(autoGenerate = true)
    public final int id;
    @NonNull
    public final String name;

    public VariableAvailability(int id, @NonNull String name) {
        this.id = id;
        this.name = name;
    }
}
