/*
 * Constant for the file type value that marks pictures.
 */
package de.belsara.common_libs.models;

public class FileData_ {
    public static final String FILETYPE_PICTURE = "PICTURE";
}
