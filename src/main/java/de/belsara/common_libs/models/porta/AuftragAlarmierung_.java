/*
 * Collects property-name keys as public string constants, one key per constant, ordered
 * alphabetically by constant name. The class has no behavior; callers use a constant instead of
 * repeating the literal. Each is a static final String set from a literal, so the compiler inlines
 * the value into every class that reads it, and a changed value takes effect there only after
 * those classes are recompiled.
 */
package de.belsara.common_libs.models.porta;

public class AuftragAlarmierung_ {
    public static final String ABHOLKOSTENVORLAGE = "abholKostenvorlage";
    public static final String ABSCHLEPPOESE = "abschleppOese";
    /**
     * Constant name and value differ: ANBODENFREIHEIT holds "anhBodenfreiheit", with the "h" that
     * the other ANH values also carry.
     */
    public static final String ANBODENFREIHEIT = "anhBodenfreiheit";
    public static final String ANHART = "anhArt";
    public static final String ANHBREITE = "anhBreite";
    public static final String ANHGEWICHT = "anhGewicht";
    public static final String ANHHOEHE = "anhHoehe";
    public static final String ANHKNZ = "anhKnz";
    public static final String ANHLAENGE = "anhLaenge";
    public static final String ANHROLLFAEHIG = "anhRollfaehig";
    public static final String ANHSPEZIALUMBAUTEN = "anhSpezialUmbauten";
    public static final String ANHTYP = "anhTyp";
    /**
     * The same stem with different casing: "auftragsLA" here, "auftragsLaInfos" on the next line.
     */
    public static final String AUFTRAGSLA = "auftragsLA";
    public static final String AUFTRAGSLAINFOS = "auftragsLaInfos";
    public static final String BODENFREIHEIT = "bodenfreiheit";
    public static final String DAFAHRERKNZ = "daFahrerKnz";
    public static final String FEHLERCODE = "fehlerCode";
    public static final String FESTPREIS = "festpreis";
    public static final String FLUESSIGKEITSVERLUST = "fluessigkeitsverlust";
    public static final String FREIGABE300DM = "freigabe300DM";
    public static final String GEPAECKWERT = "gepaeckWert";
    public static final String HILFEART = "hilfeart";
    public static final String HILFEARTINFOS = "hilfeartInfos";
    /**
     * The kfz values mix casing: "kfzArt" and "kfzGewicht" are camel case, while "kfzautomatik",
     * "kfzbreite", "kfzhoehe" and "kfzlaenge" are all lower case. No single rule rebuilds a value
     * from its constant name.
     */
    public static final String KFZART = "kfzArt";
    public static final String KFZAUTOMATIK = "kfzautomatik";
    public static final String KFZBREITE = "kfzbreite";
    public static final String KFZGEPAECKLADUNG = "kfzGepaeckladung";
    public static final String KFZGEWICHT = "kfzGewicht";
    public static final String KFZHERSTELLER = "kfzHersteller";
    public static final String KFZHOEHE = "kfzhoehe";
    public static final String KFZLAENGE = "kfzlaenge";
    public static final String KFZTREIBSTOFFART = "kfzTreibstoffart";
    public static final String KFZTYP = "kfzTyp";
    public static final String KOSTENTRAEGER = "kostentraeger";
    public static final String LEISTUNGSPAKETKNZ = "leistungsPaketKnz";
    public static final String LENKRADSCHLOSSEINGERASTET = "lenkradschlossEingerastet";
    public static final String MAXBETRAGANSPRUCH = "maxbetraganspruch";
    /**
     * Every MW value is fully lower case.
     */
    public static final String MWANHKUPPLUNG = "mwanhkupplung";
    public static final String MWANHLAST = "mwanhlast";
    public static final String MWKATEGORIE = "mwkategorie";
    public static final String MWKFZKOMBI = "mwkfzkombi";
    public static final String MWPARTNERNR = "mwpartnernr";
    public static final String MWUEBERNDATUM = "mwueberndatum";
    public static final String NAECHTE = "naechte";
    /**
     * The pannenort values again mix camel case ("pannenortEmail") and lower case
     * ("pannenortort").
     */
    public static final String PANNENORTDISCLAIMER = "pannenortDisclaimer";
    public static final String PANNENORTEMAIL = "pannenortEmail";
    public static final String PANNENORTERG = "pannenorterg";
    public static final String PANNENORTFAX = "pannenortFax";
    public static final String PANNENORTLAND = "pannenortland";
    public static final String PANNENORTNAMEZUS = "pannenortnamezus";
    public static final String PANNENORTOEFFNUNGSZEITEN = "pannenortOeffnungszeiten";
    public static final String PANNENORTOFFENEKOSTEN = "pannenortOffeneKosten";
    public static final String PANNENORTORT = "pannenortort";
    public static final String PANNENORTPLZ = "pannenortPlz";
    public static final String PANNENORTSTR = "pannenortstr";
    public static final String PARTNERNR = "partnernr";
    public static final String PERSONEN = "personen";
    public static final String PRIO = "prio";
    public static final String RAEDERSCHRAEG = "raederSchraeg";
    public static final String RECHNUNGSEMPF = "rechnungsEmpf";
    public static final String REIFENBREITE = "reifenBreite";
    /**
     * ROLLFAEHIG, BODENFREIHEIT and SPEZIALUMBAUTEN have ANH counterparts with their own values,
     * for example "rollfaehig" versus "anhRollfaehig"; no two constants share a value.
     */
    public static final String ROLLFAEHIG = "rollfaehig";
    public static final String SCHADENDATUM = "schadendatum";
    public static final String SCHADENURSACHE = "schadenursache";
    /**
     * The schleppziel values follow the same mixed pattern: "schleppzielEmail" beside
     * "schleppzielort".
     */
    public static final String SCHLEPPZIELEMAIL = "schleppzielEmail";
    public static final String SCHLEPPZIELFAX = "schleppzielFax";
    public static final String SCHLEPPZIELLAND = "schleppzielland";
    public static final String SCHLEPPZIELOEFFNUNGSZEITEN = "schleppzielOeffnungszeiten";
    public static final String SCHLEPPZIELORT = "schleppzielort";
    public static final String SCHLEPPZIELORTSTEIL = "schleppzielortsteil";
    public static final String SCHLEPPZIELPLZ = "schleppzielPlz";
    public static final String SCHLEPPZIELSTR = "schleppzielstr";
    public static final String SCHLEPPZIELZUSATZ = "schleppzielzusatz";
    public static final String SCHWIERIGKEITSGRAD = "schwierigkeitsgrad";
    public static final String SPEZIALUMBAUTEN = "spezialUmbauten";
    public static final String STATUS = "status";
    /**
     * The upper-case suffix is kept in the value, "terminAuftKNZ", unlike "anhKnz" and
     * "daFahrerKnz".
     */
    public static final String TERMINAUFTKNZ = "terminAuftKNZ";
    public static final String TERMINDATZEIT = "terminDatZeit";
    public static final String TIEFERLEGUNG = "tieferlegung";
    /**
     * The value ends in upper case: "transportKM".
     */
    public static final String TRANSPORTKM = "transportKM";
    public static final String ZUENDSCHLOSSBLOCKIERT = "zuendschlossBlockiert";
    public static final String ZUSATZQUALIFIKATION = "zusatzQualifikation";
    public static final String ZUSTELLUNG = "zustellung";
}
