/*
 * Stand-in for EasyPermissions 1.x (the only served release, 3.0.0, is built on AndroidX, which this
 * support-library app does not use). Marks the method to run again once every permission asked with
 * that request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
