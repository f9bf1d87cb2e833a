/*
 * Holds a rectangle's width, height and corner radii on top of the PrimitiveVisualData base,
 * copied from a Rectangle shape whose appearance is filled in by AppearanceHelper. The values are
 * serialized as a labelled text line, divided by the viewport size after the base class scales its
 * own data, and turned into one stroke of four corner points offset by the appearance's canvas
 * position.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Rectangle;

	public class RectangleVisualData extends PrimitiveVisualData
	{
		private double _width;
		private double _height;
		private double _radiusX;
		private double _radiusY;
    
		public RectangleVisualData()
		{
			super("rect1");
		}
    
		/**
		 * Each setter stores its value and returns it.
		 */
		public double setWidth(double value)
		{
			_width = value;
			return value;
		}
		
		public double getWidth()
		{
			return _width;
		}
		
		public double setHeight(double value)
		{
			_height = value;
			return value;
		}
		
		public double getHeight()
		{
			return _height;
		}
		
		public double setRadiusX(double value)
		{
			_radiusX = value;
			return value;
		}
		
		public double getRadiusX()
		{
			return _radiusX;
		}
		
		public double setRadiusY(double value)
		{
			_radiusY = value;
			return value;
		}
		
		public double getRadiusY()
		{
			return _radiusY;
		}
    
		@Override
		protected String serializeOverride()
		{
			return (new StringBuilder("width: ").append(this.getWidth())
				.append(", height: ").append(this.getHeight())
				.append(", radiusX: ").append(this.getRadiusX())
				.append(", radiusY: ").append(this.getRadiusY())).toString();
		}

		public RectangleVisualData(String id, Rectangle shape)
		{
			super(id);
			this.setWidth(shape.getWidth());
			this.setHeight(shape.getHeight());
			this.setRadiusX(shape.getRadiusX());
			this.setRadiusY(shape.getRadiusY());
			AppearanceHelper.getShapeAppearance(this.getAppearance(), shape);
		}
    
		@Override
		public String getType()
		{
			return "Rectangle";
		}

		@Override
		public void scaleByViewport(Rect size)
		{
			// The base class scales first; width and height then become fractions of the viewport,
			// so 50 in a viewport 200 wide becomes 0.25.
			super.scaleByViewport(size);
			this.setWidth(this.getWidth() / size._width);
			this.setHeight(this.getHeight() / size._height);
		}

		@Override
		public void getPointsOverride(List__1<List__1<Point>> strokePoints, GetPointsSettings settings)
		{
			//* Only get the Points Required to generate the Path
			List__1<Point> linePoints = new List__1<Point>(new TypeInfo(Point.class));
			// The list is added before it is filled. It gets the corners top-left, top-right,
			// bottom-right, bottom-left, without repeating the first point, and the radii play no
			// part.
			strokePoints.add(linePoints);
			linePoints.add(new Point(this.getAppearance().getCanvasLeft(), this.getAppearance().getCanvasTop()));
			linePoints.add(new Point(this.getAppearance().getCanvasLeft() + this.getWidth(), this.getAppearance().getCanvasTop()));
			linePoints.add(new Point(this.getAppearance().getCanvasLeft() + this.getWidth(), this.getAppearance().getCanvasTop() + this.getHeight()));
			linePoints.add(new Point(this.getAppearance().getCanvasLeft(), this.getAppearance().getCanvasTop() + this.getHeight()));
		}
	}
