/*
 * Turns short code strings and the TuerArt and Schwierigkeitsgrad enum values into German display
 * labels. The two code lookups return null for an empty or unknown key. The enum label methods
 * return an empty string for null or unparseable input and fall back to the raw constant name for
 * values they do not list.
 */
package de.belsara.common_libs.util;

import de.belsara.common_libs.models.porta.Schwierigkeitsgrad;
import de.belsara.common_libs.models.porta.TuerArt;

import java.util.HashMap;
import java.util.Map;

public class PortaUtil {

    /**
     * Double-brace initialization builds an anonymous HashMap subclass that is filled once, when
     * the class loads. Keys are slash-separated pairs and match exactly, including case.
     */
    private static final Map<String,String> MA_LP_INFOS = new HashMap<String, String>(){{
        put("AG/AS","ASG-Assistance");
        put("AG/AV","ADAC Autoversicherung");
        put("AG/HC","ARC-Assistance");
        put("AR/AS","ARISA-Assistance");
        put("EV/CF","ADAC-Mitgliedschaft");
        put("EV/SC","SMARC HAC-Abrechnung");
        put("EV/SL","SNAKE HAC-Abrechnung");
        put("SB/AS","Schutzbrief-Assistance");
        put("SB/HC","HAC-Fälle Schutzbrief");
        put("SB/SB","Plus-Mitgliedschaft/SB");
        put("SB/SK","Fuhrpark-SB");
        put("XX/XX","Selbstzahler");
    }};

    /**
     * Codes are compared as exact strings, so leading zeros matter: "060" and "60" are separate
     * entries, "1" matches nothing, and "002" and "83" both map to the same label.
     */
    private static final Map<String,String> HILFEART_LA_INFOS = new HashMap<String, String>(){{
        put("001","Pannen-und Unfallhilfe");
        put("82","Pannenhilfe");
        put("002","Abschleppen");
        put("81","SWA Folgeauftrag");
        put("003","Bergen");
        put("83","Abschleppen");
        put("004","Mietwagen");
        put("007","Transport");
        put("008","Pickup");
        put("060","Türöffnung");
        put("60","Türöffnung");
        put("501","Fahrrad Unfall- und Pannenhilfe");
        put("502","Fahrrad Abschleppen");
        put("503","Fahrrad Bergen");
        put("801","Selbstzahler Abschleppen/PH");
        put("903","SDI-Sondereinsatz ( EV5 )");
        put("90","EV5");
        put("999","Auftrag der Hilfezentrale");
        put("86","Storno");
        put("88","Leerfahrt");
        put("89","Unfallhilfe");
    }};

    public static String getMaLpInfos(String key) {
        if(key == null || key.isEmpty()){
            return null;
        }
        // A null result therefore means either an empty key or an unknown key, and the two cases
        // are not told apart.
        if(!MA_LP_INFOS.containsKey(key)){
            return null;
        }

        return MA_LP_INFOS.get(key);
    }

    public static String getHilfeArtLAInfos(String key) {
        if(key == null || key.isEmpty()){
            return null;
        }
        if(!HILFEART_LA_INFOS.containsKey(key)){
            return null;
        }

        return HILFEART_LA_INFOS.get(key);
    }

    public static String getTuerArt(String tuerArt){
        try{
            // valueOf needs the exact constant name and throws for null or unknown text, which the
            // catch turns into ""; for example, "front" gives "" because names are case-sensitive.
            return getTuerArt(TuerArt.valueOf(tuerArt));
        }catch(Exception e){
            return "";
        }
    }

    public static String getTuerArt(TuerArt tuerArt) {
        if(tuerArt == null){
            return "";
        }

        switch(tuerArt){
            case FRONT: return "Haustüre";
            case APARTMENT: return "Wohnungstüre";
            case ROOM: return "Zimmertüre";
            case CELLAR: return "Kellertüre";
            case GARDEN: return "Gartentüre";
            case GARAGE: return "Garagentüre";
        }
        // A constant without a case above shows its raw enum name instead of a blank.
        return tuerArt.name();
    }

    public static String getSchwierigkeitsgrad(String schwierigkeitsgrad){
        try{
            // Unparseable or null text gives "", the same as in getTuerArt.
            return getSchwierigkeitsgrad(Schwierigkeitsgrad.valueOf(schwierigkeitsgrad));
        }catch(Exception e){
            return "";
        }
    }

    public static String getSchwierigkeitsgrad(Schwierigkeitsgrad schwierigkeitsgrad){
        if(schwierigkeitsgrad == null){
            return "";
        }

        switch(schwierigkeitsgrad){
            case LOW: return "Leicht";
            case MEDIUM: return "Mittel";
            case HIGH: return "Schwer";
        }

        return schwierigkeitsgrad.name();
    }
}
