/*
 * Reads, writes and compares object fields by reflection, including private and inherited ones.
 * getDifferences lists each field whose two values differ. readFieldValue and writeFieldValue find
 * a field by name by walking up the class hierarchy, and they return null or do nothing when no
 * class declares it.
 */
package de.belsara.common_libs.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ReflectionUtils {

    private static List<Field> getAllFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Collects fields from the class itself first and then each superclass, stopping before
        // the class that has no superclass. Static fields are included, and an interface or Object
        // itself yields an empty list.
        for (Class<?> c = type; c.getSuperclass() != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public static List<String[]> getDifferences(Object left, Object right) {
        return getDifferences(left, right, new HashSet<>());
    }

    /**
     * right must be an instance that declares every field of left's class; otherwise field.get
     * throws IllegalArgumentException. Each entry is {field name, left value as text, right value
     * as text}.
     */
    public static List<String[]> getDifferences(Object left, Object right, Set<String> excludedFields) {
        try {
            List<String[]> differences = new ArrayList<>();
            List<Field> allLeftFields = getAllFields(left.getClass());
            for (Field field : allLeftFields) {
                // Exclusion matches only the simple name, so one excluded name skips fields of
                // that name in every class of the hierarchy.
                if (excludedFields.contains(field.getName())) { continue; }

                boolean access = field.isAccessible(); // save current accessibility state
                field.setAccessible(true); // temporarily set current field to accessible

                Object leftValue = field.get(left);
                Object rightValue = field.get(right);
                // Two nulls count as equal, and nested objects are compared with their own equals
                // method.
                if(!Objects.equals(leftValue, rightValue)) {
                    differences.add(new String[]{field.getName(), StringUtil.toStr(leftValue), StringUtil.toStr(rightValue)});
                }

                field.setAccessible(access); // reset to previous accessibility state
            }

            return differences;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object readFieldValue(Object obj, String fieldName)
    {
        try {
            // findField returns null when no class declares the name, and the Field overload turns
            // that into null, so a null result means either a missing field or a null value.
            Field f = findField(obj.getClass(), fieldName);
            return readFieldValue(obj, f);
        }
        catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object readFieldValue(Object obj, Field f) {
        if (f == null) {
            return null;
        }

        try {
            boolean access = f.isAccessible(); // save current accessibility state
            f.setAccessible(true);

            Object value = f.get(obj);

            f.setAccessible(access);
            return value;
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field findField(Class clazz, String fieldName) throws NoSuchFieldException {
        Class c = clazz;
        // The walk goes up through Object until the superclass is null.
        while (c != null) {
            try {
                return c.getDeclaredField(fieldName);
            }
            catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    public static void writeFieldValue(Object obj, String fieldName, Object val)
    {
        try {
            // When the field is not found, the write silently does nothing.
            Field f = findField(obj.getClass(), fieldName);
            writeFieldValue(obj, f, val);
        }
        catch (NoSuchFieldException ignored) {

        }
    }

    private static void writeFieldValue(Object obj, Field f, Object val) {
        if (f == null) {
            return;
        }

        try {
            boolean access = f.isAccessible(); // save current accessibility state
            f.setAccessible(true);

            f.set(obj, val);

            f.setAccessible(access);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
