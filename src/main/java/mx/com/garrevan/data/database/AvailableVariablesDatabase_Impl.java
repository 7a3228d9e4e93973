/*
 * Room's concrete variables database, which creates its DAO lazily and gives Room an open delegate
 * plus an invalidation tracker for the "variables" table. It reports no auto-migrations and no
 * required auto-migration specs. DatabaseOpenDelegate receives this instance, and
 * initInvalidationTracker lets it start table tracking once a connection opens.
 */
package mx.com.garrevan.data.database;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenDelegate;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import dao.VariableDao;
import dao.VariableDao_Impl;

import delegate.DatabaseOpenDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;


import java.util.Map;

public final class AvailableVariablesDatabase_Impl extends AvailableVariablesDatabase {
   /**
    * The first variablesDao call builds the DAO, and later calls on this database instance return
    * that same object.
    */
   public final Lazy<VariableDao> daoLazy;

   public AvailableVariablesDatabase_Impl() {
      Function0<VariableDao> daoFactory = () -> new VariableDao_Impl(this);
      this.daoLazy = LazyKt.lazy(daoFactory);
   }

   @Override
   public VariableDao variablesDao() {
      return (VariableDao)this.daoLazy.getValue();
   }

   @Override
   public RoomOpenDelegate createOpenDelegate() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      LinkedHashMap shadowTables = new LinkedHashMap();
      LinkedHashMap viewTables = new LinkedHashMap();
      // Only the "variables" table is tracked, with no shadow or view table mappings, so change
      // notifications cover that table alone.
      return new InvalidationTracker(this, shadowTables, viewTables, "variables");
   }

   @Override
   public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
      // An empty list means Room applies no automatic migrations to this schema.
      return new ArrayList();
   }

   @Override
   public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
      // No AutoMigrationSpec classes are needed, which matches the empty migration list above.
      return new LinkedHashSet();
   }

   @Override
   public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
      LinkedHashMap typeConverters = new LinkedHashMap();
      // The only entry maps the VariableDao class to an empty converter list.
      typeConverters.put(Reflection.getOrCreateKotlinClass(VariableDao.class), CollectionsKt.emptyList());
      return typeConverters;
   }

   @Override
   public void clearAllTables() {
      // Deletes all rows from "variables", the only table this database clears.
      performClear(false, "variables");
   }

   /**
    * Lets DatabaseOpenDelegate start the invalidation tracker when the database opens.
    */
   public void initInvalidationTracker(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
