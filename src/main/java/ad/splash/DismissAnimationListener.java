/*
 * Waits for the animation to end before touching the container, so its views stay on screen while
 * the animation plays.
 */
package ad.splash;

import android.view.View;
import android.view.animation.Animation;

/**
 * Empties and hides the splash container once the fade-out ends.
 */
public class DismissAnimationListener implements Animation.AnimationListener {

    public final SplashAdUIController controller;

    public DismissAnimationListener(SplashAdUIController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Emptying and then hiding the container leaves it taking no space.
        controller.container.removeAllViews();
        controller.container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
