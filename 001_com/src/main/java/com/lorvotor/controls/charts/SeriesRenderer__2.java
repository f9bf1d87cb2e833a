/*
 * Drives one render pass for a series through callbacks supplied at construction: bucket
 * calculation, frame preparation, frame rendering, a startup animation, an animation-active check
 * and a flush check. Frames are passed by reference so render can swap the previous, current and
 * transition frame objects in the caller's holders instead of allocating new ones.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;

public class SeriesRenderer__2<TFrame, TView> implements IHasTypeParameters
{
	protected TypeInfo __tFrame;
	protected TypeInfo __tView;

	public TypeInfo getTypeInfo()
	{
		// Builds a new TypeInfo on each call that names this class with the frame and view type
		// infos as its parameters.
		TypeInfo ti = new TypeInfo(SeriesRenderer__2.class);
		ti.typeParameters = new TypeInfo[] { this.__tFrame, this.__tView };
		return ti;
	}

	private Action__2<TFrame, TView> prepareFrame;
	public Action__2<TFrame, TView> setPrepareFrame(Action__2<TFrame, TView> value)
	{
		Action__2<TFrame, TView> temp = value;
		this.prepareFrame = temp;
		return value;
	}
	public Action__2<TFrame, TView> getPrepareFrame()
	{
		return this.prepareFrame;
	}
	private Action__2<TFrame, TView> renderFrame;
	public Action__2<TFrame, TView> setRenderFrame(Action__2<TFrame, TView> value)
	{
		Action__2<TFrame, TView> temp = value;
		this.renderFrame = temp;
		return value;
	}
	public Action__2<TFrame, TView> getRenderFrame()
	{
		return this.renderFrame;
	}
	private Action__1<TFrame> calculateBuckets;
	public Action__1<TFrame> setCalculateBuckets(Action__1<TFrame> value)
	{
		Action__1<TFrame> temp = value;
		this.calculateBuckets = temp;
		return value;
	}
	public Action__1<TFrame> getCalculateBuckets()
	{
		return this.calculateBuckets;
	}
	private Action startupAnimation;
	public Action setStartupAnimation(Action value)
	{
		Action temp = value;
		this.startupAnimation = temp;
		return value;
	}
	public Action getStartupAnimation()
	{
		return this.startupAnimation;
	}
	private Func__1<Boolean> animationActive;
	public Func__1<Boolean> setAnimationActive(Func__1<Boolean> value)
	{
		Func__1<Boolean> temp = value;
		this.animationActive = temp;
		return value;
	}
	public Func__1<Boolean> getAnimationActive()
	{
		return this.animationActive;
	}
	private Action checkFlush;
	public Action setCheckFlush(Action value)
	{
		Action temp = value;
		this.checkFlush = temp;
		return value;
	}
	public Action getCheckFlush()
	{
		return this.checkFlush;
	}

	/**
	 * Without a bucket callback a do-nothing action is installed, so render can always invoke it.
	 */
	public SeriesRenderer__2(TypeInfo tFrame, TypeInfo tView, Action__2<TFrame, TView> prepareFrame, Action__2<TFrame, TView> renderFrame, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush)
	{
		this.__tFrame = tFrame;
		this.__tView = tView;
		this.setPrepareFrame(prepareFrame);
		this.setRenderFrame(renderFrame);
		this.setCalculateBuckets(new Action__1<TFrame>()
		{
			public void invoke(TFrame frame)
			{
			}
		}
		);
		this.setAnimationActive(animationActive);
		this.setStartupAnimation(startupAnimation);
		this.setCheckFlush(checkFlush);
	}

	public SeriesRenderer__2(TypeInfo tFrame, TypeInfo tView, Action__2<TFrame, TView> prepareFrame, Action__2<TFrame, TView> renderFrame, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush, Action__1<TFrame> calculateBuckets)
	{
		this.__tFrame = tFrame;
		this.__tView = tView;
		this.setPrepareFrame(prepareFrame);
		this.setRenderFrame(renderFrame);
		this.setCalculateBuckets(calculateBuckets);
		this.setAnimationActive(animationActive);
		this.setStartupAnimation(startupAnimation);
		this.setCheckFlush(checkFlush);
	}

	/**
	 * With animation on, a positive duration and preparing allowed, frames are swapped, the
	 * current frame is prepared and the animation started, but renderFrame is not called;
	 * otherwise the frame is prepared unless skipped and then rendered directly.
	 */
	public void render(SeriesRenderingArguments args, ByRefParam<TFrame> previousFrame, ByRefParam<TFrame> currentFrame, ByRefParam<TFrame> transitionFrame, TView view)
	{
		int dur = args.getTransitionDuration();

		if (args.getAnimate() && dur > 0 && !args.getSkipPrepare())
		{
			TFrame temp = previousFrame.value;

			// Example with previous A, current B, transition C: if an animation is running,
			// checkFlush runs, previous becomes C and transition A, and B is prepared again; if
			// not, previous becomes B and current A, so the oldest frame is reused as the new
			// current.
			if (this.getAnimationActive().invoke())
			{
				this.getCheckFlush().invoke();
				previousFrame.value = transitionFrame.value;
				transitionFrame.value = temp;
			}
			else
			{
				previousFrame.value = currentFrame.value;
				currentFrame.value = temp;
			}

			// Buckets are computed before prepareFrame, on whichever frame now sits in
			// currentFrame.
			this.getCalculateBuckets().invoke(currentFrame.value);
			this.getPrepareFrame().invoke(currentFrame.value, view);
			this.getStartupAnimation().invoke();
		}
		else
		{
			if (!args.getSkipPrepare())
			{
				this.getCalculateBuckets().invoke(currentFrame.value);
				this.getPrepareFrame().invoke(currentFrame.value, view);
			}

			// Runs even when preparation is skipped, drawing the current frame as it stands.
			this.getRenderFrame().invoke(currentFrame.value, view);
		}
	}
}
