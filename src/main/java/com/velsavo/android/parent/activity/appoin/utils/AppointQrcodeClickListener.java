/*
 * Callback receiving the URL of a clicked QR code.
 */
package com.velsavo.android.parent.activity.appoin.utils;

public interface AppointQrcodeClickListener {
    void onQrCodeClick(String qrcodeUrl);
}
