/*
 * Holds one numeric column taken from a FastItemsSource. Each item is converted to a double, or
 * read from a double[] row when the property name looks like "[n]", and stored in a DoubleList
 * along with a cached minimum and maximum. Setting the source calls reset, which drops the values
 * and rebuilds them with insertRange over every item. insertRange, removeRange and replaceRange
 * edit the stored values by index range, and replaceMinMax and removeRange adjust the cached
 * bounds, where NaN means "unknown, rescan on next read". Reads pass through to the DoubleList;
 * setItem writes straight into its backing array, while add, clear, remove, insert, removeAt,
 * copyTo and getSortedIndices throw NotImplementedException.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.util.StringHelper;

import java.util.Calendar;

class FastItemColumn
   implements IFastItemColumnInternal, IFastItemColumn__1<Double>
{
    /**
     * Builds a fresh TypeInfo on each call with five base entries, each parameterised with Double
     * and with IEnumerable__1 listed twice, and an empty type parameter list.
     */
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo IFastItemColumn_1___$typeInfo$1 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo IList_1___$typeInfo$1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo ICollection_1___$typeInfo$1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo IEnumerable_1___$typeInfo$1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo IEnumerable_1___$typeInfo$2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
    
        TypeInfo $typeInfo = new TypeInfo(FastItemColumn.class);
        $typeInfo.baseTypeInfos = new TypeInfo[5];
        $typeInfo.baseTypeInfos[0] = IFastItemColumn_1___$typeInfo$1;
        $typeInfo.baseTypeInfos[1] = IList_1___$typeInfo$1;
        $typeInfo.baseTypeInfos[2] = ICollection_1___$typeInfo$1;
        $typeInfo.baseTypeInfos[3] = IEnumerable_1___$typeInfo$1;
        $typeInfo.baseTypeInfos[4] = IEnumerable_1___$typeInfo$2;
    
        $typeInfo.typeParameters = new TypeInfo[0];
    
        return $typeInfo;
    }
        
    public FastItemColumn(FastItemsSource fastItemsSource, String propertyName)
    {
        this.setPropertyName(propertyName);
        this.setFastItemsSource(fastItemsSource);
    }
    
    private FastItemsSource fastItemsSource;
    /**
     * Replacing the source always rebuilds the column; with a null source reset only clears the
     * values and bounds, leaving getValues null.
     */
    public FastItemsSource setFastItemsSource(FastItemsSource value)
    {
        this.fastItemsSource = value;
        this.reset();
        return value;
    }
    public FastItemsSource getFastItemsSource()
    {
        return this.fastItemsSource;
    }

    private String _propertyName = null;
    private String setPropertyName(String value)
    {
        _propertyName = value;
        return value;
    }
    public String getPropertyName()
    {
        return _propertyName;
    }
    
    /**
     * Cached lowest value; NaN means not yet known, and getMinimum then recomputes it from the
     * stored values.
     */
    double minimum;
    private Double setMinimum(double value)
    {
        minimum = value;
        return value;
    }
    /**
     * Rescans all values when the cache is NaN, skipping NaN entries, so values [3, NaN, 1] give
     * 1. If the list is empty or holds only NaN the result is positive infinity, which stays
     * cached because it is not NaN. With values null the NaN is returned unchanged.
     */
    public Double getMinimum()
    {
        boolean nan = Double.isNaN(minimum);
        if (nan && getValues() != null)
        {
            minimum = Double.POSITIVE_INFINITY;
            IEnumerator__1<Double> enumerator = getValues().getEnumerator(); 
            while (enumerator.moveNext()) 
            { 
                double current = enumerator.getCurrent();
                if (!Double.isNaN(current))
                    minimum = Math.min(minimum, current); 
            }
        }
    
        return minimum;
    }
    
    double maximum;
    private Double setMaximum(double value)
    {
        maximum = value;
        return value;
    }
    /**
     * Mirror of getMinimum: values [3, NaN, 1] give 3, and a list with no real number gives
     * negative infinity.
     */
    public Double getMaximum()
    {
        boolean nan = Double.isNaN(maximum);
        if (nan && getValues() != null)
        {
            maximum = Double.NEGATIVE_INFINITY;
            IEnumerator__1<Double> enumerator = getValues().getEnumerator(); 
            while (enumerator.moveNext()) 
            { 
                double current = enumerator.getCurrent();
                if (!Double.isNaN(current))
                    maximum = Math.max(maximum, current); 
            }
        }
    
        return maximum;
    }
    
    /**
     * Writes into the backing array without touching the cached minimum or maximum.
     */
    public Double setItem(int index, Double value)
    {
        getValues().inner[index] = value;
        return value;
        
    }
    
    public Double getItem(int index)
    {
        return getValues().inner[index];
        
    }
    
    public IEnumerator__1<Double> getEnumerator()
    {
        return getValues().getEnumerator();
        
    }
    
    public IEnumerator getEnumeratorObject()
    {
        return getValues().getEnumerator();
        
    }
    
    public boolean contains(Double item)
    {
        return getValues().contains(item);
        
    }
    
    public void copyTo(Double[] array, int arrayIndex)
    {
        throw new NotImplementedException();
        
    }
    
    public int getCount()
    {
        return getValues().getCount();
        
    }
    
    /**
     * Reported read-only, in line with add, clear, remove, insert and removeAt throwing.
     */
    public boolean getIsReadOnly()
    {
        return true;
    }
    
    public int indexOf(Double item)
    {
        return getValues().indexOf(item);
    }
    
    public void add(Double item)
    {
        throw new NotImplementedException();
    }
    
    public void clear() 
    { 
        throw new NotImplementedException();
    
    }
    
    public boolean remove(Double item) 
    { 
        throw new NotImplementedException();
    
    }
    
    public void insert(int index, Double item)
    {
        throw new NotImplementedException();
    
    }
    
    public void removeAt(int index) 
    { 
        throw new NotImplementedException();
        
    }

    /**
     * Values are cleared first so that insertRange sees a null list: getMinimum and getMaximum
     * then return NaN without scanning, and insertRange installs its new list as the values
     * instead of inserting into an old one.
     */
    public boolean reset()
    {
        setValues(null);
        setMinimum(Double.NaN);
        setMaximum(Double.NaN);
        boolean success = true;
        if (this.getFastItemsSource() != null)
        {
            success = insertRange(0, this.getFastItemsSource().getCount());
        }

        return success;
    }
    
    /**
     * A mutable box lets the anonymous class below write the parsed index back, since the captured
     * local itself must stay effectively final.
     */
    class IndexHolder { public int index; }
    /**
     * Converts source items startIndex to startIndex + count - 1, inserts them at startIndex and
     * folds each into the running bounds; always returns true.
     */
    public boolean insertRange(int startIndex, int count)
    {
        IndexHolder holder = new IndexHolder();
        DoubleList values = new DoubleList(count);
        FastItemsSource itemsSource = this.fastItemsSource;
        // The starting bounds come from the cache, so with existing values these calls may rescan
        // the whole list before the new items are added.
        double minimum = getMinimum();
        double maximum = getMaximum();
        // While a flag is true the next value replaces that bound, so a leading NaN gives way to
        // the first real number: [NaN, 5, 2] ends with minimum 2 and maximum 5. A NaN never wins a
        // < or > test, so a NaN after a real number leaves the bounds alone.
        boolean hasNaN__minimum = Double.isNaN(this.getMinimum());
        boolean hasNaN__maximum = Double.isNaN(this.getMaximum());
        IList itemsAsList = itemsSource.contentsAsIList();
        // A property name such as "[2]" selects an element of each row when the items are arrays.
        if (itemsAsList != null && _propertyName != null && _propertyName.startsWith("[")
            && itemsAsList.getCount() > 0
            && itemsAsList.getItemObject(0) instanceof double[])
        {
            holder.index = 0;
            // Strips the brackets and parses the rest, so "[2]" gives index 2; if parsing fails or
            // the index is negative no row is read and nothing is added for this range.
            if (new Object() { public boolean invoke() {
                ByRefParam param = new ByRefParam<Integer>(holder.index);
                boolean has = NumberUtil.tryParseInt(_propertyName.replace("[", "").replace("]", ""), param);
                holder.index = (Integer)param.value;
                return has;
                }}.invoke() && holder.index >= 0)
            {
                for (int i = startIndex; i < startIndex + count; ++i)
                {
                    double[] array = (double[])itemsAsList.getItemObject(i);
                    double value = Double.NaN;
                    // A row shorter than the index contributes NaN, so with index 2 the row {1.0,
                    // 4.0} yields NaN.
                    if (holder.index < array.length)
                    {
                        value = array[(int)holder.index];
                    }
                    // value != value is true only for NaN.
                    boolean isNaN = value != value;
                    if (hasNaN__minimum || value < minimum)
                    {
                        minimum = value;
                        hasNaN__minimum = isNaN;
                    }
    
                    if (hasNaN__maximum || value > maximum)
                    {
                        maximum = value;
                        hasNaN__maximum = isNaN;
                    }
    
                    values.add(value);
                }
            }
        }
        else
        {
            for (int i = startIndex; i < startIndex + count; ++i)
            {
                double value = this.toDouble(itemsSource.getItem(i));
                boolean isNaN = value != value;
                if (hasNaN__minimum || value < minimum)
                {
                    minimum = value;
                    hasNaN__minimum = isNaN;
                }
    
                if (hasNaN__maximum || value > maximum)
                {
                    maximum = value;
                    hasNaN__maximum = isNaN;
                }
    
                values.add(value);
            }
        }
    
        setMinimum(minimum);
        setMaximum(maximum);
        // The first fill after reset adopts the new list as the values; later calls splice it in
        // at startIndex.
        if (getValues() == null)
        {
            setValues(values);
        }
        else
        {
            getValues().insertRange(startIndex, values);
        }
    
        return true;
    }
    
    /**
     * Removed entries are compared with the cached bounds while still in the list, since getItem
     * reads the current values, and a match sets that bound to NaN. Always returns true.
     */
    public boolean removeRange(int startIndex, int count)
    {
        for (int i = startIndex; 
             i < startIndex + count && !Double.isNaN(getMinimum()) && !Double.isNaN(getMaximum());
             ++i)
        {
            if (getItem(i).doubleValue() == getMinimum().doubleValue())
                setMinimum(Double.NaN);
    
            if (getItem(i).doubleValue() == getMaximum().doubleValue())
                setMaximum(Double.NaN);
        }
    
        getValues().removeRange(startIndex, count);
        return true;
    }
    
    /**
     * Adjusts the cached bounds after one stored value changes from originalValue to newValue,
     * leaving a NaN bound for getMinimum or getMaximum to recompute.
     */
    public void replaceMinMax(double originalValue, double newValue)
    {
        // A NaN turning into a number can only widen the bounds: with bounds 1 to 5, a new value
        // of 7 makes the maximum 7.
        if (Double.isNaN(originalValue))
        {
            if (!Double.isNaN(newValue))
            {
                if (!Double.isNaN(getMinimum()))
                setMinimum(Math.min(newValue, getMinimum()));
                if (!Double.isNaN(getMaximum()))
                setMaximum(Math.max(newValue, getMaximum()));
            }
        }
        else if (Double.isNaN(newValue))
        {
            // A number turning into NaN clears only a bound it was equal to: with minimum 1,
            // replacing 1 by NaN sets the minimum to NaN, while replacing 3 leaves it at 1.
            setMinimum(Double.isNaN(getMinimum()) || originalValue != getMinimum() ? getMinimum() : Double.NaN);
            setMaximum(Double.isNaN(getMaximum()) || originalValue != getMaximum() ? getMaximum() : Double.NaN);
        }
        else
        {
            // When both values are numbers and the old one was the minimum but the new one is
            // larger, the true minimum is unknown and the bound becomes NaN; otherwise the smaller
            // is kept. With minimum 1, replacing 1 by 4 gives NaN, and replacing 1 by 0 gives 0.
            if (!Double.isNaN(getMinimum()))
            {
                if (originalValue == getMinimum() && newValue > getMinimum())
                setMinimum(Double.NaN);
                else
                setMinimum(Math.min(newValue, getMinimum()));
            }
            if (!Double.isNaN(getMaximum()))
            {
                if (originalValue == getMaximum() && newValue < getMaximum())
                setMaximum(Double.NaN);
                else
                setMaximum(Math.max(newValue, getMaximum()));
            }
        }
    }
    
    private FastReflectionHelper fastReflectionHelper;
    /**
     * Reconverts count source items from startIndex, overwrites each stored value that differs and
     * updates the bounds for it; returns true only if a value was written. NaN compares unequal to
     * itself, so a slot holding NaN is rewritten and counted as a change on every call.
     */
    public boolean replaceRange(int startIndex, int count)
    {
        boolean success = false;

        for (int i = 0; i < count; ++i)
        {
            double originalValue = getValues().inner[startIndex + i];
            double newValue = toDouble(getFastItemsSource().getItem(startIndex + i));
            if (originalValue != newValue)
            {
                getValues().inner[startIndex + i] = newValue;
                success = true;
                replaceMinMax(originalValue, newValue);
            }
        }

        return success;
    }

    /**
     * Null items and null property values give NaN. When the helper is valid the item is first
     * replaced by its property value; otherwise the item itself is converted.
     */
    private double toDouble(Object value)
    {
        double result = Double.NaN;
        if (value == null)
            return result;
        
        if (fastReflectionHelper == null)
            fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
    
        if (!fastReflectionHelper.getInvalid())
        {
            value = fastReflectionHelper.getPropertyValue(value.getClass(), value);
            if (value == null)
                return result;
        }
    
        // Only Double and Calendar produce a number, with a Calendar becoming milliseconds since
        // the epoch; strings, other number types and anything else stay NaN.
        if (value instanceof Double)
            result = (double)value;
        else if (value instanceof Calendar)
            result = (double)((Calendar)value).getTime().getTime();
        else if (value instanceof String)
        {
            if (StringHelper.isNullOrEmpty((String)value))
            result = Double.NaN;
        }
        else
        {
            result = Double.NaN;
        }
        return result;
    }
    
    private DoubleList _values;
    private DoubleList setValues(DoubleList value)
    {
        _values = value; return value;
    }
    public DoubleList getValues()
    {
        return _values;
    }
    
    public IntList getSortedIndices()
    { 
        throw new NotImplementedException();
    }
    /**
     * Hands out the DoubleList's backing array itself, so writes to it bypass the cached bounds.
     */
    public Object asArray() { return getValues().inner; }
}
