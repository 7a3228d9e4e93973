package mx.com.garrevan.data.database;

import dao.DtcDao;

import androidx.room.RoomDatabase;

/**
 * Implemented by GenericDtcsDatabase_Impl, which returns its DAO from daoLazy.
 */
public abstract class GenericDtcsDatabase extends RoomDatabase {
   public abstract DtcDao dtcsDao();
}
