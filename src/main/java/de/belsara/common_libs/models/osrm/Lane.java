/*
 * Public-field holder for one lane: indication strings and a validity flag.
 */
package de.belsara.common_libs.models.osrm;

public class Lane {
    public String[] indications;
    public boolean valid;
}
