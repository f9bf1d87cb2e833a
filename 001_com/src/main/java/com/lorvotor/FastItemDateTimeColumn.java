/*
 * Holds one date column from a FastItemsSource: each item, or its named property, is kept as a
 * Calendar in a List__1, and items that are not Calendars are stored as DateHelpers.getMinValue().
 * Setting the source calls reset, which clears the values and bounds and rebuilds them with
 * insertRange. The cached minimum and maximum are guarded by hasMinimum and hasMaximum, and
 * clearing a flag makes the next getMinimum or getMaximum rescan the list. removeRange clears the
 * flags for removed extremes, and replaceRange feeds each changed slot to replaceMinMax. setItem,
 * add, clear, remove, insert, removeAt, copyTo and getSortedIndices throw NotImplementedException.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

import java.util.Calendar;

public class FastItemDateTimeColumn
   implements IFastItemColumnInternal, IFastItemColumn__1<Calendar>
{
      /**
       * Lists five base entries parameterised with Calendar, with IEnumerable__1 twice, and an
       * empty type parameter list.
       */
      public TypeInfo getTypeInfo()
      {
          TypeInfo IFastItemColumn_1___$typeInfo$1 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
          TypeInfo IList_1___$typeInfo$1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
          TypeInfo ICollection_1___$typeInfo$1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
          TypeInfo IEnumerable_1___$typeInfo$1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
          TypeInfo IEnumerable_1___$typeInfo$2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
      
          TypeInfo $typeInfo = new TypeInfo(FastItemDateTimeColumn.class);
          $typeInfo.baseTypeInfos = new TypeInfo[5];
          $typeInfo.baseTypeInfos[0] = IFastItemColumn_1___$typeInfo$1;
          $typeInfo.baseTypeInfos[1] = IList_1___$typeInfo$1;
          $typeInfo.baseTypeInfos[2] = ICollection_1___$typeInfo$1;
          $typeInfo.baseTypeInfos[3] = IEnumerable_1___$typeInfo$1;
          $typeInfo.baseTypeInfos[4] = IEnumerable_1___$typeInfo$2;
      
          $typeInfo.typeParameters = new TypeInfo[0];
      
          return $typeInfo;
      }
        /**
         * The property name goes first because setFastItemsSource triggers reset and the
         * conversion of every item, and toDateTime builds its reflection helper from the name on
         * first use.
         */
        public FastItemDateTimeColumn(FastItemsSource fastItemsSource, String propertyName)
        {
            this.setPropertyName(propertyName);
            this.setFastItemsSource(fastItemsSource);
        }
    
        private FastItemsSource fastItemsSource;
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
         * False means minimum is unknown; getMinimum rescans while it is false and values exist.
         */
        private boolean hasMinimum = false;
        Calendar minimum;
        private Calendar setMinimum(Calendar value)
        {
            minimum = value;
            return value;
        }
        
        /**
         * Sets the flag only when the list has entries, so an empty list is rescanned on every
         * read and returns whatever minimum already held, which is null right after reset.
         */
        public Calendar getMinimum()
        {
            if (!hasMinimum && getValues() != null)
            {
                IEnumerator__1<Calendar> enumerator = getValues().getEnumerator();
                boolean first = true;
                while (enumerator.moveNext()) {
                Calendar current = enumerator.getCurrent();
                // The scan starts from the first value, so an earlier cached minimum is discarded
                // after invalidation.
                if (first || DateHelpers.lessThan(current, minimum))
                     minimum = current;
                first = false;
                }
                if (getValues().getCount() > 0) hasMinimum = true;
            }
        
            return minimum;
        }
    
        private boolean hasMaximum = false;
        Calendar maximum;
        private Calendar setMaximum(Calendar value)
        {
            maximum = value;
            return value;
        }
        
        /**
         * Same rule as getMinimum: an empty list leaves both maximum and the flag unchanged.
         */
        public Calendar getMaximum()
        {
            if (!hasMaximum && getValues() != null)
            {
                IEnumerator__1<Calendar> enumerator = getValues().getEnumerator();
                boolean first = true;
                while (enumerator.moveNext()) {
                Calendar current = enumerator.getCurrent();
                // Like getMinimum, the scan starts from the first value rather than from the
                // previously cached maximum.
                if (first || DateHelpers.greaterThan(current, maximum))
                     maximum = current;
                first = false;
                }
                if (getValues().getCount() > 0) hasMaximum = true;
            }
        
            return maximum;
        }
        
        public Calendar setItem(int index, Calendar value)
        {
            throw new NotImplementedException();
        }
        
        public Calendar getItem(int index)
        {
            return ((Calendar[])getValues().inner)[index];
        }
        
        public IEnumerator__1<Calendar> getEnumerator()
        {
            return getValues().getEnumerator();
        }
        
        public IEnumerator getEnumeratorObject()
        {
            return getValues().getEnumerator();
        }
        
        public boolean contains(Calendar item)
        {
            return getValues().contains(item);
        }
        
        public void copyTo(Calendar[] array, int arrayIndex)
        {
            throw new NotImplementedException();
        }
        
        public int getCount()
        {
            return getValues().getCount();
        }
        
        public boolean getIsReadOnly()
        {
            return true;
        }
        
        public int indexOf(Calendar item)
        {
            return getValues().indexOf(item);
        }
        
        public void add(Calendar item)
        {
            throw new NotImplementedException();
        }
        
        public void clear() 
        { 
            throw new NotImplementedException();
        }
        
        public boolean remove(Calendar item) 
        { 
            throw new NotImplementedException();
        }
        
        public void insert(int index, Calendar item)
        {
            throw new NotImplementedException();
        
        }
        
        public void removeAt(int index) 
        { 
            throw new NotImplementedException();
        
        }
    
        /**
         * Clearing both flags before insertRange makes the first inserted date the starting bound.
         * With values null, getMinimum inside insertRange returns the null set here without
         * scanning. With no source only the clearing happens and true is returned.
         */
        public boolean reset()
        {
            setValues(null);
            hasMinimum = false;
            hasMaximum = false;
            setMinimum(null);
            setMaximum(null);
            return getFastItemsSource() != null ? insertRange(0, getFastItemsSource().getCount()) : true;
        }
        
        /**
         * Converts source items startIndex to startIndex + count - 1 and adds them at startIndex.
         * The first date seen while a flag is false becomes that bound outright, and later dates
         * replace it only when strictly earlier or later. Always returns true.
         */
        public boolean insertRange(int startIndex, int count)
        {
            List__1<Calendar> values = new List__1(new TypeInfo(Calendar.class), count);
            FastItemsSource itemsSource = this.fastItemsSource;
            // These reads may rescan existing values when a flag is false, which sets the flag
            // again if the list is not empty.
            Calendar min = getMinimum();
            Calendar max = getMaximum();
            for (int i = startIndex; i < startIndex + count; ++i)
            {
                Calendar value = this.toDateTime(itemsSource.getItem(i));
                // For items whose times compare as 30, 10, 20, the loop ends with min 10 and max
                // 30.
                if (!hasMinimum)
                {
                    min = value;
                    hasMinimum = true;
                }
                else if (DateHelpers.lessThan(value, min))
                {
                    min = value;
                }
                if (!hasMaximum)
                {
                    max = value;
                    hasMaximum = true;
                }
                else if (DateHelpers.greaterThan(value, max))
                {
                    max = value;
                }
                values.add(value);
            }
        
                setMinimum(min);
                setMaximum(max);
                // The first fill after reset adopts the new list as the values; later calls splice
                // it in at startIndex.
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
         * The bounds are read first so that an already cleared flag is resolved before comparing.
         * Each removed entry equal to a bound clears its flag, so the next getMinimum or
         * getMaximum rescans the shortened list. Always returns true.
         */
        public boolean removeRange(int startIndex, int count)
        {
            Calendar min = getMinimum();
            Calendar max = getMaximum();
            for (int i = startIndex; i < startIndex + count; ++i)
            {
                if (DateHelpers.areEqual(getItem(i), min))
                    hasMinimum = false;
        
                if (DateHelpers.areEqual(getItem(i), max))
                    hasMaximum = false;
            }
        
            getValues().removeRange(startIndex, count);
            return true;
        }
    
        /**
         * getMinValue is the marker toDateTime writes for items without a date. A changed slot can
         * only widen the cached bounds here: a new marker is ignored when the old slot held a real
         * date, and otherwise newValue is compared with the current bounds, which getMinimum and
         * getMaximum may first rescan.
         */
        public void replaceMinMax(Calendar originalValue, Calendar newValue)
        {
            if (DateHelpers.areNotEqual(originalValue, DateHelpers.getMinValue()))
            {
                if (DateHelpers.areNotEqual(newValue, DateHelpers.getMinValue()))
                {
                    setMinimum(DateHelpers.lessThan(newValue, getMinimum()) ? newValue : getMinimum());
                    setMaximum(DateHelpers.greaterThan(newValue, getMaximum()) ? newValue : getMaximum());
                }
            }
            else
            {
                setMinimum(DateHelpers.lessThan(newValue, getMinimum()) ? newValue : getMinimum());
                setMaximum(DateHelpers.greaterThan(newValue, getMaximum()) ? newValue : getMaximum());
            }
        }
    
        /**
         * Created on the first toDateTime call and reused afterwards.
         */
        private FastReflectionHelper fastReflectionHelper;
        /**
         * Reconverts count source items from startIndex, writes each one that
         * DateHelpers.areNotEqual reports as different, and updates the bounds through
         * replaceMinMax; returns true only when at least one slot changed.
         */
        public boolean replaceRange(int startIndex, int count)
        {
            boolean success = false;
        
            for (int i = 0; i < count; ++i)
            {
                Calendar originalValue = ((Calendar[])getValues().inner)[startIndex + i];
                Calendar newValue = toDateTime(getFastItemsSource().getItem(startIndex + i));
                if (DateHelpers.areNotEqual(originalValue, newValue))
                {
                    ((Calendar[])getValues().inner)[startIndex + i] = newValue;
                    success = true;
                    replaceMinMax(originalValue, newValue);
                }
            }
        
                return success;
        }
    
        /**
         * Null items, null property values and values that are not Calendars all map to
         * DateHelpers.getMinValue(), so they are stored as dates rather than skipped and take part
         * in the bounds.
         */
        private Calendar toDateTime(Object value)
        {
            Calendar result = DateHelpers.getMinValue();
        
                if (value == null)
                    return result;
            
                
                if (fastReflectionHelper == null)
                    fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
            
                
                if (!fastReflectionHelper.getInvalid())
                {
                    value = fastReflectionHelper.getPropertyValue(value.getClass(), value);
                    if (value == null)
                        return result;
                }
            
                
                if (value instanceof Calendar)
                    result = (Calendar)value;
                else
                {
                    result = DateHelpers.getMinValue();
                }
            return result;
        }
    
        private List__1<Calendar> _values;
        private List__1<Calendar> setValues(List__1<Calendar> value)
        {
            _values = value; return value;
        }
        
        /**
         * Private here, so outside code reaches the values only through the list members and
         * asArray.
         */
        private List__1<Calendar> getValues()
        {
            return _values;
        }
        
        public IntList getSortedIndices()
        { 
            throw new NotImplementedException();
        }
        /**
         * Returns the list's backing array itself, so writes to it skip the minimum and maximum
         * flags.
         */
        public Object asArray() { return getValues().inner; }
}
