/*
 * Static registry that maps each model class to its field definitions keyed by resource ID, and to
 * a name-to-ID map. Callers register both maps before looking up definitions or IDs.
 */
package de.belsara.common_libs.models.meta;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ModelDefinition {
    private static final String TAG = "ModelDefinition";
    /**
     * Shared static state for the whole process; adding a map for a class that is already
     * registered replaces the earlier one.
     */
    private static HashMap<Class, LinkedHashMap<Integer, FieldDefinition>> models = new HashMap<>();
    private static HashMap<Class, LinkedHashMap<String, Integer>> modelFieldMapping = new HashMap<>();

    /**
     * Throws a plain Exception when the class is not registered or the ID has no definition,
     * instead of returning null.
     */
    public static FieldDefinition getFieldDefinition(Class clazz, Integer resourceId) throws Exception {
        FieldDefinition fieldDefinition;

        LinkedHashMap<Integer, FieldDefinition> fieldDefinitionMap = models.get(clazz);
        if (fieldDefinitionMap == null) {
            throw new Exception("Fields for model " + clazz.getSimpleName() + " not Found");
        }

        fieldDefinition = fieldDefinitionMap.get(resourceId);

        if (fieldDefinition == null) {
            throw new Exception("id [" + resourceId + "] in class [" + clazz.getSimpleName() + "] not Found");
        }

        return fieldDefinition;
    }

    public static void addModelMap(Class cl, LinkedHashMap<Integer, FieldDefinition> m) {
        models.put(cl, m);
    }

    public static LinkedHashMap<Integer, FieldDefinition> getModelMap(Class cl) {
        return models.get(cl);
    }

    public static void addFieldMapForClass(Class cl, LinkedHashMap<String, Integer> m) {
        modelFieldMapping.put(cl, m);
    }

    public static LinkedHashMap<String, Integer> getFieldMapForClass(Class cl) {
        return modelFieldMapping.get(cl);
    }

    /**
     * Throws NullPointerException if no field map was registered for the class; the values keep
     * the map's insertion order.
     */
    public static Collection<Integer> getFieldsForClass(Class cl) {
        return modelFieldMapping.get(cl).values();
    }

    /**
     * Also needs a registered field map; an unknown field name returns null.
     */
    public static Integer getFieldId(Class cl, String fieldName) {
        return modelFieldMapping.get(cl).get(fieldName);
    }
}
