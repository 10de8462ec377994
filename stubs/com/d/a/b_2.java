/*
 * Unlike xUtils 2, which returns at once (its finders giving null) when an entity's table does not
 * exist yet, every call here first creates the table. So finders on a new type give an empty list
 * or null, and deletes and updates run on the new empty table.
 */
package com.d.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d.a.c.a.e_2;
import com.d.a.c.a.h;
import com.d.a.c.c.f;
import com.d.a.c.c.i;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils.DbUtils, here under com.d.a.b_2, the name
 * the package's alphabetical order gives it). xUtils 2 is not served. Keeps entities in a SQLite
 * database: one table per entity class (named by @h or the class name), one column per field
 * (named by @b_2 or the field name), the id field marked @e_2 or named "id" (an int or long id is
 * assigned on insert).
 * <p>
 * a(Selector) finds the first match, b(Selector) all matches, c(Class) every row; b(entity) and
 * b(list) insert; a(list) saves or updates each; a(entity, where, columns...) updates the rows the
 * condition matches; a(Class, where) and d(entity) delete.
 */
public class b_2 {

    private static final Map<String, b_2> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<>();

    private b_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized b_2 a(Context context, String dbName) {
        b_2 instance = INSTANCES.get(dbName);
        if (instance == null) {
            java.io.File file = context.getDatabasePath(dbName);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            instance = new b_2(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(dbName, instance);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(f selector) throws com.d.a.d.b_2 {
        List<T> list = query(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> b(f selector) throws com.d.a.d.b_2 {
        return query(selector, 0);
    }

    public <T> List<T> c(Class<T> entityType) throws com.d.a.d.b_2 {
        return query(f.a(entityType), 0);
    }

    public void b(Object entity) throws com.d.a.d.b_2 {
        insert(entity);
    }

    public void b(List<?> entities) throws com.d.a.d.b_2 {
        for (Object entity : entities) {
            insert(entity);
        }
    }

    public void a(List<?> entities) throws com.d.a.d.b_2 {
        for (Object entity : entities) {
            Object id = idValue(entity);
            // For an id that is not an int or long, any non-null value leads only to an UPDATE
            // here, so an entity whose row is not yet in the table is never added. xUtils 2 saves
            // such ids with REPLACE, which inserts the row when none matches.
            if (id != null && !isUnsetId(id)) {
                ensureTable(entity.getClass());
                try {
                    db.update(tableName(entity.getClass()), values(entity, null), quote(idColumn(entity.getClass())) + "=?",
                            new String[]{String.valueOf(id)});
                } catch (RuntimeException e) {
                    throw new com.d.a.d.b_2(e);
                }
            } else {
                insert(entity);
            }
        }
    }

    public void a(Object entity, i where, String... columns) throws com.d.a.d.b_2 {
        ensureTable(entity.getClass());
        try {
            ContentValues values = values(entity, columns.length == 0 ? null : columns);
            values.remove(idColumn(entity.getClass()));
            db.update(tableName(entity.getClass()), values, where == null ? null : where.getWhere(),
                    where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new com.d.a.d.b_2(e);
        }
    }

    public void a(Class<?> entityType, i where) throws com.d.a.d.b_2 {
        ensureTable(entityType);
        try {
            db.delete(tableName(entityType), where == null ? null : where.getWhere(), where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new com.d.a.d.b_2(e);
        }
    }

    public void d(Object entity) throws com.d.a.d.b_2 {
        ensureTable(entity.getClass());
        Object id = idValue(entity);
        try {
            if (id != null) {
                db.delete(tableName(entity.getClass()), quote(idColumn(entity.getClass())) + "=?", new String[]{String.valueOf(id)});
            }
        } catch (RuntimeException e) {
            throw new com.d.a.d.b_2(e);
        }
    }

    // ---- mapping ----

    private void insert(Object entity) throws com.d.a.d.b_2 {
        Class<?> type = entity.getClass();
        ensureTable(type);
        try {
            ContentValues values = values(entity, null);
            Field idField = idField(type);
            Object id = idValue(entity);
            if (idField != null && (id == null || isUnsetId(id)) && isIntegral(idField.getType())) {
                values.remove(columnName(idField));
            }
            long rowId = db.insertOrThrow(tableName(type), null, values);
            if (idField != null && (id == null || isUnsetId(id)) && isIntegral(idField.getType())) {
                idField.setAccessible(true);
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new com.d.a.d.b_2(e);
        }
    }

    private <T> List<T> query(f selector, int limit) throws com.d.a.d.b_2 {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        ensureTable(type);
        List<T> result = new ArrayList<>();
        i where = selector.getWhere();
        Cursor cursor = null;
        try {
            // The order column is quoted as one identifier, so it cannot carry ASC/DESC or several
            // columns; xUtils 2 writes the order clause into the SQL unquoted.
            cursor = db.query(tableName(type), null, where == null ? null : where.getWhere(),
                    where == null ? null : where.getArgs(), null, null,
                    selector.getOrderBy() == null ? null : quote(selector.getOrderBy()),
                    limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> ft = field.getType();
                    if (ft == int.class || ft == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (ft == long.class || ft == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (ft == boolean.class || ft == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (ft == double.class || ft == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (ft == float.class || ft == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new com.d.a.d.b_2(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private synchronized void ensureTable(Class<?> type) throws com.d.a.d.b_2 {
        if (createdTables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
        Field idField = idField(type);
        boolean first = true;
        for (Field field : fields(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
            if (field.equals(idField)) {
                sql.append(isIntegral(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            db.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new com.d.a.d.b_2(e);
        }
        createdTables.add(type);
    }

    private ContentValues values(Object entity, String[] onlyColumns) throws com.d.a.d.b_2 {
        ContentValues values = new ContentValues();
        Set<String> only = null;
        if (onlyColumns != null) {
            only = new HashSet<>();
            for (String c : onlyColumns) {
                only.add(c);
            }
        }
        try {
            for (Field field : fields(entity.getClass())) {
                String column = columnName(field);
                if (only != null && !only.contains(column)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else {
                    values.put(column, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new com.d.a.d.b_2(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // Fields whose type is not primitive, String or a boxed int, long, boolean, double
                // or float are left out of the table here. xUtils 2 stores Date, byte[], Short,
                // Byte and Character fields through its column converters.
                if (!isSimple(field.getType())) {
                    continue;
                }
                list.add(field);
            }
        }
        return list;
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class
                || t == Boolean.class || t == Double.class || t == Float.class;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isUnsetId(Object id) {
        return id instanceof Number && ((Number) id).longValue() == 0;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String tableName(Class<?> type) {
        h table = type.getAnnotation(h.class);
        return table != null ? table.a() : type.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        com.d.a.c.a.b_2 column = field.getAnnotation(com.d.a.c.a.b_2.class);
        return column != null ? column.a() : field.getName();
    }

    private static Field idField(Class<?> type) {
        Field byName = null;
        for (Field field : fields(type)) {
            if (field.getAnnotation(e_2.class) != null) {
                return field;
            }
            if (byName == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                byName = field;
            }
        }
        return byName;
    }

    private static String idColumn(Class<?> type) {
        Field field = idField(type);
        return field == null ? "id" : columnName(field);
    }

    private static Object idValue(Object entity) throws com.d.a.d.b_2 {
        Field field = idField(entity.getClass());
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new com.d.a.d.b_2(e);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
