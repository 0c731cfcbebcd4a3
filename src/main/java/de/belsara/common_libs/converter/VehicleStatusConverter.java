/*
 * Converts VehicleStatus to JSON column text and back, reusing AbstractJsonConverter's mapper and
 * error handling.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.VehicleStatus;

public class VehicleStatusConverter extends AbstractJsonConverter<VehicleStatus> {

    @Override
    protected JavaType getType() {
        return mapper.getTypeFactory().constructType(VehicleStatus.class);
    }
}
