package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.FormMapping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converter to serialize a {@link List<FormMapping>} into a
 * database entry, and vice versa.
 */
public class FormMappingListConverter {

    /**
     * Null input yields an empty list. Failures are printed and yield an
     * empty list.
     */
    public List<FormMapping> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, FormMapping.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new ArrayList<>();
        }
    }
    /**
     * On failure this returns an empty string, which the matching fromDb turns into an empty list.
     */
    public String toDb(List<FormMapping> _object) {
        ObjectMapper mapper = Backend.getObjectMapper();
        try {
            return mapper.writeValueAsString(_object);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
