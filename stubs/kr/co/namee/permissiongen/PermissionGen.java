// Stand-in for the PermissionGen library's kr.co.namee.permissiongen.PermissionGen: asks the
// platform for runtime permissions and calls the target's method annotated @PermissionSuccess or
// @PermissionFail with the request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    /**
     * Asks for the permissions not yet granted. The target is an Activity or a Fragment (support
     * or platform); its onRequestPermissionsResult must hand the answer to
     * {@link #onRequestPermissionsResult}. When all are granted already, the success method is
     * called at once.
     */
    public static void needPermission(Object target, int requestCode, String[] permissions) {
        Context context = contextOf(target);
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(target, PermissionSuccess.class, requestCode);
            return;
        }
        String[] ask = denied.toArray(new String[denied.size()]);
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, ask, requestCode);
        } else if (target instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) target).requestPermissions(ask, requestCode);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).requestPermissions(ask, requestCode);
        } else {
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }
    }

    /** Calls the success method when every permission was granted, else the fail method. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static Context contextOf(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
    }

    /** Calls the target's methods (its own or inherited) annotated with the type and request code. */
    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null) {
                    continue;
                }
                int code = annotation instanceof PermissionSuccess
                        ? ((PermissionSuccess) annotation).requestCode()
                        : ((PermissionFail) annotation).requestCode();
                if (code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException(cause);
                }
                return;
            }
        }
    }
}
