package rs.codecentric.android.persistence;

import java.lang.reflect.Field;

/**
 * A public field of an entity and the table column that holds it.
 */
public class PersistentField {
    private final Field field;

    PersistentField(Field field) {
        this.field = field;
    }

    public String getColumnName() {
        return field.getName();
    }

    Field getField() {
        return field;
    }
}
