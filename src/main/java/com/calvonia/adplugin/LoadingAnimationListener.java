/*
 * On each animation frame, stores the animator's current value in the view and invalidates it to
 * redraw; the animator must produce Integer values.
 */
package com.calvonia.adplugin;

import android.animation.ValueAnimator;

class LoadingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final WfLoadingView view;
		
	LoadingAnimationListener(WfLoadingView t) {
		view = t;
	}
		
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {  
		view.animatedValue = ((Integer)animation.getAnimatedValue()).intValue();  
        view.invalidate();  
    }
}
