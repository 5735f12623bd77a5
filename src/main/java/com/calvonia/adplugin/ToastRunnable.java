/*
 * Shows AdPlugIn.toastMessage as a short toast using AdPlugIn.context; the message is read when
 * run executes, not when the runnable is created.
 */
package com.calvonia.adplugin;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    ToastRunnable() {
    }

    @Override
    public void run() {
        Toast.makeText(AdPlugIn.context, AdPlugIn.toastMessage, Toast.LENGTH_SHORT).show();
    }
}
