/*
 * Public-field holder for a leg; distance is an int, unlike duration, so it holds whole numbers
 * only.
 */
package de.belsara.common_libs.models.osrm;

public class RouteLeg {
    public int distance;
    public float duration;
    public String summary;
}
