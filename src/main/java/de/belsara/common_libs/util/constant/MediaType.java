/*
 * Holds MIME type strings used as content-type values, including a JSON type with a UTF-8 charset.
 */
package de.belsara.common_libs.util.constant;

public class MediaType {
	public static final String IMAGE_JPEG = "image/jpeg";
	public static final String JSON_UTF8 = "application/json; charset=utf-8";
	public static final String MULTIPART_FORM_DATA = "multipart/form-data";
	public static final String TEXT_PLAIN = "text/plain";
}
