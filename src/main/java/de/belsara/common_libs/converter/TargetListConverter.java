/*
 * Serialises a Target list to JSON text with the Backend mapper and reads it back. Reading returns
 * a fresh empty ArrayList for null or malformed text; writing returns an empty string on failure.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converter to serialize a {@link List<Target>} into a
 * database entry, and vice versa.
 */
public class TargetListConverter {

    public List<Target> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            // The collection type binds each entry to Target instead of a generic map.
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, Target.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new ArrayList<>();
        }
    }
    public String toDb(List<Target> _object) {
        ObjectMapper mapper = Backend.getObjectMapper();
        try {
            // A null list is written as the literal "null", which reads back as null, not as an
            // empty list.
            return mapper.writeValueAsString(_object);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
