// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the result of
// FirebaseInstanceId.getInstanceId(). Only the member the app reads.
package com.google.firebase.iid;

public interface InstanceIdResult {
    /** The token under which the backend addresses push messages to this installation. */
    String getToken();
}
