/*
 * Holds a TuerArt, a Schwierigkeitsgrad, two Ort values and a description string, which Jackson
 * binds through the getters and setters. When the class is initialized, a static block registers
 * five text-field definitions with ModelDefinition, each naming a readable property. Four of those
 * properties are JsonIgnore getters that turn stored values into text through Summary or
 * PortaUtil. They therefore appear in the field metadata but never in JSON.
 */
package de.belsara.common_libs.models.porta;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;
import de.belsara.common_libs.util.PortaUtil;
import de.belsara.common_libs.util.Summary;

import java.util.LinkedHashMap;

/**
 * Extra keys in incoming JSON are skipped instead of failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tueroeffnung {
    /**
     * Keyed by R.id and insertion-ordered, so iteration yields tuerArtInfo,
     * schwierigkeitsgradInfo, schadenbeschreibung, rechnungsAdresseInfo, hilfesuchenderInfo, the
     * order of the puts below.
     */
    @JsonIgnore
    private static final LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    @JsonIgnore
    private static final LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        // Each string matches a getter of this class by bean naming, for example "tuerArtInfo" for
        // getTuerArtInfo(). Keep the strings and getter names in step; Tueroeffnung_ holds the
        // same five strings as constants.
        fields.put(R.id.auftrag_alarmierung_tuer_art,
                new TextFieldDefinition(Tueroeffnung.class, R.string.auftrag_alarmierung_tuer_art, "tuerArtInfo"));
        fields.put(R.id.auftrag_alarmierung_tuer_schwierigkeitsgrad,
                new TextFieldDefinition(Tueroeffnung.class, R.string.auftrag_alarmierung_tuer_schwierigkeitsgrad,
                        "schwierigkeitsgradInfo"));
        fields.put(R.id.auftrag_alarmierung_tuer_schadenbeschreibung,
                new TextFieldDefinition(Tueroeffnung.class, R.string.auftrag_alarmierung_tuer_schadenbeschreibung,
                        "schadenbeschreibung"));
        fields.put(R.id.auftrag_alarmierung_tuer_rechnungsadresse,
                new TextFieldDefinition(Tueroeffnung.class, R.string.auftrag_alarmierung_tuer_rechnungsadresse,
                        "rechnungsAdresseInfo"));
        fields.put(R.id.auftrag_alarmierung_tuer_hilfesuchender,
                new TextFieldDefinition(Tueroeffnung.class, R.string.auftrag_alarmierung_tuer_hilfesuchender,
                        "hilfesuchenderInfo"));

        // This runs once, during class initialization, so ModelDefinition has no map for
        // Tueroeffnung until the class is first used.
        ModelDefinition.addModelMap(Tueroeffnung.class, fields);
    }

    private TuerArt tuerArt;

    private Schwierigkeitsgrad schwierigkeitsgrad;

    private Ort rechnungsadresse;

    private Ort hilfesuchender;

    private String schadenbeschreibung;

    /**
     * Plain accessors. Jackson derives the JSON names tuerArt, schwierigkeitsgrad,
     * rechnungsadresse, hilfesuchender and schadenbeschreibung from them, and the enums travel by
     * constant name.
     */
    public TuerArt getTuerArt() {
        return tuerArt;
    }

    public void setTuerArt(TuerArt tuerArt) {
        this.tuerArt = tuerArt;
    }

    public Schwierigkeitsgrad getSchwierigkeitsgrad() {
        return schwierigkeitsgrad;
    }

    public void setSchwierigkeitsgrad(Schwierigkeitsgrad schwierigkeitsgrad) {
        this.schwierigkeitsgrad = schwierigkeitsgrad;
    }

    public Ort getRechnungsadresse() {
        return rechnungsadresse;
    }

    public void setRechnungsadresse(Ort rechnungsadresse) {
        this.rechnungsadresse = rechnungsadresse;
    }

    public Ort getHilfesuchender() {
        return hilfesuchender;
    }

    public void setHilfesuchender(Ort hilfesuchender) {
        this.hilfesuchender = hilfesuchender;
    }

    public String getSchadenbeschreibung() {
        return schadenbeschreibung;
    }

    public void setSchadenbeschreibung(String schadenbeschreibung) {
        this.schadenbeschreibung = schadenbeschreibung;
    }

    // Summary fields

    @JsonIgnore
    public String getRechnungsAdresseInfo() {
        // JsonIgnore keeps this text out of JSON. A null address yields the fixed text "Keine
        // Angaben", so Summary is only ever given a non-null Ort.
        if (rechnungsadresse != null) {
            return Summary.buildPortaOrtSummary(rechnungsadresse);
        } else {
            return "Keine Angaben";
        }
    }

    /**
     * Applies the same null rule as getRechnungsAdresseInfo, here to hilfesuchender.
     */
    @JsonIgnore
    public String getHilfesuchenderInfo() {
        if (hilfesuchender != null) {
            return Summary.buildPortaOrtSummary(hilfesuchender);
        } else {
            return "Keine Angaben";
        }
    }

    /**
     * There is no null check here: a missing level is passed to PortaUtil as is, so PortaUtil
     * alone decides the text.
     */
    @JsonIgnore
    public String getSchwierigkeitsgradInfo() {
        return PortaUtil.getSchwierigkeitsgrad(schwierigkeitsgrad);
    }

    /**
     * Like the difficulty summary, tuerArt goes to PortaUtil unchecked, null included.
     */
    @JsonIgnore
    public String getTuerArtInfo() {
        return PortaUtil.getTuerArt(tuerArt);
    }
}
