/*
 * Opens a contact by id, or a blank form without one, and on save sends it to the server, stores
 * it locally and links a new contact to its order. showContact carries the contact type as its
 * enum name, and onCreate turns it back into the enum. The contact is looked up on the disk thread
 * and bound on the main thread, and the contact field stays null until then. The save runs its
 * server call, local store and linking one after another on a network thread, then closes the
 * screen.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.CommunicationType;

import java.util.ArrayList;

/**
 * Edits a contact of an order: the client, or the contact of one contact type of the order's
 * first assignment. Without a contact id a new contact is created and linked to the order.
 */
public class EditContactActivity extends AppCompatActivity {
    private static final String TAG = "EditContactActivity";

    public static final String ARG_CONTACT_ID = "contact_id";
    public static final String ARG_ORDER_ID = "order_id";
    public static final String ARG_CONTACT_TYPE = "contact_type";

    private CargoApplication cargoApplication;
    private Long contactId;
    private Long orderId;
    private ContactReference.ContactType contactType;
    private Contact contact;

    private EditText foreNameView;
    private EditText lastNameView;
    private EditText phoneView;
    private EditText emailView;

    /**
     * Edits the order's client.
     */
    public static void showContact(Context context, Long contactId, Long orderId) {
        showContact(context, contactId, orderId, null);
    }

    public static void showContact(Context context, Long contactId, Long orderId, ContactReference.ContactType contactType) {
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra(ARG_CONTACT_ID, contactId);
        intent.putExtra(ARG_ORDER_ID, orderId);
        if (contactType != null) {
            // Passed as the enum name; onCreate converts it back with valueOf, which throws for a
            // name the enum does not have.
            intent.putExtra(ARG_CONTACT_TYPE, contactType.name());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getApplication();
        setContentView(R.layout.activity_edit_contact);
        setSupportActionBar(findViewById(R.id.toolbar));

        Intent intent = getIntent();
        // A missing or null id extra means a new contact.
        contactId = (Long) intent.getSerializableExtra(ARG_CONTACT_ID);
        orderId = intent.getLongExtra(ARG_ORDER_ID, 0);
        String type = intent.getStringExtra(ARG_CONTACT_TYPE);
        contactType = type == null ? null : ContactReference.ContactType.valueOf(type);

        foreNameView = findViewById(R.id.contact_forename);
        lastNameView = findViewById(R.id.contact_lastname);
        phoneView = findViewById(R.id.contact_phone);
        emailView = findViewById(R.id.contact_email);

        // The database lookup runs off the main thread; a null id skips it and yields a blank
        // form.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            Contact loaded = contactId == null ? null : cargoApplication.getDatabase().contactModel().find(contactId);
            cargoApplication.getAppExecutors().mainThread().execute(() -> bind(loaded));
        });
    }

    private void bind(Contact loaded) {
        contact = loaded;
        // No stored contact: a fresh one with an empty communication list is edited, and the
        // fields stay empty.
        if (contact == null) {
            contact = new Contact();
            contact.setCommunication(new ArrayList<>());
            return;
        }
        foreNameView.setText(contact.getForeName());
        lastNameView.setText(contact.getLastName());
        phoneView.setText(contact.getPhoneNumber());
        emailView.setText(contact.getEmailAddress());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The contact is sent first, because a new one gets its id from the server. A new contact is
     * then linked: as the client, or as a reference of the chosen type on the first assignment.
     */
    private void save() {
        // Until the load has bound a contact, a tap on save does nothing.
        if (contact == null) {
            return;
        }
        contact.setForeName(foreNameView.getText().toString());
        contact.setLastName(lastNameView.getText().toString());
        // Phone and email are kept as communication entries rather than plain fields, so each is
        // set or removed by type.
        setCommunication(CommunicationType.PHONE, phoneView.getText().toString());
        setCommunication(CommunicationType.EMAIL, emailView.getText().toString());

        // Everything that follows runs on a network thread and blocks it until the server call
        // returns.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            Long id = cargoApplication.getDataStore().persistModel(orderId, contact, Contact.class, contact.getId());
            // A null id is treated as a failed send: only a message is shown, nothing is stored
            // locally and the screen stays open.
            if (id == null) {
                cargoApplication.getAppExecutors().mainThread().execute(() ->
                        Toast.makeText(this, "Fehler beim Speichern des Kontakts!", Toast.LENGTH_LONG).show());
                return;
            }
            // Taken before setId, because after it a new contact can no longer be told from an
            // existing one.
            boolean isNew = contact.getId() == null;
            // Example: a new contact answered with id 42 gets id 42, is stored and linked to the
            // order with 42. An answer of 0 leaves its id null, so it is stored without a link.
            if (isNew && id != 0L) {
                contact.setId(id);
            }
            // Replaces any stored row with the same id, so an edited contact overwrites its old
            // version.
            cargoApplication.getDatabase().contactModel().insertOrReplace(contact);
            if (isNew && contact.getId() != null) {
                link(contact.getId());
            }
            cargoApplication.getAppExecutors().mainThread().execute(this::finish);
        });
    }

    private void link(Long newContactId) {
        // Runs on the network thread; the order and its assignments are read fresh from the
        // database. An order that is not found leaves the new contact unlinked.
        OrderComplete complete = cargoApplication.getDatabase().orderModel().findComplete(orderId);
        if (complete == null) {
            return;
        }
        // No contact type means the contact becomes the order's client.
        if (contactType == null) {
            Order order = complete.order;
            order.setClientId(newContactId);
            cargoApplication.getDatabase().orderModel().insert(order);
            // Stored locally first, then sent with the order id as the order's own id.
            cargoApplication.getDataStore().persistModel(orderId, order, Order.class, orderId);
        } else if (complete.assignment != null && !complete.assignment.isEmpty()) {
            Assignment assignment = complete.assignment.get(0);
            if (assignment.getContactReferences() == null) {
                assignment.setContactReferences(new ArrayList<>());
            }
            ContactReference reference = new ContactReference();
            reference.type = contactType;
            reference.contactId = newContactId;
            // Appended without checking for an existing reference of the same type, so repeated
            // saves of new contacts add further references.
            assignment.getContactReferences().add(reference);
            cargoApplication.getDatabase().assignmentModel().insert(assignment);
            cargoApplication.getDataStore().persistModel(orderId, assignment, Assignment.class, assignment.getId());
        }
    }

    private void setCommunication(CommunicationType type, String info) {
        // Blank or whitespace-only input removes that communication type; other input is stored
        // trimmed, e.g. " 0123 " becomes "0123".
        if (info.trim().isEmpty()) {
            contact.deleteCommunicationType(type);
        } else {
            contact.setCommunicationType(type, info.trim());
        }
    }
}
