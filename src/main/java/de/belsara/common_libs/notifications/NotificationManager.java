/*
 * Keeps a persistent, bounded history of notifications in a tape2 queue file, stored as JSON
 * through Jackson, and mirrors it as LiveData. A single instance opens the file on the first
 * getInstance call and posts its current contents. Each addNotification trims the oldest entries,
 * appends the new one and posts the full list again. CargoNotification is the stored record, and
 * NotificationConverter turns it into bytes and back.
 */
package de.belsara.common_libs.notifications;

import android.util.Log;

import androidx.annotation.StringDef;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.tape2.ObjectQueue;
import com.squareup.tape2.QueueFile;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.messaging.Action;
import de.belsara.common_libs.models.Message;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Used for storing the last notifications
 */
public class NotificationManager {

    private static final String TAG = "NotificationManager";
    private static final String QUEUE_FILE = "notification.queue";
    private static final int MAX_QUEUE_SIZE = 30;

    public static final String ACTION = "ACTION";
    public static final String MESSAGE = "MESSAGE";

    private static NotificationManager instance;

    private CargoApplication cargoApplication;
    private ObjectQueue<CargoNotification> notificationQueue;
    private QueueFile queueFile;
    private MutableLiveData<List<CargoNotification>> notificationLiveData;

    /**
     * Only the first call's application is used; later arguments are ignored and the same instance
     * is returned.
     */
    public static synchronized NotificationManager getInstance(CargoApplication cargoApplication) {
        if (instance == null) {
            instance = new NotificationManager(cargoApplication);
        }
        return instance;
    }

    private NotificationManager(CargoApplication cargoApplication) {
        this.cargoApplication = cargoApplication;

        File path = cargoApplication.getFilesDir();
        QueueFile queueFile = null;
        try {
            // The queue file lives in the app's private files directory and survives restarts; an
            // existing file is reopened with its entries.
            queueFile = new QueueFile.Builder(new File(path, QUEUE_FILE)).build();
            this.queueFile = queueFile;
        } catch (IOException e) {
            // On failure only a log entry is written, and no queue object is created.
            Log.e(TAG, "IOException creating queue file", e);
        }
        if (queueFile != null) {
            notificationQueue = ObjectQueue.create(this.queueFile, new NotificationConverter());
        }

        notificationLiveData = new MutableLiveData<>();
        // postValue delivers on the main thread later, so right after construction the LiveData
        // may still hold no value.
        notificationLiveData.postValue(getNotifications());
    }

    public synchronized void addNotification(CargoNotification cargoNotification) {
        try {
            //Truncate Queue if needed
            final int excess = notificationQueue.size() - MAX_QUEUE_SIZE;
            if (excess > 0) {
                notificationQueue.remove(excess);
            }
            // The new entry goes to the tail, so lists come out oldest first.
            notificationQueue.add(cargoNotification);
            // Observers receive the whole re-read list, not just the new entry.
            notificationLiveData.postValue(getNotifications());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }

    /**
     * Reads and decodes every stored entry through the converter on the calling thread; on an
     * IOException it logs and returns null.
     */
    public List<CargoNotification> getNotifications() {
        try {
            return notificationQueue.asList();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return null;
    }

    public LiveData<List<CargoNotification>> getNotificationsLiveData() {
        return notificationLiveData;
    }

    /**
     * Plain bean that Jackson maps property by property through its getters and setters; renaming
     * a property changes the JSON key written to the queue file.
     */
    public static class CargoNotification {
        private long sentTime;
        private String type;
        private Action action;
        private Message message;

        public long getSentTime() {
            return sentTime;
        }

        public void setSentTime(long sentTime) {
            this.sentTime = sentTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public static class NotificationConverter implements ObjectQueue.Converter<CargoNotification> {

        private ObjectMapper mapper;

        public NotificationConverter() {
            // Uses the backend's shared mapper, so queued entries follow the same JSON settings as
            // that mapper's other users.
            mapper = Backend.getObjectMapper();
        }

        public CargoNotification from(byte[] bytes) throws IOException {
            return mapper.readValue(bytes, CargoNotification.class);
        }

        public void toStream(CargoNotification cargoNotification, OutputStream bytes)
                throws IOException {
            mapper.writeValue(bytes, cargoNotification);
        }

    }

    /**
     * A lint check only: annotated String values must be ACTION or MESSAGE, and source retention
     * leaves nothing at runtime.
     */
    @StringDef({ACTION, MESSAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {

    }


}
