/*
 * Converts VehicleExtraData to and from JSON text; AbstractJsonConverter turns read errors into
 * null.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.VehicleExtraData;

public class VehicleExtraDataConverter extends AbstractJsonConverter<VehicleExtraData> {

    @Override
    protected JavaType getType() {
        return mapper.getTypeFactory().constructType(VehicleExtraData.class);
    }
}
