package rs.codecentric.android.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.solsarel.pnwpn.context.ApplicationContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entities of one class in the app's SQLite database, one row per object, its public
 * "id" field being the row id (0 until stored). The table is made when first needed.
 */
public class EntityHelper<T> {
    private final SQLiteDatabase db;
    private final Class<T> entityClass;
    private final EntityMetaData metaData;

    public EntityHelper(ApplicationContext context, Class<T> entityClass) {
        this.db = context.getDatabase();
        this.entityClass = entityClass;
        this.metaData = EntityMetaDataProvider.getInstance().getMetaData(entityClass);
        db.execSQL(metaData.getCreateTableSql());
    }

    /** All rows in id order. */
    public List<T> listAll() {
        return query(null, null);
    }

    /** The row with this id, or null. */
    public T findById(long id) {
        List<T> found = query("id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /** The rows matching an SQL condition (the part after WHERE), in id order. */
    public List<T> findBy(String condition) {
        return query(condition, null);
    }

    /**
     * Inserts an object with id 0 and sets its new id; an object with an id is written to that
     * row (made again if it was deleted).
     */
    public void saveOrUpdate(T entity) {
        try {
            Field idField = metaData.getPersistentField("id").getField();
            ContentValues values = new ContentValues();
            for (PersistentField f : metaData.getPersistentFields()) {
                Object value = f.getField().get(entity);
                if (value == null) {
                    values.putNull(f.getColumnName());
                } else if (value instanceof String) {
                    values.put(f.getColumnName(), (String) value);
                } else if (value instanceof Double) {
                    values.put(f.getColumnName(), (Double) value);
                } else {
                    values.put(f.getColumnName(), ((Number) value).longValue());
                }
            }
            if (idField.getLong(entity) == 0) {
                values.remove("id");
                idField.setLong(entity, db.insertOrThrow(metaData.getTableName(), null, values));
            } else {
                db.insertWithOnConflict(metaData.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void delete(long id) {
        db.delete(metaData.getTableName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete(metaData.getTableName(), null, null);
    }

    private List<T> query(String selection, String[] args) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(metaData.getTableName(), null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                for (PersistentField f : metaData.getPersistentFields()) {
                    int column = cursor.getColumnIndexOrThrow(f.getColumnName());
                    Field field = f.getField();
                    // A NULL column leaves the field at its initial value.
                    if (cursor.isNull(column)) {
                        continue;
                    }
                    if (field.getType() == String.class) {
                        field.set(entity, cursor.getString(column));
                    } else if (field.getType() == double.class) {
                        field.setDouble(entity, cursor.getDouble(column));
                    } else {
                        field.setLong(entity, cursor.getLong(column));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
