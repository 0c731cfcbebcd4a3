/*
 * Tests the Room AppDatabase on its own: the Config replaces the app's application class with a
 * plain Application, and Room queries run through offMainThread. One test reads an order bundle
 * from backend JSON with the app's own mapper, stores it and reads it back as an OrderComplete;
 * another stores operators, vehicles, conversations, messages and alarms. The last builds a
 * database at schema version 83 and opens it again with MIGRATION_83_84. LiveData results are read
 * through value, which observes and idles the main looper until a value arrives.
 */
package de.belsara.common_libs.db;

import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.AppExecutors;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.User;
import de.belsara.common_libs.models.container.OrderBundle;
import de.belsara.common_libs.models.container.OrderComplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    private AppDatabase db;

    @Before
    public void open() {
        // The database comes from AppDatabase.getInstance with a new set of AppExecutors before
        // each test.
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication(), new AppExecutors());
    }

    /**
     * Observes forever and polls up to 100 times with 20 ms pauses, about 2 seconds in all, idling
     * the main looper each time so LiveData can deliver; returns null if nothing has arrived by
     * then.
     */
    private static <T> T value(LiveData<T> liveData) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        liveData.observeForever(value::set);
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    @Test
    public void orderBundleFromBackendJsonComesBackComplete() throws Exception {
        // Backend's mapper is used so the JSON is read exactly as the app reads it.
        ObjectMapper mapper = Backend.getObjectMapper();
        // One order links assignment 10, client 20 and contractor 30; the assignment's target
        // refers to location 50, while location 51 is referred to by nothing.
        OrderBundle bundle = mapper.readValue("{\"orders\":[{\"id\":1,\"assignmentId\":10,\"clientId\":20,"
                + "\"contractorId\":30,\"statusId\":\"DRIVE_TO_SERVICE_POINT\"}],"
                + "\"assignments\":[{\"id\":10,\"type\":\"PANNE\",\"targets\":[{\"id\":5,\"type\":\"SERVICE_POINT\",\"locationId\":50}],"
                + "\"vehicle\":{\"id\":7,\"licensePlate\":\"B-XY 123\"}}],"
                + "\"contacts\":[{\"id\":20,\"lastName\":\"Meier\"}],\"contractors\":[{\"id\":30,\"name\":\"ADAC\"}],"
                + "\"locations\":[{\"id\":50,\"city\":\"Berlin\"},{\"id\":51,\"city\":\"Potsdam\"}]}", OrderBundle.class);
        // Log 100 has no synced field, and log 101 is marked synced false.
        List<OrderStatusLog> logs = mapper.readValue("[{\"id\":100,\"orderId\":1,\"statusId\":\"CREATED\",\"timestamp\":1000},"
                + "{\"id\":101,\"orderId\":1,\"statusId\":\"DRIVE_TO_SERVICE_POINT\",\"timestamp\":1765000000000,\"synced\":false}]",
                new TypeReference<List<OrderStatusLog>>() {});

        // All writes and the read of the complete order run in one block off the main thread.
        OrderComplete complete = offMainThread(() -> {
            db.contractorModel().insertOrReplace(bundle.contractors.toArray(new de.belsara.common_libs.models.Contractor[0]));
            db.contactModel().insertOrReplace(bundle.contacts.toArray(new de.belsara.common_libs.models.Contact[0]));
            db.locationModel().insertOrReplace(bundle.locations.toArray(new de.belsara.common_libs.models.Location[0]));
            db.assignmentModel().insertOrReplace(bundle.assignments.toArray(new de.belsara.common_libs.models.Assignment[0]));
            db.orderModel().insertOrReplace(bundle.orders.get(0));
            db.orderModel().insertOrReplace(logs.toArray(new OrderStatusLog[0]));
            return db.orderModel().findComplete(1L);
        });

        assertEquals("DRIVE_TO_SERVICE_POINT", complete.order.getStatusId());
        assertEquals("B-XY 123", complete.assignment.get(0).getVehicle().getLicensePlate());
        assertEquals("Meier", complete.client.get(0).getLastName());
        assertEquals("ADAC", complete.contractor.get(0).getName());
        // The JSON gives no branch, so that relation must come back as an empty list, not null.
        assertTrue(complete.branch.isEmpty());
        // Only location 50 is reached through the assignment's target; location 51 is stored but
        // not part of the order.
        assertEquals(1, complete.locations.size());
        assertEquals("Berlin", complete.locations.get(0).getCity());
        assertEquals(2, offMainThread(() -> db.orderModel().statusLogsForOrder(1L)).size());
        // The largest timestamp of the order's two logs, 1000 and 1765000000000, is the latter.
        assertEquals(1765000000000L, (long) offMainThread(() -> db.orderModel().getMaxOrderStatusLog(1L)));
        // Asking for synced false returns only log 101, so a log stored without a synced field
        // does not count as unsynced.
        List<OrderStatusLog> unsynced = value(db.orderModel().getOrderStatusLog(1L, false));
        assertEquals(1, unsynced.size());
        assertEquals(Long.valueOf(101), unsynced.get(0).getId());
        // The one stored order must count as complete and undispatched.
        assertEquals(1, value(db.orderModel().loadAllCompleteUndispatchedAsync()).size());
    }

    @Test
    public void operatorsVehiclesConversationsAndAlarmsAreStored() throws Exception {
        OperatorUser operator = new OperatorUser();
        operator.setId(3L);
        User user = new User();
        user.setId(3L);
        user.setDisplayName("Fahrer Eins");
        operator.setUser(user);
        // Two roles, so the driver query below must find an operator whose roles include DRIVER
        // among others.
        operator.setRoles(java.util.Arrays.asList("DISPATCHER", "DRIVER"));
        RescueVehicle vehicle = new RescueVehicle();
        vehicle.setId(8L);
        // The vehicle's picture bytes must come back unchanged.
        vehicle.setPicture(new byte[]{1, 2, 3});
        Conversation conversation = new Conversation();
        conversation.setId(4L);
        conversation.setOrderId(1L);
        conversation.setAdminId(3L);
        conversation.setNewMessage(true);
        Message first = new Message();
        first.setId(1L);
        first.setConversationId(4L);
        first.setText("erste");
        first.setTimestamp(new Date(1000));
        Message second = new Message();
        second.setId(2L);
        second.setConversationId(4L);
        second.setText("zweite");
        // The second message is older than the first (500 against 1000), and it comes back first,
        // so messages are ordered by timestamp rather than by id.
        second.setTimestamp(new Date(500));
        OrderAlarm alarm = new OrderAlarm();
        alarm.setId(9L);
        OrderAlarmReaction reaction = new OrderAlarmReaction();
        reaction.setId(11L);
        reaction.setAlarmId(9L);
        reaction.setReactionType("ACCEPT");

        List<Message> messages = offMainThread(() -> {
            db.operatorUserModel().insertOrReplace(operator);
            db.rescueVehicleModel().insertOrReplace(vehicle);
            db.conversationModel().insertOrReplace(conversation);
            db.messageModel().insertOrReplace(first, second);
            db.orderAlarmModel().insertOrReplace(alarm);
            db.orderAlarmReactionModel().insert(reaction);
            return db.messageModel().findForConversation(4L);
        });

        assertEquals("zweite", messages.get(0).getText());
        assertEquals("Fahrer Eins", offMainThread(() -> db.operatorUserModel().find(3L)).getUser().getDisplayName());
        // a driver who holds another role as well is still one of the drivers
        assertEquals(Long.valueOf(3), value(db.operatorUserModel().loadAllDriversAsync()).get(0).getId());
        assertArrayEquals(new byte[]{1, 2, 3}, offMainThread(() -> db.rescueVehicleModel().find(8L)).getPicture());
        // One conversation is flagged with a new message, so the count is 1.
        assertEquals(Integer.valueOf(1), value(db.conversationModel().getNewMessageCountAsync()));
        // Looked up by order id 1, the conversation's admin is operator 3.
        assertEquals(Long.valueOf(3), value(db.conversationModel().findAdminAsync(1L)).getId());
        assertEquals("ACCEPT", offMainThread(() -> db.orderAlarmReactionModel().findForAlarmId(9L)).getReactionType());
    }

    @Test
    public void aVersion83DatabaseIsMigratedAndPassesTheSchemaCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening this new database named "v83" creates the current schema; the block then
        // replaces workflow_status with the version-83 table, stores one row and sets the version
        // to 83.
        AppDatabase old = Room.databaseBuilder(app, AppDatabase.class, "v83").build();
        offMainThread(() -> {
            SupportSQLiteDatabase sql = old.getOpenHelper().getWritableDatabase();
            sql.execSQL("DROP TABLE workflow_status");
            sql.execSQL("CREATE TABLE workflow_status(id INTEGER PRIMARY KEY, company_id INTEGER, lastmodified INTEGER, "
                    + "statusId TEXT, workflowId TEXT, color TEXT, label TEXT, nextTargetType TEXT, extras TEXT)");
            sql.execSQL("INSERT INTO workflow_status (id, workflowId, statusId) VALUES (1, 'W1', 'CREATED')");
            sql.setVersion(83);
            return null;
        });
        // Closing it lets the next builder open the file afresh and see version 83.
        old.close();

        // On first use Room applies MIGRATION_83_84 and checks the resulting tables against its
        // entities, throwing if they do not match.
        AppDatabase migrated = Room.databaseBuilder(app, AppDatabase.class, "v83")
                .addMigrations(Migrations.MIGRATION_83_84).build();

        // The row stored before the migration must still be found as a node of workflow W1.
        assertEquals(1, offMainThread(() -> migrated.workflowModel().findNodesForWorkflow("W1")).size());
    }
}
