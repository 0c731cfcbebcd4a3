package de.belsara.common_libs.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.Communication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converter to serialize a {@link List<Communication>} into a
 * database entry, and vice versa.
 */
public class CommunicationListConverter {

    /**
     * A null value yields an empty mutable list. Any IOException is printed and replaced with an
     * empty mutable list.
     */
    public List<Communication> fromDb(String _value) {
        if (_value == null) {
            return new ArrayList<>();
        }
        ObjectMapper mapper = Backend.getObjectMapper();
        TypeFactory typeFactory = mapper.getTypeFactory();
        try {
            return mapper.readValue(_value, typeFactory.constructCollectionType(List.class, Communication.class));
        }
        catch (IOException exp) {
            exp.printStackTrace();
            return new ArrayList<>();
        }
    }
    /**
     * On failure this returns an empty string, which fromDb turns into an empty list through its
     * catch.
     */
    public String toDb(List<Communication> _object) {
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
