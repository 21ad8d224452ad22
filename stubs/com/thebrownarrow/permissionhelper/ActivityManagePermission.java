// Stand-in for the PermissionHelper library's ActivityManagePermission, which no registry reachable here serves:
// grants at once when every permission is held, else requests them and answers from the user's reply.
package com.thebrownarrow.permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ActivityManagePermission extends Activity {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionResult permissionResult;

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.permissionResult = permissionResult;
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        permissionResult.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResult result = permissionResult;
        if (requestCode != PERMISSION_REQUEST || result == null) {
            return;
        }
        permissionResult = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    result.permissionDenied();
                } else {
                    result.permissionForeverDenied();
                }
                return;
            }
        }
        if (permissions.length == 0) {
            result.permissionDenied();
        } else {
            result.permissionGranted();
        }
    }
}
