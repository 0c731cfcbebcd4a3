/*
 * Maps AlarmReactionResult to and from JSON column text; AbstractJsonConverter supplies the mapper
 * and error handling.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.container.AlarmReactionResult;

/**
 * Converter for {@link AlarmReactionResult}.
 */
public class AlarmReactionResultConverter extends AbstractJsonConverter<AlarmReactionResult> {

    @Override
    protected JavaType getType() {
        // A plain class type suffices because no element type must be kept.
        return mapper.getTypeFactory().constructType(AlarmReactionResult.class);
    }
}
