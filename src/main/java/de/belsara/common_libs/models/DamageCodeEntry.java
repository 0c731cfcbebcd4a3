/*
 * Tree node of damage codes holding a code, its label and nested child entries.
 */
package de.belsara.common_libs.models;

import java.util.List;

public class DamageCodeEntry{
	public String code;
	public String label;
	public List<DamageCodeEntry> children;
}
