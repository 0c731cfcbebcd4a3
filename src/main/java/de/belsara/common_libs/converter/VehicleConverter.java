/*
 * Maps a Vehicle to JSON column text and back through AbstractJsonConverter's shared mapper.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.Vehicle;

public class VehicleConverter extends AbstractJsonConverter<Vehicle> {

    @Override
    protected JavaType getType() {
        return mapper.getTypeFactory().constructType(Vehicle.class);
    }
}
