/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: an object store over android.database.sqlite.
 * Each LitePalSupport subclass is a table of the same name whose columns are its fields (String, Integer/int and
 * Long/long), its long field "id" the row id; tables are made when a class is first used.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static final String DATABASE = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        // The database name and version are fixed here, and onUpgrade does nothing; LitePal takes
        // both from litepal.xml and alters its tables when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T item = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    Object value = cursor.isNull(index) ? null
                            : type == String.class ? cursor.getString(index)
                            : type == Integer.class || type == int.class ? (Object) cursor.getInt(index)
                            : (Object) cursor.getLong(index);
                    if (value != null || !type.isPrimitive()) {
                        field.set(item, value);
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Deletes the row with that id; the count deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Inserts the object's fields as a new row; the new row's id. */
    public static long insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                if (!field.getName().equals("id")) {
                    Object value = field.get(model);
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database(model.getClass()).insert(model.getClass().getSimpleName(), null, values);
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Tables are made the first time a class is used; LitePal makes them from the mapping list
        // in litepal.xml when the database is first opened.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                if (!field.getName().equals("id")) {
                    // Every field that is not a String becomes an INTEGER column and is read back
                    // as int or long, so boolean, float, double or Date fields, which LitePal
                    // maps, are not handled as it handles them.
                    sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
