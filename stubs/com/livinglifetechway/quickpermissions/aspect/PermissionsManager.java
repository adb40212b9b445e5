// Stand-in for QuickPermissions' PermissionsManager aspect,
// which no registry available here serves. The app weaves by hand: it passes each
// @WithPermissions method's join point, linked to a closure holding the method body, to
// weaveJoinPoint. Unlike the library, the stand-in does not run the body after the user grants
// the permissions: the user calls the method again.
package com.livinglifetechway.quickpermissions.aspect;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.livinglifetechway.quickpermissions.annotations.WithPermissions;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    /** The request code of the permission requests the stand-in makes. */
    public static final int PERMISSIONS_REQUEST_CODE = 69;

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the join point's body when its target activity holds every permission named by the
     * method's @WithPermissions; otherwise asks the activity for the missing ones and returns null
     * without running the body.
     */
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        WithPermissions withPermissions = ((MethodSignature) joinPoint.getSignature()).getMethod()
                .getAnnotation(WithPermissions.class);
        Activity activity = (Activity) joinPoint.getTarget();
        List<String> missing = new ArrayList<>();
        for (String permission : withPermissions.permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return joinPoint.proceed();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        return null;
    }
}
