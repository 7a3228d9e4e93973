package mx.com.garrevan.data.database;

import a2.f_2;

import c6.i_2;

import d6.r_2;

import dao.VariableDao;

import delegate.DatabaseOpenDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import r6.m_2;

import u1.x_2;

import v1.g_2;

/**
 * Every override except variablesDao builds a new object or collection on each call.
 */
public final class AvailableVariablesDatabase_Impl extends AvailableVariablesDatabase {
   public final i_2 daoLazy;

   /**
    * The DAO comes from daoLazy, which wraps a factory bound to this database.
    */
   public AvailableVariablesDatabase_Impl() {
      f_2 daoFactory = new f_2(11, this);
      this.daoLazy = new i_2(daoFactory);
   }

   @Override
   public VariableDao variablesDao() {
      return (VariableDao)this.daoLazy.getValue();
   }

   @Override
   public x_2 c() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public g_2 b() {
      LinkedHashMap shadowTables = new LinkedHashMap();
      LinkedHashMap viewTables = new LinkedHashMap();
      // Shadow and view maps are empty; "variables" is the only name passed.
      return new g_2(this, shadowTables, viewTables, "variables");
   }

   @Override
   public List a(LinkedHashMap autoMigrationSpecs) {
      // No auto-migrations are returned; the given specs are ignored.
      return new ArrayList();
   }

   @Override
   public Set e() {
      return new LinkedHashSet();
   }

   @Override
   public LinkedHashMap f() {
      LinkedHashMap typeConverters = new LinkedHashMap();
      // The only entry maps the VariableDao class to r_2.c.
      typeConverters.put(m_2.a(VariableDao.class), r_2.c);
      return typeConverters;
   }
}
