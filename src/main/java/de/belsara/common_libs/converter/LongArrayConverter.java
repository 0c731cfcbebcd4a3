/*
 * Stores a Long array as JSON array text and reads it back, giving an empty array instead of null
 * on null or unreadable input.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.api.Backend;

import java.io.IOException;

public class LongArrayConverter {

    public Long[] fromDb(String _value) {
        ObjectMapper mapper = Backend.getObjectMapper();
        mapper.getTypeFactory();
        if (_value == null) {
            return new Long[0];
        }
        try {
            // Long[].class carries its element type, so no collection type is needed; "[1,2]"
            // gives {1L, 2L}.
            return mapper.readValue(_value, Long[].class);
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new Long[0];
        }
    }

    public String toDb(Long[] _object) {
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
