package dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.handlers.DispatchFunction;

import database.Dtc;

import kotlin.coroutines.Continuation;

/**
 * DtcDao over GenericDtcsDatabase; the query body is DispatchFunction kind 10.
 */
public final class DtcDao_Impl implements DtcDao {
    public final RoomDatabase db;

    public DtcDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public Object getDtc(String nombre, Continuation<? super Dtc> continuation) {
        // Read-only, outside a transaction.
        return DBUtil.performSuspending(db, true, false, new DispatchFunction(10, nombre), continuation);
    }
}
