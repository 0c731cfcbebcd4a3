package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.TourStatusLogConfirmedData;

/**
 * Converter class for serialize a {@link TourStatusLogConfirmedData} to a Database entry
 * and vice versa.
 *
 * An example annotation would look like: @TypeConverters(TourStatusLogConfirmedDataConverter.class)
 */
public class TourStatusLogConfirmedDataConverter extends AbstractJsonConverter<TourStatusLogConfirmedData> {

    @Override
    protected JavaType getType() {
        // Resolves to the non-generic TourStatusLogConfirmedData class, and failures become null
        // through the base class.
        return mapper.getTypeFactory().constructType(TourStatusLogConfirmedData.class);
    }
}
