/*
 * Holds an address record received from Porta under that source's own field names, as thirteen
 * String properties filled by Jackson with unknown properties ignored. No field is parsed or
 * validated, so every value, including the numbers, keeps the exact text and formatting it arrived
 * with.
 */
package de.belsara.common_libs.models.porta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An address as Porta sends it (invoice address, person seeking help).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ort {
    private String bezeichnung;
    private String name;
    private String vorname;
    private String strasse;
    /**
     * Postal code kept as text, so leading zeros and non-numeric formats survive.
     */
    private String plz;
    /**
     * This field shares the class name, but getOrt returns this String, not an Ort object.
     */
    private String ort;
    private String teilOrt;
    private String land;
    private String erg;
    /**
     * Telefon and fax stay as sent, with any spaces, prefixes or separators.
     */
    private String telefon;
    private String fax;
    private String email;
    private String oeffnungszeiten;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getTeilOrt() {
        return teilOrt;
    }

    public void setTeilOrt(String teilOrt) {
        this.teilOrt = teilOrt;
    }

    public String getLand() {
        return land;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public String getErg() {
        return erg;
    }

    public void setErg(String erg) {
        this.erg = erg;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOeffnungszeiten() {
        return oeffnungszeiten;
    }

    public void setOeffnungszeiten(String oeffnungszeiten) {
        this.oeffnungszeiten = oeffnungszeiten;
    }

}
