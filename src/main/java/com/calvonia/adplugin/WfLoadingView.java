/*
 * Draws a 48 dp square spinner: a 270-degree white arc with a 4 dp stroke, whose start angle an
 * endlessly repeating animator sweeps from 0 to 360.
 */
package com.calvonia.adplugin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

// The loading overlay's spinner: an arc that turns to animatedValue degrees, which
// LoadingAnimationListener sets from a repeating animator.
class WfLoadingView extends View {
    int animatedValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    WfLoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(context, 4));
        // One full turn takes 1000 ms. Linear interpolation keeps the speed even, and each repeat
        // restarts at 0 after 360.
        ValueAnimator animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new LoadingAnimationListener(this));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always asks for 48 by 48 dp whatever the
        // parent offers.
        int size = DisplayUtils.dpToPx(getContext(), 48);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the centred stroke inside the view. For example, a
        // 48 dp view with a 4 dp stroke gets a 40 dp oval.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), animatedValue, 270, false, paint);
    }
}
