/*
 * Maps animation progress in [0,1] onto an elastic easing curve, chosen by a mode set at
 * construction: 0 is ease-in, 1 is ease-out, 2 is ease-in-out, and any other mode returns 0 on
 * every frame. Each curve returns exactly 0 and 1 at the ends, uses a default period when given 0,
 * and shifts the phase of a damped sine so that it meets those ends.
 */
package com.fenralia.app.assembly.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private int type;
    private float amplitude;
    private float period;

    public ElasticInterpolator(int ty, float amp, float pe) {
        type = ty;
        amplitude = amp;
        period = pe;
    }

    @Override
    public float getInterpolation(float input) {
        if (type == 0) {
            return in(input, amplitude, period);
        } else if (type == 1) {
            return out(input, amplitude, period);
        } else if (type == 2) {
            return inout(input, amplitude, period);
        } else {
            return 0;
        }
    }

    // Elastic ease-in; t is the input in [0,1], d the amplitude, p the period.
    private float in(float t, float d, float p) {
        if (t == 0)
            return 0;

        if (t >= 1)
            return 1;

        if (p == 0)
            p = 0.3f;

        float s;
        // Amplitudes below 1, including 0 and negatives, become 1 with a quarter-period shift,
        // since asin(1/d) has no real value for 0 < d < 1. At d = 1 the else branch gives
        // p/(2π)·π/2 = p/4 as well.
        if (d == 0 || d < 1) {
            d = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / d));

        }

        // The pow argument is evaluated first, so t becomes t - 1 there and the sine then uses
        // that shifted value.
        return (float) -(d * Math.pow(2, 10 * (t = (float) (t - 1))) * Math.sin((t - s) * 2 * Math.PI / p));
    }

    // Elastic ease-out; t is the input in [0,1], d the amplitude, p the period.
    private float out(float t, float d, float p) {
        if (t == 0)
            return 0;

        if (t >= 1)
            return 1;

        if (p == 0)
            p = 0.3f;

        float s;
        if (d == 0 || d < 1) {
            d = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / d));
        }

        // With t = 0.5, d = 1 and p = 0.3: s = 0.075, 2^-5 = 0.03125 and sin(0.425·2π/0.3) = 0.5,
        // so the result is about 1.0156, just above 1.
        return (float) (d * Math.pow(2, -10 * t) * Math.sin((t - s) * 2 * Math.PI / p) + 1);
    }

    // Elastic ease-in-out; t is the input in [0,1], d the amplitude, p the period.
    private float inout(float t, float d, float p) {
        if (t == 0)
            return 0;

        if (t >= 1)
            return 1;

        if (p == 0)
            p = (float) (0.3f * 1.5f);

        float s;
        if (d == 0 || d < 1) {
            d = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / d));
        }

        // At t = 0.5 the doubled input takes the second branch with t - 1 = 0 and sin(-π/2) = -1,
        // giving -0.5 + 1 = 0.5.
        if ((t *= 2) < 1) {
            return (float) (-0.5 * (d * Math.pow(2, 10 * (t -= 1)) * Math.sin((t - s) * 2 * Math.PI / p)));
        } else {
            return (float) (d * Math.pow(2, -10 * (t -= 1)) * Math.sin((t - s) * 2 * Math.PI / p) * 0.5f + 1);
        }
    }
}
