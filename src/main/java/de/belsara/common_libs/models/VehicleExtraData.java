/*
 * Holds three optional vehicle dimensions as boxed Doubles, so an unset dimension stays null
 * rather than zero; Jackson fills them through the setters and skips unknown JSON properties.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Measurements of a vehicle that are not part of the vehicle record itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleExtraData {
    /**
     * Each dimension is null until set, and no unit or range is checked here.
     */
    private Double length;
    private Double width;
    private Double height;

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

}
