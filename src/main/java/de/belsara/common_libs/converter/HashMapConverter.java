package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import java.util.HashMap;

/**
 * Converter class for serialize a {@link HashMap} to a Database entry
 * and vice versa by using an {@link com.fasterxml.jackson.databind.ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(HashMapConverter.class)
 */
public class HashMapConverter extends AbstractJsonConverter<HashMap<String, Object>> {

    @Override
    protected JavaType getType() {
        // Values are typed as Object, so Jackson picks their runtime types from the JSON itself,
        // such as maps, lists, strings or numbers.
        return mapper.getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
    }
}
