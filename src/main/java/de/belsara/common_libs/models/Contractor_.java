/*
 * Property-name constants for a contractor: name, regular and type.
 */
package de.belsara.common_libs.models;

public class Contractor_ {
	public static final String name = "name";
	public static final String regular = "regular";
	public static final String type = "type";
}
