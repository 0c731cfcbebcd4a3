/*
 * Pairs a contact with its reference type and status, and optionally with a location. It is
 * Jackson-mapped with unknown properties ignored.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Location;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactReferenceEx {
    public ContactReference.ContactType type;
    public String status;
    public Contact contact;
    public Location location;
    public Location address;

    /**
     * Leaves location and address null.
     */
    public ContactReferenceEx(ContactReference.ContactType type, String status, Contact contact) {
        this.type = type;
        this.status = status;
        this.contact = contact;
    }

    /**
     * Stores the same Location instance in both location and address, so both serialize alike and
     * a change made through one field shows in the other.
     */
    public ContactReferenceEx(ContactReference.ContactType type, String status, Contact contact, Location location) {
        this.type = type;
        this.status = status;
        this.contact = contact;
        this.location = location;
        this.address = location;
    }
}
