package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.ApiCallHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converter to serialize a {@link List<ApiCallHeader>} into a
 * database entry, and vice versa.
 */
public class ApiCallHeaderListConverter {

    /**
     * A null column value yields an empty mutable list without calling readValue. Read failures
     * yield an empty mutable list rather than null.
     */
    public List<ApiCallHeader> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, ApiCallHeader.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new ArrayList<>();
        }
    }
    /**
     * Serialization failure yields an empty string, which this class's fromDb does not parse, so
     * it reads back as an empty list.
     */
    public String toDb(List<ApiCallHeader> _object) {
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
