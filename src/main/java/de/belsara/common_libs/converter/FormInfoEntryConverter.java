/*
 * Converts a FormInfoEntry list to JSON text and back. Unlike the sibling list converters, it
 * keeps null as null in both directions. Null input, a failed write or a failed read all give
 * null, so callers must handle a null list or a null column.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.FormInfoEntry;

import java.io.IOException;
import java.util.List;

/**
 * Converter to serialize a {@link List<FormInfoEntry>} into a
 * database entry, and vice versa.
 */
public class FormInfoEntryConverter {

    public String toDb(List<FormInfoEntry> _object) {
        ObjectMapper mapper = Backend.getObjectMapper();

        // Without this check the mapper would write the JSON literal "null" instead of leaving the
        // column null.
        if (_object == null) {
            return null;
        }

        try {
            return mapper.writeValueAsString(_object);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<FormInfoEntry> fromDb(String _value) {
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();

        if (_value == null) {
            return null;
        }

        try {
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, FormInfoEntry.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return null;
        }
    }
}
