package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.GeoLocation;

/**
 * Converter class for serialize a {@link GeoLocation} to a Database entry
 * and vice versa by using an {@link com.fasterxml.jackson.databind.ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(GeoLocationConverter.class)
 */
public class GeoLocationConverter extends AbstractJsonConverter<GeoLocation> {

    @Override
    protected JavaType getType() {
        // Read failures come back as null from the base class rather than as an empty GeoLocation.
        return mapper.getTypeFactory().constructType(GeoLocation.class);
    }
}
