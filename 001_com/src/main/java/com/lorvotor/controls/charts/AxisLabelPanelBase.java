/*
 * Lays out a chart axis's labels, title and tick marks inside a panel, handing measuring, text
 * arranging and drawing to a view object that the constructor creates and initializes. Layout runs
 * through arrangeLabels. It positions the title, creates and arranges the ticks, and rebuilds one
 * bounds rectangle per text block through determineLabelBounds. It then places each text block
 * into its rectangle, rotating it when rotation is on. The text block list, label bounds, rotation
 * flags and longest label are kept in fields that these steps overwrite in turn, and the Extent
 * dependency property feeds actualExtent, which measureLabels uses as a square label size.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.RectUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.controls.Panel;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.TransformGroup;

public abstract class AxisLabelPanelBase extends Panel
{
	/**
	 * View that does the measuring, arranging, rendering and text work; the constructor sets it,
	 * and most layout methods read it.
	 */
	private AxisLabelPanelBaseView _view;
	/**
	 * Called from the constructor, so an override runs before any subclass constructor body has
	 * run and cannot yet rely on subclass fields.
	 */
	public AxisLabelPanelBaseView createView()
	{
		return new AxisLabelPanelBaseView(this);
	}
	/**
	 * Hook that receives the new view after it is stored and before view.onInit runs; empty here.
	 */
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
	}
	public AxisLabelPanelBaseView setView(AxisLabelPanelBaseView value)
	{
		this._view = value;
		return value;
	}
	public AxisLabelPanelBaseView getView()
	{
		return this._view;
	}
	private double _interval;
	/**
	 * Order matters here. The viewport rectangles are set empty, then the view is created, stored,
	 * passed to onViewCreated and initialized. Only after that are the text block, label position
	 * and label bounds lists assigned and the flags cleared, so those lists are not yet assigned
	 * while view.onInit runs.
	 */
	public AxisLabelPanelBase()
	{
		this.setViewportRect(Rect.getEmpty());
		this.setLabelViewport(Rect.getEmpty());
		// cache the view. //
		this.setView(this.createView());
		this.onViewCreated(this.getView());
		this.getView().onInit();
		this.setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
		this.setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
		this.setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
		this.setUseStaggering(false);
		this.setUseRotation(false);
		this.setUseWrapping(false);
		this.setFoundCollisions(false);
	}
	public double setInterval(double value)
	{
		this._interval = value;
		return value;
	}
	public double getInterval()
	{
		return this._interval;
	}
	private AxisImplementation _axis;
	public AxisImplementation setAxis(AxisImplementation value)
	{
		this._axis = value;
		return value;
	}
	public AxisImplementation getAxis()
	{
		return this._axis;
	}
	private List__1<Object> _labelDataContext;
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		this._labelDataContext = value;
		return value;
	}
	public List__1<Object> getLabelDataContext()
	{
		return this._labelDataContext;
	}
	private List__1<LabelPosition> _labelPositions;
	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		this._labelPositions = value;
		return value;
	}
	public List__1<LabelPosition> getLabelPositions()
	{
		return this._labelPositions;
	}
	private Rect _viewportRect;
	public Rect setViewportRect(Rect value)
	{
		this._viewportRect = value;
		return value;
	}
	public Rect getViewportRect()
	{
		return this._viewportRect;
	}
	private Rect _labelViewport;
	public Rect setLabelViewport(Rect value)
	{
		this._labelViewport = value;
		return value;
	}
	public Rect getLabelViewport()
	{
		return this._labelViewport;
	}
	private Rect _windowRect;
	public Rect setWindowRect(Rect value)
	{
		this._windowRect = value;
		return value;
	}
	public Rect getWindowRect()
	{
		return this._windowRect;
	}
	private double _crossingValue;
	public double setCrossingValue(double value)
	{
		this._crossingValue = value;
		return value;
	}
	public double getCrossingValue()
	{
		return this._crossingValue;
	}
	private List__1<FrameworkElement> _textBlocks;
	public List__1<FrameworkElement> setTextBlocks(List__1<FrameworkElement> value)
	{
		this._textBlocks = value;
		return value;
	}
	public List__1<FrameworkElement> getTextBlocks()
	{
		return this._textBlocks;
	}
	private List__1<Rect> _labelBounds;
	public List__1<Rect> setLabelBounds(List__1<Rect> value)
	{
		this._labelBounds = value;
		return value;
	}
	public List__1<Rect> getLabelBounds()
	{
		return this._labelBounds;
	}
	private AxisLabelSettings _labelSettings;
	public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
	{
		this._labelSettings = value;
		return value;
	}
	public AxisLabelSettings getLabelSettings()
	{
		return this._labelSettings;
	}
	private boolean _foundCollisions;
	public boolean setFoundCollisions(boolean value)
	{
		this._foundCollisions = value;
		return value;
	}
	public boolean getFoundCollisions()
	{
		return this._foundCollisions;
	}
	private boolean _useRotation;
	public boolean setUseRotation(boolean value)
	{
		this._useRotation = value;
		return value;
	}
	public boolean getUseRotation()
	{
		return this._useRotation;
	}
	private boolean _useStaggering;
	public boolean setUseStaggering(boolean value)
	{
		this._useStaggering = value;
		return value;
	}
	public boolean getUseStaggering()
	{
		return this._useStaggering;
	}
	private boolean _useWrapping;
	public boolean setUseWrapping(boolean value)
	{
		this._useWrapping = value;
		return value;
	}
	public boolean getUseWrapping()
	{
		return this._useWrapping;
	}
	/**
	 * Widest label seen so far by considerForLongestTextBlock, compared by desired width; null
	 * until the first label is considered.
	 */
	private Object _longestTextBlock;
	public Object setLongestTextBlock(Object value)
	{
		this._longestTextBlock = value;
		return value;
	}
	public Object getLongestTextBlock()
	{
		return this._longestTextBlock;
	}
	/**
	 * Hook run at the end of arrangeLabels with the final size; empty here.
	 */
	public void applyPanelRotation(Size labelSize)
	{
	}
	/**
	 * Hook run by determineLabelBounds after the lists are reset and before the view looks for the
	 * longest label; empty here.
	 */
	public void bindExtent()
	{
	}
	private boolean _areLabelsUnevenlySpaced;
	public boolean setAreLabelsUnevenlySpaced(boolean value)
	{
		this._areLabelsUnevenlySpaced = value;
		return value;
	}
	public boolean getAreLabelsUnevenlySpaced()
	{
		return this._areLabelsUnevenlySpaced;
	}

  /**
   * Checks each pair of rectangles once. For each i, the inner loop compares item i with items i+1
   * through the last and stops at the first intersection. With three bounds the pairs are (0,1),
   * (0,2) and (1,2). Fewer than two rectangles skip both loops and give false.
   */
  protected boolean detectCollisions(final List__1<Rect> labelBounds) {
    boolean foundCollision = false;

    for (int i = 0; i < labelBounds.getCount() - 1; i++) {
      for (int j = i; j < labelBounds.getCount() - 1; j++) {
        if (labelBounds.getItem(i).intersectsWith(labelBounds.getItem(j + 1))) {
          foundCollision = true;

          return foundCollision;
        }
      }
    }

    return foundCollision;
  }

  /**
   * This version staggers nothing and returns 0, leaving the bounds passed by reference as they
   * were.
   */
  protected int staggerLabels(double staggeredComponentLength, 
                              ByRefParam<List__1<Rect>> labelBounds)
  {
    return 0;
  }

  /**
   * This version returns null; determineLabelBounds stores whatever comes back here as the label
   * bounds.
   */
  public List__1<Rect> createBoundsRectangles()
  {
    return null;
  }

  /**
   * Angle from the label settings, or 0 when there are none.
   */
  public double getEffectiveAngle()
  {
    return this.getLabelSettings() != null ? this.getLabelSettings().getAngle() : 0.0;
  }
  /**
   * Needs a non-null axis; gives 0 when the axis has no title settings.
   */
  public double getTitleEffectiveAngle()
  {
    return this.getAxis().getTitleSettings() != null ? this.getAxis().getTitleSettings().getAngle() : 0.0;
  }
  
  /**
   * Only the label at index 0 can be hidden. This happens on a non-angular axis whose label
   * settings exist and have ShowFirstLabel false, when the series viewer's window scale for the
   * axis direction (vertical or horizontal) equals 1.0 exactly. Every other index, and any axis
   * without label settings, gives true.
   */
  public boolean shouldDisplay(final int i, final Rect labelBounds)
  {
    if (i == 0 && !this.getAxis().getIsAngular() && this.getLabelSettings() != null)
    {
      if (this.getAxis().getIsVertical())
      {
        if (!this.getLabelSettings().getShowFirstLabel() && this.getAxis().getSeriesViewer().fetchActualWindowScaleVertical() == 1.0)
        {
          return false;
        }
      }
      else
      {
        if (!this.getLabelSettings().getShowFirstLabel() && this.getAxis().getSeriesViewer().fetchActualWindowScaleHorizontal() == 1.0)
        {
          return false;
        }
      }
    }
    return true;
  }
  /**
   * These four size queries pass straight through to the view.
   */
  public double getDesiredWidth(final Object label)
  {
    return this.getView().getDesiredWidth(label);
  }
  public double getWidthBounds(final Object label)
  {
    return this.getView().getWidthBounds(label);
  }
  public double getHeightBounds(final Object label)
  {
    return this.getView().getHeightBounds(label);
  }
  public double getDesiredHeight(final Object label)
  {
    return this.getView().getDesiredHeight(label);
  }
  /**
   * When the panel has no children or there are no label positions, a new empty list is returned
   * and the stored lists are left untouched.
   */
  public List__1<Rect> determineLabelBounds()
  {
    if (this.getChildren().getCount() < 1 || this.getLabelPositions().getCount() == 0)
    {
      return new List__1<Rect>(new TypeInfo(Rect.class));
    }
    // Both lists are reset, so text blocks collected during this pass start from empty. If none
    // have been added by the count check below, an empty list is returned.
    this.setTextBlocks(new List__1<FrameworkElement>(new TypeInfo(FrameworkElement.class)));
    this.setLabelBounds(new List__1<Rect>(new TypeInfo(Rect.class)));
    this.bindExtent();
    this.getView().determineLongestLabel();
    // Whole multiples of 360 draw like 0, so rotation is switched off. For example, 720 % 360 and
    // -360 % 360 both compare equal to 0.0, while 370 leaves the flag as it was.
    if (this.getEffectiveAngle() % 360.0 == 0.0)
    {
      this.setUseRotation(false);
    }
    // now we are ready ...
    if (this.getTextBlocks().getCount() == 0)
    {
      return new List__1<Rect>(new TypeInfo(Rect.class));
    }
    List__1<Rect> labelBounds = this.createBoundsRectangles();
    this.setLabelBounds(labelBounds);
    return this.getLabelBounds();
  }
  public Rect getTitleBounds()
  {
    return Rect.getEmpty();
  }
  public AxisLabelsLocation getDefaultLabelsLocation()
  {
    return AxisLabelsLocation.OUTSIDEBOTTOM;
  }
  /**
   * With no axis or no children, nothing is arranged and the size comes back unchanged.
   */
  public Size arrangeLabels(Size finalSize)
  {
    if (this.getAxis() == null || this.getChildren().getCount() == 0)
    {
      return finalSize;
    }
    // Order: the title goes first, the ticks are created before they are arranged, and then the
    // bounds are rebuilt so they match the current text block list.
    this.arrangeTitle(finalSize);
    this.createTicks();
    this.arrangeTicks(finalSize);
    this.setLabelBounds(this.determineLabelBounds());
    // One bounds rectangle is needed per text block; on a mismatch no label is arranged and the
    // size is returned as is.
    if (this.getTextBlocks().getCount() != this.getLabelBounds().getCount())
    {
      return finalSize;
    }
    // The four label margins are read once and reused for every label.
    double labelLeftMargin = this.getView().getLabelLeftMargin();
    double labelTopMargin = this.getView().getLabelTopMargin();
    double labelRightMargin = this.getView().getLabelRightMargin();
    double labelBottomMargin = this.getView().getLabelBottomMargin();
    // With rotation on, each shown label is arranged and then given a rotation transform at the
    // effective angle; the loop below then arranges every label again.
    if (this.getUseRotation())
    {
      for (int i = 0; i < this.getTextBlocks().getCount(); i++)
      {
        if (this.shouldDisplay(i, this.getLabelBounds().getItem(i)))
        {
          this.getView().arrangeTextToBounds(this.getTextBlocks().getItem(i), this.getLabelBounds().getItem(i), labelLeftMargin, labelTopMargin, labelRightMargin, labelBottomMargin);
        }
        this.setLabelRotationTransform(this.getTextBlocks().getItem(i), this.getEffectiveAngle());
      }
    }
    for (int i = 0; i < this.getTextBlocks().getCount(); i++)
    {
      // Without rotation, any earlier transform is cleared, so a label rotated in an earlier pass
      // is drawn straight.
      if (!this.getUseRotation())
      {
        this.getView().clearTransforms(this.getTextBlocks().getItem(i));
      }
      if (this.shouldDisplay(i, this.getLabelBounds().getItem(i)))
      {
        this.getView().arrangeTextToBounds(this.getTextBlocks().getItem(i), this.getLabelBounds().getItem(i), labelLeftMargin, labelTopMargin, labelRightMargin, labelBottomMargin);
      }
      else
      {
        // hidden labels are collapsed to an empty rectangle
        this.getView().arrangeTextToBounds(this.getTextBlocks().getItem(i), new Rect(0.0, 0.0, 0.0, 0.0), labelLeftMargin, labelTopMargin, labelRightMargin, labelBottomMargin);
      }
    }
    this.applyPanelRotation(finalSize);
    return finalSize;
  }
  public void provideContext(RenderingContext context)
  {
    this.getView().onContextProvided(context);
  }
  public void measure()
  {
    this.getView().measure();
  }
  public void arrange()
  {
    this.getView().arrange();
  }
  public void render()
  {
    this.getView().render();
  }
  /**
   * Every location is accepted here.
   */
  public boolean validLocation(AxisLabelsLocation loc)
  {
    return true;
  }
  /**
   * Width of the box around a label of the given size turned by the angle, after converting
   * degrees to radians: |w·cos| + |h·sin|. A 100 by 20 label at 90 degrees gives about 0 + 20 =
   * 20; at 45 degrees it gives about (100 + 20) × 0.7071 ≈ 84.85.
   */
  public double getRotatedRectWidth(double angleDegrees, final Size labelSize)
  {
    double angleRadians = angleDegrees * 0.017453292519943295;
    double rotatedRectWidth = Math.abs(labelSize.getWidth() * Math.cos(angleRadians)) + Math.abs(labelSize.getHeight() * Math.sin(angleRadians));
    return rotatedRectWidth;
  }
  /**
   * Height counterpart, |h·cos| + |w·sin|: the same 100 by 20 label at 90 degrees is about 100
   * high.
   */
  public double getRotatedRectHeight(double angleDegrees, final Size labelSize)
  {
    double angleRadians = angleDegrees * 0.017453292519943295;
    double rotatedRectHeight = Math.abs(labelSize.getHeight() * Math.cos(angleRadians)) + Math.abs(labelSize.getWidth() * Math.sin(angleRadians));
    return rotatedRectHeight;
  }
  public double getTitleWidth()
  {
    return this.getView().getAxisTitleDesiredWidth();
  }
  public double getTitleHeight()
  {
    return this.getView().getAxisTitleDesiredHeight();
  }
  /**
   * Zero when the axis has no title. Otherwise the title's desired rectangle is rotated about its
   * center by the title angle, and the result's height plus the top and bottom title margins is
   * returned.
   */
  public double getTitleHeightBounds()
  {
    if (this.getAxis().getTitle() == null)
      return 0.0;
    double titleHeight = this.getTitleHeight();
    double titleWidth = this.getTitleWidth();
    Rect titleRect = new Rect(0.0, 0.0, titleWidth, titleHeight);
    titleRect = RectUtil.rotateAboutCenter(titleRect, this.getTitleEffectiveAngle());
    return titleRect.getHeight() + this.getView().getTitleTopMargin() + this.getView().getTitleBottomMargin();
  }
  /**
   * Width counterpart of getTitleHeightBounds, adding the left and right title margins to the
   * rotated width.
   */
  public double getTitleWidthBounds()
  {
    if (this.getAxis().getTitle() == null)
      return 0.0;
    double titleHeight = this.getTitleHeight();
    double titleWidth = this.getTitleWidth();
    Rect titleRect = new Rect(0.0, 0.0, titleWidth, titleHeight);
    titleRect = RectUtil.rotateAboutCenter(titleRect, this.getTitleEffectiveAngle());
    return titleRect.getWidth() + this.getView().getTitleLeftMargin() + this.getView().getTitleRightMargin();
  }
  /**
   * Does nothing when the axis has no title text block.
   */
  protected void arrangeTitle(final Size finalSize)
  {
    if (this.getAxis().getTitleTextBlock() == null)
    {
      return;
    }
    // if we don't measure, arrange will not position any elements ...
    this.getView().handleMeasureLabel(this.getAxis().getTitleTextBlock(), new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
    double effectiveAngle = this.getTitleEffectiveAngle();
    // Angles within 1e-06 of zero count as unrotated, so a tiny angle clears the transforms
    // instead of applying a near-zero rotation.
    boolean hasRotation = Math.abs(effectiveAngle - 0.0) > 1e-06;
    // get the center point of the label bounds, and use to create a new rect with the width / height
    // that's whats needed for the title block.
    Rect titleBounds = this.getTitleBounds();
    double labelCenterX = titleBounds.getX() + titleBounds.getWidth() / 2.0;
    double labelCenterY = titleBounds.getY() + titleBounds.getHeight() / 2.0;
    double titleWidth = this.getTitleWidth() + this.getView().getTitleLeftMargin() + this.getView().getTitleRightMargin();
    double titleHeight = this.getTitleHeight() + this.getView().getTitleTopMargin() + this.getView().getTitleBottomMargin();
    // Centers the margin-padded title size on the center of getTitleBounds. With bounds (0, 0,
    // 200, 40) the center is (100, 20). A title 80 by 20 with left, top, right and bottom margins
    // 5, 2, 5, 2 becomes 90 by 24 placed at (55, 8).
    Rect actualTitleLabelBounds = new Rect(labelCenterX - titleWidth / 2.0, labelCenterY - titleHeight / 2.0, titleWidth, titleHeight);
    if (hasRotation)
    {
      this.setTitleRotationTransform(this.getAxis().getTitleTextBlock());
    }
    else
    {
      this.getView().clearTransforms(this.getAxis().getTitleTextBlock());
    }
    this.getView().arrangeTextToBounds(this.getAxis().getTitleTextBlock(), actualTitleLabelBounds, this.getView().getTitleLeftMargin(), this.getView().getTitleTopMargin(), this.getView().getTitleRightMargin(), this.getView().getTitleBottomMargin());
  }
  
  protected void arrangeTicks(final Size finalSize)
  {
    this.getView().arrangeTicks(finalSize);
  }
  
  /**
   * No ticks are created here; arrangeLabels calls this just before arrangeTicks.
   */
  protected void createTicks()
  {
      // do nothing 
  }
  
  /**
   * Category axes give their major line positions as they are. For numeric axes, each major tick
   * value is scaled to a position using scaler parameters built from the viewer's window rect, the
   * axis viewport and the cached inversion flag. Any other kind of axis gives null.
   */
  protected IEnumerable__1<Double> getTickValues()
  {
    if (Caster.dynamicCast(this.getAxis(), CategoryAxisBaseImplementation.class) != null)
    {
      return ListCaster.toIEnumerableDouble(((CategoryAxisBaseImplementation)this.getAxis()).getMajorLinePositions());
    }
    else
    {
      if (Caster.dynamicCast(this.getAxis(), NumericAxisBaseImplementation.class) != null)
      {
        DoubleList posList = new DoubleList();
        for (int i = 0; i < ((NumericAxisBaseImplementation)this.getAxis()).getActualTickmarkValues().majorValuesArray().length; i++)
        {
          double d = ((NumericAxisBaseImplementation)this.getAxis()).getActualTickmarkValues().majorValuesArray()[i];
          ScalerParams scalerParams = new ScalerParams(this.getAxis().getSeriesViewer().getWindowRect(), this.getAxis().getViewportRect(), this.getAxis().getIsInvertedCached());
          double position = this.getAxis().getScaledValue(d, scalerParams);
          posList.add(position);
        }
        return ListCaster.toIEnumerableDouble(posList);
      }
    }
    return null;   
  }
  
  /**
   * Location comes from the label settings, or from getDefaultLabelsLocation when there are none.
   * With no crossing axis, INSIDETOP becomes INSIDEBOTTOM and INSIDELEFT becomes INSIDERIGHT (and
   * the reverse), while outside locations pass through unchanged.
   */
  public AxisLabelsLocation getActualLabelLocation()
  {
	AxisLabelsLocation actualLocation = this.getLabelSettings() != null ? this.getLabelSettings().getActualLocation() : this.getDefaultLabelsLocation();
	if (this.getAxis().getCrossingAxis() == null)
	{
	  // without a crossing axis the inside locations are mirrored
	  if (actualLocation == AxisLabelsLocation.INSIDETOP)
	  {
		actualLocation = AxisLabelsLocation.INSIDEBOTTOM;
	  }
	  else if (actualLocation == AxisLabelsLocation.INSIDEBOTTOM)
	  {
		actualLocation = AxisLabelsLocation.INSIDETOP;
	  }
	  else if (actualLocation == AxisLabelsLocation.INSIDELEFT)
	  {
		actualLocation = AxisLabelsLocation.INSIDERIGHT;
	  }
	  else if (actualLocation == AxisLabelsLocation.INSIDERIGHT)
	  {
		actualLocation = AxisLabelsLocation.INSIDELEFT;
	  }
	}
	return actualLocation;
  }
  
  /**
   * Adds a vertical line from y1 to y2 at xPos only when xPos lies within the viewport's
   * horizontal span, ends included. With x 10 and right 110, xPos 110 is drawn and 110.5 is
   * dropped. When pixel alignment is on, the axis snaps xPos within that span before the line is
   * built.
   */
  public void verticalTick(GeometryCollection geomCol, double xPos, double y1, double y2, final Rect actualLabelViewportRect, PathRenderingInfo pri)
  {
    if (!(xPos >= actualLabelViewportRect.getX() && xPos <= actualLabelViewportRect.getRight()))
    {
      return;
    }
    if (pri.getAlignToPixels())
    {
      xPos = this.getAxis().alignLineToPixels(xPos, actualLabelViewportRect.getX(), actualLabelViewportRect.getRight(), pri);
    }
    LineGeometry lg = new LineGeometry();
    lg.setStartPoint(new Point(xPos, y1));
    lg.setEndPoint(new Point(xPos, y2));
    geomCol.add(lg);
  }
  
  /**
   * Horizontal counterpart: yPos must lie between the viewport's top and bottom, ends included,
   * and is snapped within that range when alignment is on.
   */
  public void horizontalTick(GeometryCollection geomCol, double yPos, double x1, double x2, final Rect actualLabelViewportRect, PathRenderingInfo pri)
  {
    if (!(yPos <= actualLabelViewportRect.getBottom() && yPos >= actualLabelViewportRect.getY()))
    {
      return;
    }
    if (pri.getAlignToPixels())
    {
      yPos = this.getAxis().alignLineToPixels(yPos, actualLabelViewportRect.getY(), actualLabelViewportRect.getBottom(), pri);
    }
    LineGeometry lg = new LineGeometry();
    lg.setStartPoint(new Point(x1, yPos));
    lg.setEndPoint(new Point(x2, yPos));
    geomCol.add(lg);
  }
  
  /**
   * The angle comes from getEffectiveAngle, and the view applies the transform to the block.
   */
  public void setLabelRotationTransform(final FrameworkElement textBlock, double centerX)
  {
    double effectiveAngle = this.getEffectiveAngle();
    this.getView().handleSetLabelRotationTransform(textBlock, effectiveAngle);
  }
  public void setTitleRotationTransform(final FrameworkElement titleBlock)
  {
    final double effAngle = this.getTitleEffectiveAngle();
    this.handleSetTitleLabelRotationTransform(titleBlock, effAngle);
  }
  /**
   * Replaces the block's render transform with a group holding one rotation about the center of
   * the title's desired size. For example, an 80 by 20 title rotates about (40, 10).
   */
  public void handleSetTitleLabelRotationTransform(final FrameworkElement textBlock, double effAngle)
  {
    FrameworkElement tb = (FrameworkElement)Caster.dynamicCast(textBlock, FrameworkElement.class);
    double titleHeight = this.getTitleHeight();
    final double centerX = 0.5 * this.getTitleWidth();
    final double centerY = 0.5 * titleHeight;
    TransformGroup tg = new TransformGroup();
    RotateTransform rt = new RotateTransform();
    rt.setAngle(effAngle);
    rt.setCenterX(centerX);
    rt.setCenterY(centerY);
    tg.getChildren().add(rt);
    tb.setRenderTransform(tg);
  }
  
  /**
   * Reads the boxed value from the dependency property store and unboxes it to a double.
   */
  public double getExtent()
  {
    return (Double)this.getValue(extentProperty);
  }
  public double setExtent(double value)
  {
    this.setValue(extentProperty, value);
    return value;
  }
  public static final String ExtentPropertyName = "Extent";
	/**
	 * Registered with a default of 50. The change callback copies each new value into
	 * actualExtent, which measureLabels reads.
	 */
	public static DependencyProperty extentProperty = DependencyProperty.register(ExtentPropertyName, Double.class, AxisLabelPanelBase.class,
		new PropertyMetadata(Double.valueOf(50.0), new PropertyChangedCallback() { public void invoke(DependencyObject dO, DependencyPropertyChangedEventArgs e) 
		{
			AxisLabelPanelBase ax = (AxisLabelPanelBase)dO;
			ax.actualExtent = (Double)e.getNewValue();
		}}));
	
	/**
	 * Tracks Extent once it first changes; starts at the same 50 as the property default.
	 */
	public double actualExtent = 50.0f;
	
 
  /**
   * Every child is measured through the view first. The square side is actualExtent when an axis
   * is set and the extent is positive and not NaN, and otherwise 50. An axis with no series and a
   * user extent uses the user extent instead. Infinite sides fall back to 50, so an extent of 0,
   * NaN or infinity all give 50 by 50.
   */
  public Size measureLabels(Size availableSize)
  {
    IEnumerator__1<UIElement> en = this.getChildren().getEnumerator();
    while (en.moveNext())
    {
      UIElement child = en.getCurrent();
      this.getView().handleMeasureLabel(child);
    }
    double size = this.getAxis() != null && !(this.actualExtent <= 0.0) && !Double.isNaN(this.actualExtent) ? this.actualExtent : 50.0;
    if (this.getAxis() != null && (this.getAxis().getSeries() == null || this.getAxis().getSeries().getCount() == 0))
    {
      if (this.getAxis().hasUserExtent())
      {
        size = this.getAxis().getUserExtent();
      }
    }
    Size labelSize = new Size(size, size);
    if (Double.isInfinite(labelSize.getWidth()))
      labelSize.setWidth(50.0);
    if (Double.isInfinite(labelSize.getHeight()))
      labelSize.setHeight(50.0);
    return labelSize;
  }

  /**
   * Null settings and an AUTO position both defer to the series viewer's default horizontal title
   * position. AUTO falls back to BOTTOM only when the axis or its viewer is missing, while the
   * null-settings branch reads both without checking.
   */
  public AxisTitlePosition getTitlePosition(TitleSettings settings)
  {
    if (settings == null)
    {
      return this.getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(this.getAxis());
    }
    if (settings.getPosition() == AxisTitlePosition.AUTO)
    {
      if (this.getAxis() != null && this.getAxis().getSeriesViewer() != null)
      {
        return this.getAxis().getSeriesViewer().getDefaultHorizontalAxisTitlePosition(this.getAxis());
      }
      return AxisTitlePosition.BOTTOM;
    }
    return settings.getPosition();
  }

  /**
   * Keeps the child enumerator and the element being examined between moveNext calls of the
   * getLabels enumerator.
   */
  class LabelsClosure {
		   public UIElement ele;
		    
		   public IEnumerator__1<UIElement> en;
		}

  // yields every child except the title and the ticks
  public IEnumerable__1<Object> getLabels()
  {
 	// Each getEnumerator call builds a new closure, so separate enumerations walk the children
 	// independently, and the child enumerator is only fetched on the first moveNext.
 	return new EnumerableImpl__1<Object>(new TypeInfo(Object.class)) {
 		@Override
 		public IEnumerator getEnumeratorObject() {
 			return getEnumerator();
 		}

 		@Override
 		public IEnumerator__1<Object> getEnumerator() {
 	final LabelsClosure internal = new LabelsClosure();
    
    return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class)) {
    	
      public Object current;
      public int state = 0;

      @Override
      public Object getCurrentObject() {
        return current;
      }

      @Override
      public Object getCurrent() {
        return current;
      }
        
        @Override
        public boolean moveNext() {
          // States 0 and 1 fetch the child enumerator. State 7 advances it, going to 2 on success
          // and otherwise through 8 to -2. State 2 reads the child, and state 3 sends the axis
          // title block and the view's ticks to 6 so they are skipped. State 4 yields the child
          // and leaves state 5, so the next call resumes 5, 6, 7. The loop only runs while the
          // state is positive, so reaching -2 ends with false, and later calls return false at
          // once.
          do {
		    switch (state)
		    {
		      case -2:
		        return false;
		      case 0: 
		        state = 1;
		        break;
		      case 1: 
		        internal.en = AxisLabelPanelBase.this.getChildren().getEnumerator();
		        state = 7;
		        break;
		      case 2: 
		        internal.ele = internal.en.getCurrent();
		        state = 3;
		        break;
		      case 3: 
		        if (internal.ele != AxisLabelPanelBase.this.getAxis().getTitleTextBlock() && internal.ele != AxisLabelPanelBase.this.getView().getTicks())
		        {
		          state = 4;
		          break;
		        }
		        state = 6;
		        break;
		      case 4: 
		        current = internal.ele;
		        state = 5;
		        return true;
		      case 5: 
		        state = 6;
		        break;
		      case 6: 
		        state = 7;
		        break;
		      case 7: 
		        if (internal.en.moveNext())
		        {
		          state = 2; // continue on to fetching current 
		          break;
		        }
		        state = 8;
		        break;
		      case 8: 
		        state = -2;
		        break;
		      default:
		        break;
		    }
          } while (state > 0);
          return false;
			} 
			} ;
 		}
    } ;
	} // getLabels
  
  public String trimTextBlock(int i, TextBlock block, double desiredSize)
  {
    return this.getView().trimTextBlock(block, desiredSize);
  }

  
  /**
   * The stored label is replaced only when the new one is strictly wider, so among equal widths
   * the first one considered is kept.
   */
  public void considerForLongestTextBlock(final Object child)
  {
    // learn the longest label.
    if (this.getLongestTextBlock() == null || getDesiredWidth(this.getLongestTextBlock()) < getDesiredWidth( child))
    {
      this.setLongestTextBlock(child);
    }
  }
  /**
   * Appends to the list that determineLabelBounds resets at the start of each pass and that
   * arrangeLabels walks by index.
   */
  public void onProcessTextBlock(FrameworkElement textBlock)
  {
    this.getTextBlocks().add(textBlock);
  }
  
  /**
   * Index kept between moveNext calls of the getAllTextBlocks enumerator; each getEnumerator call
   * gets its own.
   */
  class TextBlocksClosure {
	    public int i;
	}
  
  // yields the axis's text blocks in order
  public IEnumerable__1<Object> getAllTextBlocks() {
  	
		return new EnumerableImpl__1<Object>(new TypeInfo(Object.class)) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Object> getEnumerator() {
			final TextBlocksClosure internal = new TextBlocksClosure();
		
			return new EnumeratorImpl__1<Object>(new TypeInfo(Object.class)) {
				
			    public Object current;
			    public int state = 0;

			    @Override
			    public Object getCurrentObject() {
			    	return current;
			    }

			    @Override
			    public Object getCurrent() {
			    	return current;
			    }
			
			    @Override
			    public boolean moveNext() {
			    // State 1 sets the index to 0. State 5 compares it with the axis's text block
			    // count, going to 2 when in range and otherwise through 6 to -2. State 2 yields
			    // the item at the index and leaves state 3, so the next call goes 3, then 4, where
			    // the index is incremented, then back to 5. The count is read again at every
			    // check, so the list's current size decides when iteration ends.
			    do {
			    switch (state)
			    {
			      case -2:
			    	return false;
			      case 0: 
			    	state = 1;
			    	break;
			      case 1: 
			    	internal.i = 0;
			    	state = 5;
			    	break;
			      case 2: 
			    	current = AxisLabelPanelBase.this.getAxis().getTextBlocks().getItem(internal.i);
			    	state = 3;
			    	return true;
			      case 3: 
			    	state = 4;
			    	break;
			      case 4: 
			    	internal.i++;
			    	state = 5;
			    	break;
			      case 5: 
			    	if (internal.i < AxisLabelPanelBase.this.getAxis().getTextBlocks().getCount())
			    	{
			    		state = 2; 
			    		break;
			    	}
			    	state = 6;
			    	break;
			      case 6: 
			    	state = -2;
			    	break;
			      default:
			    	break;
			    }
			    } while (state > 0);
			    return false;
			}
			} ;
			}
	} ;
	}
  
  /**
   * Rebuilds and stores the label bounds through determineLabelBounds.
   */
  public void ensureExtentSet()
  {
    this.updateLabelBounds();
  }
  public void updateLabelBounds()
  {
    this.setLabelBounds(this.determineLabelBounds());
  }

}
