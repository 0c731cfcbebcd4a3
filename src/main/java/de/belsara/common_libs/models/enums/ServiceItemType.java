package de.belsara.common_libs.models.enums;

/**
 * How a service item is counted; the text names what the quantity of such an item is.
 */
public enum ServiceItemType {
    FIX("Pauschale"),
    AMOUNT("Anzahl"),
    DURATION("Dauer"),
    DISTANCE("Strecke"),
    WEIGHT("Gewicht");

    /**
     * This is fixed German text, not a resource, so it does not follow the device language.
     */
    private final String text;

    ServiceItemType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
