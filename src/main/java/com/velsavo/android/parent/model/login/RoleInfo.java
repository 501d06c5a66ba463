/*
 * An empty type with no fields or methods; it carries no data.
 */
package com.velsavo.android.parent.model.login;

public class RoleInfo {
}
