/*
 * Receives an upload failure and ignores it, with no logging or retry.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnFailureListener;

final class UploadValueFailureListener
implements OnFailureListener
{
    @Override
    public void onFailure(Exception ex)
    {
    }
}
