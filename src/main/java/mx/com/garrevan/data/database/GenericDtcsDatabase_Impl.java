/*
 * Room's concrete DTC database, which creates its DAO lazily and gives Room an open delegate plus
 * an invalidation tracker for the "dtcs" table. It reports no auto-migrations and no required
 * auto-migration specs. DatabaseOpenDelegate receives this instance, and initInvalidationTracker
 * lets it start table tracking once a connection opens.
 */
package mx.com.garrevan.data.database;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenDelegate;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import dao.DtcDao;
import dao.DtcDao_Impl;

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

public final class GenericDtcsDatabase_Impl extends GenericDtcsDatabase {
   /**
    * The first dtcsDao call builds the DAO, and later calls on this database instance return that
    * same object.
    */
   public final Lazy<DtcDao> daoLazy;

   public GenericDtcsDatabase_Impl() {
      Function0<DtcDao> daoFactory = () -> new DtcDao_Impl(this);
      this.daoLazy = LazyKt.lazy(daoFactory);
   }

   @Override
   public DtcDao dtcsDao() {
      return (DtcDao)this.daoLazy.getValue();
   }

   @Override
   public RoomOpenDelegate createOpenDelegate() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      LinkedHashMap shadowTables = new LinkedHashMap();
      LinkedHashMap viewTables = new LinkedHashMap();
      // Only the "dtcs" table is tracked, with no shadow or view table mappings, so change
      // notifications cover that table alone.
      return new InvalidationTracker(this, shadowTables, viewTables, "dtcs");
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
      // The only entry maps the DtcDao class to an empty converter list.
      typeConverters.put(Reflection.getOrCreateKotlinClass(DtcDao.class), CollectionsKt.emptyList());
      return typeConverters;
   }

   @Override
   public void clearAllTables() {
      // Deletes all rows from "dtcs", the only table this database clears.
      performClear(false, "dtcs");
   }

   /**
    * Lets DatabaseOpenDelegate start the invalidation tracker when the database opens.
    */
   public void initInvalidationTracker(SQLiteConnection connection) {
      internalInitInvalidationTracker(connection);
   }
}
