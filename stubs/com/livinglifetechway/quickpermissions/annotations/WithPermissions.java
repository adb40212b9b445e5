// Stand-in for QuickPermissions' WithPermissions,
// which no registry available here serves. It marks the methods whose calls the app hands to
// PermissionsManager, with the runtime permissions they need; kept at run time so that
// PermissionsManager can read it.
package com.livinglifetechway.quickpermissions.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WithPermissions {
    String[] permissions();
}
