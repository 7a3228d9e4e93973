/*
 * Supplies the application's singleton-scoped objects on demand, one kind per providerId, and
 * takes its dependencies from the shared singleton component. Ids 1 and 3 open the Room databases
 * general.db and temporal.db. Ids 0 and 2 take the DTC and variables DAOs from the databases the
 * component's providers return. Id 6 builds the data source from the application context, 5 wraps
 * the provided data source in a repository, and 4 wraps the provided repository in a use case.
 * get() keeps no state of its own.
 */
package mx.com.garrevan;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import dao.DtcDao;
import dao.VariableDao;
import domain.MatizUseCase;
import mx.com.garrevan.data.database.AvailableVariablesDatabase;
import mx.com.garrevan.data.database.GenericDtcsDatabase;
import repository.MatizDataSource;
import repository.MatizRepository;

public final class SingletonProvider implements app.inject.ScopedSupplier {
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent;
    public final int providerId;

    public SingletonProvider(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent, int providerId) {
        this.singletonComponent = singletonComponent;
        this.providerId = providerId;
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0: {
                GenericDtcsDatabase genericDtcsDatabase = (GenericDtcsDatabase) this.singletonComponent.genericDtcsDatabaseProvider.get();
                DtcDao dtcsDao = genericDtcsDatabase.dtcsDao();
                // A null DAO throws NullPointerException here instead of reaching the places it is
                // injected into.
                Preconditions.checkNotNullFromProvides(dtcsDao);
                return dtcsDao;
            }
            case 1: {
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonComponent.applicationContextModule);
                RoomDatabase.Builder<GenericDtcsDatabase> builder = Room.databaseBuilder(context, GenericDtcsDatabase.class, "general.db");
                // Room copies the packaged General.db asset only when general.db does not yet
                // exist; an existing file is opened as it is.
                builder.createFromAsset("General.db");
                return (GenericDtcsDatabase) builder.build();
            }
            case 2: {
                AvailableVariablesDatabase variablesDatabase = (AvailableVariablesDatabase) this.singletonComponent.availableVariablesDatabaseProvider.get();
                VariableDao variablesDao = variablesDatabase.variablesDao();
                Preconditions.checkNotNullFromProvides(variablesDao);
                return variablesDao;
            }
            case 3: {
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonComponent.applicationContextModule);
                // No prepackaged asset is given, so temporal.db starts empty when Room first
                // creates it.
                return (AvailableVariablesDatabase) Room.databaseBuilder(context, AvailableVariablesDatabase.class, "temporal.db").build();
            }
            case 4: {
                MatizRepository repository = (MatizRepository) this.singletonComponent.matizRepositoryProvider.get();
                return new MatizUseCase(repository);
            }
            case 5: {
                MatizDataSource dataSource = (MatizDataSource) this.singletonComponent.matizDataSourceProvider.get();
                return new MatizRepository(dataSource);
            }
            case 6: {
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonComponent.applicationContextModule);
                return new MatizDataSource(context);
            }
            default:
                // Any id outside 0 to 6 throws AssertionError with the id as its message, e.g. 7.
                throw new AssertionError(this.providerId);
        }
    }
}
