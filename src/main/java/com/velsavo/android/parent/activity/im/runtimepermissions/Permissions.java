package com.velsavo.android.parent.activity.im.runtimepermissions;

/**
 * Enum of possible results from checking and/or requesting a permission.
 */
enum Permissions {
    /**
     * NOT_FOUND is a separate outcome from DENIED, so callers can tell the two apart.
     */
    GRANTED, DENIED, NOT_FOUND
}
