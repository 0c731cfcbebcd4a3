/*
 * Groups one order with lists of its assignments, client contacts, contractors and branches, plus
 * its locations. Only locations starts as an empty list. The other fields stay null until
 * assigned, so readers must check them.
 */
package de.belsara.common_libs.models.container;

import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderComplete {
    public Order order;
    public List<Assignment> assignment;
    public List<Contact> client;
    public List<Contractor> contractor;
    public List<Branch> branch;
    public List<Location> locations = new ArrayList<>();
}
