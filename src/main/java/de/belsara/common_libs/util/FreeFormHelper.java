/*
 * Reports whether any form entry in the list is not optional; an empty list yields false.
 */
package de.belsara.common_libs.util;

import de.belsara.common_libs.models.FormInfoEntry;

import java.util.List;

public class FreeFormHelper {

    public static boolean hasMandatoryForm(List<FormInfoEntry> forms) {
        for (FormInfoEntry entry : forms) {
            if (!entry.getOptional())
                return true;
        }
        return false;
    }

}
