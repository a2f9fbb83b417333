/* Replacement for LiteOrm (com.litesuits.orm), which no registry serves: a small ORM over android.database.sqlite. */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores entities in one SQLite database. A class's table is created on first use from its
 * fields ({@link Table}, {@link Column}, {@link PrimaryKey}, {@link NotNull}, {@link Default}),
 * and columns added to the class later are added to the table. Without {@link PrimaryKey} a field
 * whose column is "id" or "_id" is the key. Values are always bound as parameters.
 */
public class LiteOrm {

    private static final Map<Class<?>, Mapping> MAPPINGS = new ConcurrentHashMap<>();

    private final DataBaseConfig config;
    private final Set<Class<?>> readyTables = new HashSet<>();
    private SQLiteDatabase db;

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
    }

    /** Opens (creating if needed) the database of that name. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        LiteOrm orm = new LiteOrm(new DataBaseConfig(context, dbName));
        orm.openOrCreateDatabase();
        return orm;
    }

    public DataBaseConfig getDataBaseConfig() {
        return config;
    }

    public synchronized SQLiteDatabase openOrCreateDatabase() {
        if (db == null || !db.isOpen()) {
            db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        }
        return db;
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /** Closes and deletes this instance's database; the next call opens a new, empty one. */
    public synchronized boolean deleteDatabase() {
        close();
        readyTables.clear();
        return config.context.deleteDatabase(config.dbName);
    }

    public synchronized boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * Inserts the entity, or replaces the row with the same key. An AUTO_INCREMENT key of 0 gets
     * the new rowid, which is also set on the entity. Returns the rowid, or -1 on failure.
     */
    public synchronized long save(Object entity) {
        Mapping m = table(entity.getClass());
        ContentValues values = m.values(entity, true);
        long rowId = openOrCreateDatabase().insertWithOnConflict(m.table, m.keyColumn, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && m.autoKey && !values.containsKey(m.keyColumn)) {
            m.setKey(entity, rowId);
        }
        return rowId;
    }

    /** Saves each entity in one transaction; returns how many were saved. */
    public synchronized <T> int save(Collection<T> entities) {
        SQLiteDatabase d = openOrCreateDatabase();
        int count = 0;
        d.beginTransaction();
        try {
            for (T entity : entities) {
                if (save(entity) != -1) {
                    count++;
                }
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return count;
    }

    /** Writes every column of the row with the entity's key; returns the rows changed. */
    public synchronized int update(Object entity) {
        Mapping m = table(entity.getClass());
        return openOrCreateDatabase().updateWithOnConflict(m.table, m.values(entity, false),
                quote(m.keyColumn) + "=?", new String[]{m.keyValue(entity)}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Mapping m = table(qb.getQueryClass());
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = openOrCreateDatabase().rawQuery(qb.createSql(m.table), qb.getWhereArgs());
        try {
            while (cursor.moveToNext()) {
                list.add(qb.getQueryClass().cast(m.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the row with the entity's key. */
    public synchronized int delete(Object entity) {
        Mapping m = table(entity.getClass());
        return openOrCreateDatabase().delete(m.table, quote(m.keyColumn) + "=?", new String[]{m.keyValue(entity)});
    }

    public synchronized <T> int delete(Collection<T> entities) {
        SQLiteDatabase d = openOrCreateDatabase();
        int count = 0;
        d.beginTransaction();
        try {
            for (T entity : entities) {
                count += delete(entity);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return count;
    }

    /** Deletes every row of the class's table. */
    public synchronized <T> int delete(Class<T> claxx) {
        return deleteAll(claxx);
    }

    public synchronized <T> int deleteAll(Class<T> claxx) {
        return openOrCreateDatabase().delete(table(claxx).table, null, null);
    }

    /** Deletes the rows of the builder's table that match its clause. */
    public synchronized int delete(WhereBuilder where) {
        return openOrCreateDatabase().delete(table(where.getTableClass()).table, where.getWhere(), where.getWhereArgs());
    }

    /** The class's mapping, its table created or given its missing columns once per database. */
    private Mapping table(Class<?> claxx) {
        Mapping m = MAPPINGS.get(claxx);
        if (m == null) {
            m = new Mapping(claxx);
            MAPPINGS.put(claxx, m);
        }
        if (readyTables.contains(claxx)) {
            return m;
        }
        SQLiteDatabase d = openOrCreateDatabase();
        Set<String> existing = new HashSet<>();
        Cursor cursor = d.rawQuery("PRAGMA table_info(" + quote(m.table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(1).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(m.table)).append(" (");
            for (int i = 0; i < m.fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(m.definition(i));
            }
            d.execSQL(sql.append(')').toString());
        } else {
            for (int i = 0; i < m.fields.size(); i++) {
                if (!existing.contains(m.columns.get(i).toLowerCase(Locale.ROOT))) {
                    d.execSQL("ALTER TABLE " + quote(m.table) + " ADD COLUMN " + m.definition(i));
                }
            }
        }
        readyTables.add(claxx);
        return m;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** How one entity class maps to its table. */
    private static final class Mapping {
        final Class<?> claxx;
        final String table;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field key;
        String keyColumn;
        boolean autoKey;

        Mapping(Class<?> claxx) {
            this.claxx = claxx;
            Table t = claxx.getAnnotation(Table.class);
            table = t != null ? t.value() : claxx.getSimpleName();
            Set<String> seen = new HashSet<>();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    Column col = f.getAnnotation(Column.class);
                    String name = col != null ? col.value() : f.getName();
                    if (!seen.add(name.toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    columns.add(name);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        setKey(f, name, pk.value() == AssignType.AUTO_INCREMENT);
                    }
                }
            }
            for (int i = 0; key == null && i < fields.size(); i++) {
                String name = columns.get(i);
                if ("_id".equalsIgnoreCase(name) || "id".equalsIgnoreCase(name)) {
                    Class<?> type = fields.get(i).getType();
                    setKey(fields.get(i), name, type == long.class || type == int.class || type == Long.class || type == Integer.class);
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey and no id or _id field");
            }
        }

        private void setKey(Field f, String column, boolean auto) {
            key = f;
            keyColumn = column;
            autoKey = auto;
        }

        String definition(int i) {
            Field f = fields.get(i);
            StringBuilder def = new StringBuilder(quote(columns.get(i))).append(' ').append(sqlType(f.getType()));
            if (f == key) {
                def.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (f.isAnnotationPresent(NotNull.class)) {
                def.append(" NOT NULL");
            }
            Default dflt = f.getAnnotation(Default.class);
            if (dflt != null) {
                def.append(" DEFAULT ").append(dflt.value());
            }
            return def.toString();
        }

        /**
         * The entity's column values. For an insert, null fields are left out so that column
         * defaults apply, and so is an AUTO_INCREMENT key of 0 so that SQLite assigns one.
         */
        ContentValues values(Object entity, boolean insert) {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Object v = get(f, entity);
                String col = columns.get(i);
                String type = sqlType(f.getType());
                if (v == null || insert && f == key && autoKey && ((Number) v).longValue() == 0) {
                    if (!insert) {
                        cv.putNull(col);
                    }
                } else if ("TEXT".equals(type)) {
                    cv.put(col, (String) v);
                } else if ("INTEGER".equals(type)) {
                    cv.put(col, v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : ((Number) v).longValue());
                } else if ("REAL".equals(type)) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    cv.put(col, f.getType() == byte[].class ? (byte[]) v : serialize(v));
                }
            }
            return cv;
        }

        Object read(Cursor cursor) {
            try {
                Constructor<?> ctor = claxx.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object entity = ctor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    int index = cursor.getColumnIndex(columns.get(i));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Field f = fields.get(i);
                    f.set(entity, column(cursor, index, f.getType()));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + claxx.getName(), e);
            }
        }

        String keyValue(Object entity) {
            return String.valueOf(get(key, entity));
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> type = key.getType();
                key.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            return "BLOB";
        }

        private static Object column(Cursor c, int i, Class<?> t) {
            if (t == String.class) {
                return c.getString(i);
            } else if (t == int.class || t == Integer.class) {
                return c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                return c.getLong(i);
            } else if (t == short.class || t == Short.class) {
                return c.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                return (byte) c.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                return c.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                return c.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                return c.getDouble(i);
            } else if (t == byte[].class) {
                return c.getBlob(i);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i)))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read column " + c.getColumnName(i), e);
            }
        }

        private static byte[] serialize(Object v) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(v);
            } catch (IOException e) {
                throw new IllegalStateException("cannot store " + v.getClass().getName(), e);
            }
            return bytes.toByteArray();
        }
    }
}
