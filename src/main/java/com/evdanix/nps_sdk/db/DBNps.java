/*
 * Small reflection-based SQLite store for the NPS module. The annotated fields of an entity class
 * define its table and columns, and each public operation first runs CREATE TABLE IF NOT EXISTS
 * for that class. Values are copied between fields and ContentValues or a Cursor according to the
 * field's Java type. One process-wide instance wraps one SQLiteOpenHelper, and its synchronized
 * methods serialize all access. Failures inside the data methods are rethrown as DbException.
 */
package com.evdanix.nps_sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.lib.db.DbException;
import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;
import com.d.a.c.a.h;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NPS 模块的数据库（nps.db）。实体类用 @h 标表名，@b_2 标列名，@e_2 标整数主键；
 * 表在第一次用到时按这些注解建好。
 */
public class DBNps {

    private static final String DB_NAME = "nps.db";
    private static DBNps instance;

    /**
     * onCreate and onUpgrade do nothing because tables are made on demand, and with the version
     * fixed at 1, onUpgrade is never called.
     */
    private final SQLiteOpenHelper helper;

    private DBNps(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The first caller's context fixes the database for the process; later contexts are ignored.
     */
    public static synchronized DBNps getDB(Context context) {
        if (instance == null) {
            instance = new DBNps(context);
        }
        return instance;
    }

    /**
     * 按主键顺序取第一条记录，表空时为 null
     */
    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        try {
            // A writable handle is opened even for reads because createTable may need to write the
            // schema.
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, entityType);
            Field id = idField(entityType);
            // Sorting by the id column with limit 1 returns the lowest id; without an id field,
            // SQLite picks the order.
            Cursor cursor = db.query(tableName(entityType), null, null, null, null, null,
                    id == null ? null : columnName(id), "1");
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // Entities need a no-argument constructor for this reflective creation.
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field f : columns(entityType)) {
                    int index = cursor.getColumnIndex(columnName(f));
                    // Columns that are absent from the table or hold NULL leave the field at its
                    // constructor default.
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(cursor, index, f, entity);
                    }
                }
                return entity;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // Every failure, reflection errors included, is wrapped, so callers handle one checked
            // type.
            throw new DbException(e);
        }
    }

    /**
     * 新增一条记录；主键为 0 时由数据库生成并写回实体
     */
    public synchronized void save(Object entity) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, entity.getClass());
            ContentValues values = values(entity, null);
            Field id = idField(entity.getClass());
            // An id of 0 means unsaved: dropping the column lets AUTOINCREMENT choose the key.
            if (id != null && ((Number) id.get(entity)).longValue() == 0) {
                values.remove(columnName(id));
            }
            long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values);
            // The generated rowid is written back and narrowed to int for int fields; e.g. the
            // first insert into a never-used table gets 1.
            if (id != null && ((Number) id.get(entity)).longValue() == 0) {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, rowId);
                } else {
                    id.set(entity, (int) rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * 按主键更新记录；columns 为空时更新全部列，否则只更新这些列
     */
    public synchronized void update(Object entity, String... columns) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, entity.getClass());
            Field id = idField(entity.getClass());
            if (id == null) {
                throw new DbException("no id column in " + entity.getClass().getName());
            }
            // A non-empty columns list filters by column name, not by field name; an empty or null
            // list writes every column.
            ContentValues values = values(entity, columns == null || columns.length == 0 ? null : Arrays.asList(columns));
            // The id appears only in the WHERE clause and is never rewritten.
            values.remove(columnName(id));
            // A missing row is not an error: the affected-row count is dropped, so updating an
            // entity with id 0 changes nothing.
            db.update(tableName(entity.getClass()), values, columnName(id) + "=?", new String[]{String.valueOf(id.get(entity))});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * 删除表中全部记录
     */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, entityType);
            // Only the rows go; the table stays, and AUTOINCREMENT keeps counting from the highest
            // id ever used.
            db.delete(tableName(entityType), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        // An existing table is kept as it is, so a field added to an entity later gets no column
        // here.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Example: an int field named id with e_2 and a String field whose b_2 a() is title
            // yield "id" INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT.
            sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
            if (f.isAnnotationPresent(e_2.class)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private static String tableName(Class<?> type) {
        h table = type.getAnnotation(h.class);
        // Falls back to the simple class name when the class has no h annotation.
        return table != null ? table.a() : type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // Only fields declared on the class itself count, so inherited fields are skipped;
        // setAccessible lets private fields be read and written.
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(b_2.class) || f.isAnnotationPresent(e_2.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        // The first e_2 field found is the key; a class without one has no id for ordering or
        // updates.
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(e_2.class)) {
                return f;
            }
        }
        return null;
    }

    private static String columnName(Field f) {
        b_2 column = f.getAnnotation(b_2.class);
        return column != null ? column.a() : f.getName();
    }

    private static String sqlType(Class<?> type) {
        // int, long, short and boolean types map to INTEGER, float and double types to REAL, and
        // every other type, strings included, to TEXT.
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues values(Object entity, List<String> only) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            String name = columnName(f);
            if (only != null && !only.contains(name)) {
                continue;
            }
            Object v = f.get(entity);
            // Booleans are stored as 1 or 0 to fit their INTEGER column; other values that are not
            // numbers are stored through toString.
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short) {
                values.put(name, ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(name, (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else {
                values.put(name, v.toString());
            }
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(index));
        } else if (t == short.class) {
            f.set(entity, cursor.getShort(index));
        } else if (t == boolean.class || t == Boolean.class) {
            // Any non-zero integer reads back as true, matching the 1 and 0 written by values.
            f.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(index));
        } else {
            // All remaining field types receive the text value, so such fields must accept a
            // String.
            f.set(entity, cursor.getString(index));
        }
    }
}
