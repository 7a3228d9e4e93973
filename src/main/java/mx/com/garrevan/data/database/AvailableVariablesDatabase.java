/*
 * Room database type whose single abstract accessor returns the variables DAO.
 */
package mx.com.garrevan.data.database;

import dao.VariableDao;

import androidx.room.RoomDatabase;

public abstract class AvailableVariablesDatabase extends RoomDatabase {
   public abstract VariableDao variablesDao();
}
