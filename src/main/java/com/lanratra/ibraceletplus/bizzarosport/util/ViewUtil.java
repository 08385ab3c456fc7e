/*
 * Small view helpers: the figure typeface, dp-to-pixel conversion, display metrics, and an endless
 * spin that stopAnim ends.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class ViewUtil {

    /**
     * The typeface of the figures on the screens: the platform's own.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreen(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Spins the view around its centre until stopAnim.
     */
    public static void startRotate(View view) {
        // A pivot at half the view's own width and height makes it turn about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady spin of one turn per second,
        // with no easing at each turn.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static void stopAnim(View view) {
        // Clearing the animation removes the rotation, so the view is drawn unrotated again.
        view.clearAnimation();
    }
}
