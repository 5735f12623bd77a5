/*
 * Acts as a Play services success listener that casts the result to Void and does nothing with it.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnSuccessListener;

final class VoidSuccessListener implements OnSuccessListener 
{
    public void handleSuccess(Void voidvar)
    {
        
    }

	@Override
	public void onSuccess(Object arg0) {
		this.handleSuccess((Void) arg0);
	}
}
