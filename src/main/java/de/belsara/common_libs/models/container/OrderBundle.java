/*
 * Jackson-mapped payload that carries orders together with contractors, contacts, locations,
 * targets, assignments, vehicles and tours as separate lists. The class itself does not link the
 * lists to one another, and each list is null unless set.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.Vehicle;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderBundle {
    public List<Order> orders;
    public List<Contractor> contractors;
    public List<Contact> contacts;
    public List<Location> locations;
    public List<Target> targets;
    public List<Assignment> assignments;
    public List<Vehicle> vehicles;
    public List<Tour> tours;
}
