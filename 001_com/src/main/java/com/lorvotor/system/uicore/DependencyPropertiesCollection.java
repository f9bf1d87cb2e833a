/*
 * Process-wide registry of dependency properties, created lazily on the first getInstance call.
 * register builds a DependencyProperty and files it under the owner class's simple name joined to
 * the property name, and getProperty looks a property up by that same combined key.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

public class DependencyPropertiesCollection 
{
    private Dictionary__2<String, DependencyProperty> _dependencyProperties;
    
    
    private static DependencyPropertiesCollection _instance = null;
    public static DependencyPropertiesCollection getInstance()
    {
        // Created on first use; later calls return the same instance.
        if (_instance == null)
            _instance = new DependencyPropertiesCollection();
        return _instance;
    }
    
    private DependencyPropertiesCollection()
    {        
        if (_dependencyProperties == null)
            _dependencyProperties = new Dictionary__2<String, DependencyProperty>(new TypeInfo(String.class), new TypeInfo(DependencyProperty.class));
    }
    
    public DependencyProperty getProperty(String propertyName)
    {
        // Expects the combined key, such as ButtonWidth, not the bare property name.
        return (DependencyProperty)_dependencyProperties.getItem(propertyName);
    }
    
    public DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata defaultMetadata)
    {
        DependencyProperty property = new DependencyProperty(name, propertyType, defaultMetadata);
        
        // The key is the owner's simple name plus the property name with no separator, so owner
        // Button and name Width give ButtonWidth. The owner type is used only for this key and is
        // not stored in the property.
        _dependencyProperties.setItem(ownerType.getSimpleName() + name, property);
        return property;
    }
    
}
