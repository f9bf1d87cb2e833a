/*
 * Adapts a category series model for marker-based drawing. The constructor stores the model,
 * creates a bucket calculator bound to this view, and builds a marker pool whose create, activate,
 * deactivate and destroy steps call the view's own marker hooks. Frame changes are tracked by a
 * version number that starts at -1: checkFrameDirty compares it with a frame's version, and
 * updateFrameVersion copies that version once the frame is applied. Marker callers size the pool
 * with updateMarkerCount and then bind each visible marker with updateMarkerTemplate.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;

public class CategorySeriesView extends MarkerSeriesView implements ISupportsMarkers {
	public CategorySeriesImplementation setCategoryModel(CategorySeriesImplementation value) {
		_categoryModel = value;
		return value;
	}
	
	private CategorySeriesImplementation _categoryModel;
	 public CategorySeriesImplementation getCategoryModel() {
		return _categoryModel;
		}
	
	public int setFrameVersion(int value) {
		_frameVersion = value;
		return value;
	}
	
	private int _frameVersion;
	public int getFrameVersion() {
		return _frameVersion;
		}
	
	/**
	 * Any difference counts as dirty, not only a newer frame. Because the view starts at -1, a
	 * frame whose version is not -1 reads as dirty until updateFrameVersion has been called with
	 * it.
	 */
	public boolean checkFrameDirty(CategoryFrame frameInput) {
		if (getFrameVersion() != frameInput.getFrameVersion()) {
			return true;
		}
		return false;
	}

	public void updateFrameVersion(CategoryFrame frameInput) {
		setFrameVersion(frameInput.getFrameVersion());
	}
	
	public CategorySeriesView(final CategorySeriesImplementation categorySeriesModel) {
		super(categorySeriesModel);
		// Starting at -1 makes the first frame compare as dirty, unless that frame also carries
		// -1.
		setFrameVersion(-1);
		setCategoryModel(categorySeriesModel);
		// This runs after super() because the calculator receives this. It goes through the
		// overridable createBucketCalculator, so a subclass override runs before that subclass's
		// own field initialisers have run.
		setBucketCalculator(createBucketCalculator());
		// The anonymous object with invoke only builds and configures the pool inside one
		// expression, so the finished pool can be passed straight to setMarkers.
		setMarkers(new Object() {
			public Pool__1<Marker> invoke() {
				Pool__1<Marker> tempVar = new Pool__1<Marker>(new TypeInfo(Marker.class));
				Pool__1<Marker> pool = tempVar;
				pool.setCreate(new Func__1<Marker>() {
					public Marker invoke() {
						return markerCreate();
					}
				});
				pool.setActivate(new Action__1<Marker>() {
					public void invoke(Marker e) {
						markerActivate(e);
					}
				});
	
				pool.setDisactivate(new Action__1<Marker>() {
					public void invoke(Marker e) {
						markerDisactivate(e);
					}
				});
	
				pool.setDestroy(new Action__1<Marker>() {
					public void invoke(Marker e) {
						markerDestroy(e);
					}
				});
				return pool;
			}
		}
	.invoke());
	}
	
		    /**
		     * With lightweight markers the binding is skipped entirely. Otherwise markerIndex is
		     * expected to lie within the count last given to updateMarkerCount, and the marker's
		     * content must be a DataContext for the cast to succeed. For example, markerIndex 0,
		     * dataIndex 12 and bucket 3 make pool marker 0 show source item 12 and record index 12
		     * and bucket 3 on it.
		     */
		    public void putMarkerTemplate(int markerIndex, int dataIndex, int bucket)
    {			
		if (!getMarkerModel().getUseLightweightMarkers())
		{
			 Marker a = getMarkers().getItem(markerIndex);
			 DataContext dc = (DataContext)a.getContent();
			 dc.setItem(getModel().getFastItemsSource().getItem(dataIndex));
			 a.setCurrentIndex(dataIndex);
			 a.setMarkerBucket(bucket);
			}
		
    }
	
	public void hideErrorBars() {
	}
		private CategoryBucketCalculator setBucketCalculator(CategoryBucketCalculator value) {
		_bucketCalculator = value;
		return value;
	}
	
	private CategoryBucketCalculator _bucketCalculator;
	 public CategoryBucketCalculator getBucketCalculator() {
		return _bucketCalculator;
		}
	
	public CategoryBucketCalculator createBucketCalculator() {
		return new CategoryBucketCalculator(this);
	}
	
	public Pool__1<Marker> setMarkers(Pool__1<Marker> value) {
		_markers = value;
		return value;
	}
	
	private Pool__1<Marker> _markers;
	public Pool__1<Marker> getMarkers() {
		return _markers;
		}
	
	
	/**
	 * Gets whether markers should be shown on this view
	 * 
	 */
	@Override
	public boolean getShouldDisplayMarkers() {
		// The category model is set in the constructor, so this delegates to whatever model the
		// view was built with.
		return getCategoryModel().shouldDisplayMarkers();
	}
	
	/**
	 * Sets the correct number of markers
	 * 
	 * @param numVisible
	 */
	@Override
	public void updateMarkerCount(int numVisible) {
		getMarkers().setCount(numVisible);
	}
	
	/**
	 * Binds the marker at the visible index to its data item and bucket
	 * 
	 * @param visibleIndex
	 * @param dataIndex
	 * @param bucket
	 */
	@Override
	public void updateMarkerTemplate(int visibleIndex, int dataIndex, int bucket) {
		// Visible indices are pool positions, so visibleIndex selects the pool marker that
		// putMarkerTemplate binds.
		this.putMarkerTemplate(visibleIndex, dataIndex, bucket);
	}
	
	@Override
	public void doToAllMarkers(Action__1<Marker> method) {
		this.getMarkers().doToAll(method);
	}
	
}
