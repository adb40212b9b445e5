/*
 * Keeps one EntityMetaData per entity class in a single shared instance and builds it on the first
 * request, so every EntityHelper of a class works from the same field list and CREATE TABLE
 * statement.
 */
package rs.codecentric.android.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the one EntityMetaData of each entity class.
 */
public class EntityMetaDataProvider {
    private static final EntityMetaDataProvider INSTANCE = new EntityMetaDataProvider();

    private final Map<Class<?>, EntityMetaData> metaData = new HashMap<Class<?>, EntityMetaData>();

    public static EntityMetaDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for a new class at the same time cannot each build
     * and store their own instance.
     */
    public synchronized EntityMetaData getMetaData(Class<?> entityClass) {
        EntityMetaData data = metaData.get(entityClass);
        if (data == null) {
            data = new EntityMetaData(entityClass);
            metaData.put(entityClass, data);
        }
        return data;
    }
}
