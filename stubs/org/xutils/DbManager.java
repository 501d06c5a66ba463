// Stand-in for xUtils3's org.xutils.DbManager: stores entity objects in an Android SQLite
// database. An entity class names its table with @Table and its stored fields with @Column; the
// fields marked isId form the primary key. Tables are made on first use. Values always go to
// SQLite as bound arguments, never inside the SQL text.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {

    public static class DaoConfig {
        private String mDbName = "xUtils.db";

        public DaoConfig setDbName(String dbName) {
            mDbName = dbName;
            return this;
        }

        public String getDbName() {
            return mDbName;
        }
    }

    private final SQLiteOpenHelper mHelper;
    private final Set<String> mCheckedTables = new HashSet<String>();

    DbManager(Context context, DaoConfig config) {
        // The version is always 1 and both callbacks are empty, so nothing is created or upgraded
        // here and tables come only from ensureTable. xUtils3's DaoConfig also takes a version and
        // an upgrade listener; this one offers neither.
        mHelper = new SQLiteOpenHelper(context, config.getDbName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(this, entityType);
    }

    /** Saves an entity, or each entity of a List; a row with the same primary key is replaced. */
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (Object e : asList(entity)) {
                if (e == null) {
                    continue;
                }
                ensureTable(e.getClass());
                db.insertWithOnConflict(tableName(e.getClass()), null, toValues(e),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException ex) {
            throw new DbException(ex);
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the row of an entity, or of each entity of a List, by its primary key. */
    public void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (Object e : asList(entity)) {
                if (e == null || !tableExists(e.getClass())) {
                    continue;
                }
                List<Field> ids = idFields(e.getClass());
                StringBuilder where = new StringBuilder();
                List<String> args = new ArrayList<String>();
                for (int i = 0; i < ids.size(); i++) {
                    Field f = ids.get(i);
                    if (i > 0) {
                        where.append(" AND ");
                    }
                    Object value = f.get(e);
                    if (value == null) {
                        where.append('"').append(columnName(f)).append("\" IS NULL");
                    } else {
                        where.append('"').append(columnName(f)).append("\" = ?");
                        args.add(String.valueOf(toSqlValue(value)));
                    }
                }
                db.delete(tableName(e.getClass()), where.toString(), args.toArray(new String[args.size()]));
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        } catch (RuntimeException ex) {
            throw new DbException(ex);
        } finally {
            db.endTransaction();
        }
    }

    /** Drops the table of the entity class with all its rows. */
    public void dropTable(Class<?> entityType) throws DbException {
        try {
            database().execSQL("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
            synchronized (mCheckedTables) {
                mCheckedTables.remove(tableName(entityType));
            }
        } catch (RuntimeException ex) {
            throw new DbException(ex);
        }
    }

    // ---- used by Selector ----

    /** Runs a SELECT on the entity's table with the WHERE clause (may be empty) and its arguments. */
    public <T> List<T> query(Class<T> type, String where, List<Object> args, Integer limit) throws DbException {
        List<T> result = new ArrayList<T>();
        // A table not created yet gives an empty list here, so Selector.findAll returns an empty
        // list where xUtils3's findAll returns null.
        if (!tableExists(type)) {
            return result;
        }
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = String.valueOf(toSqlValue(args.get(i)));
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName(type)).append('"');
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit.intValue());
        }
        Cursor cursor = null;
        try {
            cursor = database().rawQuery(sql.toString(), bound);
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnName(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(entity, readValue(cursor, index, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (InstantiationException ex) {
            throw new DbException(ex);
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        } catch (RuntimeException ex) {
            throw new DbException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // ---- mapping ----

    private SQLiteDatabase database() {
        return mHelper.getWritableDatabase();
    }

    private static List<?> asList(Object entity) {
        if (entity instanceof List) {
            return (List<?>) entity;
        }
        List<Object> one = new ArrayList<Object>();
        one.add(entity);
        return one;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    private static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(Column.class) != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static List<Field> idFields(Class<?> type) {
        List<Field> ids = new ArrayList<Field>();
        for (Field f : columnFields(type)) {
            if (f.getAnnotation(Column.class).isId()) {
                ids.add(f);
            }
        }
        if (ids.isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no @Column(isId = true)");
        }
        return ids;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnFields(entity.getClass())) {
                Object v = f.get(entity);
                String name = columnName(f);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Integer || v instanceof Short) {
                    values.put(name, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return values;
    }

    private boolean tableExists(Class<?> type) {
        String name = tableName(type);
        synchronized (mCheckedTables) {
            if (mCheckedTables.contains(name)) {
                return true;
            }
        }
        Cursor c = database().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private void ensureTable(Class<?> type) {
        if (tableExists(type)) {
            synchronized (mCheckedTables) {
                mCheckedTables.add(tableName(type));
            }
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        for (Field f : columnFields(type)) {
            sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType())).append(", ");
        }
        sql.append("PRIMARY KEY (");
        List<Field> ids = idFields(type);
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i > 0 ? ", " : "").append('"').append(columnName(ids.get(i))).append('"');
        }
        sql.append("))");
        database().execSQL(sql.toString());
        synchronized (mCheckedTables) {
            mCheckedTables.add(tableName(type));
        }
    }
}
