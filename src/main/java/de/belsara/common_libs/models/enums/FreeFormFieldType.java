/*
 * Maps each free-form field kind to the Android layout resource that renders it, and getResId
 * hands that layout id back.
 */
package de.belsara.common_libs.models.enums;

import de.belsara.common_libs.libs.R;

public enum FreeFormFieldType {
    TEXT(R.layout.form_field_text),
    NUMERIC(R.layout.form_field_number),
    DATE(R.layout.form_field_date),
    DATE_TIME(R.layout.form_field_datetime),
    SELECT(R.layout.form_field_select),
    MULTI_SELECT(R.layout.form_field_multi_select),
    RADIO_GROUP(R.layout.form_field_radiogroup),
    GALLERY(R.layout.form_field_gallery),
    REMARK(R.layout.form_field_remark),
    PRE_DAMAGE(R.layout.form_field_pre_damage),
    SIGNATURE(R.layout.form_field_signature),
    DAMAGE_CODE(R.layout.form_field_damage_code),
    CHECKBOX(R.layout.form_field_checkbox);

    /**
     * Set once per constant in the constructor; for example DATE holds R.layout.form_field_date.
     */
    private int resId;

    FreeFormFieldType(int resId) {
        this.resId = resId;
    }

    /**
     * Returns a layout resource id, for example R.layout.form_field_checkbox for CHECKBOX, not a
     * view or a name.
     */
    public int getResId() {
        return resId;
    }
}
