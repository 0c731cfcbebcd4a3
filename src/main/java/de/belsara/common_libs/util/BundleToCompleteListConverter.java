/*
 * Builds each OrderComplete by matching ids across the bundle's flat lists. For each order it
 * fills new assignment, client, contractor and branch lists while collecting the location ids
 * those records point to, and only at the end picks those ids out of bundle.locations. Each order
 * is checked against every entry of each bundle list, so the work grows with the number of orders
 * times the size of the bundle.
 */
package de.belsara.common_libs.util;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.container.OrderBundle;
import de.belsara.common_libs.models.container.OrderComplete;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Turns an OrderBundle from the backend into one OrderComplete per order, the shape the lists get
 * from the database: the order's assignment, client, contractor and branch, and the locations of
 * the assignment's targets and of client and contractor. Branches are not part of a bundle; they
 * come from the local database, so this must not run on the main thread.
 */
public class BundleToCompleteListConverter {

    private final CargoApplication application;
    private final OrderBundle bundle;

    public BundleToCompleteListConverter(CargoApplication application, OrderBundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    /**
     * Returns an empty list, never null, when the bundle or its order list is missing; a null
     * sub-list of the bundle just leaves the matching list of each order empty.
     */
    public List<OrderComplete> getOrderCompleteList() {
        List<OrderComplete> result = new ArrayList<>();
        if (bundle == null || bundle.orders == null) {
            return result;
        }
        for (Order order : bundle.orders) {
            OrderComplete orderComplete = new OrderComplete();
            orderComplete.order = order;
            // Filled while assignments, client and contractor are matched, then read last to pick
            // locations; as a set it keeps a location shared by a target and the client from being
            // added twice.
            Set<Long> locationIds = new HashSet<>();

            orderComplete.assignment = new ArrayList<>();
            if (bundle.assignments != null) {
                for (Assignment assignment : bundle.assignments) {
                    // Every assignment with a matching id is added, so duplicate ids in the bundle
                    // appear more than once in the list.
                    if (Objects.equals(assignment.getId(), order.getAssignmentId())) {
                        orderComplete.assignment.add(assignment);
                        if (assignment.getTargets() != null) {
                            for (Target target : assignment.getTargets()) {
                                locationIds.add(target.getLocationId());
                            }
                        }
                    }
                }
            }

            orderComplete.client = new ArrayList<>();
            if (bundle.contacts != null) {
                for (Contact contact : bundle.contacts) {
                    if (Objects.equals(contact.getId(), order.getClientId())) {
                        orderComplete.client.add(contact);
                        locationIds.add(contact.getAddressId());
                    }
                }
            }

            orderComplete.contractor = new ArrayList<>();
            if (bundle.contractors != null) {
                for (Contractor contractor : bundle.contractors) {
                    if (Objects.equals(contractor.getId(), order.getContractorId())) {
                        orderComplete.contractor.add(contractor);
                        locationIds.add(contractor.getAddressId());
                    }
                }
            }

            orderComplete.branch = new ArrayList<>();
            if (order.getBranchId() != null) {
                // Database query on the calling thread; a branch that is missing locally just
                // leaves the list empty.
                Branch branch = application.getDatabase().branchModel().find(order.getBranchId());
                if (branch != null) {
                    orderComplete.branch.add(branch);
                }
            }

            // Example: an order with assignmentId 5 and clientId 7, where assignment 5 has targets
            // at locations 10 and 11 and contact 7 has addressId 10, yields the set {10, 11}, so
            // the locations with ids 10 and 11 are each added once.
            if (bundle.locations != null) {
                for (Location location : bundle.locations) {
                    // The null check matters because the set may hold null when a target or
                    // contact has no location id; without it, a location with a null id would
                    // match.
                    if (location.getId() != null && locationIds.contains(location.getId())) {
                        orderComplete.locations.add(location);
                    }
                }
            }
            result.add(orderComplete);
        }
        return result;
    }
}
