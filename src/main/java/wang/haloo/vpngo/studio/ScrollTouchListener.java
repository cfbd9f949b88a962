/*
 * Auto-scrolls a view while a touch sits near or past its edges, with subclasses supplying
 * canScrollNegative, canScrollPositive and scrollBy. onTouch turns the touch position into a
 * per-axis velocity in pixels per millisecond and stores it in the shared ScrollState. When
 * scrolling is possible, it starts ScrollRunnable, delayed only for the first start in a gesture.
 * The runnable starts the ramp, scrolls by velocity times elapsed time each animation frame and
 * reposts itself until the ramp-down finishes or scrolling is impossible. Up or cancel calls
 * stopScrolling, which either drops a pending start or begins the ramp-down.
 */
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

public abstract class ScrollTouchListener implements View.OnTouchListener {
    /**
     * The system tap timeout, used as the default delay before the first scroll step of each
     * gesture.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Shared between onTouch, which sets the target velocity, and ScrollRunnable, which advances
     * the ramp each frame.
     */
    public final ScrollState scroller = new ScrollState();
    public final Interpolator interpolator = new AccelerateInterpolator();
    public Runnable scrollRunnable;
    public final View view;
    public int delayMs;
    /**
     * 0 and 1 react inside the edge zone, with 1 also keeping full depth once an active touch
     * leaves the view; 2 reacts only outside the view.
     */
    public int edgeType;
    /**
     * Edge zone size as a fraction of the view size per axis; index 0 is x and 1 is y throughout
     * these arrays.
     */
    public float[] scrollStart = {0.0F, 0.0F};
    /**
     * There is effectively no limit until a setter narrows it.
     */
    public float[] scrollMax = {Float.MAX_VALUE, Float.MAX_VALUE};
    /**
     * Per-millisecond factors multiplied by the view size to give the speed at full edge depth.
     */
    public float[] accelRate = {0.0F, 0.0F};
    /**
     * Velocity bounds in pixels per millisecond, since the setters divide per-second values by
     * 1000.
     */
    public float[] minVelocity = {0.0F, 0.0F};
    public float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
    public boolean enabled;
    public boolean ignoreEdge;
    /**
     * True from startScrolling until the runnable ends or a pending start is dropped.
     */
    public boolean active;
    /**
     * True between startScrolling and the runnable's first run; stopScrolling uses it to tell a
     * pending start from a running one.
     */
    public boolean needsStart;
    /**
     * Set on each down so the runnable sends one cancel event per gesture.
     */
    public boolean needsCancel;
    /**
     * Cleared on down, so only the first start of a gesture waits delayMs.
     */
    public boolean delayStarted;

    public ScrollTouchListener(View view) {
        this.view = view;
        float density = Resources.getSystem().getDisplayMetrics().density;

        // At density 2 this gives 3150 px/s, stored as 3.15 px/ms; the minimum below gives 630
        // px/s, or 0.63 px/ms.
        int maxVelocityPx = (int) (1575F * density + 0.5F);
        setMaxVelocity(maxVelocityPx, maxVelocityPx);
        int minVelocityPx = (int) (density * 315F + 0.5F);
        setMinVelocity(minVelocityPx, minVelocityPx);
        setEdgeType(1);
        setScrollMax(Float.MAX_VALUE, Float.MAX_VALUE);
        setScrollStart(0.2f, 0.2f);
        setAccelRate(1.0f, 1.0f);
        setDelayMs(TAP_TIMEOUT);
        setRampUpDuration(500);
        setMaxDuration(500);
    }

    /**
     * Scales the signed edge depth by accelRate times the target size and clamps the magnitude
     * into the velocity bounds while keeping the sign. E.g. rate 0.001 and size 1000 give 1; depth
     * -0.5625 gives 0.5625, raised to the 0.63 minimum, so -0.63.
     */
    public final float computeAxisDelta(int axis, float coordinate, float sourceSize, float targetSize) {
        float pos = computeInterpolated(scrollStart[axis], sourceSize, scrollMax[axis], coordinate);
        if (pos == 0.0f)
            return 0.0f;

        float rate = accelRate[axis];
        float min = minVelocity[axis];
        float max = maxVelocity[axis];
        float edgeValue = rate * targetSize;
        if (pos > 0.0f)
            return clampFloat(pos * edgeValue, min, max);

        return -clampFloat((-pos) * edgeValue, min, max);
    }

    /**
     * For types 0 and 1, returns a linear depth from 1 at the edge to 0 at the zone boundary, e.g.
     * 50 into a 200 zone gives 0.75. For type 2, returns distance outside over zone size, e.g.
     * -100 gives 0.5. Everything else is 0.
     */
    public final float computeEdgeValue(float current, float zoneSize) {
        if (zoneSize == 0.0f)
            return 0.0f;

        if (edgeType != 0 && edgeType != 1) {
            if (edgeType == 2 && current < 0.0f)
                return current / -zoneSize;
        } else if (current < zoneSize) {
            if (current >= 0.0f)
                return 1.0f - current / zoneSize;

            if (active && edgeType == 1)
                return 1.0f;
        }

        return 0.0f;
    }

    /**
     * Caps the zone at zoneSize, measures depth from both edges and interpolates their difference,
     * so a negative result points toward the start edge. E.g. size 1000, fraction 0.2, touch at
     * 50: zone 200, start depth 0.75, end depth 0, difference -0.75, squared by the default
     * accelerating curve to -0.5625.
     */
    public final float computeInterpolated(float relativeZone, float size, float zoneSize, float current) {
        zoneSize = clampFloat(relativeZone * size, 0.0f, zoneSize);

        float startValue = computeEdgeValue(current, zoneSize);
        float endValue = computeEdgeValue(size - current, zoneSize);
        float interpolationVal = endValue - startValue;
        if (interpolationVal < 0.0f)
            return clampFloat(-interpolator.getInterpolation(-interpolationVal), -1.0f, 1.0f);
        else if (interpolationVal > 0.0f)
            return clampFloat(interpolator.getInterpolation(interpolationVal), -1.0f, 1.0f);
        else
            return 0.0f;
    }

    /**
     * A start still waiting for its post only needs active cleared, because the runnable returns
     * at once when inactive; a running scroll instead ramps down.
     */
    public final void stopScrolling() {
        if (needsStart)
            active = false;
        else
            scroller.requestStop();
    }

    public abstract boolean canScrollNegative(int direction);

    public abstract boolean canScrollPositive(int direction);

    public abstract void scrollBy(int deltaX, int deltaY);

    /**
     * Disabling while enabled stops any scroll in progress; re-enabling starts nothing by itself.
     */
    public ScrollTouchListener setEnabled(boolean enabled) {
        if (this.enabled && !enabled)
            stopScrolling();

        this.enabled = enabled;
        return this;
    }

    public ScrollTouchListener setScrollMax(float maxX, float maxY) {
        scrollMax[0] = maxX;
        scrollMax[1] = maxY;
        return this;
    }

    public ScrollTouchListener setMaxVelocity(float velocityX, float velocityY) {
        maxVelocity[0] = velocityX / 1000.0F;
        maxVelocity[1] = velocityY / 1000.0F;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled)
            return false;

        switch (event.getActionMasked()) {
            // Down resets per-gesture flags and then falls through so the initial touch is
            // evaluated like a move.
            case MotionEvent.ACTION_DOWN:
                needsCancel = true;
                delayStarted = false;
                // $FALL-THROUGH$
            case MotionEvent.ACTION_MOVE:
                // Position is measured against the touched view's size, while speed scales with
                // this listener's own view size.
                scroller.setTargetDelta(
                        computeAxisDelta(0, event.getX(), view.getWidth(), this.view.getWidth()),
                        computeAxisDelta(1, event.getY(), view.getHeight(), this.view.getHeight())
                );

                // Only starts when not already active, so repeated moves just update the target
                // velocity.
                if (!active && canScroll())
                    startScrolling();

                return ignoreEdge && active;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopScrolling();
                return ignoreEdge && active;
            default:
                return ignoreEdge && active;
        }
    }

    public ScrollTouchListener setMinVelocity(float velocityX, float velocityY) {
        minVelocity[0] = velocityX / 1000.0F;
        minVelocity[1] = velocityY / 1000.0F;
        return this;
    }

    public ScrollTouchListener setScrollStart(float relativeX, float relativeY) {
        scrollStart[0] = relativeX;
        scrollStart[1] = relativeY;
        return this;
    }

    public ScrollTouchListener setAccelRate(float rateX, float rateY) {
        accelRate[0] = rateX / 1000.0F;
        accelRate[1] = rateY / 1000.0F;
        return this;
    }

    /**
     * A zero target on an axis gives direction 0, so that axis never permits scrolling; vertical
     * is checked before horizontal.
     */
    public boolean canScroll() {
        int directionY = scroller.getDirectionY();
        int directionX = scroller.getDirectionX();
        if (directionY != 0 && canScrollPositive(directionY))
            return true;

        if (directionX != 0) {
            return canScrollNegative(directionX);
        } else {
            return false;
        }
    }

    /**
     * The runnable runs at once if this gesture already started once or the delay is not positive;
     * otherwise it is posted after delayMs.
     */
    public final void startScrolling() {
        if (scrollRunnable == null)
            scrollRunnable = new ScrollRunnable();

        active = true;
        needsStart = true;
        if (delayStarted || delayMs <= 0) {
            scrollRunnable.run();
        } else {
            ViewCompat.postOnAnimationDelayed(view, scrollRunnable, delayMs);
        }

        delayStarted = true;
    }

    public ScrollTouchListener setDelayMs(int delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public ScrollTouchListener setEdgeType(int edgeType) {
        this.edgeType = edgeType;
        return this;
    }

    public ScrollTouchListener setMaxDuration(int duration) {
        scroller.setMaxDuration(duration);
        return this;
    }

    public ScrollTouchListener setRampUpDuration(int duration) {
        scroller.setRampUpDuration(duration);
        return this;
    }

    /**
     * Max is tested first, so if min exceeds max the result is max, e.g. clampInt(5, 10, 3) gives
     * 3.
     */
    public static int clampInt(int value, int min, int max) {
        return (value > max) ? max : (value < min) ? min : value;
    }

    public static float clampFloat(float value, float min, float max) {
        return (value > max) ? max : (value < min) ? min : value;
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
         * Before start it is 0; while running it climbs from 0 to 0.5 over rampUpDuration; after a
         * stop it climbs from 1 - stopScale to 1 over rampDownDuration, which bellCurve maps back
         * down to 0.
         */
        public final float computeRamp(long time) {
            if (time < startTime)
                return 0.0f;

            if (stopTime < 0L || time < stopTime)
                return 0.5f * clampFloat((float) (time - startTime) / rampUpDuration, 0.0f, 1.0f);

            return (1.0f - stopScale)
                    + (stopScale * clampFloat((float) (time - stopTime) / rampDownDuration, 0.0f, 1.0f));
        }

        /**
         * Distance equals velocity times bell-shaped ramp times elapsed milliseconds, truncated
         * toward zero. E.g. 0.63 px/ms at full ramp over 16 ms gives 10.08, so 10 px, with the
         * fraction dropped each frame.
         */
        public void computeScrollDelta() {
            // Throws if start has not run, because no reference time exists yet.
            if (lastUpdateTime == 0)
                throw new RuntimeException("Cannot compute scroll delta before calling start()");

            long ts = AnimationUtils.currentAnimationTimeMillis();
            float ramp = bellCurve(computeRamp(ts));
            long delta = (ts - lastUpdateTime);
            lastUpdateTime = ts;
            float rampScale = ramp * delta;
            currentX = (int) (deltaX * rampScale);
            currentY = (int) (rampScale * deltaY);
        }

        /**
         * False until a stop has been requested, then true once the full ramp-down time has
         * passed.
         */
        public boolean isFinished() {
            return (stopTime > 0)
                    && (AnimationUtils.currentAnimationTimeMillis() > (stopTime + rampDownDuration));
        }

        /**
         * The ramp-down lasts as long as scrolling ran, up to maxDuration. E.g. 200 ms of
         * scrolling with max 500 ramps down over 200 ms. stopScale keeps the current ramp so speed
         * continues smoothly from there.
         */
        public void requestStop() {
            long ctm = AnimationUtils.currentAnimationTimeMillis();
            rampDownDuration = clampInt((int) (ctm - startTime), 0, maxDuration);
            stopScale = computeRamp(ctm);
            stopTime = ctm;
        }

        public void setTargetDelta(float dx, float dy) {
            deltaX = dx;
            deltaY = dy;
        }

        /**
         * Resets the timers and the last output so stale values from an earlier gesture are not
         * reused.
         */
        public void start() {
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

        /**
         * Gives -1 or 1 by sign; for 0, 0/0 is NaN, which Java casts to 0.
         */
        public int getDirectionX() {
            return (int) (deltaX / Math.abs(deltaX));
        }

        public int getDirectionY() {
            return (int) (deltaY / Math.abs(deltaY));
        }

        /**
         * Maps the ramp to a speed factor that is 0 at 0 and at 1, e.g. 0.25 gives 0.75.
         */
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
            // Exits when stopScrolling dropped a pending start or a previous run ended scrolling.
            if (!active) {
                return;
            }
            if (needsStart) {
                needsStart = false;
                scroller.start();
            }
            if (!scroller.isFinished() && canScroll()) {
                // Sent once before the first scroll step, so the view ends its own handling of the
                // gesture.
                if (needsCancel) {
                    needsCancel = false;
                    sendCancelEvent();
                }
                scroller.computeScrollDelta();
                scrollBy(scroller.getCurrentX(), scroller.getCurrentY());
                // Reposts for the next animation frame; the loop ends only through the ramp-down
                // finishing, canScroll failing or active being cleared.
                ViewCompat.postOnAnimation(view, this);
                return;
            }
            active = false;
        }
    }

    /**
     * Dispatches a synthetic cancel at (0, 0) directly to the view and recycles the event
     * afterward.
     */
    public void sendCancelEvent() {
        long when = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(when, when, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(ev);
        ev.recycle();
    }
}
