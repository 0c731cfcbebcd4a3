package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.container.ResultContainer;

/**
 * Converter class for serialize a {@link ResultContainer} to a Database entry
 * and vice versa.
 *
 * An example annotation would look like: @TypeConverters(ResultContainerConverter.class)
 */
public class ResultContainerConverter extends AbstractJsonConverter<ResultContainer> {
    @Override
    protected JavaType getType() {
        // Read failures come back as null from the base class, not as an empty container.
        return mapper.getTypeFactory().constructType(ResultContainer.class);
    }
}
