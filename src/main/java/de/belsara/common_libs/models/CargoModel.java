/*
 * Contract for models identified by a Long id that can be read and assigned.
 */
package de.belsara.common_libs.models;

public interface CargoModel {
    Long getId();

    void setId(Long id);
}
