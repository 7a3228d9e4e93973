package mx.com.garrevan.data.database;

import dao.DtcDao;

import v1.u_2;

/**
 * Implemented by GenericDtcsDatabase_Impl, which returns its DAO from daoLazy.
 */
public abstract class GenericDtcsDatabase extends u_2 {
   public abstract DtcDao dtcsDao();
}
