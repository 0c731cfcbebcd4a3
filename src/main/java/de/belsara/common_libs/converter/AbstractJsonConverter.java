package de.belsara.common_libs.converter;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.api.Backend;

import java.io.IOException;

/**
 * Abstract Converter to convert JSON database entries to Java objects and
 * vice versa, using the {@link ObjectMapper} provided by {@link Backend}.
 */
public abstract class AbstractJsonConverter<T> {
    private static final String TAG = "AbstractJsonConverter";

    protected final ObjectMapper mapper;

    /**
     * Default construct with a default mapper
     */
    public AbstractJsonConverter() {
        // Every subclass shares the one mapper from Backend, so any mapper configuration there
        // changes how all these columns are read and written.
        mapper = Backend.getObjectMapper();
    }

    /**
     * Returns the Jackson {@link JavaType} of the object we want to unserialize to.
     *
     * @return the Type of object we want to unserialize to.
     */
    protected abstract JavaType getType();

    /**
     * Null maps to null, and unparsable JSON is logged and also yields null, so callers cannot
     * tell a missing value from a corrupt one.
     */
    public T fromDb(String _value) {
        if (_value == null) {
            return null;
        }

        try {
            return mapper.readValue(_value, getType());
        }
        catch (IOException _e) {
            Log.e(TAG, "Error in JSON unserializing", _e);
        }

        return null;
    }

    /**
     * On a serialization failure this returns an empty string rather than null, and fromDb will
     * not parse that back.
     */
    public String toDb(T _object) {
        try {
            return mapper.writeValueAsString(_object);
        }
        catch (JsonProcessingException _e) {
            Log.e(TAG, "Error in JSON serializing", _e);
        }

        return "";
    }
}
