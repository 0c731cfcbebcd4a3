/*
 * Holds, as constants, the five property-name strings that Tueroeffnung registers in its field
 * definitions. Tueroeffnung writes the literals itself, so a change there must be repeated here.
 */
package de.belsara.common_libs.models.porta;

public class Tueroeffnung_ {
    public static final String HILFESUCHENDERINFO = "hilfesuchenderInfo";
    public static final String RECHNUNGSADRESSEINFO = "rechnungsAdresseInfo";
    public static final String SCHADENBESCHREIBUNG = "schadenbeschreibung";
    public static final String SCHWIERIGKEITSGRADINFO = "schwierigkeitsgradInfo";
    public static final String TUERARTINFO = "tuerArtInfo";
}
