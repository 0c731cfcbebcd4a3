/*
 * Links a contact by id to a role given by ContactType, with a free-text status;
 * Assignment.getContactReference finds references by that role.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactReference {
    public enum ContactType {
        COUNTERPART,
        DRIVER,
        OWNER,
        MEMBER,
        CLERK,
        CLERK_ISSUER,
        CLERK_RECEIVER,
        INVOICE_RECEIVER
    }

    public ContactType type;
    public Long contactId;
    public String status;
}
