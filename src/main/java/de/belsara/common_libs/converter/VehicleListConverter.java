/*
 * Stores a Vehicle list as a JSON array; the collection type makes elements come back as Vehicle
 * objects.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.type.TypeBase;

import de.belsara.common_libs.models.Vehicle;

import java.util.List;

public class VehicleListConverter extends AbstractJsonConverter<List<Vehicle>> {

    @Override
    protected TypeBase getType() {
        return mapper.getTypeFactory().constructCollectionType(List.class, Vehicle.class);
    }
}
