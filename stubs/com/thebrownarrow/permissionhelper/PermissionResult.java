// Stand-in for the PermissionHelper library's PermissionResult, which no registry reachable here serves:
// the answer to askCompactPermissions.
package com.thebrownarrow.permissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
