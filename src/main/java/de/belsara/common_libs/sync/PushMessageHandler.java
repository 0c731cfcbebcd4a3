/*
 * Receives Firebase Cloud Messaging pushes, records each one as a notification, then decodes the
 * JSON payload named by the "type" data entry and hands it to the application. Action payloads are
 * filtered by comparing their id with the last handled id kept in a preference, while message and
 * management payloads are passed on without that check. A token refresh only starts token
 * registration through SyncService. toCargoNotification parses the action and message payloads
 * again on its own, so a push whose payload fails to parse still yields a notification carrying
 * just its sent time and type.
 */
package de.belsara.common_libs.sync;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.messaging.ManagementMessage;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.notifications.NotificationManager;
import de.belsara.common_libs.util.StringUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public class PushMessageHandler extends FirebaseMessagingService {
    public static final String PREFERENCE_LAST_MESSAGE_ID = "lastmessage_id";
    private static final String TAG = "PushMessageHandler";

    /**
     * One mapper from Backend serves both the dispatch in onMessageReceived and the payload
     * parsing in toCargoNotification.
     */
    private final ObjectMapper mapper = Backend.getObjectMapper();

    @Override
    public void onMessageReceived(RemoteMessage pushMessage) {
        Map<String, String> data = pushMessage.getData();
        String type = data.get("type");
        CargoApplication app = ((CargoApplication) getApplicationContext());
        Log.i(TAG, "onMessageReceived: " + StringUtil.serialize(data));
        // The notification is added before any parsing or type check, so every push is recorded,
        // including unknown types and payloads that are rejected further down.
        NotificationManager.getInstance(app).addNotification(toCargoNotification(pushMessage));
        if (Objects.equals(type, "ACTION")) {
            String actionJson = data.get("action");
            Action action;
            try {
                action = mapper.readValue(actionJson, Action.class);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                return;
            }
            // The id drives the ordering check below, so a payload without one is dropped after
            // logging.
            if (action == null || action.id == null) {
                Log.e(TAG, "WTF!");
                return;
            }
            // only handle actions newer than the last handled one
            long lastId = app.getLongPreference(PREFERENCE_LAST_MESSAGE_ID, 0L);
            // Long.compare yields exactly -1, 0 or 1, which the branches below match. Example:
            // stored 41 and incoming 42 give -1, so 42 is handled and saved; a redelivered 42
            // gives 0 and 40 gives 1, and both are only logged. With no preference yet the default
            // 0 lets any positive id through.
            int compared = Long.compare(lastId, action.id);
            if (compared == -1) {
                Log.i(TAG, "handleMessage: " + action.id);
                // The id is saved before handleMessage runs, so if handling throws, a redelivery
                // of the same action is treated as already seen.
                app.setPreference(PREFERENCE_LAST_MESSAGE_ID, action.id.longValue());
                app.handleMessage(action);
            } else if (compared == 1) {
                Log.i(TAG, "Message too old!" + lastId + "->" + action.id + " : " + compared);
            } else {
                Log.i(TAG, "Message same as last..." + lastId + "->" + action.id + " : " + compared);
            }
        }

        // These checks are separate ifs, but a single type value can match only one of them.
        if (Objects.equals(type, "MESSAGE")) {
            String msgJson = data.get("message");
            Message message;
            try {
                message = mapper.readValue(msgJson, Message.class);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                return;
            }
            // Unlike actions, messages carry no id check here, so a redelivered message is handled
            // again.
            app.handleMessage(message);
        }

        if (Objects.equals(type, "MANAGEMENT")) {
            String managementMessageJson = data.get("mgmtMsg");
            ManagementMessage managementMessage;
            try {
                managementMessage = mapper.readValue(managementMessageJson, ManagementMessage.class);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                return;
            }
            app.handleMessage(managementMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token argument itself is not used; registration is left to SyncService.
        Log.i(TAG, "Token refresh, starting service ");
        SyncService.startActionRegisterToken(this);
    }


    /**
     * Builds the notification stored for each incoming push. Only ACTION and MESSAGE payloads are
     * attached; any other type, MANAGEMENT included, keeps just the sent time and type.
     */
    private NotificationManager.CargoNotification toCargoNotification(RemoteMessage remoteMessage) {
        NotificationManager.CargoNotification cargoNotification = new NotificationManager.CargoNotification();
        Map<String, String> data = remoteMessage.getData();
        String messageType = data.get("type");
        cargoNotification.setSentTime(remoteMessage.getSentTime());
        cargoNotification.setType(messageType);
        if (Objects.equals(messageType, "ACTION")) {
            try {
                String actionJson = data.get("action");
                Action action = mapper.readValue(actionJson, Action.class);
                cargoNotification.setAction(action);
            } catch (IOException e) {
                // A parse failure is only logged, and the notification is still returned without
                // an action.
                Log.e(TAG, "IOException", e);
            }
        }

        if (Objects.equals(messageType, "MESSAGE")) {
            try {
                String messageJson = data.get("message");
                Message message = mapper.readValue(messageJson, Message.class);
                cargoNotification.setMessage(message);

            } catch (IOException e) {
                // As above, the notification is still returned, only without a message.
                Log.e(TAG, "IOException", e);
            }

        }
        return cargoNotification;
    }
}
