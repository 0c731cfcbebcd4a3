/*
 * Public-field data holder for one intersection, including its lanes.
 */
package de.belsara.common_libs.models.osrm;

public class InterSection {
    public boolean[] entry;
    public int[] bearings;
    public int in;
    public Double[] location;
    public int out;
    public Lane[] lanes;
}
