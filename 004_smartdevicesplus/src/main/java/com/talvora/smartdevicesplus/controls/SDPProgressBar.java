/*
 * Shows a row of equal-width horizontal progress bars that fill one after another, driven by the
 * host through Play and Pause calls and property setters. A single ValueAnimator, built for the
 * current bar only, moves that bar from its present progress to 100. When it ends, onBarFinished
 * advances currentBarIndex, raises coordinator events and, unless pauseOnEachBar is set, starts
 * the next bar. The animator field is the shared playback state: null means a fresh animation must
 * be prepared, and non-null means a paused or running one can be resumed. The index and value
 * setters pause and drop it, rewrite the bars, then restart if it had been running.
 */
package com.talvora.smartdevicesplus.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.artech.base.metadata.expressions.Expression.Value;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.LayoutBoxMeasures;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.ui.Coordinator;
import com.talvora.smartdevicesplus.common.SimpleControlBase;
import com.talvora.smartdevicesplus.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class SDPProgressBar extends SimpleControlBase {
    public static final String sControlName = "SDPlusProgressBar";

    /**
     * Kept in sync with the layout's child views by updateBarCount, in left-to-right order;
     * currentBarIndex indexes into it.
     */
    private final ArrayList<ProgressBar> progressBars;
    private ValueAnimator animator;
    /**
     * Time to fill one bar from 0 to 100; a partly filled bar gets a proportionally shorter
     * animation.
     */
    private final int completeTimeMillis;
    /**
     * Zero-based internally; the CurrentProgressBar property exposes it one-based.
     */
    private int currentBarIndex;
    private int barCount;
    private boolean pauseOnEachBar;

    public SDPProgressBar(Context context, Coordinator coordinator, LayoutItemDefinition itemDefinition) {
        super(context, coordinator, itemDefinition);
        setOrientation(LinearLayout.HORIZONTAL);

        progressBars = new ArrayList<>();
        currentBarIndex = 0;

        int completeTime = getControlIntProperty("CompleteTime");
        // A missing or non-positive CompleteTime falls back to 5 seconds, so the value is 5000 ms.
        if (completeTime <= 0) completeTime = 5;
        completeTimeMillis = completeTime * 1000;

        barCount = getControlIntProperty("ProgressBarParts");
        pauseOnEachBar = getControlBoolProperty("PauseOnEachBar");

        // Bars are created before the theme class is applied so that the tint and margins reach
        // every bar.
        updateBarCount();

        // Apply Theme Class
        setThemeClassFromName(getControlStringProperty("class"));

        boolean automaticStart = getControlBoolProperty("AutomaticStart");
        if (automaticStart) {
            try {
                // AutomaticStart begins filling the first bar 2000 ms after construction.
                this.postDelayed(this::startPlayback, 2000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Adds or removes bars only at the end, so existing bars keep their progress when the count
     * changes.
     */
    private void updateBarCount() {
        int currentBarCount = progressBars.size();
        if (currentBarCount < barCount) {
            for (int i = 0; i < barCount - currentBarCount; i++) {
                ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
                // Zero width with weight 1 makes all bars share the row's width equally.
                LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                paramas.setMargins(4, 0, 4, 0);
                progressBar.setLayoutParams(paramas);
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                addView(progressBar);
                progressBars.add(progressBar);
            }
        } else if (currentBarCount > barCount) {
            // Walks down from the last index so each remove leaves the remaining indices valid.
            for (int i = currentBarCount - 1; i > barCount - 1; i--) {
                removeView(progressBars.get(i));
                progressBars.remove(i);
            }
        }
    }

    /**
     * Either color may be null and is then left unchanged. On API 21 and above, tint lists color
     * the progress and secondary progress with the foreground and the track with the background.
     * On older versions only the foreground is applied, as a MULTIPLY filter on the progress
     * drawable.
     */
    public static void setTint(@NonNull final ProgressBar progressBar, final Integer foregroundColor, final Integer backgroundColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (foregroundColor != null) {
                ColorStateList csl = ColorStateList.valueOf(foregroundColor);
                progressBar.setProgressTintList(csl);
                progressBar.setSecondaryProgressTintList(csl);
            }
            if (backgroundColor != null) {
                progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                progressBar.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            }
        } else if (progressBar.getProgressDrawable() != null && foregroundColor != null) {
            progressBar.getProgressDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void prepareAnimation() {
        ProgressBar currentProgressBar = getCurrentProgressBar();
        // An existing animator, paused or running, is left as is so that startPlayback can resume
        // it rather than restart it.
        if (animator == null && currentProgressBar != null) {
            int currentProgress = currentProgressBar.getProgress();

            // Variable duration, depends on current progress
            float duration = (100 - currentProgress) * completeTimeMillis;
            // A bar already at 100 gives a duration of 0, so no animator is built and Play does
            // nothing until the index or value is changed.
            if (duration <= 0) return;

            // Example: CompleteTime 5 and progress 40 give 60 * 5000 = 300000, divided by 100 =
            // 3000 ms.
            duration /= 100;

            animator = ValueAnimator.ofInt(currentProgress, 100);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration((int) duration);
            animator.addUpdateListener(animation -> currentProgressBar.setProgress((int) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Cleared before onBarFinished so that startPlayback there builds a new
                    // animator for the next bar.
                    animator = null;
                    onBarFinished();
                }
            });
        }
    }

    private void onBarFinished() {
        // When pauseOnEachBar is set the index still advances but playback stops; the next Play
        // starts the next bar.
        if (currentBarIndex == barCount - 1)
            mCoordinator.runControlEvent(this, "ProgressEnded");
        else {
            currentBarIndex++;
            mCoordinator.runControlEvent(this, "CurrentProgressBarEnded");
            if (!pauseOnEachBar) startPlayback();
        }
    }

    private ProgressBar getCurrentProgressBar() {
        return currentBarIndex < progressBars.size() ? progressBars.get(currentBarIndex) : null;
    }

    /**
     * Returns whether the animator was actually running, so callers can restore the same state
     * after rewriting progress.
     */
    private boolean pausePlayback() {
        boolean wasRunning = false;
        if (animator != null) {
            wasRunning = animator.isRunning();
            animator.pause();
        }
        return wasRunning;
    }

    private void startPlayback() {
        try {
            prepareAnimation();
            if (animator != null) {
                // Resume keeps a paused animation's elapsed time; a new animator has not started
                // yet and is started here.
                if (animator.isPaused()) animator.resume();
                else if (!animator.isStarted()) animator.start();
            }
        } catch (Exception ex) {
            logError("Error starting ProgressBar");
        }
    }

    private void setCurrentProgressBarIndex(int newIndex) {
        currentBarIndex = newIndex;
        // Clamps the requested index to the range 0 to barCount - 1.
        if (currentBarIndex < 0)
            currentBarIndex = 0;
        else if (currentBarIndex >= barCount)
            currentBarIndex = barCount - 1;

        boolean wasRunning = pausePlayback();
        // The paused animator is discarded because it is bound to the old bar and the old starting
        // progress.
        animator = null;

        // Bars before the new index are shown as full and the rest as empty.
        for (int i = 0; i < barCount; i++)
            if (i < currentBarIndex)
                progressBars.get(i).setProgress(100);
            else
                progressBars.get(i).setProgress(0);

        if (wasRunning) startPlayback();
    }

    private void setCurrentProgressBarValue(int newValue) {
        boolean wasRunning = pausePlayback();
        animator = null;

        // Clamps to the 0–100 range that every bar is created with.
        if (newValue < 0)
            newValue = 0;
        else if (newValue > 100)
            newValue = 100;

        if (progressBars.size() > currentBarIndex) {
            progressBars.get(currentBarIndex).setProgress(newValue);
            // The restart builds a new animator from the new value, so the remaining duration
            // matches the remaining progress.
            if (wasRunning) startPlayback();
        }
    }

    public Value callMethod(String methodName, List<Value> parameters) {
        if ("Play".equalsIgnoreCase(methodName))
            startPlayback();
        else if ("Pause".equalsIgnoreCase(methodName))
            pausePlayback();

        return null;
    }

    public void setPropertyValue(String propertyName, Value value) {
        if (propertyName.equalsIgnoreCase("ProgressBarParts")) {
            barCount = value.coerceToInt();
            // New bars have only the default margins and no tint, so the current class is
            // reapplied to all bars.
            updateBarCount();
            applyClass(mThemeClassDefinition);
        }
        if (propertyName.equalsIgnoreCase("CurrentProgressBar"))
            setCurrentProgressBarIndex(value.coerceToInt() - 1);
        else if (propertyName.equalsIgnoreCase("CurrentProgressBarValue"))
            setCurrentProgressBarValue(value.coerceToInt());
        else if (propertyName.equalsIgnoreCase("PauseOnEachBar"))
            pauseOnEachBar = value.coerceToBoolean();
        else if (propertyName.equalsIgnoreCase("class"))
            setThemeClassFromName(value.coerceToString());
    }

    public Value getPropertyValue(String propertyName) {
        if (propertyName.equalsIgnoreCase("CurrentProgressBarValue"))
            return progressBars.size() > currentBarIndex ? Value.newInteger(progressBars.get(currentBarIndex).getProgress()) : Value.newInteger(0L);
        else if (propertyName.equalsIgnoreCase("CurrentProgressBar"))
            return Value.newInteger(currentBarIndex + 1);
        else if (propertyName.equalsIgnoreCase("PauseOnEachBar"))
            return Value.newBoolean(pauseOnEachBar);
        else if (propertyName.equalsIgnoreCase("ProgressBarParts"))
            return Value.newInteger(barCount);

        return null;
    }

    @Override
    public String getControlName() {
        return sControlName;
    }

    @Override
    public void applyClass(ThemeClassDefinition themeClass) {
        // With no class, the bars keep their current tint and layout parameters.
        if (themeClass == null) return;

        Integer backgroundColor = Utils.formatColor(themeClass.getBackgroundColor());
        Integer progressColor = Utils.formatColor(themeClass.getColor());
        LayoutBoxMeasures padding = themeClass.getPadding();

        for (ProgressBar currentProgressBar : progressBars) {
            // Apply Progress Bar tint
            setTint(currentProgressBar, progressColor, backgroundColor);

            // Apply Padding to the progress bar parts
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // Replaces the default 4-pixel side margins with the class's left and right padding.
            params.setMargins(padding.left, 0, padding.right, 0);
            currentProgressBar.setLayoutParams(params);
        }
    }
}
