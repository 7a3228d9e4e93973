package mx.com.garrevan;

import android.content.Context;

import dao.AvailableVariablesDao;
import dao.GenericDtcsDao;
import domain.MatizUseCase;
import mx.com.garrevan.data.database.AvailableVariablesDatabase;
import mx.com.garrevan.data.database.GenericDtcsDatabase;
import repository.MatizDataSource;
import repository.MatizRepository;

/**
 * Each providerId yields one kind of object; ids outside 0 to 6 throw AssertionError.
 */
public final class SingletonProvider implements a6.c_2 {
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
                // Ids 0 and 2 return DAOs from the databases built by ids 1 and 3.
                GenericDtcsDatabase genericDtcsDatabase = (GenericDtcsDatabase) this.singletonComponent.genericDtcsDatabaseProvider.get();
                GenericDtcsDao dtcsDao = genericDtcsDatabase.dtcsDao();
                a3.a_2.c(dtcsDao);
                return dtcsDao;
            }
            case 1: {
                Context context = this.singletonComponent.applicationContextModule.a;
                v1.q_2 builder = p1.c_2.g(context, GenericDtcsDatabase.class, "general.db");
                builder.o = "General.db";
                return (GenericDtcsDatabase) builder.a();
            }
            case 2: {
                AvailableVariablesDatabase variablesDatabase = (AvailableVariablesDatabase) this.singletonComponent.availableVariablesDatabaseProvider.get();
                AvailableVariablesDao variablesDao = variablesDatabase.variablesDao();
                a3.a_2.c(variablesDao);
                return variablesDao;
            }
            case 3: {
                Context context = this.singletonComponent.applicationContextModule.a;
                // Builds the "temporal.db" database with no extra builder settings.
                return (AvailableVariablesDatabase) p1.c_2.g(context, AvailableVariablesDatabase.class, "temporal.db").a();
            }
            // Ids 4, 5 and 6 form a chain: the use case wraps the repository, which wraps the data
            // source built from the application context.
            case 4: {
                MatizRepository repository = (MatizRepository) this.singletonComponent.matizRepositoryProvider.get();
                return new MatizUseCase(repository);
            }
            case 5: {
                MatizDataSource dataSource = (MatizDataSource) this.singletonComponent.matizDataSourceProvider.get();
                return new MatizRepository(dataSource);
            }
            case 6: {
                Context context = this.singletonComponent.applicationContextModule.a;
                return new MatizDataSource(context);
            }
            default:
                throw new AssertionError(this.providerId);
        }
    }
}
