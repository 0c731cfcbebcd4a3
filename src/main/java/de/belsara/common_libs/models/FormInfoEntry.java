/*
 * Configuration entry that names a form, the form it replaces, and nullable optional and remove
 * flags.
 */
package de.belsara.common_libs.models;

public class FormInfoEntry implements Cloneable {

    private String form;
    private String replaces;
    private Boolean optional;
    private Boolean remove;

    public FormInfoEntry() {

    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getReplaces() {
        return replaces;
    }

    public void setReplaces(String replaces) {
        this.replaces = replaces;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    /**
     * Makes a shallow copy via Object.clone; the fields hold only immutable String and Boolean
     * values, so the copy and the original share no mutable state. Because the class implements
     * Cloneable, the catch branch only wraps the checked exception in a RuntimeException.
     */
    @Override
    public FormInfoEntry clone() throws CloneNotSupportedException {
        try {
            return (FormInfoEntry) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new RuntimeException(exception);
        }
    }
}
