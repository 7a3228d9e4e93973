package repository;

/**
 * Holds the Room DAO a use case reads: a dao.DtcDao (general.db) or a dao.VariableDao
 * (temporal.db). The Hilt provider builds one per use case.
 */
public final class DatabaseRepository {
    public Object dao;

    public DatabaseRepository() {
    }

    public DatabaseRepository(Object dao) {
        this.dao = dao;
    }
}
