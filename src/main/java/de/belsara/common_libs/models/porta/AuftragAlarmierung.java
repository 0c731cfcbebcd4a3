/*
 * Holds one assistance order record as a Jackson-bound bean and, when the class is initialized,
 * registers two lookup tables about it with ModelDefinition. The first static block maps R.id
 * field keys to text or date field definitions, each built from this class, an R.string label and
 * a property-name string. The second block maps part of those property strings back to their R.id
 * keys. Both blocks run once, in textual order, during class initialization, so ModelDefinition
 * holds neither table until this class has been initialized. The instance side is plain fields
 * with accessors, plus derived getters that add helper text to an order code or join vehicle and
 * location parts for display.
 */
package de.belsara.common_libs.models.porta;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.CargoModel;
import de.belsara.common_libs.models.meta.DateFieldDefinition;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;
import de.belsara.common_libs.util.PortaUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Unknown JSON keys are skipped during deserialization instead of raising an error, so a payload
 * may carry properties this bean has no field or setter for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"unused", "WeakerAccess"})
public class AuftragAlarmierung implements CargoModel {
    // Keyed by R.id constants. LinkedHashMap keeps insertion order, so any iteration over it
    // follows the order of the put calls in the first static block. A repeated key would replace
    // the earlier definition instead of adding a second one.
    @JsonIgnore
    private static final LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    // Reverse table from property string to R.id key. Both static map fields are declared above
    // the static blocks, so their initializers have run before those blocks start filling them.
    @JsonIgnore
    private static final LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    /**
     * Statische Feldbeschreibungen
     */
    static {

        // Each property string here matches a getter of this class by bean naming, including case:
        // "prio" matches getPrio and "pannenortPlz" matches getPannenortPlz, even where the R.id
        // suffix is all lower case. When adding an entry, keep the string in step with the getter
        // name.
        fields.put(R.id.auftrag_alarmierung_prio,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_prio, "prio"));
        // partnernr, kostentraeger and prio are held as Long, Long and Integer fields, yet each is
        // registered here with a TextFieldDefinition.
        fields.put(R.id.auftrag_alarmierung_partnernr,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_partnernr, "partnernr"));
        // The property string is "auftragsLaInfos", not the raw field auftragsLA. It matches
        // getAuftragsLaInfos, which appends helper text to the code; the next entry does the same
        // with "hilfeartInfos".
        fields.put(R.id.auftrag_alarmierung_auftragsLa,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_auftragsLa, "auftragsLaInfos"));
        fields.put(R.id.auftrag_alarmierung_hilfeArt,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_hilfeArt, "hilfeartInfos"));
        fields.put(R.id.auftrag_alarmierung_freigabe300DM,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_freigabe300DM, "freigabe300DM"));
        fields.put(R.id.auftrag_alarmierung_kostentraeger,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_kostentraeger, "kostentraeger"));
        fields.put(R.id.auftrag_alarmierung_terminAuftKNZ,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_terminAuftKNZ,
                        "terminAuftKNZ"));
        // Only the two Date-typed properties, terminDatZeit and schadendatum, get a
        // DateFieldDefinition. Every other entry in this block uses TextFieldDefinition.
        fields.put(R.id.auftrag_alarmierung_terminDatZeit,
                new DateFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_terminDatZeit,
                        "terminDatZeit"));
        fields.put(R.id.auftrag_alarmierung_schadenDatum,
                new DateFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_schadenDatum,
                        "schadendatum"));
        fields.put(R.id.auftrag_alarmierung_schadenUrsache,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_schadenUrsache,
                        "schadenursache"));
        // zusatzQualifikation has a definition here but no reverse entry in fieldMapping. The same
        // holds for rechnungsEmpf through schwierigkeitsgrad below, while fehlerCode does have
        // one.
        fields.put(R.id.auftrag_alarmierung_zusatzQualifikation,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_zusatzQualifikation,
                        "zusatzQualifikation"));
        fields.put(R.id.auftrag_alarmierung_fehlerCode,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_fehlerCode,
                        "fehlerCode"));
        fields.put(R.id.auftrag_alarmierung_rechnungs_empf,
                new TextFieldDefinition(AuftragAlarmierung.class, R.string.auftrag_alarmierung_rechnungs_empf,
                        "rechnungsEmpf"));
        fields.put(R.id.auftrag_alarmierung_leistungs_paket_knz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_leistungs_paket_knz, "leistungsPaketKnz"));
        fields.put(R.id.auftrag_alarmierung_festpreis,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_festpreis, "festpreis"));
        fields.put(R.id.auftrag_alarmierung_da_fahrer_knz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_da_fahrer_knz, "daFahrerKnz"));
        fields.put(R.id.auftrag_alarmierung_schwierigkeitsgrad,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_schwierigkeitsgrad, "schwierigkeitsgrad"));

        // The vehicle entries use generic labels (art, typ, laenge, breite, hoehe, gewicht,
        // rollfaehig, bodenfreiheit, spezial_umbauten) that the trailer block also uses, so two
        // definitions can show the same label. The R.id key and the property string are what tell
        // them apart.
        fields.put(R.id.auftrag_alarmierung_kfzart,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_art, "kfzArt"));
        fields.put(R.id.auftrag_alarmierung_kfzhersteller,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_hersteller, "kfzHersteller"));
        fields.put(R.id.auftrag_alarmierung_kfztyp,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_typ, "kfzTyp"));
        fields.put(R.id.auftrag_alarmierung_kfzlaenge,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_laenge, "kfzlaenge"));
        fields.put(R.id.auftrag_alarmierung_kfzbreite,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_breite, "kfzbreite"));
        fields.put(R.id.auftrag_alarmierung_kfzhoehe,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_hoehe, "kfzhoehe"));
        fields.put(R.id.auftrag_alarmierung_kfzgewicht,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_gewicht, "kfzGewicht"));
        // The id constant reads kfzautomatk while the property string is "kfzautomatik", matching
        // the field and its getter. fieldMapping pairs them under these same two spellings.
        fields.put(R.id.auftrag_alarmierung_kfzautomatk,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_automatk, "kfzautomatik"));
        fields.put(R.id.auftrag_alarmierung_rollfaehig,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_rollfaehig, "rollfaehig"));
        // kfzTreibstoffart through fluessigkeitsverlust have definitions here but no reverse
        // entries in fieldMapping.
        fields.put(R.id.auftrag_alarmierung_treibstoff_art,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_treibstoffart, "kfzTreibstoffart"));
        fields.put(R.id.auftrag_alarmierung_gepaeckladung,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_gepaeckladung, "kfzGepaeckladung"));
        fields.put(R.id.auftrag_alarmierung_spezial_umbauten,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_spezial_umbauten, "spezialUmbauten"));
        fields.put(R.id.auftrag_alarmierung_bodenfreiheit,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_bodenfreiheit, "bodenfreiheit"));
        fields.put(R.id.auftrag_alarmierung_abschlepp_oese,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_abschlepp_oese, "abschleppOese"));
        fields.put(R.id.auftrag_alarmierung_zuendschloss_blockiert,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_zuendschloss_blockiert, "zuendschlossBlockiert"));
        fields.put(R.id.auftrag_alarmierung_lenkradschloss_eingerastet,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_lenkradschloss_eingerastet, "lenkradschlossEingerastet"));
        fields.put(R.id.auftrag_alarmierung_raeder_schraeg,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_raeder_schraeg, "raederSchraeg"));
        // reifenBreite is an Integer field, yet it is registered as text like the string-valued
        // neighbours.
        fields.put(R.id.auftrag_alarmierung_reifen_breite,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_reifen_breite, "reifenBreite"));
        fields.put(R.id.auftrag_alarmierung_tieferlegung,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_tieferlegung, "tieferlegung"));
        fields.put(R.id.auftrag_alarmierung_fluessigkeitsverlust,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_fluessigkeitsverlust, "fluessigkeitsverlust"));

        // The trailer entries mirror the vehicle block with the same label resources. anhKnz is
        // the one trailer label with no vehicle counterpart.
        fields.put(R.id.auftrag_alarmierung_anhArt,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_art, "anhArt"));
        fields.put(R.id.auftrag_alarmierung_anhTyp,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_typ, "anhTyp"));
        fields.put(R.id.auftrag_alarmierung_anhLaenge,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_laenge, "anhLaenge"));
        fields.put(R.id.auftrag_alarmierung_anhBreite,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_breite, "anhBreite"));
        fields.put(R.id.auftrag_alarmierung_anhHoehe,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_hoehe, "anhHoehe"));
        fields.put(R.id.auftrag_alarmierung_anhGewicht,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_gewicht, "anhGewicht"));
        fields.put(R.id.auftrag_alarmierung_anhRollfaehig,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_rollfaehig, "anhRollfaehig"));
        fields.put(R.id.auftrag_alarmierung_anhKnz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_knz, "anhKnz"));
        // anhBodenfreiheit and anhSpezialUmbauten have definitions but no key in fieldMapping.
        fields.put(R.id.auftrag_alarmierung_anhBodenfreiheit,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_bodenfreiheit, "anhBodenfreiheit"));
        fields.put(R.id.auftrag_alarmierung_anhSpezialUmbauten,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_spezial_umbauten, "anhSpezialUmbauten"));

        // The breakdown-location address uses the labels str, ort, plz, namezus, erg, land, fax,
        // email and oeffnungszeiten, all of which the tow-destination block reuses.
        fields.put(R.id.auftrag_alarmierung_pannenortstr,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_str, "pannenortstr"));
        fields.put(R.id.auftrag_alarmierung_pannenortort,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_ort, "pannenortort"));
        fields.put(R.id.auftrag_alarmierung_pannenortplz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_plz, "pannenortPlz"));
        fields.put(R.id.auftrag_alarmierung_pannenortnamezus,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_namezus, "pannenortnamezus"));
        fields.put(R.id.auftrag_alarmierung_pannenorterg,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_erg, "pannenorterg"));
        fields.put(R.id.auftrag_alarmierung_pannenortland,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_land, "pannenortland"));
        fields.put(R.id.auftrag_alarmierung_pannenortoeffnungszeiten,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_oeffnungszeiten, "pannenortOeffnungszeiten"));
        fields.put(R.id.auftrag_alarmierung_pannenortfax,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_fax, "pannenortFax"));
        fields.put(R.id.auftrag_alarmierung_pannenortemail,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_email, "pannenortEmail"));
        fields.put(R.id.auftrag_alarmierung_pannenortdisclaimer,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_disclaimer, "pannenortDisclaimer"));
        fields.put(R.id.auftrag_alarmierung_pannenortoffenekosten,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_offene_kosten, "pannenortOffeneKosten"));

        // The tow-destination entries reuse the breakdown-location labels. schleppzielzusatz takes
        // the namezus label and schleppzielortsteil the erg label, so they line up with
        // pannenortnamezus and pannenorterg. This block has no disclaimer or open-cost entries.
        fields.put(R.id.auftrag_alarmierung_schleppzielstr,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_str, "schleppzielstr"));
        fields.put(R.id.auftrag_alarmierung_schleppzielort,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_ort, "schleppzielort"));
        fields.put(R.id.auftrag_alarmierung_schleppzielplz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_plz, "schleppzielPlz"));
        fields.put(R.id.auftrag_alarmierung_schleppzielzusatz,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_namezus, "schleppzielzusatz"));
        fields.put(R.id.auftrag_alarmierung_schleppzielortsteil,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_erg, "schleppzielortsteil"));
        fields.put(R.id.auftrag_alarmierung_schleppzielland,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_land, "schleppzielland"));
        fields.put(R.id.auftrag_alarmierung_schleppzielfax,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_fax, "schleppzielFax"));
        fields.put(R.id.auftrag_alarmierung_schleppzielemail,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_email, "schleppzielEmail"));
        fields.put(R.id.auftrag_alarmierung_schleppzieloeffnungszeiten,
                new TextFieldDefinition(AuftragAlarmierung.class,
                        R.string.auftrag_alarmierung_oeffnungszeiten, "schleppzielOeffnungszeiten"));

        // Runs after the last put, so the map passed in already holds every definition above at
        // registration time.
        ModelDefinition.addModelMap(AuftragAlarmierung.class, fields);
    }

    /**
     * Statische Feldmappings
     */
    static {
        // Each entry here reverses one entry of fields, pairing the same property string with the
        // same R.id key. The insertion order differs from fields (fehlerCode comes third), which
        // matters only to code that iterates this map.
        fieldMapping.put("prio", R.id.auftrag_alarmierung_prio);
        fieldMapping.put("partnernr", R.id.auftrag_alarmierung_partnernr);
        fieldMapping.put("fehlerCode", R.id.auftrag_alarmierung_fehlerCode);
        // The keys are the derived property names, not the raw field names auftragsLA and
        // hilfeart, so they agree with the strings used in the definitions.
        fieldMapping.put("auftragsLaInfos", R.id.auftrag_alarmierung_auftragsLa);
        fieldMapping.put("hilfeartInfos", R.id.auftrag_alarmierung_hilfeArt);
        fieldMapping.put("freigabe300DM", R.id.auftrag_alarmierung_freigabe300DM);
        fieldMapping.put("kostentraeger", R.id.auftrag_alarmierung_kostentraeger);
        fieldMapping.put("terminAuftKNZ", R.id.auftrag_alarmierung_terminAuftKNZ);
        fieldMapping.put("terminDatZeit", R.id.auftrag_alarmierung_terminDatZeit);
        fieldMapping.put("schadendatum", R.id.auftrag_alarmierung_schadenDatum);
        fieldMapping.put("schadenursache", R.id.auftrag_alarmierung_schadenUrsache);

        // The vehicle keys stop at rollfaehig. Fuel type, luggage and the condition fields that
        // follow in fields have no key here.
        fieldMapping.put("kfzArt", R.id.auftrag_alarmierung_kfzart);
        fieldMapping.put("kfzHersteller", R.id.auftrag_alarmierung_kfzhersteller);
        fieldMapping.put("kfzTyp", R.id.auftrag_alarmierung_kfztyp);
        fieldMapping.put("kfzlaenge", R.id.auftrag_alarmierung_kfzlaenge);
        fieldMapping.put("kfzbreite", R.id.auftrag_alarmierung_kfzbreite);
        fieldMapping.put("kfzhoehe", R.id.auftrag_alarmierung_kfzhoehe);
        fieldMapping.put("kfzGewicht", R.id.auftrag_alarmierung_kfzgewicht);
        fieldMapping.put("kfzautomatik", R.id.auftrag_alarmierung_kfzautomatk);
        fieldMapping.put("rollfaehig", R.id.auftrag_alarmierung_rollfaehig);

        // All breakdown-location definitions have a key here, including disclaimer and open costs.
        fieldMapping.put("pannenortstr", R.id.auftrag_alarmierung_pannenortstr);
        fieldMapping.put("pannenortort", R.id.auftrag_alarmierung_pannenortort);
        fieldMapping.put("pannenortPlz", R.id.auftrag_alarmierung_pannenortplz);
        fieldMapping.put("pannenortnamezus", R.id.auftrag_alarmierung_pannenortnamezus);
        fieldMapping.put("pannenorterg", R.id.auftrag_alarmierung_pannenorterg);
        fieldMapping.put("pannenortland", R.id.auftrag_alarmierung_pannenortland);
        fieldMapping.put("pannenortFax", R.id.auftrag_alarmierung_pannenortfax);
        fieldMapping.put("pannenortEmail", R.id.auftrag_alarmierung_pannenortemail);
        fieldMapping.put("pannenortOeffnungszeiten", R.id.auftrag_alarmierung_pannenortoeffnungszeiten);
        fieldMapping.put("pannenortOffeneKosten", R.id.auftrag_alarmierung_pannenortoffenekosten);
        fieldMapping.put("pannenortDisclaimer", R.id.auftrag_alarmierung_pannenortdisclaimer);

        fieldMapping.put("schleppzielstr", R.id.auftrag_alarmierung_schleppzielstr);
        fieldMapping.put("schleppzielort", R.id.auftrag_alarmierung_schleppzielort);
        fieldMapping.put("schleppzielPlz", R.id.auftrag_alarmierung_schleppzielplz);
        fieldMapping.put("schleppzielzusatz", R.id.auftrag_alarmierung_schleppzielzusatz);
        fieldMapping.put("schleppzielortsteil", R.id.auftrag_alarmierung_schleppzielortsteil);
        fieldMapping.put("schleppzielland", R.id.auftrag_alarmierung_schleppzielland);
        fieldMapping.put("schleppzielFax", R.id.auftrag_alarmierung_schleppzielfax);
        fieldMapping.put("schleppzielEmail", R.id.auftrag_alarmierung_schleppzielemail);
        fieldMapping.put("schleppzielOeffnungszeiten", R.id.auftrag_alarmierung_schleppzieloeffnungszeiten);

        // The trailer mapping ends with anhRollfaehig. The two later trailer definitions are not
        // listed.
        fieldMapping.put("anhArt", R.id.auftrag_alarmierung_anhArt);
        fieldMapping.put("anhTyp", R.id.auftrag_alarmierung_anhTyp);
        fieldMapping.put("anhLaenge", R.id.auftrag_alarmierung_anhLaenge);
        fieldMapping.put("anhBreite", R.id.auftrag_alarmierung_anhBreite);
        fieldMapping.put("anhHoehe", R.id.auftrag_alarmierung_anhHoehe);
        fieldMapping.put("anhGewicht", R.id.auftrag_alarmierung_anhGewicht);
        fieldMapping.put("anhKnz", R.id.auftrag_alarmierung_anhKnz);
        fieldMapping.put("anhRollfaehig", R.id.auftrag_alarmierung_anhRollfaehig);

        // Runs after the first block's addModelMap call because static initializers execute in
        // textual order. Both tables reach ModelDefinition only once this class has been
        // initialized, for example by creating an instance or by touching a static member.
        ModelDefinition.addFieldMapForClass(AuftragAlarmierung.class, fieldMapping);
    }

    // The JSON name of this property is "aId". Jackson merges field and accessor annotations into
    // one logical property, so getAlarmId and setAlarmId also read and write under "aId".
    @JsonProperty("aId")
    private Long alarmId;
    // This is the record id returned through the CargoModel overrides, and it is separate from
    // alarmId. It has no initializer and stays null until it is set or bound.
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long partnernr;
    private String kfzArt;
    private String kfzHersteller;
    private String kfzTyp;
    private Long kfzlaenge;
    private Long kfzbreite;
    private Long kfzhoehe;
    private Long kfzGewicht;
    private String kfzTreibstoffart;
    private String anhArt;
    private String anhTyp;
    private Long anhGewicht;
    private Long anhLaenge;
    private Long anhBreite;
    private Long anhHoehe;
    private String anhRollfaehig;
    private String anhKnz;
    // Raw order code. The definitions reach it only through getAuftragsLaInfos, which has no
    // setter, so the shown value always derives from this field.
    private String auftragsLA;
    private String hilfeart;
    private String freigabe300DM;
    private String zusatzQualifikation;
    // gepaeckWert, abholKostenvorlage, transportKM and personen appear in neither static map. They
    // are reached only through their accessors and JSON binding.
    private String gepaeckWert;
    private String abholKostenvorlage;
    private String rollfaehig;
    private Long transportKM;
    private Long kostentraeger;
    private String personen;
    private String terminAuftKNZ;
    private Date terminDatZeit;
    private String pannenortstr;
    private String pannenortland;
    private String pannenortort;
    private String pannenortnamezus;
    private String pannenorterg;
    // Coordinates are stored as strings. The x/y pairs for the breakdown location and the tow
    // destination appear in neither static map.
    private String pannenortx;
    private String pannenorty;
    private String schleppzielstr;
    private String schleppzielland;
    private String schleppzielort;
    private String schleppzielortsteil;
    private String schleppzielzusatz;
    private String schleppzielx;
    private String schleppziely;
    private String kfzautomatik;
    private Date schadendatum;
    private String schadenursache;
    // naechte through alarmierung have no definitions in fields. The mw-prefixed fields mix String
    // and Long types.
    private Long naechte;
    private String maxbetraganspruch;
    private String zustellung;
    private String mwueberndatum;
    private String mwkategorie;
    private String mwpartnernr;
    private Long mwanhkupplung;
    private Long mwanhlast;
    private Long mwkfzkombi;
    private Long status;
    private String szenario;
    // Boxed types such as Boolean and Integer let null mean "not provided", which stays distinct
    // from false or zero.
    private Boolean alarmierung;
    private Integer prio;
    private String fehlerCode;
    private String kfzGepaeckladung;
    private String pannenortPlz;
    private String pannenortFax;
    private String pannenortEmail;
    private String pannenortOeffnungszeiten;
    private String pannenortDisclaimer;
    private String pannenortOffeneKosten;
    private String schleppzielPlz;
    private String schleppzielFax;
    private String schleppzielEmail;
    private String schleppzielOeffnungszeiten;
    private String anhBodenfreiheit;
    private String anhSpezialUmbauten;
    private String bodenfreiheit;
    private String spezialUmbauten;
    private String abschleppOese;
    private String zuendschlossBlockiert;
    private String lenkradschlossEingerastet;
    private String raederSchraeg;
    private Integer reifenBreite;
    private String tieferlegung;
    private String fluessigkeitsverlust;
    private String abholortKostenInfoText;
    private String rechnungsEmpf;
    private String leistungsPaketKnz;
    private String festpreis;
    private String daFahrerKnz;
    private String schwierigkeitsgrad;
    // The nested Tueroeffnung object is bound as a whole by Jackson. It has no entry in either
    // static map.
    private Tueroeffnung tueroeffnung;

    // Implements CargoModel and returns the plain record id, not alarmId.
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    // companyId and lastmodified have accessors but no field definitions.
    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    // Returns a Long, although the definition registers "partnernr" as text.
    public Long getPartnernr() {
        return partnernr;
    }

    public void setPartnernr(Long partnernr) {
        this.partnernr = partnernr;
    }

    public String getKfzArt() {
        return kfzArt;
    }

    public void setKfzArt(String kfzArt) {
        this.kfzArt = kfzArt;
    }

    public String getKfzHersteller() {
        return kfzHersteller;
    }

    public void setKfzHersteller(String kfzHersteller) {
        this.kfzHersteller = kfzHersteller;
    }

    public String getKfzTyp() {
        return kfzTyp;
    }

    public void setKfzTyp(String kfzTyp) {
        this.kfzTyp = kfzTyp;
    }

    public Long getKfzlaenge() {
        return kfzlaenge;
    }

    public void setKfzlaenge(Long kfzlaenge) {
        this.kfzlaenge = kfzlaenge;
    }

    public Long getKfzbreite() {
        return kfzbreite;
    }

    public void setKfzbreite(Long kfzbreite) {
        this.kfzbreite = kfzbreite;
    }

    public Long getKfzhoehe() {
        return kfzhoehe;
    }

    public void setKfzhoehe(Long kfzhoehe) {
        this.kfzhoehe = kfzhoehe;
    }

    public Long getKfzGewicht() {
        return kfzGewicht;
    }

    public void setKfzGewicht(Long kfzGewicht) {
        this.kfzGewicht = kfzGewicht;
    }

    public String getAnhArt() {
        return anhArt;
    }

    public void setAnhArt(String anhArt) {
        this.anhArt = anhArt;
    }

    public String getAnhTyp() {
        return anhTyp;
    }

    public void setAnhTyp(String anhTyp) {
        this.anhTyp = anhTyp;
    }

    public Long getAnhGewicht() {
        return anhGewicht;
    }

    public void setAnhGewicht(Long anhGewicht) {
        this.anhGewicht = anhGewicht;
    }

    public Long getAnhLaenge() {
        return anhLaenge;
    }

    public void setAnhLaenge(Long anhLaenge) {
        this.anhLaenge = anhLaenge;
    }

    public Long getAnhBreite() {
        return anhBreite;
    }

    public void setAnhBreite(Long anhBreite) {
        this.anhBreite = anhBreite;
    }

    public Long getAnhHoehe() {
        return anhHoehe;
    }

    public void setAnhHoehe(Long anhHoehe) {
        this.anhHoehe = anhHoehe;
    }

    public String getAnhRollfaehig() {
        return anhRollfaehig;
    }

    public void setAnhRollfaehig(String anhRollfaehig) {
        this.anhRollfaehig = anhRollfaehig;
    }

    public String getAnhKnz() {
        return anhKnz;
    }

    public void setAnhKnz(String anhKnz) {
        this.anhKnz = anhKnz;
    }

    public String getAuftragsLA() {
        return auftragsLA;
    }

    public void setAuftragsLA(String auftragsLA) {
        this.auftragsLA = auftragsLA;
    }

    // Looks up helper text for the order code through PortaUtil.getHilfeArtLAInfos and appends it
    // in parentheses when present. For a code "A" with helper text "B" the result is "A (B)". With
    // no helper text it returns the raw code unchanged. As a public getter, Jackson also
    // serializes it as an auftragsLaInfos property.
    public String getAuftragsLaInfos() {
        String infos = PortaUtil.getHilfeArtLAInfos(auftragsLA);
        // Both null and empty helper text fall back to the raw code, so the result never contains
        // empty parentheses.
        if (infos != null && !infos.isEmpty()) {
            // String concatenation renders a null code as the text "null", so a null auftragsLA
            // with non-empty helper text yields "null (B)".
            return auftragsLA + " (" + infos + ")";
        } else {
            return auftragsLA;
        }
    }

    // Returns the raw code. The definitions and fieldMapping use the derived getHilfeartInfos
    // instead.
    public String getHilfeart() {
        return hilfeart;
    }

    // Uses the same helper as getAuftragsLaInfos, applied to hilfeart, with the same rules:
    // non-empty helper text gives "code (text)", otherwise the raw code is returned. Nothing is
    // cached, so a new value from setHilfeart shows on the next call.
    public String getHilfeartInfos() {
        String infos = PortaUtil.getHilfeArtLAInfos(hilfeart);
        if (infos != null && !infos.isEmpty()) {
            return hilfeart + " (" + infos + ")";
        } else {
            return this.hilfeart;
        }
    }

    // This is the only setter for hilfeart; the derived getter has no counterpart setter.
    public void setHilfeart(String hilfeart) {
        this.hilfeart = hilfeart;
    }

    public String getFreigabe300DM() {
        return freigabe300DM;
    }

    public void setFreigabe300DM(String freigabe300DM) {
        this.freigabe300DM = freigabe300DM;
    }

    public String getZusatzQualifikation() {
        return zusatzQualifikation;
    }

    public void setZusatzQualifikation(String zusatzQualifikation) {
        this.zusatzQualifikation = zusatzQualifikation;
    }

    public String getGepaeckWert() {
        return gepaeckWert;
    }

    public void setGepaeckWert(String gepaeckWert) {
        this.gepaeckWert = gepaeckWert;
    }

    public String getAbholKostenvorlage() {
        return abholKostenvorlage;
    }

    public void setAbholKostenvorlage(String abholKostenvorlage) {
        this.abholKostenvorlage = abholKostenvorlage;
    }

    public String getRollfaehig() {
        return rollfaehig;
    }

    public void setRollfaehig(String rollfaehig) {
        this.rollfaehig = rollfaehig;
    }

    public Long getTransportKM() {
        return transportKM;
    }

    public void setTransportKM(Long transportKM) {
        this.transportKM = transportKM;
    }

    // Returns a Long, although the definition registers it as text.
    public Long getKostentraeger() {
        return kostentraeger;
    }

    public void setKostentraeger(Long kostentraeger) {
        this.kostentraeger = kostentraeger;
    }

    public String getPersonen() {
        return personen;
    }

    public void setPersonen(String personen) {
        this.personen = personen;
    }

    public String getTerminAuftKNZ() {
        return terminAuftKNZ;
    }

    public void setTerminAuftKNZ(String terminAuftKNZ) {
        this.terminAuftKNZ = terminAuftKNZ;
    }

    // Returns the stored Date instance itself, so changes a caller makes to it show up in this
    // object.
    public Date getTerminDatZeit() {
        return terminDatZeit;
    }

    // Stores the given Date instance as passed, so later changes to the caller's Date also show
    // here.
    public void setTerminDatZeit(Date terminDatZeit) {
        this.terminDatZeit = terminDatZeit;
    }

    public String getPannenortstr() {
        return pannenortstr;
    }

    public void setPannenortstr(String pannenortstr) {
        this.pannenortstr = pannenortstr;
    }

    public String getPannenortland() {
        return pannenortland;
    }

    public void setPannenortland(String pannenortland) {
        this.pannenortland = pannenortland;
    }

    public String getPannenortort() {
        return pannenortort;
    }

    public void setPannenortort(String pannenortort) {
        this.pannenortort = pannenortort;
    }

    public String getPannenortnamezus() {
        return pannenortnamezus;
    }

    public void setPannenortnamezus(String pannenortnamezus) {
        this.pannenortnamezus = pannenortnamezus;
    }

    public String getPannenorterg() {
        return pannenorterg;
    }

    public void setPannenorterg(String pannenorterg) {
        this.pannenorterg = pannenorterg;
    }

    // Kept as text; no parsing or range check happens here.
    public String getPannenortx() {
        return pannenortx;
    }

    public void setPannenortx(String pannenortx) {
        this.pannenortx = pannenortx;
    }

    public String getPannenorty() {
        return pannenorty;
    }

    public void setPannenorty(String pannenorty) {
        this.pannenorty = pannenorty;
    }

    public String getSchleppzielstr() {
        return schleppzielstr;
    }

    public void setSchleppzielstr(String schleppzielstr) {
        this.schleppzielstr = schleppzielstr;
    }

    public String getSchleppzielland() {
        return schleppzielland;
    }

    public void setSchleppzielland(String schleppzielland) {
        this.schleppzielland = schleppzielland;
    }

    public String getSchleppzielort() {
        return schleppzielort;
    }

    public void setSchleppzielort(String schleppzielort) {
        this.schleppzielort = schleppzielort;
    }

    public String getSchleppzielortsteil() {
        return schleppzielortsteil;
    }

    public void setSchleppzielortsteil(String schleppzielortsteil) {
        this.schleppzielortsteil = schleppzielortsteil;
    }

    public String getSchleppzielzusatz() {
        return schleppzielzusatz;
    }

    public void setSchleppzielzusatz(String schleppzielzusatz) {
        this.schleppzielzusatz = schleppzielzusatz;
    }

    public String getSchleppzielx() {
        return schleppzielx;
    }

    public void setSchleppzielx(String schleppzielx) {
        this.schleppzielx = schleppzielx;
    }

    public String getSchleppziely() {
        return schleppziely;
    }

    public void setSchleppziely(String schleppziely) {
        this.schleppziely = schleppziely;
    }

    public String getKfzautomatik() {
        return kfzautomatik;
    }

    public void setKfzautomatik(String kfzautomatik) {
        this.kfzautomatik = kfzautomatik;
    }

    // Like terminDatZeit, this hands out the stored mutable Date instance.
    public Date getSchadendatum() {
        return schadendatum;
    }

    public void setSchadendatum(Date schadendatum) {
        this.schadendatum = schadendatum;
    }

    public String getSchadenursache() {
        return schadenursache;
    }

    public void setSchadenursache(String schadenursache) {
        this.schadenursache = schadenursache;
    }

    public Long getNaechte() {
        return naechte;
    }

    public void setNaechte(Long naechte) {
        this.naechte = naechte;
    }

    public String getMaxbetraganspruch() {
        return maxbetraganspruch;
    }

    public void setMaxbetraganspruch(String maxbetraganspruch) {
        this.maxbetraganspruch = maxbetraganspruch;
    }

    public String getZustellung() {
        return zustellung;
    }

    public void setZustellung(String zustellung) {
        this.zustellung = zustellung;
    }

    public String getMwueberndatum() {
        return mwueberndatum;
    }

    public void setMwueberndatum(String mwueberndatum) {
        this.mwueberndatum = mwueberndatum;
    }

    public String getMwkategorie() {
        return mwkategorie;
    }

    public void setMwkategorie(String mwkategorie) {
        this.mwkategorie = mwkategorie;
    }

    public String getMwpartnernr() {
        return mwpartnernr;
    }

    public void setMwpartnernr(String mwpartnernr) {
        this.mwpartnernr = mwpartnernr;
    }

    public Long getMwanhkupplung() {
        return mwanhkupplung;
    }

    public void setMwanhkupplung(Long mwanhkupplung) {
        this.mwanhkupplung = mwanhkupplung;
    }

    public Long getMwanhlast() {
        return mwanhlast;
    }

    public void setMwanhlast(Long mwanhlast) {
        this.mwanhlast = mwanhlast;
    }

    public Long getMwkfzkombi() {
        return mwkfzkombi;
    }

    public void setMwkfzkombi(Long mwkfzkombi) {
        this.mwkfzkombi = mwkfzkombi;
    }

    // status is a Long with no field definition, so it is reached only through these accessors and
    // JSON binding.
    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getSzenario() {
        return szenario;
    }

    public void setSzenario(String szenario) {
        this.szenario = szenario;
    }

    // May return null. Unboxing the result into a primitive boolean throws a NullPointerException
    // when the value is unset.
    public Boolean getAlarmierung() {
        return alarmierung;
    }

    public void setAlarmierung(Boolean alarmierung) {
        this.alarmierung = alarmierung;
    }

    // Returns the value bound under the JSON key "aId".
    public Long getAlarmId() {
        return alarmId;
    }

    // The parameter named id shadows the instance field id, so this assigns the argument to
    // alarmId and leaves the record id untouched.
    public void setAlarmId(Long id) {
        alarmId = id;
    }

    // Integer that is null when unset, and its definition registers it as text.
    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getFehlerCode() {
        return fehlerCode;
    }

    public void setFehlerCode(String fehlerCode) {
        this.fehlerCode = fehlerCode;
    }

    // Has a definition in fields but no key in fieldMapping.
    public String getKfzTreibstoffart() {
        return kfzTreibstoffart;
    }

    public void setKfzTreibstoffart(String kfzTreibstoffart) {
        this.kfzTreibstoffart = kfzTreibstoffart;
    }

    public String getKfzGepaeckladung() {
        return kfzGepaeckladung;
    }

    public void setKfzGepaeckladung(String kfzGepaeckladung) {
        this.kfzGepaeckladung = kfzGepaeckladung;
    }

    public String getPannenortPlz() {
        return pannenortPlz;
    }

    public void setPannenortPlz(String pannenortPlz) {
        this.pannenortPlz = pannenortPlz;
    }

    public String getPannenortFax() {
        return pannenortFax;
    }

    public void setPannenortFax(String pannenortFax) {
        this.pannenortFax = pannenortFax;
    }

    public String getPannenortEmail() {
        return pannenortEmail;
    }

    public void setPannenortEmail(String pannenortEmail) {
        this.pannenortEmail = pannenortEmail;
    }

    public String getPannenortOeffnungszeiten() {
        return pannenortOeffnungszeiten;
    }

    public void setPannenortOeffnungszeiten(String pannenortOeffnungszeiten) {
        this.pannenortOeffnungszeiten = pannenortOeffnungszeiten;
    }

    public String getPannenortDisclaimer() {
        return pannenortDisclaimer;
    }

    public void setPannenortDisclaimer(String pannenortDisclaimer) {
        this.pannenortDisclaimer = pannenortDisclaimer;
    }

    // Open costs for the breakdown location; the tow destination has no counterpart field.
    public String getPannenortOffeneKosten() {
        return pannenortOffeneKosten;
    }

    public void setPannenortOffeneKosten(String pannenortOffeneKosten) {
        this.pannenortOffeneKosten = pannenortOffeneKosten;
    }

    public String getSchleppzielPlz() {
        return schleppzielPlz;
    }

    public void setSchleppzielPlz(String schleppzielPlz) {
        this.schleppzielPlz = schleppzielPlz;
    }

    public String getSchleppzielFax() {
        return schleppzielFax;
    }

    public void setSchleppzielFax(String schleppzielFax) {
        this.schleppzielFax = schleppzielFax;
    }

    public String getSchleppzielEmail() {
        return schleppzielEmail;
    }

    public void setSchleppzielEmail(String schleppzielEmail) {
        this.schleppzielEmail = schleppzielEmail;
    }

    public String getSchleppzielOeffnungszeiten() {
        return schleppzielOeffnungszeiten;
    }

    public void setSchleppzielOeffnungszeiten(String schleppzielOeffnungszeiten) {
        this.schleppzielOeffnungszeiten = schleppzielOeffnungszeiten;
    }

    // Has a definition but no key in fieldMapping, unlike most other trailer properties.
    public String getAnhBodenfreiheit() {
        return anhBodenfreiheit;
    }

    public void setAnhBodenfreiheit(String anhBodenfreiheit) {
        this.anhBodenfreiheit = anhBodenfreiheit;
    }

    public String getAnhSpezialUmbauten() {
        return anhSpezialUmbauten;
    }

    public void setAnhSpezialUmbauten(String anhSpezialUmbauten) {
        this.anhSpezialUmbauten = anhSpezialUmbauten;
    }

    public String getBodenfreiheit() {
        return bodenfreiheit;
    }

    public void setBodenfreiheit(String bodenfreiheit) {
        this.bodenfreiheit = bodenfreiheit;
    }

    public String getSpezialUmbauten() {
        return spezialUmbauten;
    }

    public void setSpezialUmbauten(String spezialUmbauten) {
        this.spezialUmbauten = spezialUmbauten;
    }

    public String getAbschleppOese() {
        return abschleppOese;
    }

    public void setAbschleppOese(String abschleppOese) {
        this.abschleppOese = abschleppOese;
    }

    public String getZuendschlossBlockiert() {
        return zuendschlossBlockiert;
    }

    public void setZuendschlossBlockiert(String zuendschlossBlockiert) {
        this.zuendschlossBlockiert = zuendschlossBlockiert;
    }

    public String getLenkradschlossEingerastet() {
        return lenkradschlossEingerastet;
    }

    public void setLenkradschlossEingerastet(String lenkradschlossEingerastet) {
        this.lenkradschlossEingerastet = lenkradschlossEingerastet;
    }

    public String getRaederSchraeg() {
        return raederSchraeg;
    }

    public void setRaederSchraeg(String raederSchraeg) {
        this.raederSchraeg = raederSchraeg;
    }

    // Integer that is null when unset, and its definition registers it as text.
    public Integer getReifenBreite() {
        return reifenBreite;
    }

    public void setReifenBreite(Integer reifenBreite) {
        this.reifenBreite = reifenBreite;
    }

    public String getTieferlegung() {
        return tieferlegung;
    }

    public void setTieferlegung(String tieferlegung) {
        this.tieferlegung = tieferlegung;
    }

    public String getFluessigkeitsverlust() {
        return fluessigkeitsverlust;
    }

    public void setFluessigkeitsverlust(String fluessigkeitsverlust) {
        this.fluessigkeitsverlust = fluessigkeitsverlust;
    }

    // Appears in neither static map.
    public String getAbholortKostenInfoText() {
        return abholortKostenInfoText;
    }

    public void setAbholortKostenInfoText(String abholortKostenInfoText) {
        this.abholortKostenInfoText = abholortKostenInfoText;
    }

    // rechnungsEmpf through schwierigkeitsgrad have definitions in fields but no key in
    // fieldMapping.
    public String getRechnungsEmpf() {
        return rechnungsEmpf;
    }

    public void setRechnungsEmpf(String rechnungsEmpf) {
        this.rechnungsEmpf = rechnungsEmpf;
    }

    public String getLeistungsPaketKnz() {
        return leistungsPaketKnz;
    }

    public void setLeistungsPaketKnz(String leistungsPaketKnz) {
        this.leistungsPaketKnz = leistungsPaketKnz;
    }

    public String getFestpreis() {
        return festpreis;
    }

    public void setFestpreis(String festpreis) {
        this.festpreis = festpreis;
    }

    public String getDaFahrerKnz() {
        return daFahrerKnz;
    }

    public void setDaFahrerKnz(String daFahrerKnz) {
        this.daFahrerKnz = daFahrerKnz;
    }

    public String getSchwierigkeitsgrad() {
        return schwierigkeitsgrad;
    }

    public void setSchwierigkeitsgrad(String schwierigkeitsgrad) {
        this.schwierigkeitsgrad = schwierigkeitsgrad;
    }

    // Exposes the nested object directly, so changes made through it affect this record.
    public Tueroeffnung getTueroeffnung() {
        return tueroeffnung;
    }

    public void setTueroeffnung(Tueroeffnung tueroeffnung) {
        this.tueroeffnung = tueroeffnung;
    }

    // Joins manufacturer and type with " · " through the getters. Null parts render as "null":
    // manufacturer "M" with type null gives "M · null". As a public getter, Jackson also
    // serializes it.
    public String getKfzSummary() {
        return getKfzHersteller() + " · " + getKfzTyp();
    }

    // Joins breakdown city, street and address addition in that order with " · ", for example "O ·
    // S · E". Each null part renders as "null". Only the breakdown location is used, never the tow
    // destination.
    public String getEOrtSummary() {
        return getPannenortort() + " · " + getPannenortstr() + " · " + getPannenorterg();
    }
}
