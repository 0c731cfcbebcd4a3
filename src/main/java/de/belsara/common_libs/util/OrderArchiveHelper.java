/*
 * Keeps one archive of orders and their related records as a JSON file in the app's private
 * storage, and cuts out the part that belongs to one order. loadLocalArchivedOrderBundle and
 * storeArchivedOrderBundle read or overwrite the whole file with the shared Backend object mapper.
 * I/O and parse errors are logged and lead to a null bundle or a skipped write, not a thrown
 * IOException. getOrderBundleForOrder parses the full archive on every call and keeps the matching
 * order. It then lets populateOrderBundleWithAssetts copy in only the contractors, assignments,
 * contacts and locations reachable from that order.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.container.OrderBundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderArchiveHelper {

    /**
     * Loading and storing use this single file name, so each store replaces the whole previous
     * archive.
     */
    private static final String ORDER_ARCHIVE_BUNDLE = "ORDER_ARCHIVE_BUNDLE.json";
    private static final String TAG = "OrderArchiveHelper";

    /*
     * Load from storage
     */
    public static OrderBundle loadLocalArchivedOrderBundle(final Context context) {
        // Returns null when the context is null, when no file exists yet, or when the content
        // cannot be parsed into an OrderBundle, so callers must handle null.
        if (context == null) {
            return null;
        }

        OrderBundle bundle = null;

        final ObjectMapper mapper = Backend.getObjectMapper();

        FileInputStream input = null;
        try {
            // openFileInput throws FileNotFoundException when nothing has been stored yet; input
            // stays null and the method returns null.
            input = context.openFileInput(ORDER_ARCHIVE_BUNDLE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not load bundle", e);
        }

        if (input != null) {
            try {
                bundle = mapper.readValue(input, OrderBundle.class);
            } catch (IOException e) {
                Log.e(TAG, "could not load bundle", e);
            }
            // The stream is closed after both a successful and a failed parse, and a failure to
            // close is only logged, so a bundle that was already parsed is still returned.
            try {
                input.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close bundle file", e);
            }
        }
        return bundle;
    }

    public static void storeArchivedOrderBundle(final Context context, final OrderBundle bundle) {
        // With a null context the store silently does nothing.
        if (context == null) {
            return;
        }

        final ObjectMapper mapper = Backend.getObjectMapper();

        FileOutputStream output = null;
        try {
            // MODE_PRIVATE overwrites any existing archive instead of appending to it.
            output = context.openFileOutput(ORDER_ARCHIVE_BUNDLE, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not save bundle", e);
        }
        if (output != null) {
            try {
                mapper.writeValue(output, bundle);
            } catch (IOException e) {
                Log.e(TAG, "could not save bundle", e);
            }
            try {
                output.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close bundle file", e);
            }
        }
    }

    /*
     * Load partial bundle for given order
     */
    public static OrderBundle getOrderBundleForOrder(final Context context, final Long orderId) {
        OrderBundle storedBundle = loadLocalArchivedOrderBundle(context);
        // Returns null when there is no stored archive, when orderId is null, or when no stored
        // order has that id.
        if (storedBundle == null || orderId == null) {
            return null;
        }

        OrderBundle bundle = null;
        // The loop has no break, so if several orders share the id, each match replaces the bundle
        // and the last one wins.
        for (Order order : storedBundle.orders) {
            if (orderId.equals(order.getId())) {
                bundle = new OrderBundle();
                bundle.orders = new ArrayList<>();
                bundle.orders.add(order);
            }
        }
        if (bundle == null) {
            return null;
        } else {
            // Related records are looked up in the full stored bundle, because the new bundle
            // holds only the order at this point.
            populateOrderBundleWithAssetts(bundle, storedBundle);
            return bundle;
        }
    }

    /**
     * Resolves references in dependency order. Order ids select contractors and assignments. Those
     * add contact and location ids. The selected contacts then add more location ids, and
     * locations are filtered last. Each stage must finish before the next one, because the later
     * id sets are filled from earlier results. Example: an order with contractor 5, whose
     * contactId is 9, pulls in contractor 5 and then contact 9, although the order never names
     * contact 9 itself.
     */
    private static void populateOrderBundleWithAssetts(OrderBundle srcBundle, OrderBundle stored) {

        // HashSets to prevent duplicates
        final Set<Long> cIds = new HashSet<>();
        final Set<Long> contactIds = new HashSet<>();
        final Set<Long> locationIds = new HashSet<>();
        final Set<Long> aIds = new HashSet<>();

        // collect base data ids
        for (Order order : srcBundle.orders) {
            if (order.getAssignmentId() != null) {
                aIds.add(order.getAssignmentId());
            }
            if (order.getClientId() != null) {
                // Client ids go into the contact id set, so the client is taken from the stored
                // contacts list.
                contactIds.add(order.getClientId());
            }
            if (order.getContractorId() != null) {
                cIds.add(order.getContractorId());
            }
        }

        srcBundle.contractors = getContractors(stored, cIds);
        // collect related data ids
        for (Contractor contractor : srcBundle.contractors) {
            if (contractor.getContactId() != null) {
                contactIds.add(contractor.getContactId());
            }
            if (contractor.getAddressId() != null) {
                locationIds.add(contractor.getAddressId());
            }
        }

        srcBundle.assignments = getAssignments(stored, aIds);
        // collect related data ids
        for (Assignment assignment : srcBundle.assignments) {
            final List<Target> targets = assignment.getTargets();
            if (targets != null) {
                // Targets whose location id is null are skipped; a null targets list adds nothing.
                for (int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                    final Target target = targets.get(i);
                    if (target.getLocationId() != null) {
                        locationIds.add(target.getLocationId());
                    }
                }
            }
            if (assignment.getContactReferences() != null) {
                for (ContactReference cr : assignment.getContactReferences()) {
                    if (cr.contactId != null) {
                        contactIds.add(cr.contactId);
                    }
                }
            }
        }

        srcBundle.contacts = getContacts(stored, contactIds);
        // collect related data ids
        for (Contact contact : srcBundle.contacts) {
            if (contact.getAddressId() != null) {
                locationIds.add(contact.getAddressId());
            }
        }

        srcBundle.locations = getLocations(stored, locationIds);
    }

    /**
     * Returns a new list, empty rather than null when the stored list is null or empty, holding
     * the stored elements whose id is in the set, in stored order; the other three getters below
     * work the same way.
     */
    private static List<Contractor> getContractors(OrderBundle src, final Set<Long> cIds) {
        final List<Contractor> dst = new ArrayList<>();
        if (src != null && src.contractors != null && !src.contractors.isEmpty()) {
            for (Contractor contractor : src.contractors) {
                if (cIds.contains(contractor.getId())) {
                    dst.add(contractor);
                }
            }
        }
        return dst;
    }

    private static List<Assignment> getAssignments(OrderBundle src, final Set<Long> aIds) {
        final List<Assignment> dst = new ArrayList<>();
        if (src != null && src.assignments != null && !src.assignments.isEmpty()) {
            for (Assignment assignment : src.assignments) {
                if (aIds.contains(assignment.getId())) {
                    dst.add(assignment);
                }
            }
        }
        return dst;
    }

    private static List<Contact> getContacts(OrderBundle src, final Set<Long> cIds) {
        final List<Contact> dst = new ArrayList<>();
        if (src != null && src.contacts != null && !src.contacts.isEmpty()) {
            for (Contact contact : src.contacts) {
                if (cIds.contains(contact.getId())) {
                    dst.add(contact);
                }
            }
        }
        return dst;
    }

    private static List<Location> getLocations(OrderBundle src, final Set<Long> locIds) {
        final List<Location> dst = new ArrayList<>();
        if (src != null && src.locations != null && !src.locations.isEmpty()) {
            for (Location location : src.locations) {
                if (locIds.contains(location.getId())) {
                    dst.add(location);
                }
            }
        }
        return dst;
    }


}
