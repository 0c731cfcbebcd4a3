/*
 * Drives the conversation screens of a logged-in app under Robolectric, around conversation 801
 * and the list row titled "Einsatz Frankfurter Allee". Each test gets a new LoggedInApp in login,
 * which close shuts down afterwards. openConversation goes from the main screen's conversation
 * section to that row, clicks it, and builds the ConversationActivity from the intent the click
 * started. The tests then check what the screen shows and what reaches the backend's "messages"
 * list. They also check how push intents handled by PushMessageHandler change the screen or the
 * local database, with a sync job run explicitly for the deletion.
 */
package de.belsara.common_libs.fragments;

import static de.belsara.cargo.dispoapp.LoggedInApp.findText;
import static de.belsara.cargo.dispoapp.LoggedInApp.offMainThread;
import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static de.belsara.cargo.dispoapp.OrderScreens.runSyncJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.belsara.cargo.dispoapp.LoggedInApp;
import de.belsara.common_libs.activities.ConversationActivity;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.sync.PushMessageHandler;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    /**
     * A new session per test, set in login and closed in close.
     */
    private LoggedInApp session;

    @Before
    public void login() throws Exception {
        // The lambda receives the backend and adds nothing to it, so the tests run on whatever
        // data the session starts with.
        session = new LoggedInApp(backend -> { });
    }

    @After
    public void close() {
        session.close();
    }

    /** Opens the stand-in's conversation from the main screen's conversation list. */
    private ConversationActivity openConversation() throws Exception {
        session.openSection(R.id.section_conversations);
        // The list fills in the background, so waitFor polls until the row's text is found before
        // it is used.
        waitFor(() -> findText(session.main.getWindow().getDecorView(), "Einsatz Frankfurter Allee") != null);
        View row = findText(session.main.getWindow().getDecorView(), "Einsatz Frankfurter Allee");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Robolectric only records the started intent; it is taken from the application and the
        // activity is built and brought up with setup().
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
    }

    /**
     * Counts backend messages with exactly this text in conversation 801; path() yields a missing
     * node rather than null, so entries lacking either field simply don't count.
     */
    private long storedMessages(String text) {
        long count = 0;
        for (JsonNode message : session.backend.list("messages")) {
            if (message.path("text").asText().equals(text) && message.path("conversationId").asLong() == 801) count++;
        }
        return count;
    }

    @Test
    public void listShowsTheStandInsConversationsAndTheOpenedOneItsMessages() throws Exception {
        ConversationActivity conversation = openConversation();
        waitFor(() -> findText(conversation.getWindow().getDecorView(), "Bin in 10 Minuten da.") != null);
        // The subtitle shows that the opened screen belongs to the clicked row.
        assertEquals("Einsatz Frankfurter Allee", conversation.getSupportActionBar().getSubtitle());
    }

    @Test
    public void sentMessageReachesTheStandInAndAppears() throws Exception {
        ConversationActivity conversation = openConversation();
        ((EditText) conversation.findViewById(R.id.new_msg_text)).setText("Kran wird gebraucht");
        conversation.findViewById(R.id.send_btn).performClick();
        // Waiting for a count of exactly 1 means a doubled send would not satisfy the condition.
        waitFor(() -> storedMessages("Kran wird gebraucht") == 1);

        // Opened again, the conversation loads its messages from the stand-in.
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class, conversation.getIntent()).setup().get();
        waitFor(() -> findText(again.getWindow().getDecorView(), "Kran wird gebraucht") != null);
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        ConversationActivity conversation = openConversation();
        // Send is clicked with the text field untouched, so the message is empty.
        conversation.findViewById(R.id.send_btn).performClick();
        // A sent message would be answered with "Gesendet" or, being empty, an error toast.
        for (int i = 0; i < 25; i++) {
            // 25 rounds of 20 ms give about half a second for a send and its reply toast to happen
            // before the toast is checked.
            waitFor(() -> true);
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pushedMessageAppearsInItsConversation() throws Exception {
        ConversationActivity conversation = openConversation();
        // Delivered as Firebase does: an intent to the push service, handled on its own thread.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", "MESSAGE")
                .putExtra("message", "{\"conversationId\":801,\"senderId\":22,\"text\":\"Fahrzeug ist verladen\",\"timestamp\":"
                        + System.currentTimeMillis() + "}");
        // startCommand hands the intent to the service as the system would, with flags 0 and start
        // id 1.
        Robolectric.buildService(PushMessageHandler.class, push).create().startCommand(0, 1);

        waitFor(() -> findText(conversation.getWindow().getDecorView(), "Fahrzeug ist verladen") != null);
        // The earlier message must still be shown, so the push adds to the list rather than
        // replacing it.
        assertNotNull(findText(conversation.getWindow().getDecorView(), "Bin in 10 Minuten da."));
    }

    @Test
    public void deletePushRemovesTheConversation() throws Exception {
        // The deletion needs something to remove, so this waits until conversation 801 is in the
        // local database.
        waitFor(() -> offMainThread(() -> session.app.getDatabase().conversationModel().find(801L)) != null);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", "ACTION")
                .putExtra("action", "{\"id\":7101,\"type\":\"ENTITY_DELETE\",\"cargo\":{\"entityClass\":\"Conversation\",\"entityId\":801}}");
        PushMessageHandler handler = Robolectric.buildService(PushMessageHandler.class, push).create().get();
        // handleIntent runs on a separate thread that is joined, so its work is finished before
        // the sync job runs.
        Thread delivery = new Thread(() -> handler.handleIntent(push));
        delivery.start();
        delivery.join();

        // The sync job named "delete_model" is run explicitly, after which conversation 801 must
        // be gone from the database.
        runSyncJob(session, "delete_model");
        assertNull(offMainThread(() -> session.app.getDatabase().conversationModel().find(801L)));
    }
}
