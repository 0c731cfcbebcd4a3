/*
 * Vehicle types, each pairing a pictogram drawable with a label string resource. Unlike the other
 * enums here, the image id comes first in both the constructor and the fields. Some types have no
 * pictogram, and that case is stored as 0.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.libs.R;

public enum VehicleType {
    PKW(R.drawable.piktogram_pkw, R.string.vehicle_type_pkw),
    VAN(R.drawable.piktogram_van, R.string.vehicle_type_van),
    MOTORRAD(R.drawable.piktogram_motorrad, R.string.vehicle_type_motorrad),
    /**
     * Reuses the plain motorcycle pictogram, so only the label distinguishes it from MOTORRAD.
     */
    MOTORRAD_MIT_BEIWAGEN(R.drawable.piktogram_motorrad, R.string.vehicle_type_motorrad_mit_beiwagen),
    SUV(R.drawable.piktogram_suv, R.string.vehicle_type_suv),
    WOHNMOBIL(R.drawable.piktogram_wohnmobil, R.string.vehicle_type_wohmobil),
    WOHNWAGEN(R.drawable.piktogram_wohnwagen, R.string.vehicle_type_wohnwagen),
    ANHAENGER(R.drawable.piktogram_anhaenger, R.string.vehicle_type_anhaenger),
    RAD(R.drawable.piktogram_fahrrad, R.string.vehicle_type_fahrrad),
    LRA(R.drawable.piktogram_lastenfahrrad, R.string.vehicle_type_lastenfahrrad),
    RAH(R.drawable.piktogram_fahrrad_mit_anhaenger, R.string.vehicle_type_fahrrad_mit_anhaenger),
    /**
     * This constant and the next five have imageResId 0, the Android value for "no resource".
     * Callers must check for 0 before loading an image from it.
     */
    LKW(0, R.string.vehicle_type_lkw),
    BUS(0, R.string.vehicle_type_bus),
    FLUGZEUG(0, R.string.vehicle_type_flugzeug),
    BOOTSANHAENGER(0, R.string.vehicle_type_bootsanhaenger),
    ANHAENGER_MIT_BOOT(0, R.string.vehicle_type_anhaenger_mit_boot),
    BOOT(0, R.string.vehicle_type_boot),
    /**
     * CONTAINER has its own pictogram, unlike the six constants before it.
     */
    CONTAINER(R.drawable.piktogram_container, R.string.vehicle_type_container);

    private int imageResId;
    private int labelResId;

    /**
     * Argument order is image then label, the reverse of the label-first order used by the other
     * enums in this package.
     */
    VehicleType(int imageResId, int labelResId) {
        this.imageResId = imageResId;
        this.labelResId = labelResId;
    }

    /**
     * May return 0 for types without a pictogram, such as LKW or BOOT.
     */
    public int getImageResId() {
        return imageResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
