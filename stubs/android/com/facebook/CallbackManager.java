// Stand-in for the Facebook SDK's CallbackManager: the stand-in login answers without starting an
// activity, so no activity result is ever routed through it; LoginManager.registerCallback takes one.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /** Returns false: no activity result belongs to the stand-in login. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
