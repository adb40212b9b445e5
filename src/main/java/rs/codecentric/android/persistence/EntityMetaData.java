package rs.codecentric.android.persistence;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of an entity class: named after the class, one column per public instance field,
 * "id" being the primary key.
 */
public class EntityMetaData {
    private final String tableName;
    private final Map<String, PersistentField> fields = new LinkedHashMap<String, PersistentField>();

    EntityMetaData(Class<?> entityClass) {
        tableName = entityClass.getSimpleName();
        for (Field field : entityClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.put(field.getName(), new PersistentField(field));
            }
        }
    }

    public PersistentField getPersistentField(String fieldName) {
        return fields.get(fieldName);
    }

    String getTableName() {
        return tableName;
    }

    Iterable<PersistentField> getPersistentFields() {
        return fields.values();
    }

    /**
     * INTEGER PRIMARY KEY without AUTOINCREMENT: an emptied table hands out id 1 again.
     */
    String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
        String separator = "";
        for (PersistentField f : fields.values()) {
            Class<?> type = f.getField().getType();
            String column = f.getColumnName();
            sql.append(separator).append(column).append(" ").append("id".equals(column) ? "INTEGER PRIMARY KEY"
                    : type == String.class ? "TEXT" : type == double.class ? "REAL" : "INTEGER");
            separator = ", ";
        }
        return sql.append(")").toString();
    }
}
