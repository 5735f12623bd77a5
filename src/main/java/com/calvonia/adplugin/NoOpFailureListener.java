/*
 * Failure listener that ignores the exception and does nothing.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnFailureListener;

final class NoOpFailureListener implements OnFailureListener {
    NoOpFailureListener() {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
