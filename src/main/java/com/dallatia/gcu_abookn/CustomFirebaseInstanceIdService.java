/*
 * Receives Firebase instance-ID token refreshes and stores each new token in the static field
 * Xidstory_main.did, logging every refresh.
 */
package com.dallatia.gcu_abookn;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService{

    @Override
    public void onTokenRefresh() {
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(firebaseToken);
    }

    private void sendRegistrationToServer(String token) {
        // Stored without a null check, so code reading this shared static field gets whatever
        // getToken returned.
        Xidstory_main.did = token;
        Log.e("token","registration token refreshed");
    }
}
