// Stand-in for the plate SDK's CheckPermission helper: tells whether any of the given permissions is still denied.
package utills;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckPermission {

    private Context context;

    public CheckPermission(Context context) {
        this.context = context;
    }

    /** True when at least one of the permissions is not granted. */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
