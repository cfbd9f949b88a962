package wang.haloo.vpngo.studio;

import androidx.core.view.ViewCompat;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scrolls the view automatically while a touch stays near an edge. Speed ramps up and down over
 * time and is scaled by how deep into the edge zone the touch sits.
 */
public abstract class ScrollTouchListener implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final ScrollState scroller = new ScrollState();
    public final Interpolator interpolator = new AccelerateInterpolator();
    public Runnable scrollRunnable;
    public final View view;
    public int delayMs;
    public int edgeType;
    public float[] scrollStart = {0.0F, 0.0F};
    /**
     * This value is Float.MAX_VALUE, so there is effectively no limit until a setter narrows it.
     */
    public float[] scrollMax = {3.4028235E38F, 3.4028235E38F};
    public float[] accelRate = {0.0F, 0.0F};
    public float[] minVelocity = {0.0F, 0.0F};
    public float[] maxVelocity = {3.4028235E38F, 3.4028235E38F};
    public boolean enabled;
    public boolean ignoreEdge;
    public boolean active;
    public boolean needsStart;
    public boolean needsCancel;
    public boolean delayStarted;

    public ScrollTouchListener(View view) {
        this.view = view;
        float density = Resources.getSystem().getDisplayMetrics().density;

        // Converts dp per second to pixels, rounding with +0.5. At density 2 this gives 3150 px/s.
        // The setter then stores 3.15 px/ms.
        int maxVelocityPx = (int) (1575F * density + 0.5F);
        setMaxVelocity(maxVelocityPx, maxVelocityPx);
        int minVelocityPx = (int) (density * 315F + 0.5F);
        setMinVelocity(minVelocityPx, minVelocityPx);
        setEdgeType(1);
        setScrollMax(3.4028235E+38F, 3.4028235E+38F);
        setScrollStart(0.2f, 0.2f);
        setAccelRate(1.0f, 1.0f);
        setDelayMs(TAP_TIMEOUT);
        setRampUpDuration(500);
        setMaxDuration(500);
    }

    /**
     * Axis 0 is x and axis 1 is y. Worked example: a 1000 px wide view has a 200 px edge zone (0.2
     * × 1000). A touch at x=50 gives -0.5625, so the rate is 0.5625 px/ms. With density 2 that is
     * raised to the 0.63 px/ms minimum and returned as -0.63.
     */
    public final float computeAxisDelta(int i, float f, float f2, float f3) {
        float pos = computeInterpolated(scrollStart[i], f2, scrollMax[i], f);
        if (pos == 0.0f)
            return 0.0f;

        float rate = accelRate[i];
        float min = minVelocity[i];
        float max = maxVelocity[i];
        float edgeValue = rate * f3;
        if (pos > 0.0f)
            return clampFloat(pos * edgeValue, min, max);

        return -clampFloat((-pos) * edgeValue, min, max);
    }

    /**
     * Returns 0 for a zero-size zone, which avoids dividing by zero. Types 0 and 1 ramp linearly
     * from 1 at the edge to 0 at the zone end. Type 1 also returns 1 outside the view, but only
     * while active. Type 2 reacts only to positions outside the view.
     */
    public final float computeEdgeValue(float f, float f2) {
        if (f2 == 0.0f)
            return 0.0f;

        int i = edgeType;
        if (i != 0 && i != 1) {
            if (i == 2 && f < 0.0f)
                return f / -f2;
        } else if (f < f2) {
            if (f >= 0.0f)
                return 1.0f - f / f2;

            if (active && i == 1)
                return 1.0f;
        }

        return 0.0f;
    }

    public final float computeInterpolated(float f, float f2, float f3, float f4) {
        // The zone size is the start fraction times the view size, capped at scrollMax.
        f3 = clampFloat(f * f2, 0.0f, f3);

        float startValue = computeEdgeValue(f4, f3);
        float endValue = computeEdgeValue(f2 - f4, f3);
        // The near-start edge gives a negative value and the near-end edge a positive one. The
        // accelerating curve squares the magnitude, so 0.75 becomes 0.5625.
        float interpolationVal = endValue - startValue;
        if (interpolationVal < 0.0f)
            return clampFloat(-interpolator.getInterpolation(-interpolationVal), -1.0f, 1.0f);
        else if (interpolationVal > 0.0f)
            return clampFloat(interpolator.getInterpolation(interpolationVal), -1.0f, 1.0f);
        else
            return 0.0f;
    }

    public final void stopScrolling() {
        // If the runnable has not yet started the ramp, clearing active is enough. Otherwise the
        // scroll ramps down instead of stopping abruptly.
        if (needsStart)
            active = false;
        else
            scroller.requestStop();
    }

    public abstract boolean canScrollNegative(int i);

    public abstract boolean canScrollPositive(int i);

    public abstract void scrollBy(int i, int j);

    public ScrollTouchListener setEnabled(boolean z) {
        if (enabled && !z)
            stopScrolling();

        enabled = z;
        return this;
    }

    public ScrollTouchListener setScrollMax(float maxF, float maxF2) {
        float[] fArr = scrollMax;
        fArr[0] = maxF;
        fArr[1] = maxF2;
        return this;
    }

    public ScrollTouchListener setMaxVelocity(float f, float f2) {
        float[] maxVelocity = this.maxVelocity;
        // Stored as pixels per millisecond, because computeScrollDelta multiplies by elapsed
        // milliseconds.
        maxVelocity[0] = f / 1000.0F;
        maxVelocity[1] = f2 / 1000.0F;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled)
            return false;

        switch (event.getActionMasked()) {
            // The action codes are 0 down, 2 move, 1 up and 3 cancel. Down resets per-gesture
            // flags and then falls through so the initial touch is evaluated like a move.
            case 0:
                needsCancel = true;
                delayStarted = false;
                // $FALL-THROUGH$
            case 2:
                scroller.setTargetDelta(
                        computeAxisDelta(0, event.getX(), view.getWidth(), this.view.getWidth()),
                        computeAxisDelta(1, event.getY(), view.getHeight(), this.view.getHeight())
                );

                if (!active && canScroll())
                    startScrolling();

                // The event is consumed only while scrolling is active and ignoreEdge is set.
                return ignoreEdge && active;
            case 1:
            case 3:
                stopScrolling();
                return ignoreEdge && active;
            default:
                return ignoreEdge && active;
        }
    }

    public ScrollTouchListener setMinVelocity(float f, float f2) {
        float[] fArr = minVelocity;
        fArr[0] = f / 1000.0F;
        fArr[1] = f2 / 1000.0F;
        return this;
    }

    public ScrollTouchListener setScrollStart(float f, float f2) {
        float[] fArr = scrollStart;
        fArr[0] = f;
        fArr[1] = f2;
        return this;
    }

    public ScrollTouchListener setAccelRate(float f, float f2) {
        float[] fArr = accelRate;
        fArr[0] = f / 1000.0F;
        fArr[1] = f2 / 1000.0F;
        return this;
    }

    public boolean canScroll() {
        ScrollState scrollState = scroller;
        int directionX = scrollState.getDirectionY();
        int directionY = scrollState.getDirectionX();
        if (directionX != 0 && canScrollPositive(directionX))
            return true;

        if (directionY != 0) {
            return canScrollNegative(directionY);
        } else {
            return false;
        }
    }

    public final void startScrolling() {
        if (scrollRunnable == null)
            scrollRunnable = new ScrollRunnable();

        active = true;
        needsStart = true;
        // The first start in a gesture waits the tap timeout, so a quick tap never scrolls. Later
        // starts in the same gesture run at once, until the next down event clears delayStarted.
        if (delayStarted || delayMs <= 0) {
            scrollRunnable.run();
        } else {
            ViewCompat.postOnAnimationDelayed(view, scrollRunnable, delayMs);
        }

        delayStarted = true;
    }

    public ScrollTouchListener setDelayMs(int i) {
        delayMs = i;
        return this;
    }

    public ScrollTouchListener setEdgeType(int i) {
        edgeType = i;
        return this;
    }

    public ScrollTouchListener setMaxDuration(int i) {
        scroller.setMaxDuration(i);
        return this;
    }

    public ScrollTouchListener setRampUpDuration(int i) {
        scroller.setRampUpDuration(i);
        return this;
    }

    public static int clampInt(int i, int i2, int i3) {
        // The upper bound is checked first, so callers must pass low ≤ high.
        return (i > i3) ? i3 : (i < i2) ? i2 : i;
    }

    public static float clampFloat(float f, float f2, float f3) {
        return (f > f3) ? f3 : (f < f2) ? f2 : f;
    }

    public static class ScrollState {
        public int rampUpDuration;
        public int rampDownDuration;
        public int maxDuration;
        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1L;
        public long lastUpdateTime = 0L;
        public float stopScale;
        public float deltaX;
        public int currentX = 0;
        public float deltaY;
        public int currentY = 0;

        /**
         * Before the start time the ramp is 0. While running it climbs from 0 to 0.5 over
         * rampUpDuration. For example, 250 ms into a 500 ms ramp gives 0.25. After a stop it moves
         * from 1 - stopScale toward 1 over rampDownDuration.
         */
        public final float computeRamp(long j) {
            long j2 = startTime;
            if (j < j2)
                return 0.0f;

            long j3 = stopTime;
            if (j3 < 0L || j < j3)
                return 0.5f * clampFloat((float) (j - j2) / rampUpDuration, 0.0f, 1.0f);

            return (1.0f - stopScale)
                    + (stopScale * clampFloat((float) (j - j3) / rampDownDuration, 0.0f, 1.0f));
        }

        public void computeScrollDelta() {
            // Throws if start2 has not run, because no reference time exists yet.
            if (lastUpdateTime == 0)
                throw new RuntimeException("Cannot compute scroll delta before calling start()");

            long ts = AnimationUtils.currentAnimationTimeMillis();
            float ramp = bellCurve(computeRamp(ts));
            long delta = (ts - lastUpdateTime);
            lastUpdateTime = ts;
            // Each frame moves speed × curve × elapsed time, truncated to whole pixels. For
            // example, 0.63 px/ms × 1 × 16 ms gives 10 px.
            float rampScale = ramp * delta;
            currentX = (int) (deltaX * rampScale);
            currentY = (int) (rampScale * deltaY);
        }

        public boolean isFinished() {
            // Stays false while stopTime is the -1 sentinel, so an unstopped scroll never
            // finishes.
            return (stopTime > 0)
                    && (AnimationUtils.currentAnimationTimeMillis() > (stopTime + rampDownDuration));
        }

        public void requestStop() {
            long ctm = AnimationUtils.currentAnimationTimeMillis();
            // The ramp-down lasts as long as the scroll has run, capped at maxDuration. Capturing
            // stopScale lets the curve continue from its current point.
            rampDownDuration = clampInt((int) (ctm - startTime), 0, maxDuration);
            stopScale = computeRamp(ctm);
            stopTime = ctm;
        }

        public void setTargetDelta(float dx, float dy) {
            deltaX = dx;
            deltaY = dy;
        }

        public void start2() {
            long ts = AnimationUtils.currentAnimationTimeMillis();
            startTime = ts;
            stopTime = -1L;
            lastUpdateTime = ts;
            stopScale = 0.5f;
            currentX = 0;
            currentY = 0;
        }

        public int getCurrentX() {
            return currentX;
        }

        public int getCurrentY() {
            return currentY;
        }

        public int getDirectionX() {
            // A zero delta gives 0/0, which is NaN. Casting NaN to int yields 0, meaning no
            // direction.
            return (int) (deltaX / Math.abs(deltaX));
        }

        public int getDirectionY() {
            return (int) (deltaY / Math.abs(deltaY));
        }

        public final float bellCurve(float x) {
            // Maximum y = 1 at 0.5
            return (-4 * x * x) + (4 * x);
        }

        public void setMaxDuration(int duration){
            maxDuration = duration;
        }

        public void setRampUpDuration(int duration){
            rampUpDuration = duration;
        }
    }

    public class ScrollRunnable implements Runnable {
        @Override // java.lang.Runnable
        public void run() {
            if (!active) {
                return;
            }
            if (needsStart) {
                needsStart = false;
                scroller.start2();
            }
            ScrollState scrollState = scroller;
            if (!scrollState.isFinished() && canScroll()) {
                // Sent once per gesture, so the view drops its own press handling once
                // auto-scrolling begins.
                if (needsCancel) {
                    needsCancel = false;
                    sendCancelEvent();
                }
                scrollState.computeScrollDelta();
                scrollBy(scrollState.getCurrentX(), scrollState.getCurrentY());
                // Reposts itself every animation frame until the scroll finishes or can no longer
                // move.
                ViewCompat.postOnAnimation(view, this);
                return;
            }
            active = false;
        }
    }

    public void sendCancelEvent() {
        long when = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(when, when, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(ev);
        // Obtained events come from a pool and must be recycled after dispatch.
        ev.recycle();
    }
}
