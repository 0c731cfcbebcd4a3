// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging). Its token is
// the locally made instance token of the FirebaseInstanceId stand-in, as the real one's token was
// the instance id token in the firebase-iid era.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * This returns an already finished task; the real one finishes later.
     */
    public Task<String> getToken() {
        Task<InstanceIdResult> id = FirebaseInstanceId.getInstance().getInstanceId();
        if (!id.isSuccessful()) {
            return Tasks.forException(id.getException());
        }
        return Tasks.forResult(id.getResult().getToken());
    }
}
