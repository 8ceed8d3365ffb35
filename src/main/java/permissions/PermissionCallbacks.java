package permissions;

import java.util.ArrayList;

/** Told of the permissions that a request left denied. */
public interface PermissionCallbacks {
    void onPermissionsDenied(ArrayList<String> perms);
}
