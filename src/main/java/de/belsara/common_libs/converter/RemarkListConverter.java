package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.Remark;

import java.util.List;

/**
 * Converter class for serialize a {@link List<Remark>} to a Database entry
 * and vice versa by using a {@link ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(RemarkListConverter.class)
 */
public class RemarkListConverter extends AbstractJsonConverter<List<Remark>> {

    @Override
    protected JavaType getType() {
        // The element type is kept as Remark, so entries are not read as generic maps.
        return mapper.getTypeFactory().constructCollectionType(List.class, Remark.class);
    }
}
