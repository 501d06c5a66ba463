// Stand-in for xUtils3's org.xutils.db.Selector: a query on one entity table, narrowed by where
// and and clauses, answered by findAll or findFirst.
package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

public final class Selector<T> {

    private final DbManager mDb;
    private final Class<T> mType;
    private WhereBuilder mWhere;

    public Selector(DbManager db, Class<T> type) {
        mDb = db;
        mType = type;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        mWhere = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (mWhere == null) {
            mWhere = WhereBuilder.b();
        }
        mWhere.and(columnName, op, value);
        return this;
    }

    public Selector<T> and(WhereBuilder where) {
        if (mWhere == null) {
            mWhere = WhereBuilder.b();
        }
        mWhere.and(where);
        return this;
    }

    /** Every matching row; an empty list when none matches or the table does not exist yet. */
    public List<T> findAll() throws DbException {
        return mDb.query(mType, mWhere == null ? "" : mWhere.getSql(),
                mWhere == null ? java.util.Collections.<Object>emptyList() : mWhere.getArgs(), null);
    }

    /** The first matching row, or null. */
    public T findFirst() throws DbException {
        List<T> rows = mDb.query(mType, mWhere == null ? "" : mWhere.getSql(),
                mWhere == null ? java.util.Collections.<Object>emptyList() : mWhere.getArgs(), 1);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
