/*
 * Turns a FreeFormField list into JSON text and back with the Backend mapper, on its own rather
 * than through AbstractJsonConverter. Reading never yields null: a null or unreadable value
 * becomes a new empty ArrayList.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.FreeFormField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converter to serialize a {@link List<FreeFormField>} into a
 * database entry, and vice versa.
 */
public class FieldListConverter {

    public List<FreeFormField> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            // The collection type is needed because List.class alone loses the element type and
            // would yield generic maps instead of FreeFormField objects.
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, FreeFormField.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new ArrayList<>();
        }
    }
    public String toDb(List<FreeFormField> _object) {
        ObjectMapper mapper = Backend.getObjectMapper();
        try {
            return mapper.writeValueAsString(_object);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            // A failed write stores an empty string, which fromDb cannot parse and so reads back
            // as an empty list.
            return "";
        }
    }
}
