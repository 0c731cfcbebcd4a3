/*
 * String constants naming order types, with asList collecting all of them into a list.
 */
package de.belsara.common_libs.models.enums;

import java.util.ArrayList;
import java.util.List;

public class OrderType {

    public static final String TRANSPORT = "TRANSPORT";
    public static final String TUEROEFFNUNG = "TUEROEFFNUNG";
    public static final String SICHERSTELLUNG = "SICHERSTELLUNG";
    public static final String UEBERFUEHRUNG = "UEBERFUEHRUNG";
    public static final String FALSCHPARKER = "FALSCHPARKER";
    public static final String LACKFAHRT = "LACKFAHRT";
    public static final String HOL_UND_BRINGDIENST = "HOL_UND_BRINGDIENST";
    public static final String VERBRINGUNGSFAHRT = "VERBRINGUNGSFAHRT";
    public static final String PANNE = "PANNE";
    public static final String UNFALL = "UNFALL";


    /**
     * Builds a new ArrayList on every call, so callers may change it without affecting later
     * calls. It holds all ten constants in exactly reverse declaration order, UNFALL first and
     * TRANSPORT last. A new constant is not listed until it is also added here.
     */
    public static List<String> asList() {
        List<String> orderTypeList = new ArrayList<>();
        orderTypeList.add(UNFALL);
        orderTypeList.add(PANNE);
        orderTypeList.add(VERBRINGUNGSFAHRT);
        orderTypeList.add(HOL_UND_BRINGDIENST);
        orderTypeList.add(LACKFAHRT);
        orderTypeList.add(FALSCHPARKER);
        orderTypeList.add(UEBERFUEHRUNG);
        orderTypeList.add(SICHERSTELLUNG);
        orderTypeList.add(TUEROEFFNUNG);
        orderTypeList.add(TRANSPORT);
        return orderTypeList;
    }
}
