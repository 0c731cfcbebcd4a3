/*
 * Converts a Long list to JSON array text and back. A null on either side maps to an empty list or
 * an empty string, never to null.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LongListConverter {
    public List<Long> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, Long.class));
        }
        catch (IOException exp) {
            // Parse failures are swallowed without logging, so a malformed column silently reads
            // as an empty list.
            return new ArrayList<>();
        }
    }

    public String toDb(List<Long> _object) {
        // A null list stores "" rather than "null"; reading "" back fails to parse and yields an
        // empty list.
        if (_object == null) {
            return "";
        }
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
