package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.extern.ExternTarget;

import java.util.List;

/**
 * Converter to serialize a {@link List<ExternTarget>} into a
 * database entry, and vice versa.
 */
public class ExternTargetListConverter extends AbstractJsonConverter<List<ExternTarget>> {

    @Override
    protected JavaType getType() {
        // Building the collection type keeps ExternTarget as the element type despite generic
        // erasure.
        return mapper.getTypeFactory().constructCollectionType(List.class, ExternTarget.class);
    }
}
