/*
 * Kinds of extra work an operator can record. Each carries a numeric id and a label string
 * resource. getItems builds display labels in declaration order, and getById maps a numeric id
 * back to its constant.
 */
package de.belsara.common_libs.models.enums;

import android.content.res.Resources;

import de.belsara.common_libs.interfaces.EnumLabelDisplay;
import de.belsara.common_libs.libs.R;

public enum OperatorExtraWork  implements EnumLabelDisplay {
    HERAUSGABE_RÜCKNAHME_CLUBMOBIL(9, R.string.HERAUSGABE_RÜCKNAHME_CLUBMOBIL),
    HERAUSGABE_RÜCKNAHME_WERKSTATTERSATZWAGEN(10, R.string.HERAUSGABE_RÜCKNAHME_WERKSTATTERSATZWAGEN),
    REINIGUNG_CLUBMOBIL(11, R.string.REINIGUNG_CLUBMOBIL),
    REINIGUNG_WERKSTATTERSATZWAGEN(12, R.string.REINIGUNG_WERKSTATTERSATZWAGEN),
    REINIGUNG_LFB_LFBK(13, R.string.REINIGUNG_LFB_LFBK),
    Instandhaltung_Wartung_LFB_LFBK(14, R.string.Instandhaltung_Wartung_LFB_LFBK),
    REINIGUNG_HALLE(15, R.string.REINIGUNG_HALLE),
    REINIGUNG_FREIFLÄCHE(16, R.string.REINIGUNG_FREIFLÄCHE),
    AUFRÄUMARBEITEN_HALLE(17, R.string.AUFRÄUMARBEITEN_HALLE),
    AUFRÄUMARBEITEN_FREIFLÄCHE(18, R.string.AUFRÄUMARBEITEN_FREIFLÄCHE),
    HILFESTELLUNG_BE_ENTLADUNG(19, R.string.HILFESTELLUNG_BE_ENTLADUNG);

    /**
     * Ids run from 9 to 19 without gaps, so they differ from ordinal(): the first constant has
     * ordinal 0 but id 9.
     */
    private int id;

    private int labelId;

    OperatorExtraWork(int id, int labelId) {
        this.id = id;
        this.labelId = labelId;
    }

    @Override
    public int getLabelId() {
        return labelId;
    }

    public int getId() {
        return id;
    }

    /**
     * Resolves each label through the given Resources into an array in values() order. Position i
     * matches values()[i], not an id: position 0 holds the label of
     * HERAUSGABE_RÜCKNAHME_CLUBMOBIL, whose id is 9.
     */
    public static CharSequence[] getItems(Resources res) {
        CharSequence[] res_list = new CharSequence[values().length];
        int count = 0;
        for (OperatorExtraWork item : values()) {
            res_list[count++] = res.getString(item.getLabelId());
        }
        return res_list;
    }

    /**
     * Linear scan over all constants. An id outside 9 to 19, such as 8 or 20, returns null, so
     * callers must handle null.
     */
    public static OperatorExtraWork getById(int id) {
        for (OperatorExtraWork ea : values()) {
            if (ea.getId()==(id)) {
                return ea;
            }
        }
        return null;
    }
}
