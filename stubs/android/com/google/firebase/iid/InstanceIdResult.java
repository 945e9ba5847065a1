// Stand-in for Firebase's InstanceIdResult: the push token of FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
