package com.lorvotor.system.collections.objectmodel;

/**
 * A strongly-typed list that can be used as a base for custom collections.
 */
public class Collection__1<T>
extends com.lorvotor.system.collections.generic.List__1<T>
implements com.lorvotor.IHasTypeParameters
{
    protected com.lorvotor.TypeInfo elementTypeInfo;
    public com.lorvotor.TypeInfo getTypeInfo()
    {
        // The element type is recorded both as a type parameter and through the base list's type
        // info, so reflection sees this class with the base as its single parent.
        com.lorvotor.TypeInfo baseType = super.getTypeInfo();
                com.lorvotor.TypeInfo type = new com.lorvotor.TypeInfo(Collection__1.class);
        
        type.baseTypeInfos = new com.lorvotor.TypeInfo[] { baseType };
        type.typeParameters = new com.lorvotor.TypeInfo[] { elementTypeInfo };
        return type;
    }

    
    public Collection__1(com.lorvotor.TypeInfo tInfo) {
        super(tInfo);
        elementTypeInfo = tInfo;
    }
    
    
    /**
     * Gets the list that holds all added items; for this class it is the collection itself.
     */
    protected com.lorvotor.system.collections.generic.IList__1<T> getItems() 
    {
        // The items live in this list itself, so edits through the returned list go straight into
        // this collection.
        return this; 
    }   
    
    
    
}
