/*
 * Maps progress to two parabolic bumps: peak 0.6 at 0.125 within [0, 0.25), peak 0.3 at 0.625
 * within [0.5, 0.75), and 0 elsewhere.
 */
package ui.anim;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		if (input < 0.25f) {
			return (float) Math.pow(input - 0.125D, 2.0D) * -38.4f + 0.6f;
		} else if (input >= 0.5d && input < 0.75d) {
			return (float) Math.pow(input - 0.625D, 2.0D) * -19.2f + 0.3f;
		} else {
			return 0f;
		}
	}
}
