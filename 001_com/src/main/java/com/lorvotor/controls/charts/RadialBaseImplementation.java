/*
 * Base for radial series that plot against a category angle axis and a numeric radius axis, both
 * held as dependency properties. Once both axes are set, they are combined into RadialAxes, which
 * turns a point into an angle for hit testing. propertyUpdatedOverride registers the series with
 * its axes, or deregisters it, as the viewer or the axes change; it also recomputes the view's
 * buckets and re-renders. The constructor gives a SeriesRenderer callbacks into this class.
 * renderSeriesOverride validates the series and then hands the previous, current and transition
 * frames to that renderer. It copies them back afterwards because the renderer may replace them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

public abstract class RadialBaseImplementation extends MarkerSeriesImplementation implements IHasCategoryModePreference
{
	/**
	 * Set in onViewCreated; until then it is null, and the bucket-calculation and rendering paths
	 * here need it.
	 */
	private RadialBaseView _radialView;
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setRadialView((RadialBaseView)view);
	}
	
	public RadialBaseView setRadialView(RadialBaseView value)
	{
		_radialView = value;
		return value;
	}
	
	public RadialBaseView getRadialView()
	{
		return _radialView;
	}
	
	public RadialBaseImplementation()
	{
		// The callbacks forward, in order, to prepareFrame, renderFrame, animationActive,
		// startAnimation and checkFlush, plus a bucket recalculation at the current resolution.
		this.setSeriesRenderer(new SeriesRenderer__2<RadialFrame, RadialBaseView>(
			new TypeInfo(RadialFrame.class),
			new TypeInfo(RadialBaseView.class),
			new Action__2<RadialFrame, RadialBaseView>() {
				@Override
				public void invoke(RadialFrame frame, RadialBaseView view) {RadialBaseImplementation.this.prepareFrame(frame, view);}
			},
			new Action__2<RadialFrame, RadialBaseView>() {
				@Override
				public void invoke(RadialFrame frame, RadialBaseView view) {RadialBaseImplementation.this.renderFrame(frame, view);}
			},
			new Func__1<Boolean>() {
				@Override
				public Boolean invoke() {return RadialBaseImplementation.this.animationActive();}
			},
			new Action() {
				@Override
				public void invoke() {RadialBaseImplementation.this.startAnimation();}
			},
			new Action() {
				@Override
				public void invoke() {RadialBaseImplementation.this.checkFlush();}
			},
			new Action__1<RadialFrame>() {
				@Override
				public void invoke(RadialFrame frame) {RadialBaseImplementation.this.getRadialView().getBucketCalculator().calculateBuckets(RadialBaseImplementation.this.getResolution());}
			}));
	}
	
	private void checkFlush()
	{
		// The animator is flushed only when it reports that it needs one.
		if (this.getAnimator().getNeedsFlush())
		{
			this.getAnimator().flush();
		}
	}
	
	@Override
	public CategoryMode modePreference(CategoryAxisBaseImplementation axis)
	{
		return this.preferredCategoryMode(axis);
	}
	
	@Override
	public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
	{
		// Returns null when no angle axis is set.
		return (CategoryAxisBaseImplementation)(Object)this.getAngleAxis();
	}
	
	private SeriesRenderer__2<RadialFrame, RadialBaseView> _seriesRenderer;
	
	public SeriesRenderer__2<RadialFrame, RadialBaseView> setSeriesRenderer(SeriesRenderer__2<RadialFrame, RadialBaseView> value)
	{
		_seriesRenderer = value;
		return value;
	}
	
	public SeriesRenderer__2<RadialFrame, RadialBaseView> getSeriesRenderer()
	{
		return _seriesRenderer;
	}
	
	@Override
	public boolean getIsRadial()
	{
		return true;
	}
	
	public static final String AngleAxisPropertyName = "AngleAxis";
	
	/**
	 * Changes are raised under the name "AngleAxis", the same name that propertyUpdatedOverride
	 * switches on.
	 */
	public static DependencyProperty angleAxisProperty = DependencyProperty.register(
		"AngleAxis", 
		CategoryAngleAxisImplementation.class,
		RadialBaseImplementation.class, 
		new PropertyMetadata(
			null,
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject g, DependencyPropertyChangedEventArgs e)
			{
				((RadialBaseImplementation)g).raisePropertyChanged("AngleAxis", e.getOldValue(), e.getNewValue());
			}
		}));
	
	public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.angleAxisProperty, value);
		return value;
	}
	
	public CategoryAngleAxisImplementation getAngleAxis()
	{
		return (CategoryAngleAxisImplementation)(Object)this.getValue(RadialBaseImplementation.angleAxisProperty);
	}
	
	public static final String ValueAxisPropertyName = "ValueAxis";
	
	public static DependencyProperty valueAxisProperty = DependencyProperty.register(
		"ValueAxis", 
		NumericRadiusAxisImplementation.class,
		RadialBaseImplementation.class, 
		new PropertyMetadata(
			null,
			new PropertyChangedCallback() { @Override public void invoke(DependencyObject g, DependencyPropertyChangedEventArgs e)
			{
				((RadialBaseImplementation)g).raisePropertyChanged("ValueAxis", e.getOldValue(), e.getNewValue());
			}
		}));
	
	public NumericRadiusAxisImplementation setValueAxis(NumericRadiusAxisImplementation value)
	{
		this.setValue(RadialBaseImplementation.valueAxisProperty, value);
		return value;
	}
	
	public NumericRadiusAxisImplementation getValueAxis()
	{
		return (NumericRadiusAxisImplementation)(Object)this.getValue(RadialBaseImplementation.valueAxisProperty);
	}
	
	public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";
	
	/**
	 * Defaults to false; a change re-renders the series and notifies the thumbnail.
	 */
	public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register(
		"ClipSeriesToBounds",
		Boolean.class,
		RadialBaseImplementation.class,
		new PropertyMetadata(false, new PropertyChangedCallback() { @Override public void invoke(DependencyObject g, DependencyPropertyChangedEventArgs e)
			{
				((RadialBaseImplementation)g).raisePropertyChanged("ClipSeriesToBounds", e.getOldValue(), e.getNewValue());
			}
		}));
	
	public boolean setClipSeriesToBounds(boolean value)
	{
		this.setValue(RadialBaseImplementation.clipSeriesToBoundsProperty, value);
		return value;
	}
	
	public boolean getClipSeriesToBounds()
	{
		return (boolean)this.getValue(RadialBaseImplementation.clipSeriesToBoundsProperty);
	}
	
	/**
	 * Rebuilt only when both axes are non-null; nothing here resets it to null when an axis is
	 * removed.
	 */
	public RadialAxes _axes;
	
	@Override
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
	{
		// Buckets are recomputed for the new rectangle before rendering, so the frame is prepared
		// with current buckets; the viewport handler below does the same.
		this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}
	
	@Override
	protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
	{
		this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
		this.renderSeries(false);
	}
	
	public abstract CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation angleAxis);

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// The base class has already seen the change; a null name needs no radial handling.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case "SeriesViewer":
				// Removing the viewer deregisters the series from both axes, and attaching one
				// registers it; a change from one viewer to another does neither.
				if (oldValue != null && newValue == null)
				{
					if (this.getAngleAxis() != null)
					{
						this.getAngleAxis().deregisterSeries(this);
					}

					if (this.getValueAxis() != null)
					{
						this.getValueAxis().deregisterSeries(this);
					}

				}

				if (oldValue == null && newValue != null)
				{
					if (this.getAngleAxis() != null)
					{
						this.getAngleAxis().registerSeries(this);
					}

					if (this.getValueAxis() != null)
					{
						this.getValueAxis().registerSeries(this);
					}

				}

				getRadialView().getBucketCalculator().calculateBuckets(getResolution());
				this.renderSeries(false);
				break;
			case "AngleAxis":
			case "ValueAxis":
				// Both branches build the same RadialAxes from the current pair; they differ only
				// in which property changed.
				boolean isAngle = "AngleAxis".equals(propertyName);
				if (isAngle)
				{
					CategoryAngleAxisImplementation av = this.getAngleAxis();
					NumericRadiusAxisImplementation vv = this.getValueAxis();

					if (av != null && vv != null)
					{
						this._axes = new RadialAxes(vv, av);
					}

				}
				else
				{
					CategoryAngleAxisImplementation av1 = this.getAngleAxis();
					NumericRadiusAxisImplementation vv1 = this.getValueAxis();

					if (av1 != null && vv1 != null)
					{
						this._axes = new RadialAxes(vv1, av1);
					}

				}

				// The series moves from the old axis to the new one; either side may be null, for
				// example when an axis is first assigned.
				if (oldValue != null)
				{
					AxisImplementation old = (AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class);
					old.deregisterSeries(this);
				}

				if (newValue != null)
				{
					AxisImplementation axis = (AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class);
					axis.registerSeries(this);
				}

				getRadialView().getBucketCalculator().calculateBuckets(getResolution());
				if (!isAngle)
				{
					// For the value axis, the series re-renders here only if there is no value
					// axis or updateRange returns false.
					boolean updated = (this.getValueAxis() != null) && this.getValueAxis().updateRange();
					if (!updated)
					{
						this.renderSeries(false);
					}

				}
				else
				{
					this.renderSeries(false);
				}

				break;
			case "SyncLink":
				if (this.getSyncLink() != null && this.getSeriesViewer() != null)
				{
					getRadialView().getBucketCalculator().calculateBuckets(getResolution());
					this.renderSeries(false);
				}

				break;
			case "TransitionProgress":
				// The transition frame is interpolated between the previous and current frames
				// using the progress; at exactly 1 the current frame is drawn directly.
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), previousFrame, currentFrame);
				if (this.clearAndAbortIfInvalid(this.getView()))
				{
					return;
				}

				if (this.getTransitionProgress() == 1)
				{
					this.renderFrame(currentFrame, this.getRadialView());
				}
				else
				{
					this.renderFrame(transitionFrame, this.getRadialView());
				}

				break;
			case "ClipSeriesToBounds":
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case "VisibilityProxy":
				// Buckets are recomputed only on a change to visible from any other state.
				if ((Visibility)oldValue != Visibility.VISIBLE && (Visibility)newValue == Visibility.VISIBLE)
				{
					getRadialView().getBucketCalculator().calculateBuckets(getResolution());
				}

				break;
		}
	}

	@Override
	public Object getItem(Point point)
	{
		int index = this.getItemIndex(point);
		// Bounds-checked against the item count, so the -1 from an invalid position yields null.
		if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
		{
			return this.getFastItemsSource().getItem(index);
		}
		return null;
	}
	
	public double getAngleFromWorld(Point mouse)
	{
		Rect w = this.getView().getWindowRect(); Rect v = this.getView().getViewport();
		// Stays NaN when there is no angle axis, a rectangle is empty, or _axes has not been
		// built.
		double value = Double.NaN;
		
		if (this.getAngleAxis() != null && !w.getIsEmpty() && !v.getIsEmpty() && this._axes != null)
		{
			double ang = this._axes.getAngleTo(mouse);	
			// Normalizes into 0..2π; for example, -π/2 becomes 3π/2.
			if (ang < 0) ang += Math.PI * 2;
			if (ang > Math.PI * 2) ang -= Math.PI * 2;
			return ang;
		}

		return value;
	}
	
	@Override
	public double getExactItemIndex(Point mouse)
	{
		Rect w = this.getView().getWindowRect(); Rect v = this.getView().getViewport();
		double value = -1;
		
		if (this.getAngleAxis() != null && !w.getIsEmpty() && !v.getIsEmpty() && this._axes != null)
		{
			double ang = this._axes.getAngleTo(mouse);	
			if (ang < 0) ang += Math.PI * 2;
			if (ang > Math.PI * 2) ang -= Math.PI * 2;
			// The axis maps the normalized angle back to an unscaled category position.
			double count = this.getAngleAxis().getUnscaledAngle(ang) ;
			
			if (this.getAngleAxis().getCategoryMode() != CategoryMode.MODE0)
			{
				// In any mode but MODE0 the position is shifted down half a category; for example,
				// 2.7 becomes 2.2, which getItemIndex rounds to 2.
				count -= 0.5;
			}
			value = count;
		}

		return value;
	}
	
	public int getMode2Index()
	{
		// Counts the series listed before this one that share its angle axis and prefer MODE2; for
		// example, two such series earlier in the list give 2.
		int mode2Idx = 0;

		IEnumerator__1 enumer = this.getSeriesViewer().getSeries().getEnumerator();
		while (enumer.moveNext())
		{
			SeriesImplementation si = (SeriesImplementation)enumer.getCurrent();
			if (si == this)
			{
				return mode2Idx;
			}

			RadialBaseImplementation rb = (RadialBaseImplementation)Caster.dynamicCast(si, RadialBaseImplementation.class);
			if (rb != null && rb.getAngleAxis() == this.getAngleAxis() &&
				rb.preferredCategoryMode(rb.getAngleAxis()) == CategoryMode.MODE2)
			{
				mode2Idx++;
			}

		}

		// Reached only if this series is not in the viewer's series list.
		Debug.doAssert(false, "RadialBase.GetMode2Index failed to find series");
		return -1;
	}
	
	@Override
	public int getItemIndex(Point point)
	{
		double exactWorldIndex = this.getExactItemIndex(point);
		// Rounds to the nearest item; an invalid -1 stays -1.
		int index = (int)Math.round(exactWorldIndex);
		
		// the angle axis wraps around, so one past the last item is the first item
		if (this.getFastItemsSource() != null && index == this.getFastItemsSource().getCount())
		{

			index = 0;

		}

		return index;
	}
	
	@Override
	public boolean scrollIntoView(Object item)
	{
		// Always reports that the item was not scrolled into view.
		return false;
	}
	
	public abstract void prepareFrame(RadialFrame surface, RadialBaseView view);
	
	public abstract void renderFrame(RadialFrame surface, RadialBaseView view);
	
	@Override
	public void invalidateAxes()
	{
		super.invalidateAxes();
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis(false);
		}

		if (this.getValueAxis() != null)
		{
			this.getValueAxis().renderAxis(false);
		}

	}
	
	/**
	 * The renderer may swap these three frames during renderSeriesOverride, so read the fields
	 * again after each render rather than keeping a reference.
	 */
	public RadialFrame previousFrame = new RadialFrame(3);
	
	public RadialFrame transitionFrame = new RadialFrame(3);
	
	public RadialFrame currentFrame = new RadialFrame(3);
	
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView surface)
	{
		RadialBaseView view = (RadialBaseView)surface;
		// Any failed check zeroes the bucket size; this includes a value axis whose minimum equals
		// its maximum, which leaves no radius range to plot.
		if (!super.validateSeries(viewportRect, windowRect, surface) || !(surface).hasSurface() || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getAngleAxis() == null || this.getAngleAxis().getItemsSource() == null || this.getValueAxis() == null || this._axes == null || this.getFastItemsSource() == null || this.getAngleAxis().getSeriesViewer() == null || this.getValueAxis().getSeriesViewer() == null || this.getValueAxis().getActualMinimumValue() == this.getValueAxis().getActualMaximumValue())
		{
			view.getBucketCalculator().setBucketSize(0);
			return false;
		}

		return true;
	}
	
	@Override
	public void renderSeriesOverride(boolean v2)
	{
		Rect w = null; Rect v = null;
		ByRefParam<Rect> tempRef___ViewInfoviewportRect = new ByRefParam<>(v);
		ByRefParam<Rect> tempRef___ViewInfowindowRect = new ByRefParam<>(w);
		// getViewInfo fills the viewport holder first and the window holder second, matching the
		// order the holders are passed in.
		this.getViewInfo(tempRef___ViewInfoviewportRect, tempRef___ViewInfowindowRect);
		v = tempRef___ViewInfoviewportRect.value;
		w = tempRef___ViewInfowindowRect.value;
		if (!this.validateSeries(v, w, this.getView()))
		{
			// An invalid series clears what is drawn instead of leaving a stale frame.
			this.clearRendering(true, this.getView());
			return;
		}

		SeriesRenderingArguments args = new SeriesRenderingArguments(this, v, w, v2, this.getSkipPrepare());
		SeriesRenderer__2<RadialFrame, RadialBaseView> sr = this.getSeriesRenderer();
		ByRefParam<RadialFrame> tempRef__previousFrame = new ByRefParam<>(this.previousFrame);
		ByRefParam<RadialFrame> tempRef__currentFrame = new ByRefParam<>(this.currentFrame);
		ByRefParam<RadialFrame> tempRef__transitionFrame = new ByRefParam<>(this.transitionFrame);
		// The frames are passed by reference and copied back below, because the renderer may
		// replace any of them.
		sr.render(args, tempRef__previousFrame, tempRef__currentFrame, tempRef__transitionFrame, this.getRadialView());
		this.previousFrame = tempRef__previousFrame.value;
		this.currentFrame = tempRef__currentFrame.value;
		this.transitionFrame = tempRef__transitionFrame.value;
	}
}
