/*
 * Stand-in for LitePal's DataSupport (org.litepal.android:core, not served by any registry): maps a
 * model class to a table of its simple name, with one column per instance field of a String,
 * number or boolean type and "id" as the key, and does the real work in SQLite.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LitePal, which builds and upgrades tables from the classes and database version listed in
 * litepal.xml, this stub creates a class's table only on its first use in the process, with CREATE
 * TABLE IF NOT EXISTS, and never alters it. A field added to a model later therefore gets no
 * column in an existing database. It also stores no associations between models.
 */
public class DataSupport {

    private static final Set<Class<?>> created = new HashSet<>();

    public boolean save() {
        try {
            Field idField = field(getClass(), "id");
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                if (!f.getName().equals("id")) {
                    put(values, f.getName(), f.get(this));
                }
            }
            SQLiteDatabase db = table(getClass());
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0 && db.update(getClass().getSimpleName(), values, "id=?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(getClass().getSimpleName(), null, values);
            if (id < 0) {
                return false;
            }
            if (idField != null) {
                idField.set(this, idField.getType() == long.class ? (Object) id : (Object) (int) id);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return new ClusterQuery(new String[0]).find(modelClass);
        }
        List<T> result = new ArrayList<>();
        for (long id : ids) {
            result.addAll(where("id=?", String.valueOf(id)).find(modelClass));
        }
        return result;
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id=?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (created.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName()).append(sqlType(f.getType()));
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static <T> T read(Class<T> modelClass, Cursor cursor) throws Exception {
        T model = modelClass.getDeclaredConstructor().newInstance();
        for (Field f : columns(modelClass)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) f.set(model, cursor.getString(i));
            else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
            else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
        }
        return model;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> modelClass, String name) {
        for (Field f : columns(modelClass)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    /**
     * A java.util.Date field, which LitePal stores, maps to null here, so it gets no column.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return " TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return " REAL";
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) return " INTEGER";
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
    }
}
