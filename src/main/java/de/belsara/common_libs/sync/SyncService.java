/*
 * Runs data sync between the local database and the backend as an Android IntentService. The
 * static startAction methods each pack an action string and its parameters into an Intent and
 * start the service, as a foreground service from Android O on. onHandleIntent then runs on the
 * service's worker thread, one queued intent at a time: it shows the sync notification, dispatches
 * to the matching handle method and leaves the foreground. Handlers reach the database, DataStore
 * and Backend through the CargoApplication kept in a field, upload stored files with a progress
 * notification, and report through local broadcasts such as SYNC_START, SYNC_END and SYNC_ERROR.
 */
package de.belsara.common_libs.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Files;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.OrderFilesActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.db.AssignmentDao;
import de.belsara.common_libs.db.AttachmentUploadStatusDao;
import de.belsara.common_libs.db.BaseDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.ApiCall;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.GeoLocation;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorStatusLog;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderBundle;
import de.belsara.common_libs.models.enums.OperatorStatus;
import de.belsara.common_libs.models.extern.ExternOrder;
import de.belsara.common_libs.models.meta.AttachmentUploadStatus;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.util.FormAttachmentService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Actions are told apart only by the action string, and their parameters travel as Intent extras,
 * so each startAction method and its handler must agree on extra keys and types. For example
 * orderId is put with putExtra and read back with getLongExtra, which yields 0 when the extra is
 * absent; several handlers rely on that default.
 */
public class SyncService extends IntentService {
    private static final String TAG = "SyncService";
    /**
     * Extra parameters and Actions
     */
    private static final String ACTION_PERSIST_MODEL = "de.belsara.cargo.app.sync.action.persist.model";
    /**
     * EXTRA_MODEL_ID is put as a Long by startActionPersistModel and startActionUpdateConversation
     * but as a String by startActionUpdateModel and startActionDeleteModel, and each handler reads
     * it with the getter matching its sender.
     */
    public static final String EXTRA_MODEL_CLASS = "MODEL_CLASS";
    public static final String EXTRA_MODEL_ID = "MODEL_ID";
    /**
     * HTTP STUFF
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    private static final String ACTION_UPLOAD_FILES = "de.belsara.cargo.app.sync.action.upload.files";
    private static final String ACTION_UPLOAD_TOUR_FILES = "de.belsara.cargo.app.sync.action.upload.tour.files";
    private static final String ACTION_UPLOAD_ALL_FILES = "de.belsara.cargo.app.sync.action.upload.all.files";
    private static final String ACTION_SEND_BACKEND_BUFFER = "de.belsara.cargo.app.sync.action.send_backend_buffer";
    private static final String ACTION_UPDATE_MODEL = "de.belsara.cargo.app.sync.action.update_model";
    private static final String ACTION_UPDATE_CONVERSATION = "de.belsara.cargo.app.sync.action.update_conversation";
    private static final String ACTION_UPDATE_OPERATORS = "de.belsara.cargo.app.sync.action.update_operators";
    private static final String ACTION_SET_ORDER_RESULT_STATUS = "de.belsara.cargo.app.sync.action.set.order.result.status";
    private static final String ACTION_UPDATE_ORDERS = "de.belsara.cargo.app.sync.action.update_orders";
    private static final String ACTION_UPDATE_TOUR = "de.belsara.cargo.app.sync.action.update_tour";
    private static final String ACTION_DELETE_MODEL = "de.belsara.cargo.app.sync.action.delete_model";
    private static final String ACTION_AUTO_LOGOUT = "de.belsara.cargo.app.sync.action.auto.logout";
    private static final String ACTION_SET_ORDER_STATUS = "de.belsara.cargo.app.sync.action.set_order_status";
    private static final String ACTION_SET_OPERATOR_STATUS = "de.belsara.cargo.app.sync.action.set_operator_status";
    /**
     * Carries the order status id for ACTION_SET_ORDER_STATUS and the operator status name for
     * ACTION_SET_OPERATOR_STATUS; both handlers read it back as a string.
     */
    public static final String EXTRA_STATUS_ID = "STATUS_ID";
    public static final String EXTRA_EXTRA_WORK_ID = "EXTRA_ID";
    public static final String EXTRA_ORDER_ID = "ORDER_ID";
    public static final String EXTRA_TOUR_ID = "TOUR_ID";
    /**
     * Sync BROADCASTS
     */
    public static final String SYNC_START = "de.belsara.cargo.app.intent.SYNC_START";
    public static final String SYNC_ERROR = "de.belsara.cargo.app.intent.SYNC_ERROR";
    public static final String SYNC_END = "de.belsara.cargo.app.intent.SYNC_END";
    public static final String SYNC_IMAGE_UPLOAD_START = "de.belsara.cargo.app.intent.SYNC_IMAGE_UPLOAD_START";
    public static final String SYNC_IMAGE_UPLOAD_END = "de.belsara.cargo.app.intent.SYNC_IMAGE_UPLOAD_END";
    protected static final String SYNC_ERROR_MESSAGE = "SYNC_ERROR_MESSAGE";
    /**
     * Same key string as SYNC_ERROR_MESSAGE, under which the error broadcasts put their text, so
     * receivers outside the class can read it through this public constant.
     */
    public static final String EXTRA_SYNC_ERROR_MESSAGE = "SYNC_ERROR_MESSAGE";
    protected static final String NOTIFICATION_BASE = "de.belsara.cargo.app.sync.action";
    /**
     * Defaults
     */
    protected static final int ONGOING_NOTIFICATION_ID = 761;
    protected static final String UPDATE_STATUS_LOG_ERROR = "Error updating OrderStatusLogs for order %d: %s";
    public static final String EXTRA_ASSIGNMENT_ID = "ASSIGNMENT_ID";
    public static final String EXTRA_RESULT_STATUS = "RESULT_STATUS";
    protected static final String DELETE_INFO_MSG = "Deleting object [%s]:%s";
    protected static final String DELETE_ERROR_MSG = "Could not delete object [%s]:%s";
    public static final String SYNC_DATA_PERSISTED = "de.belsara.cargo.app.intent.SYNC_DATA_PERSISTED";
    public static final String SYNC_DATA_NOT_PERSISTED = "de.belsara.cargo.app.intent.SYNC_DATA_NOT_PERSISTED";
    /**
     * Root package tried first by getModelClass, followed by its porta and extern subpackages.
     */
    private static final String MODEL_BASE_PACKAGE = "de.belsara.common_libs.models";
    private static final String ACTION_ASSIGN_OPERATOR = "de.belsara.cargo.app.sync.action.assign.operator";
    private static final String ACTION_UPDATE_PERFORMED_SERVICE_ITEMS = "de.belsara.cargo.app.sync.action.update_performed_service_items";
    private static final String ACTION_GIVE_CLEARANCE = "de.belsara.cargo.app.sync.action.set.order.give_clearance";
    private static final String ACTION_CREATE_CONVERSATION = "de.belsara.cargo.app.sync.action.create.conversation";
    public static final String EXTRA_RESCUE_VEHICLE_ID = "RESCUE_VEHICLE_ID";
    protected static final String ACTION_REGISTER_TOKEN = "de.belsara.cargo.app.sync.action.register.token";
    public static final String EXTRA_OPERATOR_ID = "OPERATOR_ID";
    private static final String ACTION_INIT_RESOURCES = "de.belsara.cargo.app.sync.action.init_resources";
    public static final String EXTRA_NAME = "NAME";
    public static final String EXTRA_CLEARANCE = "CLEARANCE";

    /**
     * Assigned at the start of every onHandleIntent call. The private helpers getDatabase,
     * getBackend and getDataStore, the upload handlers and the instance notification builder read
     * it, so they work only after that assignment.
     */
    private CargoApplication cargoApplication;

    /**
     * IntentService uses this name for its worker thread.
     */
    public SyncService() {
        super("SyncService");
    }

    /**
     * Queues a persist of one model: modelClass is a simple class name resolved later by
     * getModelClass, modelId its local id. From Android O a background start needs
     * startForegroundService, after which the platform expects startForeground soon, which
     * onHandleIntent calls before every handler; older versions use startService. The other
     * startAction methods follow the same pattern.
     */
    public static void startActionPersistModel(Context context, Long orderId, String modelClass, Long modelId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_PERSIST_MODEL);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_MODEL_CLASS, modelClass);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Uploads the files ImageStore keeps for one order; the handler reads the id with a default of
     * 0.
     */
    public static void startActionUploadFiles(Context context, Long orderId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPLOAD_FILES);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The handler walks the tour's folder, whose subfolders are named with assignment ids.
     */
    public static void startActionUploadTourFiles(Context context, Long tourId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPLOAD_TOUR_FILES);
        intent.putExtra(EXTRA_TOUR_ID, tourId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionUploadAllFiles(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPLOAD_ALL_FILES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionSendBackendBuffer(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_SEND_BACKEND_BUFFER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Without an order id the handler reads 0, which the Vehicle, Location and Assignment updates
     * then receive as their order argument.
     */
    public static void startActionUpdateModel(Context context, String modelClass, String modelId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_MODEL);
        intent.putExtra(EXTRA_MODEL_CLASS, modelClass);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The conversation id goes under EXTRA_MODEL_ID as a Long, unlike the String model ids of the
     * update and delete actions.
     */
    public static void startActionUpdateConversation(Context context, Long conversationId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_CONVERSATION);
        intent.putExtra(EXTRA_MODEL_ID, conversationId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionUpdateOperators(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_OPERATORS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Changes the result status of an assignment locally and then queues a persist of that
     * assignment for the given order.
     */
    public static void startActionSetOrderResultStatus(Context context, Long orderId, Long assignmentId, String resultStatus) {

        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_SET_ORDER_RESULT_STATUS);
        intent.putExtra(EXTRA_ASSIGNMENT_ID, assignmentId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_RESULT_STATUS, resultStatus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Same as the three-argument overload but also passes the order id that the Vehicle, Location
     * and Assignment updates take.
     */
    public static void startActionUpdateModel(Context context, String modelClass, String modelId, Long orderId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_MODEL);
        intent.putExtra(EXTRA_MODEL_CLASS, modelClass);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionUpdateOrders(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_ORDERS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionUpdateTour(Context context, Long tourId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_TOUR);
        intent.putExtra(EXTRA_TOUR_ID, tourId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * modelId must be a numeric string, because the handler parses it with Long.valueOf and
     * deletes by that id.
     */
    public static void startActionDeleteModel(Context context, String modelClass, String modelId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_DELETE_MODEL);
        intent.putExtra(EXTRA_MODEL_CLASS, modelClass);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionAutoLogout(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_AUTO_LOGOUT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Only the status id string of the WorkflowStatus is put in the Intent, so status must not be
     * null here.
     */
    public static void startActionSetOrderStatus(Context context, Long orderId, WorkflowStatus status) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_SET_ORDER_STATUS);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_STATUS_ID, status.getStatusId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The enum's toString() becomes the status id. An extraWorkId of 0 means none, and the handler
     * then leaves the extra-work cargo out of the log.
     */
    public static void startActionSetOperatorStatus(Context context, OperatorStatus status, int extraWorkId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_SET_OPERATOR_STATUS);
        intent.putExtra(EXTRA_STATUS_ID, status.toString());
        intent.putExtra(EXTRA_EXTRA_WORK_ID, extraWorkId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionInitResources(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_INIT_RESOURCES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionRegisterToken(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_REGISTER_TOKEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Without a rescue vehicle id the handler reads 0 and stores null as the order's vehicle.
     */
    public static void startActionAssignOperator(Context context, Long orderId, Long operatorId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_ASSIGN_OPERATOR);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_OPERATOR_ID, operatorId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The vehicle id is sent only by this overload; the two-argument one leaves it absent.
     */
    public static void startActionAssignOperator(Context context, Long orderId, Long operatorId, Long rescueVehicleId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_ASSIGN_OPERATOR);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_OPERATOR_ID, operatorId);
        intent.putExtra(EXTRA_RESCUE_VEHICLE_ID, rescueVehicleId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionCreateConversation(Context context, String name) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_CREATE_CONVERSATION);
        intent.putExtra(EXTRA_NAME, name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * clearance is read back with getBooleanExtra, defaulting to false when absent, and must not
     * be null when passed in.
     */
    public static void startActionGiveClearance(Context context, Long orderId, Boolean clearance) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_GIVE_CLEARANCE);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CLEARANCE, clearance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startActionUpdatePerformedServiceItems(Context context, Long orderId) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UPDATE_PERFORMED_SERVICE_ITEMS);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Runs on the IntentService worker thread, so the blocking network and database calls in the
     * handlers may run here, and intents queued meanwhile wait until this call returns. Every case
     * calls startForeground first to meet the foreground-service start requirement; an action that
     * matches no case goes straight to stopForeground.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log.e(TAG, "intent isn null!");
            return;
        }
        // Refreshes the shared field before any handler reads it through the helper methods.
        cargoApplication = (CargoApplication) getApplication();
        final String action = intent.getAction();
        Log.i(TAG, "Start Sync Action: " + action);
        switch (action) {
            case ACTION_PERSIST_MODEL: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionPersistModel(intent);
                break;
            }
            case ACTION_SEND_BACKEND_BUFFER: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionSendPersistedApiCalls();
                break;
            }
            case ACTION_UPDATE_MODEL: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdateModel(intent);
                break;
            }
            case ACTION_UPLOAD_FILES: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUploadFiles(intent);
                break;
            }
            case ACTION_UPLOAD_TOUR_FILES: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUploadTourFiles(intent);
                break;
            }
            case ACTION_UPLOAD_ALL_FILES: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUploadAllFiles(intent);
                break;
            }
            case ACTION_UPDATE_CONVERSATION: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdateConversation(intent);
                break;
            }
            case ACTION_UPDATE_OPERATORS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdateOperators();
                break;
            }
            case ACTION_SET_ORDER_RESULT_STATUS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionSetOrderResultStatus(intent);
                break;
            }
            case ACTION_UPDATE_ORDERS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdateOrders();
                break;
            }
            case ACTION_UPDATE_TOUR: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdateTour(intent);
                break;
            }
            case ACTION_DELETE_MODEL: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionDeleteModel(intent);
                break;
            }
            case ACTION_AUTO_LOGOUT: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionAutoLogout();
                break;
            }
            case ACTION_SET_ORDER_STATUS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionSetOrderStatus(intent);
                break;
            }
            case ACTION_SET_OPERATOR_STATUS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionSetOperatorStatus(intent);
                break;
            }
            case ACTION_INIT_RESOURCES: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionInitResources();
                break;
            }
            case ACTION_ASSIGN_OPERATOR: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionAssignOperator(intent);
                break;
            }
            case ACTION_UPDATE_PERFORMED_SERVICE_ITEMS: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionUpdatePerfromedServiceItems(intent);
                break;
            }
            case ACTION_GIVE_CLEARANCE: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionGiveClearance(intent);
                break;
            }
            case ACTION_CREATE_CONVERSATION: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionCreateConversation(intent);
                break;
            }
            case ACTION_REGISTER_TOKEN: {
                startForeground(ONGOING_NOTIFICATION_ID, getNotification());
                handleActionRegisterToken();
                break;
            }
        }
        // stopForeground(true) also removes the notification, including an upload progress
        // notification that replaced the generic one under the same id.
        Log.i(TAG, "stopping ForegroundService");
        stopForeground(true);
    }

    /**
     * Builds the generic notification shown while an action runs. Tapping it brings the app's main
     * activity to the front, and CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of
     * stacking a new one. From Android O it is posted to the "sync_service" channel; from Android
     * M the PendingIntent is marked immutable, FLAG_IMMUTABLE existing from that version.
     */
    protected Notification getNotification() {
        Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("sync_service");
        }
        mBuilder.setContentTitle(getString(R.string.sync_notification_title))
                .setContentText(getString(R.string.sync_notification_message))
                .setSmallIcon(R.drawable.ic_rotating_sync_24px);

        CargoApplication cargoApplication = (CargoApplication) getApplication();
        Intent i = new Intent(getApplicationContext(), cargoApplication.getMainActivityClass());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification n = mBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            n.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            n.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
        }
        return n;
    }

    /**
     * Generic Actions for all models
     */
    private void handleActionPersistModel(Intent intent) {
        // Resolves the class name, returning quietly when no model package has it, and wraps
        // DataStore.persistModel in SYNC_START and SYNC_END broadcasts. Missing ids default to 0.
        String modelClassName = intent.getStringExtra(EXTRA_MODEL_CLASS);
        Long modelId = intent.getLongExtra(EXTRA_MODEL_ID, 0);
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        Class modelClass = getModelClass(modelClassName);
        if (modelClass == null) return;
        CargoApplication cargoApplication = (CargoApplication) getApplication();
        DataStore dataStore = cargoApplication.getDataStore();
        publish(SYNC_START);
        dataStore.persistModel(orderId, modelClass, modelId);
        publish(SYNC_END);
    }

    private void handleActionUploadFiles(Intent intent) {
        // Uploads every file ImageStore lists for one order, one request per file, updating the
        // progress notification after each. uploadFile deletes a file only after a successful
        // upload, so failed files stay for the next run. For 5 files where 3 succeed, the
        // notification ends at progress 3 of 5 with the text "3/5 Dateien übertragen / Fehler: 2".
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        final ImageStore imageStore = ImageStore.getInstance(this);
        File[] filesForOrder = imageStore.listFilesForOrder(orderId);
        // With nothing to upload the method returns before any broadcast, so receivers see neither
        // SYNC_START nor SYNC_END for this action.
        if (filesForOrder == null || filesForOrder.length == 0) {
            Log.w(TAG, "no files for Order " + orderId + " to upload");
            return;
        }
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = getFileUploadNotificationBuilder(orderId, filesForOrder.length);
        Notification notification = mBuilder.build();
        // Swaps the generic notification for the progress notification under the same id.
        startForeground(ONGOING_NOTIFICATION_ID, notification);
        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        final Intent imgEnd = new Intent(SYNC_IMAGE_UPLOAD_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);
        int count = 0;
        int errorCount = 0;
        for (File f : filesForOrder) {
            if (uploadFile(cargoApplication, orderId, f)) {
                count++;
                LocalBroadcastManager.getInstance(this).sendBroadcast(imgEnd);
            } else {
                errorCount++;
            }
            mBuilder.setProgress(filesForOrder.length, count, false);
            mBuilder.setContentText(count + "/" + filesForOrder.length + " Dateien übertragen / Fehler: " + errorCount);
            mNotifyManager.notify(ONGOING_NOTIFICATION_ID, mBuilder.build());
        }
        File folderForOrder = imageStore.getFolderForOrder(orderId);
        // The order folder survives while any file remains in it, for example a failed upload or a
        // file that uploadFile skipped because its lock could not be taken.
        if (folderForOrder.isDirectory() && folderForOrder.list().length == 0) {
            if (imageStore.deleteFile(folderForOrder)) {
                Log.i(TAG, "Folder deleted!");
            } else {
                Log.e(TAG, "Folder could not be deleted!");
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
    }

    private void handleActionUploadTourFiles(Intent intent) {
        // Tour files sit one level deeper than order files: each subfolder of the tour folder is
        // named with an assignment id and holds that assignment's files. The total is summed over
        // all subfolders first so progress is measured against it. Emptied subfolders and then the
        // emptied tour folder are deleted, and a tour folder without entries is deleted at once.
        Long tourId = intent.getLongExtra(EXTRA_TOUR_ID, 0);
        final ImageStore imageStore = ImageStore.getInstance(this);
        File folderForTour = ImageStore.getFolderForTour(tourId);
        // listFiles() returns null when the folder does not exist or is not a directory, so those
        // cases and an empty folder all take this early return.
        if (folderForTour == null || folderForTour.listFiles() == null || folderForTour.listFiles().length == 0) {
            Log.w(TAG, "no files for Tour " + tourId + " to upload, deleting folder");
            if(folderForTour != null) {
                imageStore.deleteFile(folderForTour);
            }
            return;
        }
        int totalFiles = 0;
        for (File folder : folderForTour.listFiles()) {
            totalFiles += folder.listFiles().length;
        }
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = getFileUploadNotificationBuilder(tourId, totalFiles);
        Notification notification = mBuilder.build();
        startForeground(ONGOING_NOTIFICATION_ID, notification);
        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        final Intent imgEnd = new Intent(SYNC_IMAGE_UPLOAD_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);
        int count = 0;
        int errorCount = 0;
        for (File folder : folderForTour.listFiles()) {
            for (File f : folder.listFiles()) {
                // Long.valueOf of the subfolder name supplies the assignment id that
                // uploadTourFile puts into the upload URL.
                if (uploadTourFile(cargoApplication, tourId, Long.valueOf(folder.getName()), f)) {
                    count++;
                    LocalBroadcastManager.getInstance(this).sendBroadcast(imgEnd);
                } else {
                    errorCount++;
                }
                mBuilder.setProgress(totalFiles, count, false);
                mBuilder.setContentText(count + "/" + totalFiles + " Dateien übertragen / Fehler: " + errorCount);
                mNotifyManager.notify(ONGOING_NOTIFICATION_ID, mBuilder.build());
            }
            if (folder.isDirectory() && folder.list().length == 0) {
                if (imageStore.deleteFile(folder)) {
                    Log.i(TAG, "Folder deleted!");
                } else {
                    Log.e(TAG, "Folder could not be deleted!");
                }
            }
        }
        if (folderForTour.isDirectory() && folderForTour.list().length == 0) {
            if (imageStore.deleteFile(folderForTour)) {
                Log.i(TAG, "Folder deleted!");
            } else {
                Log.e(TAG, "Folder could not be deleted!");
            }
        }
        // Besides the per-file SYNC_IMAGE_UPLOAD_END broadcasts, one more is sent at the end of a
        // tour upload, even when no file succeeded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(imgEnd);
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
    }

    private void handleActionUploadAllFiles(Intent intent) {
        // Uploads everything pending in three phases: the files in each ImageStore folder whose
        // name parses as an order id, then form attachments not yet marked uploaded, then tour
        // files through Backend.uploadAllTourFiles. Each phase shows its own progress under the
        // same notification id. A BackendException from the tour phase is only logged.
        final ImageStore imageStore = ImageStore.getInstance(this);
        File[] folderList = imageStore.getFolderList();
        if (folderList == null) return;
        // Folders whose listing is null add nothing to the total.
        int totalSize = 0;
        for (File f : folderList) {
            File[] files = f.listFiles();
            if (files == null) continue;
            totalSize += files.length;
        }
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = getFileUploadNotificationBuilder(null, totalSize);
        Notification notification = mBuilder.build();
        startForeground(ONGOING_NOTIFICATION_ID, notification);
        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        final Intent imgEnd = new Intent(SYNC_IMAGE_UPLOAD_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);
        int count = 0;
        int errorCount = 0;
        for (File f : folderList) {
            Long orderId;
            try {
                orderId = Long.valueOf(f.getName());
            } catch (NumberFormatException ignored) {
                // means it isn't order related
                continue;
            }
            File[] filesForOrder = f.listFiles();
            for (File file : filesForOrder) {
                if (uploadFile(cargoApplication, orderId, file)) {
                    count++;
                    LocalBroadcastManager.getInstance(this).sendBroadcast(imgEnd);
                } else {
                    errorCount++;
                }
                mBuilder.setProgress(totalSize, count, false);
                mBuilder.setContentText(count + "/" + totalSize + " Dateien übertragen / Fehler: " + errorCount);
                mNotifyManager.notify(ONGOING_NOTIFICATION_ID, mBuilder.build());
            }
            // Only emptied folders are removed; a folder still holding failed files stays for a
            // later run.
            if (f.isDirectory() && f.list().length == 0) {
                if (imageStore.deleteFile(f)) {
                    Log.i(TAG, "Folder deleted!");
                }
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
        // Runs after this phase's SYNC_END and sends its own SYNC_START and SYNC_END pair.
        uploadFormAttachmentAllFiles();
        try {
            cargoApplication.getBackend().uploadAllTourFiles();
        } catch (Backend.BackendException e) {
            Log.e(TAG, e.getStatusMessage());
        }
    }

    /**
     * Uploads each attachment recorded as not uploaded and marks its row uploaded. Rows that fail
     * keep their flag, so getNotUploaded returns them again next time, while 404 and 409 responses
     * are also counted as done. The count thus includes those rows, but SYNC_IMAGE_UPLOAD_END is
     * sent only for real uploads: with 4 rows, 2 uploads, one 409 and one 500, the text ends at
     * "3/4 Dateien übertragen / Fehler: 1".
     */
    private void uploadFormAttachmentAllFiles() {
        AttachmentUploadStatusDao attachmentUploadStatusDao =
                cargoApplication.getDatabase().attachmentUploadStatusDao();

        List<AttachmentUploadStatus> notUploaded = attachmentUploadStatusDao.getNotUploaded();

        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = getFileUploadNotificationBuilder(null, notUploaded.size());
        Notification notification = mBuilder.build();
        startForeground(ONGOING_NOTIFICATION_ID, notification);
        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        final Intent imgEnd = new Intent(SYNC_IMAGE_UPLOAD_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);

        int count = 0;
        int errorCount = 0;
        for (AttachmentUploadStatus status: notUploaded) {
            // The Collection should not contain any uploaded Elements
            String fileNameNoExt = Files.getNameWithoutExtension(status.getFilename());
            File file = null;
            // Attachments with a local id are looked up under that id, the others under the server
            // entry id; the upload itself always targets the entry id.
            if (status.getLocalId() == null) {
                file = FormAttachmentService.getFreeFormEntryAttachmentFile(getApplicationContext(),
                        status.getOrderId(),status.getFormId(), status.getEntryId(),
                        fileNameNoExt,"JPG");
            } else{
                file = FormAttachmentService.getFreeFormEntryAttachmentFile(getApplicationContext(),
                        status.getOrderId(),status.getFormId(), status.getLocalId(),
                        fileNameNoExt,"JPG");
            }
            try {
                cargoApplication.getBackend().uploadFreeFormEntryAttachment(status.getEntryId(),
                        file, "SyncService");
                // insertOrReplace writes back the row as it was read with only the flag changed,
                // taking it out of the not-uploaded set.
                status.setUploaded(true);
                attachmentUploadStatusDao.insertOrReplace(status);
                count++;
                LocalBroadcastManager.getInstance(this).sendBroadcast(imgEnd);
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
                if(e.getStatus() == 404 || e.getStatus() == 409) { // Set Status to Uploaded to avoid new Upload
                    status.setUploaded(true);
                    attachmentUploadStatusDao.insertOrReplace(status);
                    count++;
                } else {
                    errorCount++;
                }
            }
            mBuilder.setProgress(notUploaded.size(), count, false);
            mBuilder.setContentText(count + "/" + notUploaded.size() + " Dateien übertragen / Fehler: " + errorCount);
            mNotifyManager.notify(ONGOING_NOTIFICATION_ID, mBuilder.build());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
    }

    /**
     * Uploads one order file as the multipart form field "picture" and deletes it locally only
     * when the response is successful. First it opens the file read-write and takes an exclusive
     * FileChannel lock, releasing it at once; if that throws, the method returns false without
     * uploading. The file's lastModified time is handed to the backend request builder as the
     * timestamp. Being static, it needs only the CargoApplication passed in.
     */
    @Deprecated
    public static boolean uploadFile(CargoApplication cargoApplication, Long orderId, File f) {
        final ImageStore imageStore = ImageStore.getInstance(cargoApplication);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("picture", f.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), f));

        // try-with-resources closes the RandomAccessFile, and with it the channel, before the
        // upload starts.
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            FileChannel channel = raf.getChannel();
            FileLock lock = channel.lock();
            if (lock != null) {
                Log.i(TAG, "File is NOT locked! Uploading!");
                lock.release();
            } else {
                Log.e(TAG, "File is locked! Not uploading!");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "File is locked! Not uploading!");
            return false;
        }
        long timestamp = f.lastModified();
        MultipartBody body = builder.build();

        Request.Builder reqBuilder = cargoApplication.getBackend().getUploadFilesRequest(orderId, timestamp);
        reqBuilder.post(body);

        Request req = reqBuilder.build();
        Response resp = null;
        try {
            resp = cargoApplication.getBackend().execute(req);
        } catch (IOException e) {
            Log.e(TAG, "Error sending file:", e);
            return false;
        }
        // isSuccessful covers status codes 200 to 299; on any other code the file stays on disk.
        if (!resp.isSuccessful()) {
            Log.e(TAG, "Http-Error: " + resp.code() + " " + resp.message());
        } else {
            Log.i(TAG, "File send!");
            if (imageStore.deleteFile(f)) {
                Log.i(TAG, "File deleted!");
            } else {
                Log.e(TAG, "File could not be deleted!");
            }
        }
        // The result is read before close(), which releases the response and its connection.
        boolean successful = resp.isSuccessful();
        resp.close();
        return successful;
    }

    /**
     * Same upload and delete rule as uploadFile, without the lock check, posting to a URL built
     * from the API base: for tourId 7 and assignmentId 42 the path ends in
     * Self/Tour/7/Assignment/42/File. The file's lastModified time travels in a "timestamp"
     * header.
     */
    public static boolean uploadTourFile(CargoApplication cargoApplication, Long tourId, Long assignmentId, File f) {
        final ImageStore imageStore = ImageStore.getInstance(cargoApplication);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("picture", f.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), f));

        long timestamp = f.lastModified();
        MultipartBody body = builder.build();

        // addPathSegment percent-encodes each value, so every id is appended as exactly one path
        // segment.
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(Backend.getApiUrl(cargoApplication)).newBuilder();
        httpUrlBuilder.addPathSegment("Self");
        httpUrlBuilder.addPathSegment("Tour");
        httpUrlBuilder.addPathSegment(String.valueOf(tourId));
        httpUrlBuilder.addPathSegment("Assignment");
        httpUrlBuilder.addPathSegment(String.valueOf(assignmentId));
        httpUrlBuilder.addPathSegment("File");

        String url = httpUrlBuilder.build().toString();

        Request.Builder reqBuilder = new Request.Builder()
                .header("timestamp", String.valueOf(timestamp))
                .url(url);
        reqBuilder.post(body);

        Request req = reqBuilder.build();
        Response resp = null;
        try {
            resp = cargoApplication.getBackend().execute(req);
        } catch (IOException e) {
            Log.e(TAG, "Error sending file:", e);
            return false;
        }
        if (!resp.isSuccessful()) {
            Log.e(TAG, "Http-Error: " + resp.code() + " " + resp.message());
        } else {
            Log.i(TAG, "File send!");
            if (imageStore.deleteFile(f)) {
                Log.i(TAG, "File deleted!");
            } else {
                Log.e(TAG, "File could not be deleted!");
            }
        }
        boolean successful = resp.isSuccessful();
        resp.close();
        return successful;
    }

    /**
     * Instance shortcut that passes the cargoApplication field.
     */
    private Notification.Builder getFileUploadNotificationBuilder(Long orderId, int totalFileCount) {
        return getFileUploadNotificationBuilder(cargoApplication, orderId, totalFileCount);
    }

    /**
     * Builds the progress notification for totalFileCount files, starting at "0/N". With a null
     * orderId a tap opens the main activity, otherwise OrderFilesActivity with the id as extra
     * "order_id". Request code 0 with FLAG_UPDATE_CURRENT makes a later call replace the extras of
     * the existing PendingIntent instead of creating a second one. Callers update progress and
     * text on the returned builder and repost it.
     */
    public static Notification.Builder getFileUploadNotificationBuilder(CargoApplication cargoApplication, Long orderId, int totalFileCount) {
        Intent resultIntent;
        if (orderId == null) {
            resultIntent = new Intent(cargoApplication, cargoApplication.getMainActivityClass());
        } else {
            resultIntent = new Intent(cargoApplication, OrderFilesActivity.class);
            resultIntent.putExtra("order_id", orderId);
        }
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(cargoApplication, 0, resultIntent, flag);
        Notification.Builder mBuilder =
                new Notification.Builder(cargoApplication)
                        .setSmallIcon(R.drawable.ic_rotating_sync_24px)
                        .setColor(cargoApplication.getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(cargoApplication.getString(R.string.upload_files))
                        .setContentText("0/" + totalFileCount + " Dateien übertragen")
                        .setOngoing(false)
                        .setProgress(totalFileCount, 0, false)
                        .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("sync_service");
        }
        return mBuilder;
    }

    /**
     * Handle action SetOrderResultStatus
     */
    private void handleActionSetOrderResultStatus(Intent intent) {
        // Writes the result status to the local assignment row first, then queues a persist of
        // that row for the order. The queued intent starts this same service, so it runs after the
        // current intent returns, on the same worker thread. A missing assignment ends the action
        // with only a log entry.
        CargoApplication cargoApplication = (CargoApplication) getApplication();
        AssignmentDao assignmentDao = cargoApplication.getDatabase().assignmentModel();

        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        Long assignmentId = intent.getLongExtra(EXTRA_ASSIGNMENT_ID, 0);
        String resultStatus = intent.getStringExtra(EXTRA_RESULT_STATUS);

        Assignment assignment = assignmentDao.find(assignmentId);
        if(assignment == null) {
            Log.e(TAG, "Could not find assignment: " + assignmentId);
            return;
        }

        Log.i(TAG, "resultStatus: " + resultStatus + " for order: " + orderId + " and for assignment: " + assignmentId );
        assignment.setResultStatus(resultStatus);

        assignmentDao.insert(assignment);

        // "Assignment" must be a name getModelClass can resolve, or the persist action returns
        // without work.
        startActionPersistModel(this.getBaseContext(), orderId, "Assignment", assignmentId);
    }

    private void handleActionSendPersistedApiCalls() {
    }

    /**
     * Rebuilds a stored ApiCall as a request through the backend's shared OkHttpClient: the stored
     * content becomes a JSON body and the stored method picks POST or PUT. ApiCall.Method.valueOf
     * throws IllegalArgumentException for a name the enum lacks. The call runs synchronously, and
     * the caller must close the returned Response.
     */
    private Response executePersistedCall(ApiCall apiCall) throws IOException {
        OkHttpClient httpClient = ((CargoApplication) getApplicationContext()).getBackend().getHttpClient();
        RequestBody body = RequestBody.create(JSON, apiCall.getContent());
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(apiCall.getUrl());
        switch (ApiCall.Method.valueOf(apiCall.getMethod())) {
            case POST:
                reqBuilder.post(body);
                break;
            case PUT:
                reqBuilder.put(body);
                break;
        }
        Request req = reqBuilder.build();
        return httpClient.newCall(req).execute();
    }

    /**
     * Handles action UpdateModel in the provided background thread with the provided
     * parameters.
     */
    private void handleActionUpdateModel(Intent intent) {
        // Refreshes one model through the DataStore by dispatching on the resolved class to the
        // matching update method. modelId arrives as a string and must parse as a long, since
        // Long.valueOf throws NumberFormatException otherwise. Order, Conversation and both alarm
        // types take only the id; Vehicle, Location and Assignment also receive orderId, 0 when
        // absent. Update errors are logged and end the action.
        String modelClassName = intent.getStringExtra(EXTRA_MODEL_CLASS);
        String modelId = intent.getStringExtra(EXTRA_MODEL_ID);
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        Class modelClass = getModelClass(modelClassName);
        if (modelClass == null) return;
        Log.i(TAG, "handleActionUpdateModel");
        CargoApplication sync = (CargoApplication) getApplicationContext();
        if (modelClass == Order.class) {
            Long id = Long.valueOf(modelId);
            try {
                sync.getDataStore().updateOrderBundle(id);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                e.printStackTrace();
            }
        } else if (modelClass == Conversation.class) {
            try {
                sync.getDataStore().updateConversation(Long.valueOf(modelId));
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        } else if (modelClass == Vehicle.class) {
            try {
                sync.getDataStore().updateVehicle(Long.valueOf(modelId), orderId);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        } else if (modelClass == Location.class) {
            try {
                sync.getDataStore().updateLocation(Long.valueOf(modelId), orderId);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        } else if (modelClass == Assignment.class) {
            try {
                sync.getDataStore().updateAssignment(Long.valueOf(modelId), orderId);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        } else if (modelClass == OrderAlarm.class) {
            try {
                sync.getDataStore().updateOrderAlarm(Long.valueOf(modelId));
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        } else if (modelClass == AuftragAlarmierung.class) {
            try {
                sync.getDataStore().updateAuftragAlarmierung(Long.valueOf(modelId));
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
            }
        } else if (modelClass == ExternOrder.class) {
            try {
                sync.getDataStore().updateExternOrder(Long.valueOf(modelId));
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
            }
        } else if (modelClass == FileData.class) {
            try {
                throw new Backend.BackendException(0, "");
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
            }
        } else {
            Log.e(TAG, "nope NOT Order, Conversation or Vehicle");
        }

    }

    /**
     * Deletes a model locally by id through the DAO that AppDatabase maps to its class, throwing
     * IllegalArgumentException when there is none. For Order and Tour the row is first flagged
     * deleted and written back, and the current operator's currentOrderId is cleared when it
     * equals the id; both branches stop before deleting when the operator row is missing.
     * deleteById then removes the row.
     */
    private void handleActionDeleteModel(Intent intent) {
        String modelClassName = intent.getStringExtra(EXTRA_MODEL_CLASS);
        String modelId = intent.getStringExtra(EXTRA_MODEL_ID);
        Class modelClass = getModelClass(modelClassName);
        if (modelClass == null) return;

        CargoApplication cargoApplication = (CargoApplication) this.getApplicationContext();
        AppDatabase database = cargoApplication.getDatabase();
        // Long.valueOf throws NumberFormatException for a non-numeric id before anything is
        // changed.
        Long id = Long.valueOf(modelId);
        Log.i(TAG, String.format(DELETE_INFO_MSG, modelClass.getSimpleName(), modelId));
        BaseDao daoForClass = database.getDaoForClass(modelClass);
        if (daoForClass == null)
            throw new IllegalArgumentException("Could not determin DOA for class: " + modelClassName);
        if (modelClass.equals(Order.class)) {
            OperatorUser op = database.operatorUserModel().find(cargoApplication.getOperatorId());
            if (op == null) {
                Log.e(TAG, "op is not valid!");
                return;
            }
            Order order = database.orderModel().find(id);
            if (order != null) {
                order.setDeleted(true);
                database.orderModel().insertOrReplace(order);
            }
            Long currentOrderId = op.getCurrentOrderId();
            if (currentOrderId != null && currentOrderId.equals(id)) {
                op.setCurrentOrderId(null);
                database.operatorUserModel().insert(op);
            }
        } else if (modelClass.equals(Tour.class)) {
            OperatorUser op = database.operatorUserModel().find(cargoApplication.getOperatorId());
            if (op == null) {
                Log.e(TAG, "op is not valid!");
                return;
            }
            Tour tour = database.tourDao().find(id);
            if (tour != null) {
                tour.setDeleted(true);
                database.tourDao().insertOrReplace(tour);
            }
            Long currentOrderId = op.getCurrentOrderId();
            if (currentOrderId != null && currentOrderId.equals(id)) {
                op.setCurrentOrderId(null);
                database.operatorUserModel().insert(op);
            }
        }
        daoForClass.deleteById(id);
    }

    private void handleActionSetOrderStatus(Intent intent) {
        // Records a new order status. The local order row gets the status first, so the local
        // state changes even when sending fails; then an OrderStatusLog with status, current time
        // and last known position, if any, is posted as JSON to the order's status endpoint. A
        // network failure broadcasts SYNC_ERROR with the exception message, hands the request to
        // storeApiCall, sends SYNC_END and returns; a non-success response broadcasts SYNC_ERROR
        // with code and message before SYNC_END.
        final Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        final String statusId = intent.getStringExtra(EXTRA_STATUS_ID);
        final int extraId = intent.getIntExtra(EXTRA_EXTRA_WORK_ID, 0);
        final CargoApplication application = (CargoApplication) this.getApplication();
        final Backend backend = application.getBackend();
        final AppDatabase database = application.getDatabase();
        final ObjectMapper mapper = Backend.getObjectMapper();
        OrderStatusLog log = new OrderStatusLog();
        GeoLocation position = application.getLastKnownLocation();
        log.setOrderId(orderId);
        log.setStatusId(statusId);
        log.setTimestamp(new Date());
        // Without a known position the log is sent without one.
        if (position != null) {
            log.setPosition(position);
        } else {
            Log.e(TAG, "lastKnownLocation is Null");
        }
        // update order ...
        Order order = database.orderModel().find(orderId);
        if (order != null) {
            order.setStatusId(statusId);
            database.orderModel().insert(order);
        }

        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);

        final Intent error = new Intent(SYNC_ERROR);
        Request.Builder reqBuilder = backend.getStatusForOrderRequest(orderId);
        String json = null;
        Request req = null;
        try {
            json = mapper.writeValueAsString(log);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }
        if (json == null) return;

        reqBuilder.post(
                RequestBody.create(JSON, json));

        req = reqBuilder.build();
        Response resp = null;

        try {
            resp = backend.execute(req);
        } catch (IOException e) {
            Log.e(TAG, String.format("Error sending OrderStatusLog: %s", e.getMessage()), e);
            error.putExtra(SYNC_ERROR_MESSAGE, e.getMessage());
            LocalBroadcastManager.getInstance(this).sendBroadcast(error);
            storeApiCall(req);
            LocalBroadcastManager.getInstance(this).sendBroadcast(end);
        }
        // resp stays null only after the IOException branch, which has already sent SYNC_END.
        if (resp == null) return;
        if (!resp.isSuccessful()) {
            Log.e(TAG, String.format("Error sending OrderStatusLog: %d %s", resp.code(), resp.message()));
            error.putExtra(SYNC_ERROR_MESSAGE, "NOT Successful: " + resp.code() + " " + resp.message());
            LocalBroadcastManager.getInstance(this).sendBroadcast(error);
        }
        resp.close();
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
    }

    private void handleActionSetOperatorStatus(Intent intent) {
        // Records a new operator status the same way as an order status, for the operator whose id
        // the application holds; a missing operator row ends the action before any broadcast. A
        // nonzero extraWorkId is sent as cargo {"extraWorkId": n}. On success the server id from
        // the "Cargo-Id" response header becomes the log's id and the log is stored locally; a
        // missing or non-numeric header makes parseLong throw, and the log is then not stored.
        final String statusId = intent.getStringExtra(EXTRA_STATUS_ID);
        final int extraWorkId = intent.getIntExtra(EXTRA_EXTRA_WORK_ID, 0);
        final CargoApplication application = (CargoApplication) this.getApplication();
        final Backend backend = application.getBackend();
        final AppDatabase database = application.getDatabase();
        final ObjectMapper mapper = Backend.getObjectMapper();
        OperatorUser op = database.operatorUserModel().find(application.getOperatorId());
        if (op == null) return;
        OperatorStatusLog log = new OperatorStatusLog();
        GeoLocation position = application.getLastKnownLocation();
        log.setStatusId(statusId);
        log.setTimestamp(new Date());
        if (position != null) {
            log.setPosition(position);
        } else {
            Log.e(TAG, "lastKnownLocation is Null");
        }
        // 0 is the default for a missing extra, so it also stands for no extra work.
        if (extraWorkId != 0) {
            HashMap<String, Object> cargo = new HashMap<>();
            cargo.put("extraWorkId", extraWorkId);
            log.setCargo(cargo);
        }
        // Saved before the request, so the local operator status changes even if sending fails.
        op.setStatusId(statusId);
        database.operatorUserModel().insert(op);

        final Intent start = new Intent(SYNC_START);
        final Intent end = new Intent(SYNC_END);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);

        final Intent error = new Intent(SYNC_ERROR);
        Request.Builder reqBuilder = backend.getStatusForOperatorRequest();
        String json = null;
        Request req = null;
        try {
            json = mapper.writeValueAsString(log);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
        }
        if (json == null) return;

        reqBuilder.post(
                RequestBody.create(JSON, json));

        req = reqBuilder.build();
        Response resp = null;

        try {
            resp = backend.execute(req);
        } catch (IOException e) {
            Log.e(TAG, String.format("Error sending OperatorStatusLog: %s", e.getMessage()), e);
            error.putExtra(SYNC_ERROR_MESSAGE, e.getMessage());
            LocalBroadcastManager.getInstance(this).sendBroadcast(error);
            storeApiCall(req);
            LocalBroadcastManager.getInstance(this).sendBroadcast(end);
        }
        if (resp == null) return;
        if (!resp.isSuccessful()) {
            Log.e(TAG, String.format("Error sending OperatorStatusLog: %d %s", resp.code(), resp.message()));
            error.putExtra(SYNC_ERROR_MESSAGE, "NOT Successful: " + resp.code() + " " + resp.message());
            LocalBroadcastManager.getInstance(this).sendBroadcast(error);
        } else {
            try {
                long id = Long.parseLong(resp.header("Cargo-Id"));
                log.setId(id);
                database.operatorStatusLogDao().insertOrReplace(log);
            } catch (Exception ignored) {
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(end);
        resp.close();
    }

    /**
     * Receives the request whose sending threw an IOException in either status handler.
     */
    protected void storeApiCall(Request request) {
        // the created ApiCall is not persisted
        ApiCall.from(request);
    }

    /**
     * Delegates to CargoApplication.initData with the database; an IOException is logged and ends
     * the action.
     */
    protected void handleActionInitResources() {
        CargoApplication application = (CargoApplication) this.getApplication();
        AppDatabase database = application.getDatabase();
        try {
            application.initData(database);
        } catch (IOException ex) {
            Log.e(TAG, "IOException", ex);
        }
    }

    /**
     * Runs the DataStore order update and stores the current time in milliseconds as preference
     * "last_order_bundle_update" only when it returns true, so a false result or an IOException
     * leaves the previous value.
     */
    protected void handleActionUpdateOrders() {
        CargoApplication application = (CargoApplication) this.getApplication();
        AppDatabase database = application.getDatabase();
        try {
            if (application.getDataStore().updateOrders(database)) {
                application.setPreference("last_order_bundle_update", new Date().getTime());
            }
        } catch (IOException ex) {
            Log.e(TAG, "IOException", ex);
        }
    }

    protected void handleActionUpdateTour(Intent intent) {
        // getLongExtra yields 0 when no tour id was sent, so 0 is rejected as a missing id.
        Long tourId = intent.getLongExtra(EXTRA_TOUR_ID, 0);
        if (tourId == 0) {
            Log.e(TAG, "tourId = 0 is not valid!");
            return;
        }
        CargoApplication application = (CargoApplication) this.getApplication();
        AppDatabase database = application.getDatabase();
        try {
            // The bundle's locations, contacts, contractors, assignments and tours are written
            // with insertOrReplace, so rows with the same keys are overwritten. When getTourBundle
            // throws a BackendException it is logged and nothing is written.
            OrderBundle bundle = application.getBackend().getTourBundle(tourId);
            database.locationModel().insertOrReplace(bundle.locations.toArray(new Location[0]));
            database.contactModel().insertOrReplace(bundle.contacts.toArray(new Contact[0]));
            database.contractorModel().insertOrReplace(bundle.contractors.toArray(new Contractor[0]));
            database.assignmentModel().insertOrReplace(bundle.assignments.toArray(new Assignment[0]));
            database.tourDao().insertOrReplace(bundle.tours.toArray(new Tour[0]));
        } catch (Backend.BackendException e) {
            Log.e(TAG, "IOException", e);
        }

    }

    protected void handleActionUpdateConversation(Intent intent) {
        // A missing id reads as 0 and is passed on as is.
        Long conversationId = intent.getLongExtra(EXTRA_MODEL_ID, 0);
        CargoApplication application = (CargoApplication) this.getApplication();
        try {
            application.getDataStore().updateConversation(conversationId);
        } catch (IOException ex) {
            Log.e(TAG, "IOException", ex);
        }
    }

    protected void handleActionUpdateOperators() {
        CargoApplication application = (CargoApplication) this.getApplication();
        AppDatabase database = application.getDatabase();
        try {
            application.getDataStore().updateOperators(database);
        } catch (IOException ex) {
            Log.e(TAG, "IOException", ex);
        }
    }

    private void handleActionAutoLogout() {
        Log.e(TAG, "handleActionAutoLogout not implemented");
    }

    /**
     * Handle action AssignOperator
     */
    private void handleActionAssignOperator(Intent intent) {
        // Assigns an operator, and optionally a rescue vehicle, to an order: the local order row
        // is updated and saved first, then the assignment is sent to the backend, whose
        // IOException is only logged, leaving the local change in place. A missing order row ends
        // the action without contacting the backend.
        Log.e(TAG, "handleActionAssignOperator");
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        Long operatorId = intent.getLongExtra(EXTRA_OPERATOR_ID, 0);
        Long rescueVehicleId = intent.getLongExtra(EXTRA_RESCUE_VEHICLE_ID, 0);
        // 0 is what getLongExtra returns when no vehicle was sent, so it is turned into null for
        // both the local row and the backend call.
        if (rescueVehicleId == 0) rescueVehicleId = null;
        CargoApplication cargoApplication = (CargoApplication) getApplication();
        AppDatabase database = cargoApplication.getDatabase();
        Order order = database.orderModel().find(orderId);
        if (order == null) return;
        order.setRescuevehicleId(rescueVehicleId);
        order.setOperatorId(operatorId);
        database.orderModel().insert(order);
        try {
            cargoApplication.getBackend().assignOperator(orderId, operatorId, rescueVehicleId);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }

    /**
     * Sends the app instance id to the backend as registration token; a null or empty id ends the
     * action. registerToken takes an OkHttp Callback, so the result arrives on another thread,
     * possibly after onHandleIntent has returned and left the foreground. Failures are reported
     * with publishSyncError.
     */
    private synchronized void handleActionRegisterToken() {
        CargoApplication application = (CargoApplication) getApplication();
        Log.i(TAG, "handleActionRegisterToken");
        String registrationToken = application.getAppInstanceId();
        Log.i(TAG, "GCM Registration Token " + (registrationToken == null ? "missing" : "present"));
        if (registrationToken == null || registrationToken.isEmpty()) return;
        ((CargoApplication) getApplicationContext()).getBackend().registerToken(registrationToken, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                publishSyncError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success response is reported only when it has a body; the body is read
                // fully and closed, and the code and message go into the SYNC_ERROR broadcast.
                if (!response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyContents = body.string();
                        body.close();
                        Log.e(TAG, String.format("Could not send GCM Registration Token: %s", bodyContents));
                        publishSyncError(response.code() + " : " + response.message());
                    }
                }
            }
        });
    }

    private void handleActionGiveClearance(Intent intent) {
        // A missing flag reads as false and a missing order id as 0; the backend call gets both as
        // they are.
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        Boolean clearance = intent.getBooleanExtra(EXTRA_CLEARANCE, false);
        ((CargoApplication) getApplicationContext()).getBackend().giveClearance(orderId, clearance);
    }

    private void handleActionCreateConversation(Intent intent) {
        throw new UnsupportedOperationException();
    }

    private void handleActionUpdatePerfromedServiceItems(Intent intent) {
        // Uses the field-based helpers, which rely on cargoApplication having been set in
        // onHandleIntent.
        Long orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
        getDataStore().updatePerformedServiceItems(getDatabase(), orderId);
    }

    /**
     * Helper
     */

    private AppDatabase getDatabase() {
        // These helpers read the cargoApplication field, so they work only after onHandleIntent
        // has assigned it.
        return cargoApplication.getDatabase();
    }

    private Backend getBackend() {
        return cargoApplication.getBackend();
    }

    private DataStore getDataStore() {
        return cargoApplication.getDataStore();
    }

    /**
     * Sends a prepared Intent as a local broadcast; the String overload wraps a bare action in a
     * new Intent.
     */
    protected void publish(Intent intentBegin) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBegin);
    }

    protected void publish(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Attaches the message under SYNC_ERROR_MESSAGE; it is also called from the OkHttp callback
     * thread in handleActionRegisterToken.
     */
    protected void publishSyncError(String message) {
        Intent error = new Intent(SYNC_ERROR);
        error.putExtra(SYNC_ERROR_MESSAGE, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(error);
    }

    /**
     * Resolves a simple model class name by trying the base model package, then its porta
     * subpackage, then extern, returning the first class that loads, or null when none does. For
     * example "Order" loads from the base package, while "AuftragAlarmierung" fails there and is
     * found in porta. Each handler here that calls it returns without further work on null.
     */
    public static Class getModelClass(String modelClassName) {
        try {
            return Class.forName(MODEL_BASE_PACKAGE + "." + modelClassName);
        } catch (ClassNotFoundException e1) {
            try {
                return Class.forName(MODEL_BASE_PACKAGE + ".porta." + modelClassName);
            } catch (ClassNotFoundException e2) {
                try {
                    return Class.forName(MODEL_BASE_PACKAGE + ".extern." + modelClassName);
                } catch (ClassNotFoundException e3) {
                    return null;
                }
            }
        }
    }
}
