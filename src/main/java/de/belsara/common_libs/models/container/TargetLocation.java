/*
 * Extends Target with a list of locations, which is null unless assigned.
 */
package de.belsara.common_libs.models.container;

import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Target;

import java.util.List;

public class TargetLocation extends Target {
    public List<Location> locations;
}
