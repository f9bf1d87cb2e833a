/*
 * Maintains the state of an abstract pie chart control: it turns a bound item collection into
 * slice angles and label placements, and hands the actual drawing to a PieChartBaseView obtained
 * from createView. Each property setter ends in raisePropertyChanged, whose PropertyUpdated
 * delegate includes propertyUpdatedOverride, and that switch picks which steps of the pipeline to
 * rerun for the changed property. The full pipeline in renderChart runs prepareData,
 * prepareSlices, prepareLabels, renderSlices, renderLabels and renderLegendItems in that order,
 * because each step reads what the previous one stored. Shared state lives in the totals, the
 * index lists, the others list and the two pools of Slice and PieLabel objects. The pools are
 * addressed by slice position rather than by data index.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSource;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.GeometryUtil;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.MathUtil;
import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.controls.charts.visualdata.PieSliceVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * Most properties are dependency properties whose change callbacks all funnel into
 * raisePropertyChanged. A few, such as TextStyle, ValueColumn and LabelColumn, are plain fields
 * that raise the same notification by hand, so every change is handled in one place.
 */
public abstract class PieChartBaseImplementation extends Control implements INotifyPropertyChanged {

    /**
     * Called from the constructor before onViewCreated, so an override runs before the subclass
     * constructor and cannot rely on the subclass's own instance fields.
     */
    public PieChartBaseView createView() {
        return new PieChartBaseView(this);
    }

    /**
     * Stores the view so getView works in the pool callbacks and in every render step; the
     * constructor calls onInit on the view only after this has run.
     */
    public void onViewCreated(PieChartBaseView view) {
        setView(view);
    }

    public PieChartBaseView setView(PieChartBaseView value) {
        this._view = value;
        return value;
    }

    public PieChartBaseView getView() {
        return this._view;
    }
    /**
     * Set once during construction. The pool callbacks look it up each time they fire, so it must
     * stay non-null while slices or labels are created or released.
     */
    private PieChartBaseView _view;

    /**
     * These flags record whether the chart's handler is currently combined into the matching
     * collection or source; they are updated alongside each Delegate.combine and Delegate.remove.
     */
    private boolean _brushesAttached = false;

    private boolean _outlinesAttached = false;

    private boolean _fastItemsSourceAttached = false;

    private boolean _selectedAttached = false;

    private boolean _explodedAttached = false;

    /**
     * Kept as a field so the identical delegate instance that was combined into PropertyUpdated
     * can be found again; a new anonymous instance would not match.
     */
    private PropertyUpdatedEventHandler _propertyUpdatedOverride;

    /**
     * Combined into both the Brushes and the Outlines collections in propertyUpdatedOverride, so
     * edits inside either collection re-render slice appearance and the legend.
     */
    private NotifyCollectionChangedEventHandler _brushesChangedOverride;

    /**
     * Held in a field so setSelectedSlices can remove exactly this delegate from the old
     * collection before attaching it to the new one.
     */
    private NotifyCollectionChangedEventHandler _selectedIndicesChangedOverride;

    /**
     * Plays the same role as the selection handler, for the exploded-slice collection, and is
     * detached and reattached by setExplodedSlices.
     */
    private NotifyCollectionChangedEventHandler _explodedIndicesChangedOverride;

    private static final String ContentPresenterName = "ContentPresenter";

    /**
     * The order matters. The view must exist before the pools are built, because their create and
     * release callbacks call getView. The index lists and others list are created before any
     * handler can fire, so prepareData can clear them without null checks.
     */
    public PieChartBaseImplementation()
    {
        // Starts empty; renderSlices replaces it with a rectangle sized from the view's pie
        // viewport.
        this.setViewport(Rect.getEmpty());
        PieChartBaseView view = this.createView();
        this.onViewCreated(view);
        view.onInit();
        this.setDefaultStyleKey(PieChartBaseImplementation.class);
        // The lists of data indices and the others list are filled by prepareData and read by
        // prepareSlices, prepareLabels and getPercentValue.
        this.setValueIndices(new IntList());
        this.setOthersValueIndices(new IntList());
        this.setOthers(new List__1<Object>(new TypeInfo(Object.class)));
        // Unpacks the event args so propertyUpdatedOverride receives the name and both values
        // directly.
        this._propertyUpdatedOverride = new PropertyUpdatedEventHandler() {
            public void invoke(Object sender, PropertyUpdatedEventArgs args) {
                propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
            }
        };
        // A change inside a brush collection does not alter geometry, so only slice appearance and
        // the legend are refreshed.
        this._brushesChangedOverride = new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs args) {
                renderSlices();
                renderLegendItems();
            }
        };
        // Exploded flags are assigned in prepareSlices and label positions follow the slice
        // origin, so both are re-prepared and re-rendered. With explosion disabled the change is
        // ignored.
        this._explodedIndicesChangedOverride = new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs args) {
                if (getAllowSliceExplosion())
                {
                    prepareSlices();
                    prepareLabels();
                    renderSlices();
                    renderLabels();
                }
            }
        };
        // Delegates to the protected selectedIndicesChangedOverride, which a subclass can override
        // to react differently to selection changes.
        this._selectedIndicesChangedOverride = new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs args) {
                selectedIndicesChangedOverride(args);
            }
        };
        // Every data notification from the wrapped source ends in dataUpdatedOverride, whatever
        // its action, position or count; in this class that rebuilds the whole chart.
        this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>() {
            public void invoke(Object sender, FastItemsSourceEventArgs args) {
                dataUpdatedOverride(args.getAction(), args.getPosition(), args.getCount(), args.getPropertyName());
            }
        };
        // Combining rather than assigning keeps any PropertyUpdated listener that is already
        // present; the internal override becomes one more target of the multicast delegate.
        this.setPropertyUpdated(Delegate.<PropertyUpdatedEventHandler>combine(this.getPropertyUpdated(), this._propertyUpdatedOverride));
        // Both index collections are created by their field initializers, so they are non-null
        // here and the handlers can be attached immediately.
        this.getSelectedSlices().setCollectionChanged(Delegate.<NotifyCollectionChangedEventHandler>combine(this.getSelectedSlices().getCollectionChanged(), this._selectedIndicesChangedOverride));
        this._selectedAttached = true;

        this.getExplodedSlices().setCollectionChanged(Delegate.<NotifyCollectionChangedEventHandler>combine(this.getExplodedSlices().getCollectionChanged(), this._explodedIndicesChangedOverride));
        this._explodedAttached = true;

        // Pie Chart slices
        Pool__1<Slice> slicePool = new Pool__1<Slice>(new TypeInfo(Slice.class));
        // The pool callbacks forward to the view, which owns the visual for each slice.
        // prepareSlices fetches slices by position with getItem and then fixes the number in use
        // with setCount.
        slicePool.setCreate(new Func__1<Slice>() {
            public Slice invoke() {
                return getView().sliceCreate();
            }
        });
        slicePool.setActivate(new Action__1<Slice>() {
            public void invoke(Slice arg) {
                getView().sliceActivate(arg);
            }
        });
        slicePool.setDisactivate(new Action__1<Slice>() {
            public void invoke(Slice arg) {
                getView().sliceDisactivate(arg);
            }
        });
        slicePool.setDestroy(new Action__1<Slice>() {
            public void invoke(Slice arg) {
                getView().sliceDestroy(arg);
            }
        });
        this.slices = slicePool;

        // Pie Chart labels
        Pool__1<PieLabel> labelPool = new Pool__1<PieLabel>(new TypeInfo(PieLabel.class));
        // Labels are pooled the same way as slices, and prepareLabels pairs label i with slice i.
        labelPool.setCreate(new Func__1<PieLabel>() {
            public PieLabel invoke() {
                return getView().labelCreate();
            }
        });
        labelPool.setActivate(new Action__1<PieLabel>() {
            public void invoke(PieLabel arg) {
                getView().labelActivate(arg);
            }
        });
        labelPool.setDisactivate(new Action__1<PieLabel>() {
            public void invoke(PieLabel arg) {
                getView().labelDisactivate(arg);
            }
        });
        labelPool.setDestroy(new Action__1<PieLabel>() {
            public void invoke(PieLabel arg) {
                getView().labelDestroy(arg);
            }
        });
        this.labels = labelPool;
    }

    public static final String FastItemsSourcePropertyName = "FastItemsSource";

    /**
     * The change callback forwards the old and new values to raisePropertyChanged, the same
     * pattern every dependency property below uses. For this property, propertyUpdatedOverride
     * then rewires the data event and the columns for the new source.
     */
    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register("FastItemsSource", FastItemsSource.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("FastItemsSource", args.getOldValue(), args.getNewValue());
            }
        }));

    public FastItemsSource setFastItemsSource(FastItemsSource value) {
        this.setValue(fastItemsSourceProperty, value);
        return value;
    }

    public FastItemsSource getFastItemsSource() {
        return (FastItemsSource)(FastItemsSource)this.getValue(fastItemsSourceProperty);
    }

    /**
     * Attached to whichever FastItemsSource is current and removed from the previous one, so only
     * the live source can trigger a re-render.
     */
    private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;

    /**
     * Column registered on the current FastItemsSource for ValueMemberPath. It is null whenever no
     * source is attached, and prepareData returns early in that case.
     */
    private IFastItemColumn__1<Double> _valueColumn;

    public static final String ValueColumnPropertyName = "ValueColumn";

    /**
     * Raises ValueColumn only when the reference actually changes. That notification runs
     * renderChart, so re-registering a column redraws the chart as a side effect.
     */
    private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
    {
        if (this._valueColumn != value)
        {
            IFastItemColumn__1<Double> oldValue = this._valueColumn;
            this._valueColumn = value;
            this.raisePropertyChanged("ValueColumn", oldValue, this._valueColumn);
        }

        return value;
    }

    public IFastItemColumn__1<Double> getValueColumn()
    {
        return this._valueColumn;
    }

    /**
     * Sum of the values grouped into the others slice; reset to 0 at the start of each
     * prepareData.
     */
    private double _othersTotal;

    public double setOthersTotal(double value)
    {
        this._othersTotal = value;
        return value;
    }

    public double getOthersTotal()
    {
        return this._othersTotal;
    }

    /**
     * Sum of every finite positive value. It is the denominator for slice sweep angles in
     * prepareSlices and for percentages in getPercentValue.
     */
    private double _total;

    public double setTotal(double value)
    {
        this._total = value;
        return value;
    }

    public double getTotal()
    {
        return this._total;
    }

    /**
     * Data-source indices of the values that get their own slice, in source order, so slice
     * position i maps to data index inner[i].
     */
    private IntList _valueIndices;

    public IntList setValueIndices(IntList value)
    {
        this._valueIndices = value;
        return value;
    }

    public IntList getValueIndices()
    {
        return this._valueIndices;
    }

    /**
     * Data-source indices of the values at or below the others threshold. A non-zero count makes
     * prepareSlices and prepareLabels append one extra position at the end.
     */
    private IntList _othersValueIndices;

    public IntList setOthersValueIndices(IntList value)
    {
        this._othersValueIndices = value;
        return value;
    }

    public IntList getOthersValueIndices()
    {
        return this._othersValueIndices;
    }

    /**
     * The data items whose values were grouped. They serve as the data context of the others slice
     * and its label, and are exported with the visual data.
     */
    private List__1<Object> _others;

    public List__1<Object> setOthers(List__1<Object> value)
    {
        this._others = value;
        return value;
    }

    public List__1<Object> getOthers()
    {
        return this._others;
    }

    /**
     * Read by prepareSlices instead of the StartAngle property. It is updated only when StartAngle
     * raises a change, and both start at 0.
     */
    private double _actualStartAngle;

    public double setActualStartAngle(double value)
    {
        this._actualStartAngle = value;
        return value;
    }

    public double getActualStartAngle()
    {
        return this._actualStartAngle;
    }

    private List__1<UIElement> _legendItems;

    public List__1<UIElement> setLegendItems(List__1<UIElement> value)
    {
        this._legendItems = value;
        return value;
    }

    public List__1<UIElement> getLegendItems()
    {
        return this._legendItems;
    }

    /**
     * Slices read their inner extent through this method rather than through getInnerExtent, in
     * both prepareSlices and renderSlices.
     */
    public double getChartInnerExtent() {
        return this.getInnerExtent();
    }

    public static final String ItemsSourcePropertyName = "ItemsSource";

    /**
     * Setting this property leads propertyUpdatedOverride to wrap the collection in a new
     * FastItemsSource, so the chart reads data only through that wrapper.
     */
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register("ItemsSource", IEnumerable.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("ItemsSource", args.getOldValue(), args.getNewValue());
            }
        }));

    public IEnumerable setItemsSource(IEnumerable value) {
        this.setValue(itemsSourceProperty, value);
        return value;
    }

    public IEnumerable getItemsSource() {
        return (IEnumerable)(IEnumerable)this.getValue(itemsSourceProperty);
    }

    public static final String InnerExtentPropertyName = "InnerExtent";

    public static DependencyProperty innerExtentProperty = DependencyProperty.register("InnerExtent", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(0.0d, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)d).raisePropertyChanged("InnerExtent", args.getOldValue(), args.getNewValue());
            }
        }));

    /**
     * Non-finite and negative input is stored as 0 and input above 100 as 100, so 150 is stored as
     * 100 and -5 as 0. The stored value is later read as a percent of the radius. The method
     * returns its argument as passed.
     */
    public double setInnerExtent(double value) {
        double result = value;

        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            result = 0;
        }

        if(value < 0)
        {
            result = 0;
        }

        if (value > 100)
        {
            result = 100;
        }

        this.setValue(innerExtentProperty, result);

        return value;
    }

    public double getInnerExtent() {
        return (Double)(Double)this.getValue(innerExtentProperty);
    }

    public static final String ValueMemberPathPropertyName = "ValueMemberPath";

    public static DependencyProperty valueMemberPathProperty = DependencyProperty.register("ValueMemberPath", String.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("ValueMemberPath", args.getOldValue(), args.getNewValue());
            }
        }));

    public String setValueMemberPath(String value) {
        this.setValue(valueMemberPathProperty, value);
        return value;
    }

    public String getValueMemberPath() {
        return (String)(String)this.getValue(valueMemberPathProperty);
    }

    public static final String LabelMemberPathPropertyName = "LabelMemberPath";

    public static DependencyProperty labelMemberPathProperty = DependencyProperty.register("LabelMemberPath", String.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LabelMemberPath", args.getOldValue(), args.getNewValue());
            }
        }));

    public String setLabelMemberPath(String value) {
        this.setValue(labelMemberPathProperty, value);
        return value;
    }

    public String getLabelMemberPath() {
        return (String)(String)this.getValue(labelMemberPathProperty);
    }

    public static final String LabelColumnPropertyName = "LabelColumn";

    private IFastItemColumn__1<Object> _labelColumn;

    private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value)
    {
        if (this._labelColumn != value)
        {
            IFastItemColumn__1<Object> oldValue = this.getLabelColumn();
            this._labelColumn = value;
            this.raisePropertyChanged("LabelColumn", oldValue, this.getLabelColumn());
        }

        return value;
    }

    public IFastItemColumn__1<Object> getLabelColumn()
    {
        return this._labelColumn;
    }

    public static final String LabelsPositionPropertyName = "LabelsPosition";

    /**
     * CENTER is the default, so labels start inside the ring and are hidden when they do not fit.
     */
    public static DependencyProperty labelsPositionProperty = DependencyProperty.register("LabelsPosition", LabelsPosition.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(LabelsPosition.CENTER, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LabelsPosition", args.getOldValue(), args.getNewValue());
            }
        }));

    public LabelsPosition setLabelsPosition(LabelsPosition value) {
        this.setValue(labelsPositionProperty, value);
        return value;
    }

    public LabelsPosition getLabelsPosition() {
        return (LabelsPosition)(LabelsPosition)this.getValue(labelsPositionProperty);
    }

    private IndexCollection _explodedSlices = new IndexCollection();

    public static final String LeaderLineVisibilityPropertyName = "LeaderLineVisibility";

    public static DependencyProperty leaderLineVisibilityProperty = DependencyProperty.register("LeaderLineVisibility", Visibility.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LeaderLineVisibility", args.getOldValue(), args.getNewValue());
            }
        }));

    public Visibility setLeaderLineVisibility(Visibility value) {
        this.setValue(leaderLineVisibilityProperty, value);
        return value;
    }

    public Visibility getLeaderLineVisibility() {
        return (Visibility)(Visibility)this.getValue(leaderLineVisibilityProperty);
    }

    public static final String LeaderLineStylePropertyName = "LeaderLineStyle";

    public static DependencyProperty leaderLineStyleProperty = DependencyProperty.register("LeaderLineStyle", Style.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LeaderLineStyle", args.getOldValue(), args.getNewValue());
            }
        }));

    public Style setLeaderLineStyle(Style value) {
        this.setValue(leaderLineStyleProperty, value);
        return value;
    }

    public Style getLeaderLineStyle() {
        return (Style)(Style)this.getValue(leaderLineStyleProperty);
    }

    public static final String LeaderLineTypePropertyName = "LeaderLineType";

    public static DependencyProperty leaderLineTypeProperty = DependencyProperty.register("LeaderLineType", LeaderLineType.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(LeaderLineType.STRAIGHT, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LeaderLineType", args.getOldValue(), args.getNewValue());
            }
        }));

    public LeaderLineType setLeaderLineType(LeaderLineType value) {
        this.setValue(leaderLineTypeProperty, value);
        return value;
    }

    public LeaderLineType getLeaderLineType() {
        return (LeaderLineType)(LeaderLineType)this.getValue(leaderLineTypeProperty);
    }

    public static final String LeaderLineMarginPropertyName = "LeaderLineMargin";

    /**
     * The default gap of 6 is converted by DeviceUtils.toPixelUnits before it becomes the default
     * value.
     */
    public static DependencyProperty leaderLineMarginProperty = DependencyProperty.register("LeaderLineMargin", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(DeviceUtils.toPixelUnits(6), new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LeaderLineMargin", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setLeaderLineMargin(double value) {
        this.setValue(leaderLineMarginProperty, value);
        return value;
    }

    public double getLeaderLineMargin() {
        return (Double)(Double)this.getValue(leaderLineMarginProperty);
    }

    public static final String ToolTipPropertyName = "ToolTip";

    public static DependencyProperty toolTipProperty = DependencyProperty.register("ToolTip", Object.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("ToolTip", args.getOldValue(), args.getNewValue());
            }
        }));

    public Object setToolTip(Object value) {
        this.setValue(toolTipProperty, value);
        return value;
    }

    public Object getToolTip() {
        return (Object)this.getValue(toolTipProperty);
    }

    public static final String OthersCategoryThresholdPropertyName = "OthersCategoryThreshold";

    /**
     * With the default PERCENT type, the default of 3 means values at or below 3 percent of the
     * total join the others slice.
     */
    public static DependencyProperty othersCategoryThresholdProperty = DependencyProperty.register("OthersCategoryThreshold", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(3.0d, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("OthersCategoryThreshold", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setOthersCategoryThreshold(double value) {
        this.setValue(othersCategoryThresholdProperty, value);
        return value;
    }

    public double getOthersCategoryThreshold() {
        return (Double)(Double)this.getValue(othersCategoryThresholdProperty);
    }

    public static final String OthersCategoryTypePropertyName = "OthersCategoryType";

    public static DependencyProperty othersCategoryTypeProperty = DependencyProperty.register("OthersCategoryType", OthersCategoryType.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(OthersCategoryType.PERCENT, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("OthersCategoryType", args.getOldValue(), args.getNewValue());
            }
        }));

    public OthersCategoryType setOthersCategoryType(OthersCategoryType value) {
        this.setValue(othersCategoryTypeProperty, value);
        return value;
    }

    public OthersCategoryType getOthersCategoryType() {
        return (OthersCategoryType)(OthersCategoryType)this.getValue(othersCategoryTypeProperty);
    }

    public static final String OthersCategoryTextPropertyName = "OthersCategoryText";

    public static DependencyProperty othersCategoryTextProperty = DependencyProperty.register("OthersCategoryText", String.class, PieChartBaseImplementation.class, 
        new PropertyMetadata("Others", new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("OthersCategoryText", args.getOldValue(), args.getNewValue());
            }
        }));

    public String setOthersCategoryText(String value) {
        this.setValue(othersCategoryTextProperty, value);
        return value;
    }

    public String getOthersCategoryText() {
        return (String)(String)this.getValue(othersCategoryTextProperty);
    }

    public static final String ExplodedRadiusPropertyName = "ExplodedRadius";

    /**
     * A fraction of the radius. renderSlices moves an exploded slice's origin outward by the
     * radius times the clamped value, so 0.2 on a radius of 135 gives 27.
     */
    public static DependencyProperty explodedRadiusProperty = DependencyProperty.register("ExplodedRadius", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(0.2, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("ExplodedRadius", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setExplodedRadius(double value) {
        this.setValue(explodedRadiusProperty, value);
        return value;
    }

    public double getExplodedRadius() {
        return (Double)(Double)this.getValue(explodedRadiusProperty);
    }

    /**
     * Clamps to the range 0 to 1 and treats NaN, infinity and negatives as 0; for example 1.5
     * becomes 1 and -0.2 becomes 0.
     */
    public double getActualExplodedRadius()
    {
        double result = this.getExplodedRadius();

        if (Double.isNaN(result) || Double.isInfinite(result) || result < 0)
        {
            result = 0;
        }

        if (result > 1)
        {
            result = 1;
        }

        return result;
    }

    public static final String RadiusFactorPropertyName = "RadiusFactor";

    /**
     * The default of 0.9 makes the pie radius 90 percent of half the smaller viewport side.
     */
    public static DependencyProperty radiusFactorProperty = DependencyProperty.register("RadiusFactor", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(0.9, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("RadiusFactor", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setRadiusFactor(double value) {
        this.setValue(radiusFactorProperty, value);
        return value;
    }

    public double getRadiusFactor() {
        return (Double)(Double)this.getValue(radiusFactorProperty);
    }

    /**
     * Uses the same clamp as the exploded radius, 0 to 1 with invalid values as 0. For a 400 by
     * 300 viewport and 0.9, the radius becomes 150 times 0.9, which is 135.
     */
    public double getActualRadiusFactor() {

        double result = this.getRadiusFactor();

        if (Double.isNaN(result) || Double.isInfinite(result) || result < 0)
        {
            result = 0;
        }

        if (result > 1)
        {
            result = 1;
        }

        return result;
    }

    public static final String AllowSliceSelectionPropertyName = "AllowSliceSelection";

    public static DependencyProperty allowSliceSelectionProperty = DependencyProperty.register("AllowSliceSelection", Boolean.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(true, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("AllowSliceSelection", args.getOldValue(), args.getNewValue());
            }
        }));

    public boolean setAllowSliceSelection(boolean value) {
        this.setValue(allowSliceSelectionProperty, value);
        return value;
    }

    public boolean getAllowSliceSelection() {
        return (Boolean)(Boolean)this.getValue(allowSliceSelectionProperty);
    }

    public static final String AllowSliceExplosionPropertyName = "AllowSliceExplosion";

    public static DependencyProperty allowSliceExplosionProperty = DependencyProperty.register("AllowSliceExplosion", Boolean.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(true, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("AllowSliceExplosion", args.getOldValue(), args.getNewValue());
            }
        }));

    public boolean setAllowSliceExplosion(boolean value) {
        this.setValue(allowSliceExplosionProperty, value);
        return value;
    }

    public boolean getAllowSliceExplosion() {
        return (Boolean)(Boolean)this.getValue(allowSliceExplosionProperty);
    }

    /**
     * Detaches the handler from the old collection before the swap, so edits to the old collection
     * no longer re-render the chart. It then attaches to the new one and, if explosion is allowed,
     * rebuilds geometry and labels. No property change is raised, so PropertyChanged listeners are
     * not told about the swap.
     */
    public IndexCollection setExplodedSlices(IndexCollection value)
    {
        this._explodedSlices.setCollectionChanged(Delegate.remove(this._explodedSlices.getCollectionChanged(), this._explodedIndicesChangedOverride));
        this._explodedAttached = false;
        this._explodedSlices = value;

        if (this._explodedSlices != null)
        {
            this._explodedSlices.setCollectionChanged(Delegate.combine(this._explodedSlices.getCollectionChanged(), this._explodedIndicesChangedOverride));
            this._explodedAttached = true;
        }

        if (this.getAllowSliceExplosion())
        {
            this.prepareSlices();
            this.prepareLabels();
            this.renderSlices();
            this.renderLabels();
        }

        return value;
    }

    public IndexCollection getExplodedSlices() {
        return this._explodedSlices;
    }

    public static final String LabelExtentPropertyName = "LabelExtent";

    /**
     * Distance beyond the slice radius at which outside labels are placed, used in renderLabels
     * and resolveCollisions.
     */
    public static DependencyProperty labelExtentProperty = DependencyProperty.register("LabelExtent", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(DeviceUtils.toPixelUnits(10), new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LabelExtent", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setLabelExtent(double value) {
        this.setValue(labelExtentProperty, value);
        return value;
    }

    public double getLabelExtent() {
        return (Double)(Double)this.getValue(labelExtentProperty);
    }

    public static final String StartAnglePropertyName = "StartAngle";

    /**
     * Given in degrees. propertyUpdatedOverride copies it into the actual start angle before
     * re-preparing slices.
     */
    public static DependencyProperty startAngleProperty = DependencyProperty.register("StartAngle", Double.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(0.0d, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("StartAngle", args.getOldValue(), args.getNewValue());
            }
        }));

    public double setStartAngle(double value) {
        this.setValue(startAngleProperty, value);
        return value;
    }

    public double getStartAngle() {
        return (Double)(Double)this.getValue(startAngleProperty);
    }

    public static final String SweepDirectionPropertyName = "SweepDirection";

    /**
     * Clockwise adds each slice's sweep to the running angle and counter-clockwise subtracts it,
     * so counter-clockwise slices end below where they start.
     */
    public static DependencyProperty sweepDirectionProperty = DependencyProperty.register("SweepDirection", SweepDirection.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("SweepDirection", args.getOldValue(), args.getNewValue());
            }
        }));

    public SweepDirection setSweepDirection(SweepDirection value) {
        this.setValue(sweepDirectionProperty, value);
        return value;
    }

    public SweepDirection getSweepDirection() {
        return (SweepDirection)(SweepDirection)this.getValue(sweepDirectionProperty);
    }

    private IndexCollection _selectedSlices = new IndexCollection();

    /**
     * Performs the same swap as setExplodedSlices for the selection collection, and also
     * re-renders the legend when selection is allowed.
     */
    public IndexCollection setSelectedSlices(IndexCollection value)
    {
        this._selectedSlices.setCollectionChanged(Delegate.remove(this._selectedSlices.getCollectionChanged(), this._selectedIndicesChangedOverride));
        this._selectedAttached = false;
        this._selectedSlices = value;

        if (this._selectedSlices != null)
        {
            this._selectedSlices.setCollectionChanged(Delegate.combine(this._selectedSlices.getCollectionChanged(), this._selectedIndicesChangedOverride));
            this._selectedAttached = true;
        }

        if (this.getAllowSliceSelection())
        {
            this.prepareSlices();
            this.prepareLabels();
            this.renderSlices();
            this.renderLabels();
            this.renderLegendItems();
        }

        return value;
    }

    public IndexCollection getSelectedSlices() {
        return this._selectedSlices;
    }

    public static final String OthersCategoryStylePropertyName = "OthersCategoryStyle";

    public static DependencyProperty othersCategoryStyleProperty = DependencyProperty.register("OthersCategoryStyle", Style.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("OthersCategoryStyle", args.getOldValue(), args.getNewValue());
            }
        }));

    public Style setOthersCategoryStyle(Style value) {
        this.setValue(othersCategoryStyleProperty, value);
        return value;
    }

    public Style getOthersCategoryStyle() {
        return (Style)(Style)this.getValue(othersCategoryStyleProperty);
    }


    public static final String SelectedStylePropertyName = "SelectedStyle";

    public static DependencyProperty selectedStyleProperty = DependencyProperty.register("SelectedStyle", Style.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("SelectedStyle", args.getOldValue(), args.getNewValue());
            }
        }));

    public Style setSelectedStyle(Style value) {
        this.setValue(selectedStyleProperty, value);
        return value;
    }

    public Style getSelectedStyle() {
        return (Style)(Style)this.getValue(selectedStyleProperty);
    }

    public static final String ToolTipStylePropertyName = "ToolTipStyle";

    public static DependencyProperty toolTipStyleProperty = DependencyProperty.register("ToolTipStyle", Style.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("ToolTipStyle", args.getOldValue(), args.getNewValue());
            }
        }));

    public Style setToolTipStyle(Style value) {
        this.setValue(toolTipStyleProperty, value);
        return value;
    }

    public Style getToolTipStyle() {
        return (Style)(Style)this.getValue(toolTipStyleProperty);
    }

    public static final String BrushesPropertyName = "Brushes";

    public static DependencyProperty brushesProperty = DependencyProperty.register("Brushes", BrushCollection.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("Brushes", args.getOldValue(), args.getNewValue());
            }
        }));

    public BrushCollection setBrushes(BrushCollection value) {
        this.setValue(brushesProperty, value);
        return value;
    }

    public BrushCollection getBrushes() {
        return (BrushCollection)(BrushCollection)this.getValue(brushesProperty);
    }

    public static final String OutlinesPropertyName = "Outlines";

    public static DependencyProperty outlinesProperty = DependencyProperty.register("Outlines", BrushCollection.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("Outlines", args.getOldValue(), args.getNewValue());
            }
        }));

    public BrushCollection setOutlines(BrushCollection value) {
        this.setValue(outlinesProperty, value);
        return value;
    }

    public BrushCollection getOutlines() {
        return (BrushCollection)(BrushCollection)this.getValue(outlinesProperty);
    }

    public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";

    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register("LegendItemTemplate", DataTemplate.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LegendItemTemplate", args.getOldValue(), args.getNewValue());
            }
        }));

    public DataTemplate setLegendItemTemplate(DataTemplate value) {
        this.setValue(legendItemTemplateProperty, value);
        return value;
    }

    public DataTemplate getLegendItemTemplate() {
        return (DataTemplate)(DataTemplate)this.getValue(legendItemTemplateProperty);
    }

    public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";

    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LegendItemBadgeTemplate", args.getOldValue(), args.getNewValue());
            }
        }));

    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value) {
        this.setValue(legendItemBadgeTemplateProperty, value);
        return value;
    }

    public DataTemplate getLegendItemBadgeTemplate() {
        return (DataTemplate)(DataTemplate)this.getValue(legendItemBadgeTemplateProperty);
    }

    private static final String LabelTemplatePropertyName = "LabelTemplate";

    public static DependencyProperty labelTemplateProperty = DependencyProperty.register("LabelTemplate", DataTemplate.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("LabelTemplate", args.getOldValue(), args.getNewValue());
            }
        }));

    public DataTemplate setLabelTemplate(DataTemplate value) {
        this.setValue(labelTemplateProperty, value);
        return value;
    }

    public DataTemplate getLabelTemplate() {
        return (DataTemplate)Caster.<DataTemplate>dynamicCast(this.getValue(labelTemplateProperty), DataTemplate.class);
    }

    public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";

    public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register("IsSurfaceInteractionDisabled", Boolean.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(false, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)d).raisePropertyChanged("IsSurfaceInteractionDisabled", args.getOldValue(), args.getNewValue());
            }
        }));

    public boolean setIsSurfaceInteractionDisabled(boolean value) {
        this.setValue(isSurfaceInteractionDisabledProperty, value);
        return value;
    }

    public boolean getIsSurfaceInteractionDisabled() {
        return (Boolean)(Boolean)this.getValue(isSurfaceInteractionDisabledProperty);
    }

    public static final String FormatLabelPropertyName = "FormatLabel";

    public static DependencyProperty formatLabelProperty = DependencyProperty.register("FormatLabel", PieChartFormatLabelHandler.class, PieChartBaseImplementation.class, 
        new PropertyMetadata(new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs args) {
                ((PieChartBaseImplementation)Caster.<PieChartBaseImplementation>dynamicCast(d, PieChartBaseImplementation.class)).raisePropertyChanged("FormatLabel", args.getOldValue(), args.getNewValue());
            }
        }));

    public PieChartFormatLabelHandler setFormatLabel(PieChartFormatLabelHandler value) {
        this.setValue(formatLabelProperty, value);
        return value;
    }

    public PieChartFormatLabelHandler getFormatLabel() {
        return (PieChartFormatLabelHandler)(PieChartFormatLabelHandler)this.getValue(formatLabelProperty);
    }

    /**
     * A single handler rather than a multicast delegate; setting it replaces any previous handler.
     */
    public SliceClickEventHandler sliceClick = null;

    public void setSliceClick(SliceClickEventHandler value)
    {
        this.sliceClick = value;
    }

    public SliceClickEventHandler getSliceClick()
    {
        return this.sliceClick;
    }

    /**
     * Does nothing when no handler is set.
     */
    public void onSliceClick(Object sender, SliceClickEventArgs e)
    {
        if (this.getSliceClick() != null)
        {
            this.getSliceClick().invoke(sender, e);
        }
    }

    /**
     * Stores the slice's position, not its data index, so after data changes the same number can
     * refer to a different item. Adding or removing raises the collection's change event, which
     * re-renders through the exploded handler. Calling it with the current state makes no change.
     */
    public void explodeSlice(Slice slice, boolean explode)
    {
        if (!this.getExplodedSlices().contains(slice.getIndex()) && explode)
        {
            this.getExplodedSlices().add(slice.getIndex());
        }

        if (this.getExplodedSlices().contains(slice.getIndex()) && !explode)
        {
            this.getExplodedSlices().remove(slice.getIndex());
        }
    }

    /**
     * Works like explodeSlice but for selection; the change event reaches
     * selectedIndicesChangedOverride.
     */
    public void selectSlice(Slice slice, boolean select)
    {
        if (!this.getSelectedSlices().contains(slice.getIndex()) && select)
        {
            this.getSelectedSlices().add(slice.getIndex());
        }

        if (this.getSelectedSlices().contains(slice.getIndex()) && !select)
        {
            this.getSelectedSlices().remove(slice.getIndex());
        }
    }

    /**
     * Pools of visual objects whose active items are in slice-position order; the others slice,
     * when present, is the last.
     */
    public Pool__1<Slice> slices;

    public Pool__1<PieLabel> labels;

    private Rect _viewport;

    public Rect setViewport(Rect value)
    {
        this._viewport = value;
        return value;
    }

    public Rect getViewport()
    {
        return this._viewport;
    }

    /**
     * Plain field holding one handler; raisePropertyChanged invokes it with only the property
     * name.
     */
    public PropertyChangedEventHandler propertyChanged = null;

    public void setPropertyChanged(PropertyChangedEventHandler value)
    {
        this.propertyChanged = value;
    }

    public PropertyChangedEventHandler getPropertyChanged()
    {
        return this.propertyChanged;
    }

    /**
     * Multicast delegate that also carries the chart's own override. Replacing it through
     * setPropertyUpdated without combining would stop internal updates.
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;

    public void setPropertyUpdated(PropertyUpdatedEventHandler value)
    {
        this.propertyUpdated = value;
    }

    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return this.propertyUpdated;
    }

    /**
     * Picks the cheapest set of steps for each property. Data-shaping properties rerun
     * renderChart, geometry properties rerun slice and label preparation, and style properties
     * only re-render. A null name returns immediately, and names without a case are ignored.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        if (propertyName == null)
        {
            return;
        }

        switch(propertyName) {
            // A fresh wrapper is created on every ItemsSource change, even when the new source is
            // null. Setting it raises FastItemsSource, whose case detaches the previous wrapper
            // and registers columns on the new one.
            case "ItemsSource":
            {
                FastItemsSource fastitemssource = new FastItemsSource();
                fastitemssource.setItemsSource((IEnumerable)newValue);
                this.setFastItemsSource(fastitemssource);
                break;
            }
            case "FastItemsSource":
                // Detaches from the old source first so its data events stop reaching the chart,
                // and deregisters both columns there before clearing them. Clearing a non-null
                // value column raises ValueColumn, which already triggers a full render.
                if (Caster.dynamicCast(oldValue, FastItemsSource.class) != null)
            {
                ((FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class)).setEvent(Delegate.remove(((FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class)).getEvent(), this.fastItemsSource_Event));
                this._fastItemsSourceAttached = false;

                ((FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class)).deregisterColumn(this.getValueColumn());
                ((FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class)).deregisterColumn(this.getLabelColumn());

                this.setValueColumn(null);
                this.setLabelColumn(null);
            }

                // Attaches to the new source and registers both columns with the current member
                // paths. A new value column raises ValueColumn, which renders once, and the
                // renderChart call that follows renders again with the final state.
                if (Caster.dynamicCast(newValue, FastItemsSource.class) != null)
                {
                    ((FastItemsSource)Caster.dynamicCast(newValue, FastItemsSource.class)).setEvent(Delegate.combine(((FastItemsSource)Caster.dynamicCast(newValue, FastItemsSource.class)).getEvent(), this.fastItemsSource_Event));
                    this._fastItemsSourceAttached = true;

                    this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
                    this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
                }

                this.renderChart();
                break;
            // Re-registers the value column only when a source exists. The new column reference
            // raises ValueColumn, which rebuilds the chart, so no render call is made here.
            case "ValueMemberPath":
                if (this.getFastItemsSource() != null)
            {
                this.getFastItemsSource().deregisterColumn(this.getValueColumn());
                this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
            }

                break;
            // FormatLabel shares this path, so changing the formatter also re-registers the label
            // column before labels are rebuilt. With no source nothing happens.
            case "FormatLabel":
            case "LabelMemberPath":
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getLabelColumn());
                    this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));

                    this.prepareLabels();
                    this.renderLabels();
                    this.renderLegendItems();
                }
                break;
            case "StartAngle":
                // The new value must be copied before prepareSlices runs, because prepareSlices
                // reads the actual start angle rather than the property.
                this.setActualStartAngle((Double)newValue);
                this.prepareSlices();
                this.prepareLabels();
                this.renderSlices();
                this.renderLabels();
                break;
            case "ToolTip":
                this.getView().updateToolTipContent(this.getToolTip());
                break;
            case "LegendItemBadgeTemplate":
            case "LegendItemTemplate":
                this.renderLegendItems();
                break;
            // These properties change slice geometry but not data partitioning, so totals and
            // index lists are left as they are.
            case "RadiusFactor":
            case "ExplodedRadius":
            case "SweepDirection":
                this.prepareSlices();
                this.prepareLabels();
                this.renderSlices();
                this.renderLabels();
                break;
            // Only slice appearance and the legend depend on these styles, so geometry and labels
            // are not prepared again.
            case "OthersCategoryStyle":
            case "SelectedStyle":
                this.renderSlices();
                this.renderLegendItems();
                break;
            // Moves the collection-changed handler from the old brush collection to the new one,
            // so later edits inside the collection also refresh slices and the legend.
            case "Brushes":
                if (oldValue != null)
        {
            ((BrushCollection)oldValue).setCollectionChanged(Delegate.remove(((BrushCollection)oldValue).getCollectionChanged(), this._brushesChangedOverride));
            this._brushesAttached = false;
        }
                if (newValue != null)
        {
            ((BrushCollection)newValue).setCollectionChanged(Delegate.<NotifyCollectionChangedEventHandler>combine(((BrushCollection)newValue).getCollectionChanged(), this._brushesChangedOverride));
            this._brushesAttached = true;
        }
                this.renderSlices();
                this.renderLegendItems();
                break;
            // Uses the same handler as Brushes, so edits to either collection run the same
            // refresh.
            case "Outlines":
                if (oldValue != null)
        {
            ((BrushCollection)oldValue).setCollectionChanged(Delegate.remove(((BrushCollection)oldValue).getCollectionChanged(), this._brushesChangedOverride));
            this._outlinesAttached = false;
        }
                if (newValue != null)
        {
            ((BrushCollection)newValue).setCollectionChanged(Delegate.<NotifyCollectionChangedEventHandler>combine(((BrushCollection)newValue).getCollectionChanged(), this._brushesChangedOverride));
            this._outlinesAttached = true;
        }
                this.renderSlices();
                this.renderLegendItems();
                break;
            // These properties affect which values become slices or the per-slice state, so the
            // whole pipeline reruns.
            case "ValueColumn":
            case "OthersCategoryThreshold":
            case "OthersCategoryType":
            case "AllowSliceExplosion":
            case "AllowSliceSelection":
                this.renderChart();
                break;
            // Only labels depend on the placement mode, so slices are left untouched; the view is
            // refreshed afterwards as well.
            case "LabelsPosition":
                this.prepareLabels();
                this.renderLabels();
                this.getView().updateView();
                break;
            case "LabelExtent":
                this.prepareLabels();
                this.renderLabels();
                break;
            case "OthersCategoryText":
                this.prepareLabels();
                this.renderLabels();
                this.renderLegendItems();
                break;
            case "LeaderLineVisibility":
                this.renderLabels();
                break;
            case "LeaderLineStyle":
                this.renderLabels();
                break;
            // TextStyle is a plain field whose setter raises this name, and the view restyles its
            // text in response.
            case "TextStyle":
                this.getView().styleUpdated();
                break;
            case "LabelTemplate":
                this.prepareLabels();
                this.renderLabels();
                break;
            case "LeaderLineType":
            case "LeaderLineMargin":
                // Each pooled label's leader line is updated through the view for the new type or
                // margin before labels are laid out again.
                this.labels.doToAll(new Action__1<PieLabel>() {
                    public void invoke(PieLabel arg) {
                        getView().updateLabelLeaderLine(arg);
                    }
                });
                this.renderLabels();
                break;
            case "IsSurfaceInteractionDisabled":
                this.getView().onIsSurfaceInteractionDisabledChanged();
                break;
            case "InnerExtent":
                this.renderChart();
                break;
        }
    }

    /**
     * External PropertyChanged listeners run first and receive only the name. The PropertyUpdated
     * delegate, which includes propertyUpdatedOverride, runs second, so outside listeners are
     * notified before the chart has re-rendered.
     */
    protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }

        if (this.getPropertyUpdated() != null)
        {
            this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
        }
    }

    /**
     * Requires a non-null FastItemsSource; every caller in this class checks for one before
     * registering.
     */
    protected IFastItemColumn__1<Double> registerDoubleColumn(String valueMemberPath)
    {
        return this.getFastItemsSource().registerColumn(valueMemberPath);
    }

    protected IFastItemColumn__1<Object> registerObjectColumn(String valueMemberPath)
    {
        return this.getFastItemsSource().registerColumnObject(valueMemberPath);
    }

    /**
     * The click event is raised first, then the view updates the tooltip for the same slice and
     * pointer event.
     */
    public void sliceClicked(Slice slice, MouseEventArgs e)
    {
        this.onSliceClick(this, new SliceClickEventArgs(slice));
        this.getView().updateToolTip(slice, e);
    }

    public void itemEntered(Object item, Object data) {
        this.getView().updateToolTip(item, data);
    }

    public void itemMouseMoved(Object item, Object data) {
        this.getView().updateToolTip(item, data);
    }

    public void itemMouseLeft(Object item, MouseEventArgs e) {
        this.getView().closeToolTip();
    }

    /**
     * Radius and label positions depend on the available size, so a resize reruns the whole
     * pipeline.
     */
    public void onSizeUpdated() {
        this.renderChart();
    }

    public void provideContainer(Object container) {
        this.getView().onContainerProvided(container);
    }

    public void onContainerResized(double width, double height) {
        this.getView().onContainerResized(width, height);
    }

    public void notifyContainerResized() {
        this.getView().notifyContainerResized();
    }

    public Rect getContainerRect() {
        return this.getView().getContainerRect();
    }

    public Size getContainerOffsets() {
        return this.getView().getContainerOffsets();
    }

    /**
     * Clearing the items source goes through the normal property path, which detaches the data
     * handler and columns from the old wrapper. Only then is the view told it has no container.
     */
    public void destroy() {
        this.removeWidgetLevelDataSource();
        this.getView().onContainerProvided(null);
    }

    public void flush() {
        this.getView().flush();
    }

    public static final String TextStylePropertyName = "TextStyle";

    /**
     * Not a dependency property. It is null until set, and changes are announced manually.
     */
    private String _textStyle = null;

    public String setTextStyle(String value) {
        String oldValue = this._textStyle;
        this._textStyle = value;
        this.raisePropertyChanged("TextStyle", oldValue, value);
        return value;
    }

    public String getTextStyle() {
        return this._textStyle;
    }

    /**
     * Selection sets IsSelected in prepareSlices and affects appearance and the legend, but not
     * label positions. Labels are therefore left alone here, unlike in the exploded handler.
     */
    protected void selectedIndicesChangedOverride(NotifyCollectionChangedEventArgs e)
    {
        if (this.getAllowSliceSelection())
        {
            this.prepareSlices();
            this.renderSlices();
            this.renderLegendItems();
        }
    }

    /**
     * The action, position, count and name are ignored; any data change leads to a full rebuild.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        this.renderChart();
    }

    /**
     * Collects the viewport, the view data and each active slice's visual data. The others slice
     * is exported once into the slice list and a second time as the dedicated others entry.
     */
    public PieChartVisualData exportVisualData()
    {
        PieChartVisualData data = new PieChartVisualData();
        data.setViewport(this.getViewport());
        this.getView().exportViewData(data);

        for (int i = 0; i < this.slices.getCount(); i++)
        {
            PieSliceVisualData sliceData = this.slices.getItem(i).exportVisualData();
            data.getSlices().add(sliceData);

            if (this.slices.getItem(i).getIsOthersSlice())
            {
                data.setOthersSlice(this.slices.getItem(i).exportVisualData());
            }
        }

        data.setOthers(this.getOthers());
        data.setName(this.getName());
        return data;
    }

    /**
     * The order is required: slices need the totals and index lists, labels read slice angles,
     * rendering reads the prepared geometry, and the view update comes last.
     */
    public void renderChart()
    {
        this.prepareData();
        this.prepareSlices();
        this.prepareLabels();
        this.renderSlices();
        this.renderLabels();
        this.renderLegendItems();
        this.getView().updateView();
    }

    /**
     * Two passes are needed because the percent threshold compares each value to the total, which
     * is known only after the first pass. For example, values 50, 30, 18 and 2 with the default 3
     * percent threshold give a total of 100. Since 2/100 = 0.02 is at most 0.03, index 3 goes to
     * others with an othersTotal of 2, and indices 0, 1 and 2 get their own slices.
     */
    public void prepareData()
    {
        // Resetting happens before the early returns, so a missing source or column leaves zero
        // totals and empty lists and later steps build no slices or labels.
        this.setTotal(0);
        this.setOthersTotal(0);
        this.getValueIndices().clear();
        this.getOthersValueIndices().clear();
        this.getOthers().clear();

        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            return;
        }

        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
        {
            return;
        }

        // First pass. NaN, infinite, zero and negative values are left out of the total and never
        // become slices.
        IEnumerator__1 enumerator = this.getValueColumn().getEnumerator();
        while (enumerator.moveNext()) {
            double value = (Double)enumerator.getCurrent();
            if (!Double.isNaN(value) && !Double.isInfinite(value) && value > 0)
            {
                this.setTotal(this.getTotal() + value);
            }
        }

        // Second pass, run in data order, so the index lists keep source order.
        for (int i = 0; i < this.getValueColumn().getCount(); i++)
        {
            double value = (Double)this.getValueColumn().getItem(i);
            if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0)
            {
                continue;
            }

            // values at or below the threshold are grouped into the "others" slice
            double comparedValue = this.getOthersCategoryType() == OthersCategoryType.PERCENT ? value / this.getTotal() : value;
            // In percent mode the threshold is divided by 100 to match the fraction value/total,
            // so 3 becomes 0.03. In the other mode the raw value is compared to the raw threshold,
            // so with a threshold of 20 both 18 and 2 would join others. A value equal to the
            // threshold counts as others.
            double threshold = this.getOthersCategoryType() == OthersCategoryType.PERCENT ? this.getOthersCategoryThreshold() / 100.0 : this.getOthersCategoryThreshold();

            if (comparedValue <= threshold)
            {
                this.setOthersTotal(this.getOthersTotal() + value);
                this.getOthersValueIndices().add(i);
                this.getOthers().add(this.getFastItemsSource().getItem(i));
            }
            else
            {
                this.getValueIndices().add(i);
            }
        }
    }

    /**
     * Each sweep is |value| * 360 / total, rounded to five decimals, and slices follow each other
     * from the actual start angle. With values 50, 30 and 18 plus others 2, a total of 100, start
     * 0 and clockwise sweep, the slices run 0 to 180, 180 to 288, 288 to 352.8 and 352.8 to 360.
     * Counter-clockwise, the first runs 0 to -180. Angles are not wrapped here.
     */
    public void prepareSlices()
    {
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            // Without a source the pool is emptied so no stale slices remain.
            this.slices.setCount(0);
            return;
        }

        int count = this.getValueIndices().getCount();
        boolean hasOthers = this.getOthersValueIndices().getCount() > 0;
        double startAngle = roundAngle(this.getActualStartAngle());
        double endAngle = roundAngle(this.getActualStartAngle());

        if (hasOthers)
        {
            count++;
        }

        for (int i = 0; i < count; i++)
        {
            boolean isOthersSlice = false;
            double value;

            // The extra last position is the others slice, and its value is the grouped total.
            if (i == count - 1 && hasOthers)
            {
                value = this.getOthersTotal();
                isOthersSlice = true;
            }
            else
            {
                // Slice position i is mapped to its data index through the value-index list.
                value = (Double)this.getValueColumn().getItem(this.getValueIndices().inner[i]);
            }

            if (this.getSweepDirection() == SweepDirection.CLOCKWISE)
            {
                endAngle += roundAngle(Math.abs(value) * 360.0 / this.getTotal());
            }
            else
            {
                endAngle -= roundAngle(Math.abs(value) * 360.0 / this.getTotal());
            }

            Slice slice = this.slices.getItem(i);
            slice.setSuspendCreation(true);
            slice.setStartAngle(startAngle);
            slice.setEndAngle(endAngle);
            // setInnerExtentEnd returns its argument, so the start and end extents get the same
            // value.
            slice.setInnerExtentStart(slice.setInnerExtentEnd(this.getChartInnerExtent()));
            slice.setIsOthersSlice(isOthersSlice);
            slice.setExplodedRadius(this.getActualExplodedRadius());
            slice.setIndex(i);
            // The others slice's data context is the whole list of grouped items rather than a
            // single item.
            slice.setDataContext(isOthersSlice ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
            // Exploded and selected state are looked up by position i, the same number stored by
            // setIndex and used by explodeSlice and selectSlice.
            slice.setIsExploded(this.getExplodedSlices().contains(i));
            slice.setIsSelected(this.getSelectedSlices().contains(i));
            // The next slice starts where this one ended, so consecutive slices share their
            // boundary angle.
            startAngle = endAngle;
            slice.setSuspendCreation(false);
        }

        // The pool's count is set to the number just prepared, which also covers the case where
        // the previous pass had more slices.
        this.slices.setCount(count);
    }

    /**
     * Builds one label per slice position and reads the slice at the same position for its angle
     * and percentage, so prepareSlices must have run for the current data first. A missing or
     * empty label column, or LabelsPosition.NONE, yields no labels.
     */
    public void prepareLabels()
    {
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            this.labels.setCount(0);
            return;
        }

        if (this.getLabelColumn() == null || this.getLabelColumn().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE)
        {
            this.labels.setCount(0);
            return;
        }

        int count = this.getValueIndices().getCount();
        if (this.getOthersValueIndices().getCount() > 0)
        {
            count++;
        }

        // The view gets a chance to prepare before label bounds are measured in the loop.
        this.getView().labelPreMeasure();

        for (int i = 0; i < count; i++)
        {
            String labelString = "";
            boolean isOthersLabel = false;
            Object labelFromLabelColumn = null;

            // The others label starts from OthersCategoryText. When a formatter is set, it
            // receives the others list as its item and replaces the text outright, so a null
            // result leaves an empty string.
            if (i == count - 1 && this.getOthersValueIndices().getCount() > 0)
            {
                labelFromLabelColumn = this.getOthersCategoryText();
                isOthersLabel = true;

                if (this.getFormatLabel() != null)
                {
                    PieSliceDataContext context = new PieSliceDataContext();
                    context.setSeries(this);
                    context.setItem(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
                    context.setItemLabel(labelFromLabelColumn);
                    // The percent comes from the slice at the same position; for example, an
                    // others total of 2 out of 100 gives 2.
                    context.setPercentValue(this.getPercentValue(this.slices.getItem(i)));
                    context.setIsOthersSlice(isOthersLabel);
                    labelFromLabelColumn = this.getFormatLabel().invoke(context);
                }

                if (labelFromLabelColumn != null)
                {
                    labelString = labelFromLabelColumn.toString();
                }
            }
            else
            {
                // Regular labels take the label column's value at the slice's data index.
                labelFromLabelColumn = this.getLabelColumn().getItem(this.getValueIndices().inner[i]);

                if (this.getFormatLabel() != null)
                {
                    PieSliceDataContext context = new PieSliceDataContext();
                    context.setSeries(this);
                    context.setItem(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
                    context.setItemLabel(labelFromLabelColumn);
                    context.setPercentValue(this.getPercentValue(this.slices.getItem(i)));
                    context.setIsOthersSlice(isOthersLabel);
                    String formatted = this.getFormatLabel().invoke(context);

                    // For regular labels a null formatter result falls back to the column value,
                    // unlike for the others label.
                    if (formatted == null)
                    {
                        labelFromLabelColumn = this.getLabelColumn().getItem(this.getValueIndices().inner[i]);
                    }
                    else
                    {
                        labelFromLabelColumn = formatted;
                    }
                }

                if (labelFromLabelColumn != null)
                {
                    labelString = labelFromLabelColumn.toString();
                }
            }

            PieLabel label = this.labels.getItem(i);
            Slice slice = this.slices.getItem(i);
            slice.setLabel(label);
            // The label angle is the middle of the slice; for example, 180 and 288 give 234, which
            // is then passed through GeometryUtil.simplifyAngle.
            label.setAngle(GeometryUtil.simplifyAngle((slice.getStartAngle() + slice.getEndAngle()) / 2.0));
            label.setSlice(slice);

            // A new TextBlock holding the final string is built on every preparation.
            TextBlock textBlock = new TextBlock();
            textBlock.setText(labelString);
            label.setLabel(textBlock);

            // Without a label template, the label gets its data context and default content here.
            // With a template, neither is set in this method.
            if (this.getLabelTemplate() == null)
            {
                label.setDataContext(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
                label.createContent(this.getView());
            }

            label.setVisibility(Visibility.VISIBLE);
            // The bounds from the view supply width and height; renderLabels keeps that size and
            // rewrites the position.
            label.setBounds(this.getView().getLabelBounds(label));
        }

        this.labels.setCount(count);
    }

    /**
     * Computes one shared center and radius from the view's current pie viewport and applies them
     * to every active slice. With a 400 by 300 viewport and the default factor 0.9, the center is
     * (200, 150) and the radius 135. With the default exploded radius of 0.2, an exploded origin
     * lies 27 from the center along the slice's middle angle.
     */
    public void renderSlices()
    {
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            return;
        }

        Size size = this.getView().updatePieViewport();
        this.setViewport(new Rect(0, 0, size.getWidth(), size.getHeight()));
        Point center = new Point(size.getWidth() / 2.0, size.getHeight() / 2.0);
        double radius = Math.min(size.getHeight() / 2.0, size.getWidth() / 2.0) * this.getActualRadiusFactor();

        IEnumerator__1 enumerator = this.slices.getActive().getEnumerator();
        while (enumerator.moveNext()) {
            Slice slice = (Slice)enumerator.getCurrent();
            // The exploded origin is computed for every active slice, regardless of its exploded
            // flag.
            Point explodedCenter = GeometryUtil.findCenter(size.getWidth(), size.getHeight(), true, (slice.getStartAngle() + slice.getEndAngle()) / 2.0, radius * this.getActualExplodedRadius());
            slice.setSuspendCreation(true);
            slice.setInnerExtentStart(slice.setInnerExtentEnd(this.getChartInnerExtent()));
            slice.setRadius(radius);
            slice.setExplodedRadius(this.getActualExplodedRadius());
            slice.setOrigin(center);
            slice.setExplodedOrigin(explodedCenter);
            this.setSliceAppearance(slice);
            slice.setSuspendCreation(false);
        }

        this.getView().updateView();
    }

    /**
     * Places each active label. CENTER and INSIDEEND put it inside the slice, and BESTFIT tries
     * center and then inside-end. Any other position, or a best-fit label that fits neither, goes
     * outside at the radius plus LabelExtent. Outside labels are split into right and left lists,
     * sorted by top and de-overlapped per side, and then all positions are pushed to the view.
     */
    public void renderLabels()
    {
        double viewportWidth = this.getView().getViewport()._width;
        double viewportHeight = this.getView().getViewport()._height;

        // A zero-sized view viewport leaves no layout space, so labels keep their previous
        // positions.
        if (viewportHeight == 0 || viewportWidth == 0)
        {
            return;
        }

        // When there are no active labels or the position is NONE, the label pool is emptied.
        if (this.labels.getActive().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE)
        {
            this.labels.setCount(0);
            return;
        }

        List__1<PieLabel> rightLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
        List__1<PieLabel> leftLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
        List__1<PieLabel> centerLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
        List__1<PieLabel> insideEndLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));

        IEnumerator__1 enumerator = this.labels.getActive().getEnumerator();
        while (enumerator.moveNext()) {
            PieLabel label = (PieLabel)enumerator.getCurrent();
            Slice slice = label.getSlice();
            if (slice == null)
            {
                continue;
            }

            Point sliceOrigin = slice.getSliceOrigin();
            double width = label.getBounds()._width;
            double height = label.getBounds()._height;

            // Places the label's center midway across the ring between the inner and outer radius.
            // With a radius of 135 and an inner extent of 40 percent, the inner radius is 54, so
            // the center sits 135 - 40.5 = 94.5 from the origin.
            if (this.getLabelsPosition() == LabelsPosition.CENTER || this.getLabelsPosition() == LabelsPosition.BESTFIT)
            {
                double innerRadius = slice.getRadius() * slice.getInnerExtentStart() / 100.0;
                Point point = GeometryUtil.findRadialPoint(sliceOrigin, label.getAngle(), slice.getRadius() - (slice.getRadius() - innerRadius) / 2.0);
                label.setBounds(new Rect(point.getX() - width / 2.0, point.getY() - height / 2.0, width, height));
                boolean fits = this.fitsInsideBounds(label, point);

                // In CENTER mode the label stays in the center list even when it does not fit, and
                // is only hidden. In BESTFIT mode a non-fitting label falls through to the
                // inside-end attempt.
                if (fits || this.getLabelsPosition() == LabelsPosition.CENTER)
                {
                    centerLabels.add(label);
                    if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
                    {
                        // Which leader line object is used depends on the leader line type, so the
                        // matching one is collapsed for inside labels.
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    }
                    else
                    {
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                    }

                    if (!fits && this.getLabelsPosition() == LabelsPosition.CENTER)
                    {
                        label.setVisibility(Visibility.COLLAPSED);
                        continue;
                    }

                    label.setVisibility(Visibility.VISIBLE);
                    continue;
                }
            }

            // Pulls the label in from the rim by a padding of 5 plus half its projected extent
            // along the radius. A 40 by 20 label at 0 degrees gives 5 + 20 + 0 = 25, placing its
            // center 110 from the origin when the radius is 135.
            if (this.getLabelsPosition() == LabelsPosition.INSIDEEND || this.getLabelsPosition() == LabelsPosition.BESTFIT)
            {
                double padding = 5.0;
                double angleRadians = label.getAngle() * 3.141592653589793 / 180.0;
                double offset = padding + (Math.abs(label.getBounds()._width / 2.0 * Math.cos(angleRadians)) + Math.abs(label.getBounds()._height / 2.0 * Math.sin(angleRadians)));
                Point point = GeometryUtil.findRadialPoint(sliceOrigin, label.getAngle(), slice.getRadius() - offset);
                label.setBounds(new Rect(point.getX() - width / 2.0, point.getY() - height / 2.0, width, height));
                boolean fits = this.fitsInsideBounds(label, point);

                // Uses the same keep-or-hide rule as the center case; a best-fit label that fails
                // here moves on to outside placement.
                if (fits || this.getLabelsPosition() == LabelsPosition.INSIDEEND)
                {
                    insideEndLabels.add(label);
                    if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
                    {
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    }
                    else
                    {
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                    }

                    if (!fits && this.getLabelsPosition() == LabelsPosition.INSIDEEND)
                    {
                        label.setVisibility(Visibility.COLLAPSED);
                        continue;
                    }

                    label.setVisibility(Visibility.VISIBLE);
                    continue;
                }
            }

            // Outside placement, reached for any position other than CENTER and INSIDEEND and for
            // best-fit labels that fit nowhere inside. The cascading leader line stroke is
            // refreshed here, since these labels keep their leader lines.
            Point point = GeometryUtil.findRadialPoint(sliceOrigin, label.getAngle(), slice.getRadius() + this.getLabelExtent());
            label.setVisibility(Visibility.VISIBLE);
            label.updateCascadingLeaderLineStroke();

            // The quadrant decides which corner of the rectangle sits on the anchor point:
            // top-left for 0 to 90 degrees, top-right for 90 to 180, bottom-right for 180 to 270,
            // and bottom-left otherwise. Angles from 90 up to 270 go to the left list, the rest to
            // the right list.
            if (label.getAngle() < 90 && label.getAngle() >= 0)
            {
                label.setBounds(new Rect(point.getX(), point.getY(), width, height));
                rightLabels.add(label);
            }
            else if (label.getAngle() < 180 && label.getAngle() >= 90)
            {
                label.setBounds(new Rect(point.getX() - width, point.getY(), width, height));
                leftLabels.add(label);
            }
            else if (label.getAngle() < 270 && label.getAngle() >= 180)
            {
                label.setBounds(new Rect(point.getX() - width, point.getY() - height, width, height));
                leftLabels.add(label);
            }
            else
            {
                label.setBounds(new Rect(point.getX(), point.getY() - height, width, height));
                rightLabels.add(label);
            }

            // Keeps the label vertically inside the viewport; horizontal overflow is handled later
            // in resolveCollisions.
            if (label.getBounds()._y < 0)
            {
                label.setBounds(new Rect(label.getBounds()._x, 0, label.getBounds()._width, label.getBounds()._height));
            }

            if (label.getBounds()._bottom > viewportHeight)
            {
                label.setBounds(new Rect(label.getBounds()._x, viewportHeight - label.getBounds()._height, label.getBounds()._width, label.getBounds()._height));
            }
        }

        // Sorting by top before resolving is required, because resolveCollisions checks neighbours
        // in list order and cascades from top to bottom.
        sortLabels(rightLabels);
        this.resolveCollisions(rightLabels);
        sortLabels(leftLabels);
        this.resolveCollisions(leftLabels);

        IEnumerator__1 centerEnumerator = centerLabels.getEnumerator();
        while (centerEnumerator.moveNext()) {
            PieLabel label = (PieLabel)centerEnumerator.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
        }

        IEnumerator__1 insideEndEnumerator = insideEndLabels.getEnumerator();
        while (insideEndEnumerator.moveNext()) {
            PieLabel label = (PieLabel)insideEndEnumerator.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
        }

        IEnumerator__1 rightEnumerator = rightLabels.getEnumerator();
        while (rightEnumerator.moveNext()) {
            PieLabel label = (PieLabel)rightEnumerator.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
            // Straight leader lines and path leader lines are refreshed by different calls.
            if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
            {
                label.updateLeaderLine();
                continue;
            }
            label.updateLeaderLinePath();
        }

        IEnumerator__1 leftEnumerator = leftLabels.getEnumerator();
        while (leftEnumerator.moveNext()) {
            PieLabel label = (PieLabel)leftEnumerator.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
            if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
            {
                label.updateLeaderLine();
                continue;
            }
            label.updateLeaderLinePath();
        }

        this.getView().updateView();
    }

    public void renderLegendItems()
    {
    }

    public void setSliceAppearance(Slice slice)
    {
        this.getView().setSliceAppearance(slice);
    }

    public Object getLabel(Slice slice)
    {
        return this.getView().getLabel(slice);
    }

    public Rect getSliceInnerBounds(Slice slice, LabelsPosition position)
    {
        return new Rect(0, 0, 0, 0);
    }

    /**
     * First checks that every corner of the label lies within the slice radius. Unless the slice
     * is a full circle, it then checks that every corner's angle lies within the slice's angular
     * range. A label with no slice never fits.
     */
    public boolean fitsInsideBounds(PieLabel pieLabel, Point origin)
    {
        Slice slice = pieLabel.getSlice();
        if (slice == null)
        {
            return false;
        }

        Point sliceOrigin = slice.getSliceOrigin();
        // Start and end are swapped for counter-clockwise slices, so for example a slice from 0 to
        // -180 is checked from -180 up to 0.
        double startAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getStartAngle() : slice.getEndAngle();
        double endAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getEndAngle() : slice.getStartAngle();
        boolean crossesZero = false;
        Point startPoint = GeometryUtil.findRadialPoint(sliceOrigin, startAngle, slice.getRadius());
        Point endPoint = GeometryUtil.findRadialPoint(sliceOrigin, endAngle, slice.getRadius());
        // The boundaries are converted back into angles from their points, using the same
        // findAngle as the corner angles below, so both sides of each comparison are in the same
        // form.
        double startPointAngle = findAngle(startPoint.getX(), sliceOrigin.getX(), startPoint.getY(), sliceOrigin.getY());
        double endPointAngle = findAngle(endPoint.getX(), sliceOrigin.getX(), endPoint.getY(), sliceOrigin.getY());
        boolean circle = this.isCircle(slice);
        Rect bounds = pieLabel.getBounds();

        // every corner of the label has to lie within the slice radius
        if (MathUtil.hypot(bounds._right - sliceOrigin.getX(), bounds._top - sliceOrigin.getY()) > slice.getRadius())
        {
            return false;
        }
        if (MathUtil.hypot(bounds._right - sliceOrigin.getX(), bounds._bottom - sliceOrigin.getY()) > slice.getRadius())
        {
            return false;
        }
        if (MathUtil.hypot(bounds._left - sliceOrigin.getX(), bounds._top - sliceOrigin.getY()) > slice.getRadius())
        {
            return false;
        }
        if (MathUtil.hypot(bounds._left - sliceOrigin.getX(), bounds._bottom - sliceOrigin.getY()) > slice.getRadius())
        {
            return false;
        }

        // A full circle accepts any direction, so the radius test alone decides.
        if (circle)
        {
            return true;
        }

        // the slice spans the 0 degree line, so its start is shifted below zero
        if (startPointAngle > endPointAngle)
        {
            // A slice from 350 to 20 degrees gets its start moved to -10, making the range -10 to
            // 20.
            startPointAngle -= 360;
            crossesZero = true;
        }

        // every corner of the label also has to lie within the slice's angular range
        double cornerAngle = findAngle(bounds._right, sliceOrigin.getX(), bounds._top, sliceOrigin.getY());
        // Once the range wraps, a corner angle between 180 and 360 is moved down by 360, so 355
        // becomes -5 and falls inside -10 to 20, while 10 stays as it is.
        if (crossesZero && cornerAngle > 180 && cornerAngle < 360)
        {
            cornerAngle -= 360;
        }
        if (cornerAngle < startPointAngle || cornerAngle > endPointAngle)
        {
            return false;
        }

        cornerAngle = findAngle(bounds._right, sliceOrigin.getX(), bounds._bottom, sliceOrigin.getY());
        if (crossesZero && cornerAngle > 180 && cornerAngle < 360)
        {
            cornerAngle -= 360;
        }
        if (cornerAngle < startPointAngle || cornerAngle > endPointAngle)
        {
            return false;
        }

        cornerAngle = findAngle(bounds._left, sliceOrigin.getX(), bounds._top, sliceOrigin.getY());
        if (crossesZero && cornerAngle > 180 && cornerAngle < 360)
        {
            cornerAngle -= 360;
        }
        if (cornerAngle < startPointAngle || cornerAngle > endPointAngle)
        {
            return false;
        }

        cornerAngle = findAngle(bounds._left, sliceOrigin.getX(), bounds._bottom, sliceOrigin.getY());
        if (crossesZero && cornerAngle > 180 && cornerAngle < 360)
        {
            cornerAngle -= 360;
        }
        if (cornerAngle < startPointAngle || cornerAngle > endPointAngle)
        {
            return false;
        }

        return true;
    }

    /**
     * Rounds half up to five decimal places through Math.round, so 64.8000000001 becomes 64.8;
     * isCircle relies on this to compare a rounded sweep with a rounded 360.
     */
    public static double roundAngle(double d)
    {
        return (double)Math.round(d * Math.pow(10, 5)) / Math.pow(10, 5);
    }

    /**
     * True when the rounded sweep is 360, as for a chart whose only slice holds the whole total.
     * The sign of the sweep is ignored, so counter-clockwise full circles count too.
     */
    private boolean isCircle(Slice slice) {
        return PieChartBaseImplementation.roundAngle(Math.abs(slice.getEndAngle() - slice.getStartAngle())) == PieChartBaseImplementation.roundAngle(360);
    }

    /**
     * Takes the arcsine of the vertical offset over the distance, in degrees from -90 to 90, then
     * uses the horizontal side to pick the quadrant. Points left of the origin become 180 - c,
     * points right of it become 360 + c, and points straight above or below keep c. A point at
     * offset (-1, 1) gives c = 45 and then 135.
     */
    private static double findAngle(double x1, double x2, double y1, double y2) {
        double a = MathUtil.hypot(x1 - x2, y1 - y2);
        double b = y1 - y2;
        double c;
        c = (double)(Math.asin(b / a) * 180.0 / 3.141592653589793);
        if (x1 < x2) {
            c = (double)(180.0 - c);
        }
        if (x1 > x2) {
            c = (double)(360 + c);
        }
        if (c == 360) {
            c = 0;
        }
        return GeometryUtil.simplifyAngle(c);
    }

    /**
     * In-place exchange sort by ascending top that reads and writes the backing array directly;
     * its cost is quadratic in the number of labels.
     */
    public static void sortLabels(List__1<PieLabel> labels) {
        for (int i = 0; i < labels.getCount(); i++) {
            for (int j = i + 1; j < labels.getCount(); j++) {
                if (labels.inner[i].getBounds()._top > labels.inner[j].getBounds()._top) {
                    PieLabel temp = labels.inner[i];
                    labels.inner[i] = labels.inner[j];
                    labels.inner[j] = temp;
                }
            }
        }
    }

    /**
     * Expects the labels from one side, sorted by top. When no adjacent pair overlaps, or the
     * labels' heights add up to more than the viewport height, positions are left as they are.
     * Otherwise a top-down and then a bottom-up cascade move overlapping labels, each time sliding
     * them back onto the circle of radius plus LabelExtent. Finally, labels are hidden or trimmed
     * against the left and right viewport edges.
     */
    public void resolveCollisions(List__1<PieLabel> labels) {
        if (labels.getCount() == 0)
        {
            return;
        }

        double viewportWidth = this.getView().getViewport()._width;
        double viewportHeight = this.getView().getViewport()._height;

        int i, j;
        PieLabel current, next;
        int nCount = labels.getCount();

        double voxR, mX1, mAngle;
        boolean alignLabel, noCollisions;
        double maxHeight, minHeight, notFittingPixelsY;
        Rect mNewBounds;

        // The first label's slice radius and origin are used for every label in the list.
        voxR = (double)labels.inner[0].getSlice().getRadius();

        Point originPoint = labels.inner[0].getSlice().getSliceOrigin();

        alignLabel = true;

        // check if all labels are OK
        noCollisions = true;

        minHeight = Double.POSITIVE_INFINITY;
        maxHeight = Double.NEGATIVE_INFINITY;
        double sumHeight = 0;

        // Only neighbours are compared, which is enough for detection because the list is sorted
        // by top.
        for (i = 0; i < nCount - 1; i++)
        {
            current = labels.inner[i];
            next = labels.inner[i + 1];

            if (current.getBounds().intersectsWith(next.getBounds()))
            {
                noCollisions = false;
            }
        }

        IEnumerator__1 enumerator1 = labels.getEnumerator();
        while (enumerator1.moveNext()) {
            PieLabel label = (PieLabel)enumerator1.getCurrent();
            minHeight = Math.min(minHeight, label.getBounds()._height);
            maxHeight = Math.max(maxHeight, label.getBounds()._height);

            sumHeight += label.getBounds()._height;
        }

        // If all labels stacked cannot fit the viewport height, no cascade is attempted and
        // overlaps remain.
        if (sumHeight > viewportHeight) {
            alignLabel = false;
        }

        if (alignLabel && !noCollisions)
        {
            //Top-down cascade, makes sure there is nothing overlapping above the current element
            for (i = 0; i < nCount - 1; i++)
            {
                for (j = i + 1; j < nCount; j++)
                {
                    current = labels.inner[i];
                    next = labels.inner[j];

                    if (current.getBounds().intersectsWith(next.getBounds()))
                    {
                        mNewBounds = next.getBounds();
                        // Moves the overlapping label just below the current one, by 0.01, but
                        // never so low that a label of the smallest height would leave the
                        // viewport.
                        mNewBounds.setY(Math.min(current.getBounds()._bottom + 0.01, viewportHeight - minHeight));

                        //we need to recalculate the X to preserve the connection point to the slice using the radius of the face
                        mX1 = voxR + getLabelExtent();
                        notFittingPixelsY = Math.abs(originPoint.getY() - (mNewBounds._y + minHeight / 2));
                        mX1 = Math.sqrt(Math.abs(mX1 * mX1 - notFittingPixelsY * notFittingPixelsY));

                        mAngle = GeometryUtil.simplifyAngle(next.getAngle());

                        // Labels on the left half are shifted by their width, so their right edge
                        // rather than their left edge sits on the circle; a 50-wide label gets
                        // -(50 + 81.4).
                        if (mAngle > 90 && mAngle < 270) {
                            mX1 = (mNewBounds._width + mX1) * -1;
                        }

                        mNewBounds.setX(originPoint.getX() + mX1);

                        next.setBounds(mNewBounds);
                    }
                }
            }

            //Bottom-up cascade, makes sure there is nothing overlapping below the current element
            for (i = nCount - 1; i > 0; i--)
            {
                for (j = i - 1; j >= 0; j--)
                {
                    current = labels.inner[i];
                    next = labels.inner[j];

                    if (current.getBounds().intersectsWith(next.getBounds()))
                    {
                        mNewBounds = next.getBounds();
                        // Mirror of the top-down pass: the upper label is pushed above the lower
                        // one by the smallest height plus 0.01, but not above 0.
                        mNewBounds.setY(Math.max(current.getBounds()._top - minHeight - 0.01, 0));

                        //we need to recalculate the X to preserve the connection point to the slice using the radius of the face
                        mX1 = voxR + getLabelExtent();
                        notFittingPixelsY = Math.abs(originPoint.getY() - (mNewBounds._y + minHeight / 2));
                        mX1 = Math.sqrt(Math.abs(mX1 * mX1 - notFittingPixelsY * notFittingPixelsY));

                        mAngle = GeometryUtil.simplifyAngle(next.getAngle());

                        if (mAngle > 90 && mAngle < 270) {
                            mX1 = (mNewBounds._width + mX1) * -1;
                        }

                        mNewBounds.setX(originPoint.getX() + mX1);

                        next.setBounds(mNewBounds);
                    }
                }
            }

        }

        // A label entirely beyond the left or right edge is hidden along with its leader line. One
        // crossing the left edge is moved to x 0, keeping its width unless the overflow exceeds
        // it. One crossing the right edge is narrowed: a label at x 380 with width 50 in a
        // 400-wide viewport loses 30 and becomes 20 wide. In both crossing cases the width drops
        // to 0 if the overflow exceeds it.
        IEnumerator__1 enumerator2 = labels.getEnumerator();
        while (enumerator2.moveNext()) {
            PieLabel label = (PieLabel)enumerator2.getCurrent();
            Rect rect = label.getBounds();
            if (rect._left > viewportWidth || rect._right < 0) {
                label.setVisibility(Visibility.COLLAPSED);
                if (getLeaderLineType() ==  LeaderLineType.STRAIGHT) {
                    label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                } else {
                    label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                }
            } else if (rect._left < 0) {
                double offset = Math.abs(rect._x);
                rect.setX(0);
                if (offset > rect._width) {
                    rect.setWidth(0);
                }
                label.setBounds(rect);
            } else if (rect._right > viewportWidth){
                double offset = rect._right - viewportWidth;
                if (offset > rect._width) {
                    rect.setWidth(0);
                } else {
                    rect.setWidth(rect._width - offset);
                }
                label.setBounds(rect);
            }
        }
    }

    /**
     * Returns the slice's share of the total as a percentage, so 18 out of 100 gives 18; the
     * others slice uses the grouped total. A missing slice, value column or index list gives NaN.
     */
    public double getPercentValue(Slice slice)
    {
        if (slice == null || this.getValueColumn() == null || this.getValueIndices() == null)
        {
            return Double.NaN;
        }

        if (slice.getIsOthersSlice())
        {
            return this.getOthersTotal() / this.getTotal() * 100.0;
        }

        // The slice position is mapped through the value-index list to reach the raw value.
        return (Double)this.getValueColumn().getItem(this.getValueIndices().inner[slice.getIndex()]) / this.getTotal() * 100.0;
    }

    /**
     * Passes on only notifications for the current items source, compared by reference, turning
     * them into a REPLACE change for the wrapper. The other notify methods follow the same pattern
     * with RESET, ADD and REMOVE.
     */
    public void notifySetItem(Object source, int index, Object oldItem, Object newItem)
    {
        if (source != this.getItemsSource())
        {
            return;
        }

        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null)
        {
            return;
        }

        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    public void notifyClearItems(Object source)
    {
        if (source != this.getItemsSource())
        {
            return;
        }

        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null)
        {
            return;
        }

        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    public void notifyInsertItem(Object source, int index, Object newItem)
    {
        if (source != this.getItemsSource())
        {
            return;
        }

        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null)
        {
            return;
        }

        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }

    public void notifyRemoveItem(Object source, int index, Object oldItem)
    {
        if (source != this.getItemsSource())
        {
            return;
        }

        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null)
        {
            return;
        }

        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
    }

    /**
     * Goes through the ItemsSource property, so the normal wrapping and re-render follow. A data
     * source that is not an IEnumerable fails the cast.
     */
    public void setWidgetLevelDataSource(Object dataSource)
    {
        this.setItemsSource((IEnumerable)dataSource);
    }

    public void removeWidgetLevelDataSource()
    {
        this.setItemsSource(null);
    }

    /**
     * Forwards to the view, the same call the TextStyle case makes.
     */
    public void styleUpdated()
    {
        this.getView().styleUpdated();
    }

    public static final int LeaderLinePathControlPointOffset = 30;

}
