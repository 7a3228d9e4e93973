package mx.com.garrevan.data.database;

import dao.VariableDao;

import v1.u_2;

/**
 * Implemented by AvailableVariablesDatabase_Impl, which returns its DAO from daoLazy.
 */
public abstract class AvailableVariablesDatabase extends u_2 {
   public abstract VariableDao variablesDao();
}
