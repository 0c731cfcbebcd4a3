/*
 * Acts as the abstract application object that owns the app-wide session. On start it loads the
 * saved state, company and last location from private files, creates the notification channels and
 * schedules periodic sync jobs from the user's settings. Server events enter through the three
 * handleMessage overloads. These update the local database or start SyncService work, then pick a
 * NotificationType and post a single notification. startSession attaches the operator observer and
 * jobs, and stopSession or logoutLocal removes data, jobs and cache and reopens the login screen.
 * Two preference stores are used: the default one holds the sync and wake-lock settings and is
 * watched by a listener, and the named APP_PREFERENCES file sits behind the setPreference and
 * get*Preference helpers.
 */
package de.belsara.common_libs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.belsara.common_libs.activities.LoginActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.db.ParknotrufDao;
import de.belsara.common_libs.interfaces.Callback;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.messaging.ManagementMessage;
import de.belsara.common_libs.models.Company;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.GeoLocation;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufAblehngrund;
import de.belsara.common_libs.notifications.Channels;
import de.belsara.common_libs.state.AppState;
import de.belsara.common_libs.sync.DataStore;
import de.belsara.common_libs.sync.JobSchedulerService;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.FileUtils;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.FormAttachmentService;
import de.belsara.common_libs.util.NotificationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Subclasses supply the main activity class, the version and id strings, the NotificationHelper
 * and showApp. They must also implement onSharedPreferenceChanged, because this class declares
 * that listener interface without a body and forwards unhandled keys to it. The
 * Observer<OperatorUser> side is the empty onChanged below, attached to operatorUserLiveData.
 */
public abstract class CargoApplication extends Application implements LifecycleOwner, Observer<OperatorUser>, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "CargoApplication";

    /**
     * Name of the private preference file used by every setPreference and get*Preference helper.
     * It is a different store from PreferenceManager's default preferences, so values written here
     * never reach sharedPreferenceChangeListener.
     */
    public static final String APP_PREFERENCES = "app_preferences";

    /**
     * Key of the logged-in operator's id in APP_PREFERENCES; getOperatorId reads 0 while it is
     * unset.
     */
    private static final String PREFERENCE_OPERATOR_ID = "operator_id";

    /**
     * Names of files in app-private storage, each holding one object written by the shared
     * ObjectMapper. clearData deletes only the state and location files, so the notifications and
     * company files survive a logout.
     */
    private static final String APP_STATE_FILE = "app_state";
    private static final String LAST_LOCATION_FILE = "last_location";
    private static final String NOTIFICATIONS_FILE = "notifications";
    private static final String COMPANY_FILE = "company";

    /**
     * Every notify call in this class uses this one id, so each new notification replaces the one
     * shown before instead of stacking.
     */
    static final int NOTIFICATION_ID = 12;

    /**
     * Lets the application act as a LifecycleOwner. onCreate moves it to STARTED so LiveData
     * observers registered with this owner receive updates.
     */
    private LifecycleRegistry lifecycleRegistry;

    /**
     * Cached last position, loaded from LAST_LOCATION_FILE at startup and overwritten by
     * setLocation; null when no file could be read.
     */
    private GeoLocation lastKnownLocation;

    private Backend backend;
    protected DataStore dataStore;

    protected AppState state;
    /**
     * String list read from NOTIFICATIONS_FILE. onCreate sets it to an empty list first, so it
     * stays empty when the file is missing or unreadable.
     */
    private ArrayList<String> notifications;

    /**
     * Company settings behind hasFeature and getCompanyProperties; loaded from COMPANY_FILE at
     * start and replaced in the background by initCompany.
     */
    private Company company;

    /**
     * Partial wake lock created lazily by updateWakelock and held while the use_wake_lock setting
     * is on.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Observed by this application while a session runs. It is set in onCreate for a stored login
     * or in startSession, and cleared on the main thread by stopSession.
     */
    protected LiveData<OperatorUser> operatorUserLiveData;

    /**
     * Provides the network executor and main-thread posting used here, and is also handed to the
     * database, so it must exist before getDatabase is first called.
     */
    private AppExecutors mAppExecutors;

    /**
     * Built on first use by getNotificationTypes and searched by id afterwards.
     */
    protected List<NotificationHelper.NotificationType> notificationTypeList;

    /**
     * Key names for preference entries; onCreate reads NIGHT_MODE_ENABLED from the APP_PREFERENCES
     * file.
     */
    public static class Preferences {
        public static final String ORDER_STATUS_IS_ASYNC = "STATUS_ASYNC";
        public static final String NOTIFICATIONS_NEW_MESSAGE_RINGTONE = "notifications_new_message_ringtone";
        public static final String LAST_TIME_CHECK = "last_time_check";
        public static final String LAST_ORDER_BUNDLE_UPDATE = "last_order_bundle_update";

        public static final String KEY_ORDER_ALARM_PAUSED = "ORDER_ALARM_PAUSED";

        public static final String NIGHT_MODE_ENABLED = "NIGHT_MODE_ENABLED";
    }

    /**
     * Replaces any earlier list with a fresh one on each call. Every id here has a channel with
     * the same id in initNotificationChannels, and each group string matches one of the four
     * channel groups created there.
     */
    public void initNotificationTypes() {
        notificationTypeList = new ArrayList<>();

        notificationTypeList.add(new NotificationHelper.NotificationType("new_message",
                R.string.title_new_message,
                R.string.title_new_message,
                R.drawable.ic_message_green_24px, 0xFF00FF00,
                "channel_group_message",
                "msg"));
        notificationTypeList.add(new NotificationHelper.NotificationType("new_conversation",
                R.string.title_new_conversation,
                R.string.subtitle_new_conversation,
                R.drawable.ic_forum_green_24px, 0xFF00FF00,
                "channel_group_message"));
        notificationTypeList.add(new NotificationHelper.NotificationType("update_conversation",
                R.string.title_update_conversation,
                R.string.title_update_conversation,
                R.drawable.ic_forum_yellow_24px, 0xFFFFFF00,
                "channel_group_message"));
        notificationTypeList.add(new NotificationHelper.NotificationType("delete_conversation",
                R.string.title_delete_conversation,
                R.string.title_delete_conversation,
                R.drawable.ic_forum_red_24px, 0xFFFF0000,
                "channel_group_message"));
        notificationTypeList.add(new NotificationHelper.NotificationType("new_order",
                R.string.title_new_order,
                R.string.subtitle_new_order,
                R.drawable.ic_assignment_green_24px, 0xFF00FF00,
                "channel_group_order",
                "alarm"));
        notificationTypeList.add(new NotificationHelper.NotificationType("update_order",
                R.string.title_update_order,
                R.string.subtitle_update_order,
                R.drawable.ic_assignment_yellow_24px, 0xFFFFFF00,
                "channel_group_order"));
        notificationTypeList.add(new NotificationHelper.NotificationType("delete_order",
                R.string.title_delete_order,
                R.string.subtitle_delete_order,
                R.drawable.ic_assignment_red_24px, 0xFFFF0000,
                "channel_group_order"));
        notificationTypeList.add(new NotificationHelper.NotificationType("change_operator",
                R.string.title_change_driver,
                R.string.subtitle_change_driver,
                R.drawable.ic_assignment_blue_24px, 0xFF0000FF,
                "channel_group_order"));
        notificationTypeList.add(new NotificationHelper.NotificationType("change_operator_status",
                R.string.title_change_operator_status,
                R.string.subtitle_change_operator_status,
                R.drawable.ic_person_24px, 0xFF0000FF,
                "channel_group_general",
                "msg"));
        notificationTypeList.add(new NotificationHelper.NotificationType("new_tour",
                R.string.title_new_tour,
                R.string.subtitle_new_tour,
                R.drawable.ic_multiple_stop_green_24px, 0xFF00FF00,
                "channel_group_tour",
                "alarm"));
        notificationTypeList.add(new NotificationHelper.NotificationType("update_tour",
                R.string.title_update_tour,
                R.string.subtitle_update_tour,
                R.drawable.ic_multiple_stop_yellow_24px, 0xFFFFFF00,
                "channel_group_tour"));
        notificationTypeList.add(new NotificationHelper.NotificationType("delete_tour",
                R.string.title_delete_tour,
                R.string.subtitle_delete_tour,
                R.drawable.ic_multiple_stop_red_24px, 0xFFFF0000,
                "channel_group_tour"));
        notificationTypeList.add(new NotificationHelper.NotificationType("logout",
                R.string.notification_title_logout,
                R.string.notification_descr_logout, R.drawable.ic_exit_to_app_24px,
                0xFFFF0000,
                "channel_group_general"));
    }

    /**
     * Returns the shared list, building it on the first call; callers get the same list object
     * each time until initNotificationTypes runs again.
     */
    public List<NotificationHelper.NotificationType> getNotificationTypes() {
        if (notificationTypeList == null) {
            initNotificationTypes();
        }
        return notificationTypeList;
    }

    /**
     * Linear search by id that returns null for an unknown id, for example "change_clearance",
     * which has a channel but no entry in the list.
     */
    public NotificationHelper.NotificationType getNotificationType(String notificationId) {
        for (NotificationHelper.NotificationType notificationType : getNotificationTypes()) {
            if (notificationType.getId().equals(notificationId)) {
                return notificationType;
            }
        }
        return null;
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * passed inline without a strong reference could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                                              String key) {
                // Wake-lock and sync keys are handled here; every other key falls to the
                // subclass's onSharedPreferenceChanged.
                switch (key) {
                    case "use_wake_lock":
                        updateWakelock(sharedPreferences.getBoolean(key, false));
                        break;
                    case "sync_core_data":
                    case "sync_frequency_core_data":
                    case "sync_core_data_only_unmetered":
                    case "sync_order_data":
                    case "sync_frequency_order_data":
                    case "sync_order_data_only_unmetered":
                        // Any change to a sync setting cancels all jobs and schedules them again
                        // from the current values, so a sync type that was just disabled is simply
                        // not added back.
                        unscheduleJobs();
                        scheduleJobs();
                        break;
                    default:
                        CargoApplication.this.onSharedPreferenceChanged(sharedPreferences, key);
                }
            }
        };

    /**
     * Watches connectivity only once. On the first broadcast reporting a connected or connecting
     * network, it asks SyncService to send the buffered backend requests and unregisters itself.
     * startConnectivityReceiver must therefore be called again for the next outage.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(
                        ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info.isConnectedOrConnecting()) {
                        SyncService.startActionSendBackendBuffer(context);
                        stopConnectivityReceiver();
                    }
                    break;
            }
        }
    };

    /**
     * Applies a server Action in two stages. The first switch starts the SyncService work or
     * database write that brings the local copy in line, and then the same action may produce one
     * notification. The operator is looked up once, up front, from the stored operator id. When
     * none is found, the driver, clearance and status cases do nothing and no notification is
     * shown.
     */
    public void handleMessage(Action action) {
        final OperatorUser currentOperator = getDatabase()
                .operatorUserModel().find(getOperatorId());
        // The label lets the Image case leave the outer switch directly, skipping the model and
        // tour updates that follow the inner switch.
        actionSwitch:
        switch (action.type) {
            case ENTITY_ADD:
            case ENTITY_UPDATE:
                String entityClass = (String) action.cargo.get("entityClass");
                if (entityClass != null) {
                    // check for attachments
                    switch (entityClass) {
                        case "Order":
                        case "FreeFormEntry":
                        case "FreeFormEntryAttachment":
                            break;
                        case "Image":
                            // File sync runs on the network executor rather than the calling
                            // thread. When both ids are set, the order files and the tour files
                            // are both synced.
                            getAppExecutors().networkIO().execute(() -> {
                                if (action.orderId != null) {
                                    getDataStore().syncFilesForOrder(action.orderId, true);
                                }
                                if (action.tourId != null) {
                                    getDataStore().syncFilesForTour(action.tourId, true);
                                }
                            });
                            // images only need a file sync, no model update
                            break actionSwitch;
                    }
                    // Example: entityClass "Order" with entityId 7 and orderId 7 starts an update
                    // of that order model; a tourId on the same action additionally refreshes the
                    // tour.
                    if (action.orderId != null) {
                        SyncService.startActionUpdateModel(getBaseContext(), entityClass,
                                String.valueOf(action.cargo.get("entityId")), action.orderId);
                    }
                    if (action.tourId != null) {
                        SyncService.startActionUpdateTour(getBaseContext(), action.tourId);
                    }
                }
                break;
            case ENTITY_DELETE:
                String entityClass1 = (String) action.cargo.get("entityClass");
                // A missing entityId is passed on as the text "null", because String.valueOf turns
                // a null value into that string.
                SyncService.startActionDeleteModel(getBaseContext(), entityClass1,
                        String.valueOf(action.cargo.get("entityId")));
                break;
            case ORDER_CHANGE_DRIVER: {
                // on driver change
                // check if new driver is current operator if not, remove order else add order
                String newOperator = String.valueOf(action.cargo.get("newOperator"));
                if (currentOperator == null) {
                    Log.e(TAG, "currentOperator is NULL");
                    break;
                }
                // The new operator arrives as any object and is compared as text with the stored
                // id, so cargo values 42 and "42" both match operator 42. Dispatchers keep every
                // order. Other operators keep an order only when it was reassigned to them;
                // otherwise it is deleted locally.
                if ((newOperator != null && newOperator.equals(getOperatorId().toString()))
                    || currentOperator.isDispatcher()) {
                    SyncService.startActionUpdateModel(getBaseContext(), "Order",
                            String.valueOf(action.cargo.get("order")), action.orderId);
                } else {
                    SyncService.startActionDeleteModel(getBaseContext(), "Order",
                            String.valueOf(action.cargo.get("order")));
                }
                break;
            }
            case ORDER_CHANGE_CLEARANCE: {
                // on clearance change
                // check if clearance was granted, if not remove order else add order
                if (currentOperator == null) {
                    Log.e(TAG, "currentOperator is NULL");
                    break;
                }
                // Clearance defaults to false when the key is absent, which leads to removal for
                // non-dispatchers.
                Boolean clearance = false;
                if (action.cargo.containsKey("clearance")) {
                    clearance = (Boolean) action.cargo.get("clearance");
                }
                // The id may arrive as Integer or Long and is widened to Long so that
                // Objects.equals can match a Long id; Integer 5 and Long 5L are not equal under
                // equals. Any other type leaves it null, and the tour clearance check below then
                // fails.
                Long operatorId = null;
                if (action.cargo.containsKey("operatorId")) {
                    Object o = action.cargo.get("operatorId");
                    if (o instanceof Integer) {
                        operatorId = Long.valueOf((Integer) o);
                    } else if (o instanceof Long) {
                        operatorId = (Long) o;
                    }
                }
                // Tours are recognised by action.entityClass, not by the cargo entry. When the
                // affected tour is the operator's current tour, that link is cleared and saved
                // first, whether clearance was granted or withdrawn.
                if (Objects.equals(action.entityClass, "Tour")) {
                    if (Objects.equals(currentOperator.getCurrentTourId(), action.tourId)) {
                        currentOperator.setCurrentTourId(null);
                        getDatabase().operatorUserModel().insertOrReplace(currentOperator);
                    }
                    // For tours, clearance counts only when it names this operator; for orders
                    // below, any granted clearance is enough.
                    if ((Boolean.TRUE.equals(clearance) && Objects.equals(operatorId, currentOperator.getId()))
                            || currentOperator.isDispatcher()) {
                        SyncService.startActionUpdateTour(getBaseContext(), action.tourId);
                    } else {
                        SyncService.startActionDeleteModel(getBaseContext(), "Tour",
                                String.valueOf(action.tourId));
                    }
                } else {
                    if (Boolean.TRUE.equals(clearance) || currentOperator.isDispatcher()) {
                        SyncService.startActionUpdateModel(getBaseContext(), "Order",
                                String.valueOf(action.orderId), action.orderId);
                    } else {
                        SyncService.startActionDeleteModel(getBaseContext(), "Order",
                                String.valueOf(action.orderId));
                    }
                }
                break;
            }
            // Writes the new status straight into the stored operator row without a SyncService
            // call; a missing statusId key sets the status to null.
            case OPERATOR_CHANGE_STATUS: {
                String statusId = (String) action.cargo.get("statusId");
                if (currentOperator != null) {
                    currentOperator.setStatusId(statusId);
                    getDatabase().operatorUserModel().insertOrReplace(currentOperator);
                }
                break;
            }
            default:
                break;
        }

        // Changes made through the logged-in user's own account are not announced: a notification
        // is built only when the action's userId differs from the operator's user id.
        if (currentOperator != null && !Objects.equals(currentOperator.getUser().getId(), action.userId)) {
            Notification notification = null;
            NotificationHelper.NotificationType notificationType = getNotificationType(action);
            if (notificationType != null) {
                // On Android 8.0 and later a notification needs a channel, so the helper variant
                // that attaches one is used; older versions take the plain path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = getNotificationHelper().createNotificationWithChannel(notificationType, action);
                } else {
                    notification = getNotificationHelper().createNotification(notificationType, action);
                }
                if (notification != null) {
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager == null) {
                        Log.e(TAG, "no NotificationManager");
                        return;
                    }
                    manager.notify(NOTIFICATION_ID, notification);
                }

            }
        }
    }

    /**
     * Maps an Action to a notification kind by checking, in order, ignored entity classes,
     * conversations, anything with an orderId, anything with a tourId, clearance changes and
     * operator status changes. The first match wins, and null means no notification. Example:
     * ENTITY_ADD for an "Image" with orderId set passes the conversation step and returns
     * update_order, because the class is not Order.
     */
    public NotificationHelper.NotificationType getNotificationType(Action action) {
        String entityClass = action.entityClass;
        // The top-level entityClass takes precedence; the cargo value is only a fallback.
        if (entityClass == null && action.cargo.containsKey("entityClass")) {
            entityClass = (String) action.cargo.get("entityClass");
        }
        // Free-form entries, their attachments and order status logs never produce a notification.
        if ("FreeFormEntry".equals(entityClass)) {
            return null;
        }
        if ("OrderStatusLog".equals(entityClass)) {
            return null;
        }
        if ("FreeFormEntryAttachment".equals(entityClass)) {
            return null;
        }
        // A conversation action of any other type does not return here and continues to the order
        // and tour checks.
        if ("Conversation".equals(entityClass)) {
            if (action.type.equals(Action.ActionType.ENTITY_UPDATE))
                return getNotificationType("update_conversation");
            else if (action.type.equals(Action.ActionType.ENTITY_DELETE))
                return getNotificationType("delete_conversation");
            else if (action.type.equals(Action.ActionType.ENTITY_ADD))
                return getNotificationType("new_conversation");
        }

        // Because this test runs before the clearance branch, a clearance action carrying an
        // orderId and an entity class other than Order is reported as update_order here. Only the
        // Order entity itself can yield new_order or delete_order.
        if (action.orderId != null) {
            if (!Objects.equals(entityClass, "Order")) {
                return getNotificationType("update_order");
            }
            if (action.type.equals(Action.ActionType.ENTITY_UPDATE))
                return getNotificationType("update_order");
            else if (action.type.equals(Action.ActionType.ENTITY_DELETE))
                return getNotificationType("delete_order");
            else if (action.type.equals(Action.ActionType.ENTITY_ADD))
                return getNotificationType("new_order");
        }
        if (action.tourId != null) {
            if (!Objects.equals(entityClass, "Tour")) {
                return getNotificationType("update_tour");
            }
            if (action.type.equals(Action.ActionType.ENTITY_UPDATE))
                return getNotificationType("update_tour");
            else if (action.type.equals(Action.ActionType.ENTITY_DELETE))
                return getNotificationType("delete_tour");
            else if (action.type.equals(Action.ActionType.ENTITY_ADD))
                return getNotificationType("new_tour");
        }
        // The decision below follows the clearance handling in handleMessage(Action): dispatchers
        // get an update notice, and others get a new or delete notice depending on whether
        // clearance was granted and, for tours, whether it names them.
        if (action.type.equals(Action.ActionType.ORDER_CHANGE_CLEARANCE)) {
            Long operatorId = null;
            if (action.cargo.containsKey("operatorId")) {
                Object o = action.cargo.get("operatorId");
                if (o instanceof Integer) {
                    operatorId = Long.valueOf((Integer) o);
                } else if (o instanceof Long) {
                    operatorId = (Long) o;
                }
            }
            Boolean clearance = false;
            if (action.cargo.containsKey("clearance")) {
                clearance = (Boolean) action.cargo.get("clearance");
            }
            // The operator is read from the database here, since this public method receives only
            // the action; without a stored operator no notification kind is chosen.
            OperatorUser currentOperator = getDatabase()
                    .operatorUserModel().find(getOperatorId());
            if (currentOperator == null) {
                return null;
            }
            if (Objects.equals(action.entityClass, "Tour")) {
                if (currentOperator.isDispatcher()) {
                    return getNotificationType("update_tour");
                } else if (Boolean.TRUE.equals(clearance) && Objects.equals(operatorId, currentOperator.getId())) {
                    return getNotificationType("new_tour");
                } else {
                    return getNotificationType("delete_tour");
                }
            } else {
                if (currentOperator.isDispatcher()) {
                    return getNotificationType("update_order");
                } else if (Boolean.TRUE.equals(clearance)) {
                    return getNotificationType("new_order");
                } else {
                    return getNotificationType("delete_order");
                }
            }
        }
        // The status notice is chosen only when an operator is stored, the same condition
        // handleMessage(Action) applies before notifying at all.
        if (action.type.equals(Action.ActionType.OPERATOR_CHANGE_STATUS)) {
            OperatorUser currentOperator = getDatabase()
                    .operatorUserModel().find(getOperatorId());
            if (currentOperator == null) {
                return null;
            }
            return getNotificationType("change_operator_status");
        }
        return null;
    }

    /**
     * Stores an incoming chat message. A known conversation is flagged as having a new message and
     * gets the message time as its last-message time, while an unknown one is fetched through
     * SyncService. The message row is saved in both cases before the own-message check, so the
     * sender's own messages are stored but not announced.
     */
    public void handleMessage(Message message) {
        AppDatabase database = getDatabase();
        OperatorUser currentOperator = database
                .operatorUserModel().find(getOperatorId());
        if (currentOperator == null) {
            Log.e(TAG, "op not valid");
            return;
        }
        Conversation conversation = database
                .conversationModel().find(message.getConversationId());
        if (conversation != null) {
            conversation.setNewMessage(true);
            conversation.setLastMessage(message.getTimestamp());
            database.conversationModel().insertOrReplace(conversation);
        } else
            SyncService.startActionUpdateConversation(this, message.getConversationId());
        database.messageModel().insertOrReplace(message);

        if (Objects.equals(message.getSenderId(), currentOperator.getId())) {
            // message is own
            return;
        }

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getNotificationHelper().createNotificationWithChannel(getNotificationType("new_message"), message);
        } else {
            notification = getNotificationHelper().createNotification(getNotificationType("new_message"), message);
        }
        if (notification != null) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                Log.e(TAG, "no NotificationManager");
                return;
            }
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Acts only on FORCE_LOGOUT, which ends the local session first and then posts a logout
     * notice. Other types are logged and show nothing, because notification stays null.
     */
    public void handleMessage(ManagementMessage message) {
        Notification notification = null;
        switch (message.type) {
            case "FORCE_LOGOUT":
                logoutLocal();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = getNotificationHelper().createNotificationWithChannel(getNotificationType("logout"), message);
                } else {
                    notification = getNotificationHelper().createNotification(getNotificationType("logout"), message);
                }
                break;
            default:
                Log.w(TAG, "unimplemented ManagementMessage:type: " + message.type);
        }

        if(notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            Log.e(TAG, "no NotificationManager");
            return;
        }
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Hooks each concrete app must provide; getNotificationHelper supplies the builder behind
     * every notification posted in this class.
     */
    public abstract Class getMainActivityClass();

    public abstract String getAppVersion();

    public abstract String getAppId();

    /**
     * Also sent to Crashlytics as the lib-version key by initFabric.
     */
    public String getLibVersion() {
        return "0.6.0-357";
    }

    public abstract String getAppInstanceId();

    /**
     * Deletes the whole cache directory; startSession recreates it with mkdirs before a new
     * session.
     */
    protected void clearCache() {
        FileUtils.deleteDir(getCacheDir());
    }

    public abstract NotificationHelper getNotificationHelper();

    /**
     * Order matters here. The lifecycle must be STARTED before operatorUserLiveData.observe(this,
     * this), mAppExecutors must exist before getDatabase, and state must be loaded before
     * isLoggedIn is read. backend and dataStore are created only near the end, so nothing earlier
     * in this method may use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        initFabric();

        mAppExecutors = new AppExecutors();
        // Channels are created on every start; creating a channel that already exists does not
        // reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initNotificationChannels();
        }
        notifications = new ArrayList<>();
        loadNotifications();

        loadState();
        company = loadLocalCompany();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        updateWakelock(sharedPreferences.getBoolean("use_wake_lock", false));
        // For a session restored from the saved state, jobs are rebuilt from the current settings
        // and the operator observer is attached. The null check keeps a second observer from being
        // added.
        if (state.isLoggedIn()) {
            unscheduleJobs();
            scheduleJobs();
            if (operatorUserLiveData == null) {
                operatorUserLiveData = getDatabase()
                        .operatorUserModel().findAsync(getOperatorId());
                operatorUserLiveData.observe(this, this);
            }
        }
        backend = new Backend(this);
        dataStore = new DataStore(this);
        lastKnownLocation = loadLocation();

        // Reads the flag from APP_PREFERENCES and sets the process-wide default mode through
        // AppCompatDelegate.
        setNightMode(getBooleanPreference(CargoApplication.Preferences.NIGHT_MODE_ENABLED, false));
    }

    /**
     * Marking the lifecycle DESTROYED makes LiveData drop observers bound to this owner.
     */
    @Override
    public void onTerminate() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        super.onTerminate();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public File getExternalCacheDir() {
        return super.getExternalCacheDir();
    }

    /**
     * Passes mAppExecutors along, which is null until onCreate assigns it.
     */
    public AppDatabase getDatabase() {
        return AppDatabase.getInstance(this, mAppExecutors);
    }

    public void setNightMode(boolean nightModeEnabled) {
        if (nightModeEnabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
     * such as the Application. CLEAR_TASK drops the existing back stack, so the closed session
     * cannot be reached with Back.
     */
    public void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Recreates the cache directory removed by clearCache, binds this application as observer of
     * the current operator's row, shows the main UI and schedules sync jobs. The operator id must
     * be stored with setOperatorId before this call, because the LiveData query reads it.
     */
    public void startSession(final Callback callback) {
        getCacheDir().mkdirs();
        // start observing user data
        operatorUserLiveData = getDatabase().operatorUserModel().findAsync(getOperatorId());
        operatorUserLiveData.observe(this, this);
        showApp();

        // No unschedule is needed first, since scheduling a JobInfo with an existing job id
        // replaces that job.
        scheduleJobs();
    }

    protected abstract void showApp();

    /**
     * Tears down a session. Observer removal is posted to the main thread because LiveData
     * requires its observer methods to run there. The database, files, jobs and cache are cleared
     * right away on the calling thread, so the removal may happen after the data is already gone.
     */
    protected void stopSession() {
        // detach observer
        getAppExecutors().mainThread().execute(() -> {
            if (operatorUserLiveData != null) {
                operatorUserLiveData.removeObservers(CargoApplication.this);
                operatorUserLiveData = null;
            }
        });
        removeData(getDatabase());

        clearData();

        unscheduleJobs();

        clearCache();

    }

    /**
     * Empty reaction to changes of the observed operator row; subclasses may override it.
     */
    @Override
    public void onChanged(OperatorUser operatorUser) {
    }

    /**
     * Fetches all reference and order data into the database in a fixed sequence; an exception
     * from any step ends the sequence and leaves the later tables unfilled. initCompany only
     * queues its work on the network executor, so the company may still be loading when this
     * returns.
     */
    public void initData(AppDatabase database) throws IOException {
        initCompany();
        dataStore.initUser();
        dataStore.updateWorkflows(database);
        dataStore.updateRescueVehicles(database);
        dataStore.updateForms(database);
        dataStore.updateBranches(database);
        dataStore.updateRegions(database);
        dataStore.updateResultStatuses(database);
        dataStore.updateConversations(database);
        dataStore.updateOrders(database);
        dataStore.updateOperators(database);
        dataStore.updateRegularContractors(database);
        dataStore.updateRegularLocations(database);
        dataStore.updateFreeForms(database);
        dataStore.updateOperatorStatusLogs(database);
        dataStore.updateServiceItems(database);
    }

    public void removeData(AppDatabase database) {
        // clear the local database
        database.clearAllTables();
    }

    /**
     * Deletes the saved state, the last location, and the stored form attachment and order files;
     * the notifications and company files are kept.
     */
    protected void clearData() {
        deleteFile(APP_STATE_FILE);
        deleteFile(LAST_LOCATION_FILE);
        FormAttachmentService.cleanupFiles(this);
        FilesService.cleanupOrderFiles(this);
    }


    /**
     * Builds up to two periodic jobs run by JobSchedulerService, with job ids 14 and 15.
     * Frequencies are stored as strings, in hours for core data and in minutes for order data.
     * Example: the default "12" gives 12*60*60*1000 = 43,200,000 ms, and the default "2" gives
     * 2*60*1000 = 120,000 ms.
     */
    protected void scheduleJobs() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Log.e(TAG, "JobScheduler is null, abort!");
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("sync_core_data", false)) {
            JobInfo.Builder builder =
                    new JobInfo.Builder(14, new ComponentName(this,
                            JobSchedulerService.class));
            // With the unmetered setting on, the job waits for an unmetered network; otherwise any
            // connected network qualifies.
            if (prefs.getBoolean("sync_core_data_only_unmetered", false))
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            else
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPeriodic(Integer.valueOf(prefs.getString("sync_frequency_core_data", "12")) * 60 * 60 * 1000);
            jobScheduler.schedule(builder.build());
        }

        if (prefs.getBoolean("sync_order_data", false)) {
            JobInfo.Builder builder =
                    new JobInfo.Builder(15, new ComponentName(this,
                            JobSchedulerService.class));
            if (prefs.getBoolean("sync_order_data_only_unmetered", false))
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            else
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPeriodic(Integer.valueOf(prefs.getString("sync_frequency_order_data", "2")) * 60 * 1000);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * cancelAll removes every job this app has scheduled, not only the two sync jobs built in
     * scheduleJobs.
     */
    protected void unscheduleJobs() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Log.e(TAG, "JobScheduler is null, abort!");
            return;
        }
        jobScheduler.cancelAll();
    }

    /**
     * Turns on crash collection at every start and tags reports with the library version.
     */
    protected void initFabric() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        crashlytics.setCustomKey("lib-version",getLibVersion());
    }

    /**
     * Ends the session on this device without contacting the server. The login flag and
     * credentials are cleared and persisted, and lastmessage_id is reset to 0 in APP_PREFERENCES.
     * Then data, jobs and cache are removed and the login screen is opened.
     */
    public void logoutLocal() {
        state.setLoggedIn(false);
        state.setUserName(null);
        state.setPassword(null);
        setPreference("lastmessage_id", 0L);
        persistState();
        stopSession();

        login();
    }

    /**
     * Asks the server to end the session and logs out locally only on a successful answer or a
     * 404. Any other status, or a network failure, is only logged and the session remains.
     */
    public void logout() {
        backend.logout(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(TAG, getString(R.string.server_not_reachable));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful() || response.code() == 404) {
                    logoutLocal();
                } else {
                    Log.e(TAG, String.format(Locale.getDefault(),
                            getString(R.string.http_error), response.code(), response.message()));
                }
            }

        });
    }

    /**
     * A missing file, a read error or content that does not parse as AppState leaves state null,
     * so a fresh AppState is used instead; state is never null after this method.
     */
    private void loadState() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileInputStream fis = null;
        try {
            fis = openFileInput(APP_STATE_FILE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not load app state", e);
        }
        if (fis != null) {
            try {
                state = objectMapper.readValue(fis, AppState.class);
            } catch (IOException e) {
                Log.e(TAG, "could not load app state", e);
            }
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close app state file", e);
            }
        }
        if (state == null) {
            state = new AppState();
        }
    }

    /**
     * Overwrites APP_STATE_FILE with the current state. Failures are only logged, so callers
     * cannot tell whether the write succeeded.
     */
    public void persistState() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(APP_STATE_FILE, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not save app state", e);
        }
        if (fos != null) {
            try {
                objectMapper.writeValue(fos, state);
            } catch (IOException e) {
                Log.e(TAG, "could not save app state", e);
            }
            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close app state file", e);
            }

        }
    }

    /**
     * Registers the one-shot receiver for CONNECTIVITY_ACTION; it removes itself after the first
     * connection it sees.
     */
    public void startConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * must not be called after the receiver has already removed itself.
     */
    public void stopConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    public AppState getState() {
        return state;
    }

    public Backend getBackend() {
        return backend;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    /**
     * Every setPreference overload writes synchronously with commit on the calling thread and
     * ignores the returned success flag.
     */
    public void setPreference(String key, String value) {
        getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void setPreference(String key, boolean value) {
        getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * <p>Sets the specified long value for the preference identified
     * by the specified key.</p>
     *
     * @param key   The name of the preference to modify
     * @param value The new value for the preference
     */
    public void setPreference(String key, long value) {
        getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * <p>Sets the specified int value for the preference identified
     * by the specified key.</p>
     *
     * @param key   The name of the preference to modify
     * @param value The new value for the preference
     */
    public void setPreference(String key, int value) {
        getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    /**
     * <p>Returns an int value for the preference identified
     * by the specified key.</p>
     */
    public int getIntPreference(String key, int defValue) {
        return getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public boolean getBooleanPreference(String key, boolean defValue) {
        return getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Returns a boxed Long, so getOperatorId gets 0L rather than null for a missing key.
     */
    public Long getLongPreference(String key, long defValue) {
        return getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public float getFloatPreference(String key, float defValue) {
        return getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public String getStringPreference(String key, String defValue) {
        return getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Clears only APP_PREFERENCES, including the operator id; the default preferences holding the
     * sync settings are untouched.
     */
    public void clearPreferences() {
        getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The lock is acquired without a timeout and stays held until the setting is turned off. The
     * isHeld checks keep repeated calls from acquiring or releasing it twice.
     */
    private void updateWakelock(Boolean use_wakelock) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(use_wakelock) {
            if (wakeLock == null)
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "carry:PushWakelockTag");
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        } else {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        }
    }

    /**
     * Returns 0 when no operator id has been stored.
     */
    public Long getOperatorId() {
        return getLongPreference(PREFERENCE_OPERATOR_ID, 0);
    }

    public void setOperatorId(Long operatorId) {
        setPreference(PREFERENCE_OPERATOR_ID, operatorId);
    }

    public GeoLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Converts the platform Location and writes the result to disk at once, so it survives a
     * restart.
     */
    public void setLocation(Location location) {
        this.lastKnownLocation = GeoLocation.fromLocation(location);
        storeLocation(this.lastKnownLocation);
    }

    private void storeLocation(GeoLocation location) {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(LAST_LOCATION_FILE, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not save last location", e);
        }
        if (fos != null) {
            try {
                objectMapper.writeValue(fos, location);
            } catch (IOException e) {
                Log.e(TAG, "could not save last location", e);
            }
            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close last location file", e);
            }

        }
    }

    /**
     * Returns null when the file is missing or does not parse; onCreate stores that null as
     * lastKnownLocation.
     */
    private GeoLocation loadLocation() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        GeoLocation location = null;
        FileInputStream fis = null;
        try {
            fis = openFileInput(LAST_LOCATION_FILE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not load last location");
        }
        if (fis == null) {
            return null;
        }
        try {
            location = objectMapper.readValue(fis, GeoLocation.class);
        } catch (IOException e) {
            Log.e(TAG, "could not load last location");
        }
        try {
            fis.close();
        } catch (IOException e) {
            Log.e(TAG, "could not close last location file");
        }
        return location;
    }

    /**
     * Writes the whole notifications list to NOTIFICATIONS_FILE, the counterpart of
     * loadNotifications; failures are only logged.
     */
    private void storeNotifications() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(NOTIFICATIONS_FILE, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not save notifications", e);
        }
        if (fos != null) {
            try {
                objectMapper.writeValue(fos, notifications);
            } catch (IOException e) {
                Log.e(TAG, "could not save notifications", e);
            }
            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close notifications file", e);
            }

        }
    }

    /**
     * Reads the file back as ArrayList<String>. The collection type comes from the type factory
     * because a plain ArrayList.class would not carry the element type. On failure the earlier
     * list is kept.
     */
    private void loadNotifications() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileInputStream fis = null;
        try {
            fis = openFileInput(NOTIFICATIONS_FILE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not load notifications");
        }
        if (fis != null) {
            try {
                notifications = objectMapper.readValue(fis,
                        objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, String.class));
            } catch (IOException e) {
                Log.e(TAG, "could not load notifications", e);
            }
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close notifications file", e);
            }
        }
    }

    /**
     * Creates four channel groups and fifteen channels, each group before the channels that name
     * it. VIBRATE_LONG is used for the order, conversation and tour channels. The sync service,
     * operator status, logout and new message channels get no vibration.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void initNotificationChannels() {
        // Both arrays are handed unchanged to Channels.getNotificationChannel as the vibration
        // pattern; NO_VIBRATION is an empty pattern.
        final long[] VIBRATE_LONG = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
        final long[] NO_VIBRATION = new long[]{};
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            // Throws rather than skipping, so onCreate fails when the notification service cannot
            // be reached.
            throw new IllegalStateException("Can not access NotificationManager!");
        }

        NotificationChannelGroup orderGroup = new NotificationChannelGroup(
                "channel_group_order",
                getString(R.string.notification_group_name_order));
        mNotificationManager.createNotificationChannelGroup(orderGroup);
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "new_order",
                R.string.notification_title_new_order,
                R.string.notification_descr_new_order,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_order",
                R.color.notification_color_new_order, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "update_order",
                R.string.notification_title_update_order,
                R.string.notification_descr_update_order,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_order",
                R.color.notification_color_update_order, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "delete_order",
                R.string.notification_title_delete_order,
                R.string.notification_descr_delete_order,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_order",
                R.color.notification_color_delete_order, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "change_operator",
                R.string.notification_title_change_operator,
                R.string.notification_descr_change_operator,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_order",
                R.color.notification_color_change_operator, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "change_clearance",
                R.string.notification_title_change_clearance,
                R.string.notification_descr_change_clearance,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_order",
                R.color.notification_color_change_clearance, VIBRATE_LONG));

        NotificationChannelGroup generalGroup = new NotificationChannelGroup(
                "channel_group_general",
                getString(R.string.notification_group_name_general));
        mNotificationManager.createNotificationChannelGroup(generalGroup);
        // IMPORTANCE_MIN keeps the sync-service notice silent and out of the status bar.
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "sync_service",
                R.string.notification_title_sync_service,
                R.string.notification_descr_sync_service,
                NotificationManager.IMPORTANCE_MIN,
                "channel_group_general",
                R.color.notification_color_sync_service, NO_VIBRATION));
        // Reuses the title and subtitle strings of the change_operator_status NotificationType and
        // the colour of the change_operator channel.
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "change_operator_status",
                R.string.title_change_operator_status,
                R.string.subtitle_change_operator_status,
                NotificationManager.IMPORTANCE_DEFAULT,
                "channel_group_general",
                R.color.notification_color_change_operator, NO_VIBRATION));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "logout",
                R.string.notification_title_logout,
                R.string.notification_descr_logout,
                NotificationManager.IMPORTANCE_DEFAULT,
                "channel_group_general",
                R.color.notification_color_logout, NO_VIBRATION));

        NotificationChannelGroup messageGroup = new NotificationChannelGroup(
                "channel_group_message",
                getString(R.string.notification_group_name_message));
        mNotificationManager.createNotificationChannelGroup(messageGroup);
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "new_message",
                R.string.notification_title_new_message,
                R.string.notification_descr_new_message,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_message",
                R.color.notification_color_new_message, NO_VIBRATION));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "new_conversation",
                R.string.notification_title_new_conversation,
                R.string.notification_descr_new_conversation,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_message",
                R.color.notification_color_new_conversation, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "update_conversation",
                R.string.notification_title_update_conversation,
                R.string.notification_descr_update_conversation,
                NotificationManager.IMPORTANCE_DEFAULT,
                "channel_group_message",
                R.color.notification_color_update_conversation, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "delete_conversation",
                R.string.notification_title_delete_conversation,
                R.string.notification_descr_delete_conversation,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_message",
                R.color.notification_color_delete_conversation, VIBRATE_LONG));

        NotificationChannelGroup tourGroup = new NotificationChannelGroup(
                "channel_group_tour",
                getString(R.string.notification_group_name_tour));
        mNotificationManager.createNotificationChannelGroup(tourGroup);
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "new_tour",
                R.string.notification_title_new_tour,
                R.string.notification_descr_new_tour,
                NotificationManager.IMPORTANCE_HIGH,
                "channel_group_tour",
                R.color.notification_color_new_tour, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "update_tour",
                R.string.notification_title_update_tour,
                R.string.notification_descr_update_tour,
                NotificationManager.IMPORTANCE_DEFAULT,
                "channel_group_tour",
                R.color.notification_color_update_tour, VIBRATE_LONG));
        mNotificationManager.createNotificationChannel(Channels.getNotificationChannel(this,
                "delete_tour",
                R.string.notification_title_delete_tour,
                R.string.notification_descr_delete_tour,
                NotificationManager.IMPORTANCE_DEFAULT,
                "channel_group_tour",
                R.color.notification_color_delete_tour, VIBRATE_LONG));
    }

    public AppExecutors getAppExecutors() {
        return mAppExecutors;
    }

    /**
     * Runs on the network executor. The cached company is read first, so a value is present even
     * if the backend fails. A non-null backend answer then replaces it, and loadBackendCompany has
     * already written that answer to COMPANY_FILE.
     */
    public void initCompany() {
        getAppExecutors().networkIO().execute(() -> {
            this.company = loadLocalCompany();
            Company backendCompany = loadBackendCompany();
            if(backendCompany != null) {
                company = backendCompany;
            }
            Log.i(TAG, "Company init:"+(this.company != null));
        });
    }

    /**
     * Replaces all rejection reasons with the server list. On a backend error the error is logged,
     * and the existing rows have not been deleted yet at that point.
     */
    public void initParknotruf() {
        getAppExecutors().networkIO().execute(() -> {
            try {
                List<ParknotrufAblehngrund> parknotrufAblehngruende =
                    backend.getParknotrufAblehngruende();
                ParknotrufDao dao = getDatabase().parknotrufDao();
                // Deleting before the insert drops reasons the server no longer sends;
                // insertOrReplace alone would only add and overwrite rows.
                dao.deleteAllAblehngruende();
                dao.insertOrReplace(parknotrufAblehngruende.toArray(new ParknotrufAblehngrund[] {}));
            } catch (Backend.BackendException e) {
                Log.e(TAG, "could not load parknotruf rejection reasons", e);
            }
        });
    }

    /**
     * Returns the server's company and caches a non-null result locally; an IOException yields
     * null, so initCompany keeps the local copy.
     */
    private Company loadBackendCompany() {
        try {
            Company company = getBackend().getCompany();
            if (company != null) {
                storeLocalCompany(company);
            }
            return company;
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return null;
    }

    /**
     * Returns null when COMPANY_FILE is missing or does not parse.
     */
    private Company loadLocalCompany() {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        Company company = null;
        FileInputStream fis = null;
        try {
            fis = openFileInput(COMPANY_FILE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not load company", e);
        }
        if (fis != null) {
            try {
                company = objectMapper.readValue(fis, Company.class);
            } catch (IOException e) {
                Log.e(TAG, "could not load company", e);
            }
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close company file", e);
            }
        }
        return company;
    }

    private void storeLocalCompany(Company company) {
        ObjectMapper objectMapper = Backend.getObjectMapper();
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(COMPANY_FILE, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not save company", e);
        }
        if (fos != null) {
            try {
                objectMapper.writeValue(fos, company);
            } catch (IOException e) {
                Log.e(TAG, "could not save company", e);
            }
            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "could not close company file", e);
            }

        }
    }


    /**
     * False when no company is loaded or it lists no features; the answer can change once
     * initCompany finishes in the background.
     */
    public boolean hasFeature(String feature) {
        return company != null && company.features != null && company.features.contains(feature);
    }

    /**
     * Returns the company's own map rather than a copy, so changes by the caller affect it; null
     * when no company or no properties are loaded.
     */
    public Map<String, Object> getCompanyProperties() {
        return company != null && company.properties != null ? company.properties : null;
    }
}
