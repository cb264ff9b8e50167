/* Stand-in for the push service's instance id result. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
