package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.WorkflowExtra;

import java.util.HashMap;

/**
 * Converter class for serialize a {@link HashMap} of {@link WorkflowExtra} by name to a Database entry
 * and vice versa by using a {@link ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(WorkflowExtraMapConverter.class)
 */
public class WorkflowExtraMapConverter extends AbstractJsonConverter<HashMap<String, WorkflowExtra>> {

    @Override
    protected JavaType getType() {
        // String keys map to values deserialized as WorkflowExtra rather than as generic maps.
        return mapper.getTypeFactory().constructMapType(HashMap.class, String.class, WorkflowExtra.class);
    }
}
