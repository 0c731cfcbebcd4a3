/*
 * Jackson-mapped bundle that carries lists of contractors, contacts and locations in one payload;
 * each list is null unless set.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractorBundle {
    public List<Contractor> contractors;
    public List<Contact> contacts;
    public List<Location> locations;
}
