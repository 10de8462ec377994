/*
 * Starts a group of ViewPropertyAnimatorCompat animators together, first applying a shared
 * duration, interpolator and listener adapter to each. While the set is started, play,
 * playSequentially and the setters are ignored. The adapter reports the group's start once and its
 * end once every animator has ended, then clears started so the set can be reused. cancel also
 * clears started after cancelling each animator.
 */
package view.animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ViewAnimatorSet {

    /**
     * -1 means not set; start only overrides animator durations when this is 0 or more.
     */
    private long duration = -1;
    private Interpolator interpolator;
    /**
     * The adapter is attached only when this is non-null at start. Without it nothing clears
     * started when the animators finish, so start does nothing again until cancel is called.
     */
    ViewPropertyAnimatorListener listener;
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    private boolean started;

    // Reports the start once and the end only after every animator has ended.
    private final ViewPropertyAnimatorListenerAdapter listenerAdapter = new ViewPropertyAnimatorListenerAdapter() {
        private boolean animationStarted = false;
        private int endCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            // Counts ends against the number of animators. With three animators, the third end
            // reports the set's end, passing null as the view because the report stands for the
            // whole group.
            if (++endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (animationStarted)
                return;
            animationStarted = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        void reset(){
            endCount = 0;
            animationStarted = false;
            resetRunning();
        }
    };

    void resetRunning() {
        started = false;
    }

    public ViewAnimatorSet play(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    /**
     * animator2's delay is animator1's duration at the time of this call; for example, 300 ms
     * starts animator2 300 ms later. A shared duration applied later by start does not change that
     * delay.
     */
    public ViewAnimatorSet playSequentially(ViewPropertyAnimatorCompat animator1, ViewPropertyAnimatorCompat animator2) {
        if (!started) {
            animators.add(animator1);
            animator2.setStartDelay(animator1.getDuration());
            animators.add(animator2);
        }
        return this;
    }

    public ViewAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewAnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void cancel() {
        if (!started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    /**
     * started is set only after every animator has been configured and started.
     */
    public void start() {
        if (started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (listener != null) {
                animator.setListener(listenerAdapter);
            }
            animator.start();
        }
        started = true;
    }
}
