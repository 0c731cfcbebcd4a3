package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.TourStep;

import java.util.List;

/**
 * Converter class for serialize a {@link List<TourStep>} to a Database entry
 * and vice versa by using a {@link ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(TourStepListConverter.class)
 */
public class TourStepListConverter extends AbstractJsonConverter<List<TourStep>> {

    @Override
    protected JavaType getType() {
        // The element class is kept so entries deserialize as TourStep rather than as generic
        // maps.
        return mapper.getTypeFactory().constructCollectionType(List.class, TourStep.class);
    }
}
