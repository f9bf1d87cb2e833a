/*
 * Animates a double from a start value to an end value over a fixed number of milliseconds. start
 * records the start time and asks the requestAnimationFrame action to call tick, and each update
 * measures elapsed time, clamps it to the interval, applies the optional easing function to the
 * elapsed fraction and interpolates. The result is published through setTransitionProgress, which
 * raises PropertyChanged for "TransitionProgress". Until the end is reached each rendered frame
 * schedules the next tick, and reaching the full interval stops the animation.
 */
package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Callback;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

import java.util.Calendar;

public class DoubleAnimator implements INotifyPropertyChanged
{
	/**
	 * _transitionProgress holds the interpolated value, not a fraction, so this is also true
	 * whenever a frame lands exactly on 0.
	 */
	public boolean getNeedsFlush()
	{
		if (getTransitionProgress() == 0d)
		{
			return true;
		}
		return false;
	}

	/**
	 * Forcing skips the 16 ms throttle and schedules no further tick, even at the end of the
	 * interval.
	 */
	public void flush()
	{
		this.update(true);
	}

	/**
	 * The event is raised on every call, even when the value is unchanged.
	 */
	public double setTransitionProgress( double value )
	{
		this._transitionProgress = value;
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs("TransitionProgress"));
		return value;
	}
	public double getTransitionProgress()
	{
		return this._transitionProgress;
	}
	private double _transitionProgress;

	public int setIntervalMilliseconds( int value )
	{
		this._intervalMilliseconds = value;
		return value;
	}
	public int getIntervalMilliseconds()
	{
		return this._intervalMilliseconds;
	}
	private int _intervalMilliseconds;

	public EasingFunctionHandler setEasingFunction( EasingFunctionHandler value )
	{
		this._easingFunction = value;
		return value;
	}
	public EasingFunctionHandler getEasingFunction()
	{
		return this._easingFunction;
	}
	private EasingFunctionHandler _easingFunction = null;

	protected double setFrom( double value )
	{
		this._from = value;
		return value;
	}
	protected double getFrom()
	{
		return this._from;
	}
	private double _from = 0d;

	protected double setTo( double value )
	{
		this._to = value;
		return value;
	}
	protected double getTo()
	{
		return this._to;
	}
	private double _to = 0d;

	public DoubleAnimator(double from, double to, int intervalMilliseconds)
	{
		this._from = from;
		this._to = to;

		this._intervalMilliseconds = intervalMilliseconds;

		// TODO: write real implementation of requestAnimationFrame.
		this.setRequestAnimationFrame(new Action__1<com.lorvotor.system.Callback>() {

			@Override
			public void invoke(Callback t) {
			}
		});
	}

	private Action__1<com.lorvotor.system.Callback> setRequestAnimationFrame( Action__1<com.lorvotor.system.Callback> value )
	{
		this._requestAnimationFrame = value;
		return value;
	}
	private Action__1<com.lorvotor.system.Callback> getRequestAnimationFrame()
	{
		return this._requestAnimationFrame;
	}
	private Action__1<com.lorvotor.system.Callback> _requestAnimationFrame;

	protected boolean setActive( boolean value )
	{
		this._active = value;
		return value;
	}
	protected boolean getActive()
	{
		return this._active;
	}
	private boolean _active = false;

	private Calendar _startTime;

	/**
	 * Calling start while already active restarts the clock but schedules no extra tick; the
	 * already scheduled chain picks up the new start time.
	 */
	public void start()
	{
		this._transitionProgress = 0d;
		this._lastRender = 0;
		this._startTime = Calendar.getInstance();

		if (!this._active)
		{			
			this._active = true;
			this.getRequestAnimationFrame().invoke(new com.lorvotor.system.Callback() {
				public void invoke()
				{
					DoubleAnimator.this.tick();
				}
			});
			
		}
	}

	public void stop()
	{
		this._active = false;
		this._transitionProgress = 0d;
		this._lastRender = 0;
	}


	public void tick()
	{
		this.update(false);
	}

	private void update(boolean force)
	{
		// A tick arriving after stop calls stop again, which resets the progress to 0.
		if (!this._active)
		{
			this.stop();
			return;
		}

		
		// Elapsed wall-clock milliseconds since start, narrowed to int.
		int p = (int)(Calendar.getInstance().getTime().getTime() - this._startTime.getTime().getTime());

		
		if (p > this._intervalMilliseconds)
		{
			p = this._intervalMilliseconds;
		}

		// Example: interval 500, last render at 100, p = 110. The gap of 10 is under 16 and p is
		// not the end, so the tick is rescheduled without rendering. At p = 500 it renders
		// regardless of the gap.
		if ((p - this._lastRender < 16 && p != this._intervalMilliseconds) && !force)
		{
			// TODO: Remove hard coded timeout and use custom frameRate
			this.getRequestAnimationFrame().invoke(new Callback() {
				
				@Override
				public void invoke() {
					DoubleAnimator.this.tick();
				}
			});
			return;
		}

		this._lastRender = p;
		// With a positive interval dp lies in [0, 1]; with an interval of 0, p clamps to 0 and dp
		// becomes 0/0, which is NaN.
		double dp = (double)p / (double)this._intervalMilliseconds;

		if (this._easingFunction != null) {
			dp = this._easingFunction.invoke(dp);
		}

		// Example: from 10 to 20 with dp 0.25 gives 12.5. An easing result outside [0, 1] moves
		// the value past either end.
		double nextVal = this._from + (this._to - this._from) * (dp);

		if (!force)
		{
			// stop resets the progress to 0 here, but setTransitionProgress below runs afterwards,
			// so the final published value is the end value.
			if (p == this._intervalMilliseconds)
			{
				this.stop();
			}
			else
			{
				this.getRequestAnimationFrame().invoke(new com.lorvotor.system.Callback() {
					
					@Override
					public void invoke() {
						DoubleAnimator.this.tick(); 
					}
				});
			}
		}

		this.setTransitionProgress(nextVal);

	}

	private int _intervalId = -1;
	private int _lastRender = 0;

	public boolean animationActive()
	{
		return this._active;
	}

	public void setPropertyChanged(PropertyChangedEventHandler value) {
		this.propertyChanged = value;
		
	}
	public  PropertyChangedEventHandler propertyChanged = null;

	public PropertyChangedEventHandler getPropertyChanged() {
		return this.propertyChanged;
	}

	
}
