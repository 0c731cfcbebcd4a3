package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.container.TimeConstraints;

/**
 * Converter class for serialize a {@link TimeConstraints} to a Database entry
 * and vice versa.
 *
 * An example annotation would look like: @TypeConverters(TimeConstraintsConverter.class)
 */
public class TimeConstraintsConverter extends AbstractJsonConverter<TimeConstraints> {

    @Override
    protected JavaType getType() {
        // Resolves to the plain TimeConstraints class, and failures become null through the base
        // class.
        return mapper.getTypeFactory().constructType(TimeConstraints.class);
    }
}
