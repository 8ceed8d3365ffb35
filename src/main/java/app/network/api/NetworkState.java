/*
 * Immutable status-and-message value for network calls, with shared RUNNING and SUCCESS instances
 * and value equality on both fields. toString maps status 1, 2 and 3 to RUNNING, SUCCESS and
 * FAILED.
 */
package app.network.api;

import util.BitUtils;

public final class NetworkState {
    public static final NetworkState RUNNING = new NetworkState(1, null);
    public static final NetworkState SUCCESS = new NetworkState(2, null);
    public final String msg;
    public final int status;

    public NetworkState(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    @Override
    public final int hashCode() {
        // Equal status and message always give equal hashes, which keeps this consistent with
        // equals.
        int hash = BitUtils.ordinalOf(this.status) * 31;
        String msg = this.msg;
        return hash + (msg != null ? msg.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkState)) {
            return false;
        }
        NetworkState networkState = (NetworkState) obj;
        if (this.status != networkState.status) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.msg, networkState.msg)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkState(status=");
        int status = this.status;
        String label = "SUCCESS";
        String failed = "FAILED";
        if (status != 1) {
            if (status != 2) {
                // Any status other than 1, 2 or 3 prints as null; new NetworkState(3, "timeout")
                // prints NetworkState(status=FAILED, msg=timeout).
                label = status != 3 ? "null" : failed;
            }
        } else {
            label = "RUNNING";
        }
        sb.append(label);
        sb.append(", msg=");
        return sb.append(this.msg).append(")").toString();
    }
}
