/*
 * Clips a stream of points against one edge, with subclasses supplying the inside test and the
 * edge intersection. Points arrive one at a time through add, and kept points and crossing points
 * are written to dst. clear ends the current figure: a closed figure first re-adds its first point
 * to process the closing segment, then the next clipper is cleared and the state resets for a new
 * figure. Most IList members do nothing or return fixed values; only add and clear carry the
 * clipping.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

// TODO: make better implementation of IList
public abstract class EdgeClipper implements IList__1<Point>	
{
	public IList__1<Point> dst;
	
	/**
	 * Describes the type at runtime as implementing the Point-typed list, collection and
	 * enumerable interfaces, with no type parameters of its own.
	 */
	@Override
	public TypeInfo getTypeInfo(){
		TypeInfo clipperType = new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Point.class)});
		TypeInfo collectionType = new TypeInfo(ICollection__1.class, new TypeInfo[] {new TypeInfo(Point.class)});
		TypeInfo enumerableType = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Point.class)});
		TypeInfo enumerableType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Point.class)});
		
		TypeInfo ti = new TypeInfo(EdgeClipper.class);
		ti.baseTypeInfos = new TypeInfo[4];
		ti.baseTypeInfos[0] = clipperType;
		ti.baseTypeInfos[1] = collectionType;
		ti.baseTypeInfos[2] = enumerableType;
		ti.baseTypeInfos[3] = enumerableType2;
		
		ti.typeParameters = new TypeInfo[0];
		
		return ti;
	}
	
	/**
	 * Switching to a different list restarts the figure, because the next added point becomes the
	 * first point again. Assigning the same list keeps the current state.
	 */
	public IList__1<Point> setDst( IList__1<Point> value )
	{
		if (this.dst != value)
		{
			this.init = true;
			this.dst = value;
		}
		
		return value;
	}
	public IList__1<Point> getDst()
	{
		return this.dst;
	}

	
	private EdgeClipper _nextClipper;
	public EdgeClipper setNextClipper( EdgeClipper value )
	{
		this._nextClipper = value;
		return value;
	}
	public EdgeClipper getNextClipper()
	{
		return this._nextClipper;
	}

	
	private boolean init = true;
	private Point first, prev;
	private boolean prevInside;
	
	public boolean isClosed;
	private boolean isOutput = false;
	
	public EdgeClipper()
	{
	}


	/**
	 * The first point is only recorded. For an open figure, the previous inside point is written
	 * lazily, once, through isOutput. Example with open points A inside then B inside: add(A)
	 * records A, and add(B) writes A and then B. A move from outside to inside writes the
	 * intersection and then the point. A move from inside to outside writes only the intersection.
	 */
	public void add(Point pt)
	{
		boolean isCurInside = isInside(pt);
		if (init)
		{
			init = false;
			first = pt;
		} else if (isCurInside)
		{
			if (!prevInside)
				getDst().add(intersection(prev, pt));				
			else if (!isClosed && !isOutput)
			{
				getDst().add(prev);
				isOutput = true;
			}
			getDst().add(pt);
		} else 
			if (prevInside)
			{
			if (!isClosed && !isOutput)
			{
				getDst().add(prev);
				isOutput = true;
			}
			getDst().add(intersection(prev, pt));
		}
		prev = pt;
		prevInside = isCurInside;
	}

	
	/**
	 * isClosed must already be set when clear runs so the closing segment back to first is
	 * clipped. prev is not reset because the init branch replaces it.
	 */
	public void clear()
	{
		if (isClosed && !init)
			add(first);
			
		if (_nextClipper != null)		
			_nextClipper.clear();
			
		init = true;
		isOutput = false;
	}


	protected abstract boolean isInside(Point pt);
	protected abstract Point intersection(Point first, Point second);


	@Override
	public Point setItem(int index, Point value) {
		return value;
	}


	@Override
	public Point getItem(int index) {
		return new Point(0, 0);
	}


	@Override
	public void insert(int index, Point item) {
		
	}


	@Override
	public int indexOf(Point item) {
		return -1;
	}


	@Override
	public IEnumerator__1<Point> getEnumerator() {
		return null;
	}


	@Override
	public IEnumerator getEnumeratorObject() {
		return null;
	}


	@Override
	public boolean getIsReadOnly() {
		return false;
	}


	@Override
	public int getCount() {
		return 0;
	}


	@Override
	public boolean remove(Point item) {
		return false;
	}


	@Override
	public void removeAt(int index) {
		
	}


	@Override
	public void copyTo(Point[] array, int arrayIndex) {
		
	}


	@Override
	public boolean contains(Point item) {
		return false;
	}
}
