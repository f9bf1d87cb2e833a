package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;

/// <summary>
/// Base class for all series view related to XamRadialChart.
/// </summary>
public class RadialBaseView extends MarkerSeriesView
{
	/// <summary>
	/// Gets or sets the bucket calculator providing bucketization and optimization to the series view.
	/// </summary>
	private RadialBucketCalculator _bucketCalculator;
	protected RadialBucketCalculator setBucketCalculator(RadialBucketCalculator value)
	{
		return (_bucketCalculator = value);
	}
	public RadialBucketCalculator getBucketCalculator()
	{
		return _bucketCalculator;
	}
	
	// model
	private RadialBaseImplementation _radialModel;
	/** 
	 Accessor for the chart model
	 
	*/
	public RadialBaseImplementation setRadialModel (RadialBaseImplementation value)
	{
		return _radialModel = value;
	}
	public RadialBaseImplementation getRadialModel()
	{
		return _radialModel;
	}
	
	/**
	 * The model is stored again as a RadialBaseImplementation so the bucket calculator can reach
	 * the radial axes and resolution without casting.
	 */
	public RadialBaseView(RadialBaseImplementation model)
	{
		super(model);
		
		this.setRadialModel(model);
		
		// The marker pool must be assigned before initMarkers runs, because initMarkers receives
		// this same pool. doToAllMarkers also needs the pool to be non-null.
		this.setMarkers(new Pool__1<>(new TypeInfo(Marker.class)));
		this.initMarkers(this.getMarkers());
	}
	
	private Pool__1<Marker> _markers;
	public Pool__1<Marker> setMarkers(Pool__1<Marker> value)
	{
		return _markers = value;
	}
	public Pool__1<Marker> getMarkers()
	{
		return _markers;
	}
	
	/**
	 * Applies op to the markers held by this view's pool.
	 */
	@Override
	public void doToAllMarkers(Action__1<Marker> op)
	{
		this.getMarkers().doToAll(op);
	}
	
	/// <summary>
	/// Gets or sets the radius.
	/// </summary>
	private double _radius;
	public double setRadius(double value)
	{
		return (_radius = value);
	}
	public double getRadius()
	{
		return _radius;
	}
	
	
	/// <summary>
	/// Gets or sets the center.
	/// </summary>
	private Point _center;
	public Point setCenter(Point value)
	{
		return _center = value;
	}
	public Point getCenter()
	{
		return _center;
	}
}
