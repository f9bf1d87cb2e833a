/*
 * Describes one dependency property: its name, value type and metadata, plus a flag telling
 * whether the metadata carries a property-changed callback. The static register and
 * queryRegisteredProperty methods go through the shared DependencyPropertiesCollection, so a
 * property registered on a class can be found from any of its subclasses.
 */
package com.lorvotor.system.uicore;

public class DependencyProperty 
{
    public String _name;
            
    private Class<?> _propertyType;
    private PropertyMetadata _propertyMetadata;
    // shared marker for a property that has no value set
    public static Object unsetValue = new UnsetValue();
    
    public boolean _hasCallback = false;
    public boolean getHasCallback()
    {
    	return _hasCallback;
    }
    
    public DependencyProperty(String name, Class<?> propertyType, PropertyMetadata propertyMetadata)
    {
        _name = name;
        _propertyType = propertyType;
        _propertyMetadata = propertyMetadata;
        
        // The flag is worked out here from the metadata as given, and null metadata or metadata
        // without a changed callback leaves it false.
        if (_propertyMetadata != null && _propertyMetadata.getPropertyChangedCallback() != null)
        	_hasCallback = true;
        else
        	_hasCallback = false;
    }
    
    public PropertyMetadata getPropertyMetadata()
    {
        return _propertyMetadata;
    }
    
    public Class<?> getPropertyType()
    {
        return _propertyType;
    }
    
    public String getName()
    {
        return _name;
    }
    
    /**
     * Registration is keyed in the shared collection by owner type and name, and the owner is not
     * kept in the returned property.
     */
    public static DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata defaultMetadata)
    {
        return DependencyPropertiesCollection.getInstance().register(name, propertyType, ownerType, defaultMetadata);
    }
    
    /**
     * Walks up the class chain. For name Width on Button whose superclass is FrameworkElement, it
     * tries ButtonWidth, then FrameworkElementWidth, and so on up to Object. Past Object,
     * getSuperclass gives null, so the search ends and returns null.
     */
    public static DependencyProperty queryRegisteredProperty(String name, Class<?> ownerType)
    {
        if (ownerType == null)
            return null;
        
        DependencyProperty property = DependencyPropertiesCollection.getInstance().getProperty(ownerType.getSimpleName() + name);
        if (property != null)
            return property;
        
        // Try to see if super class owns the property
        return queryRegisteredProperty(name, ownerType.getSuperclass());
        
    }
    
    
}
