/*
 * Describes a Java class together with optional type-argument and base-type descriptors, and
 * compares them. isMatch requires the same Class object and type arguments that are pairwise
 * equal. equals also accepts a match against any base descriptor, reached recursively through
 * findMatch.
 */
package com.lorvotor;

public class TypeInfo
{
	public Class<?> main;
	public TypeInfo[] typeParameters;
	public TypeInfo[] baseTypeInfos;
	
	public TypeInfo(Class<?> main)
	{
		this.main = main;
	}
	
	public TypeInfo(Class<?> main, TypeInfo[] typeParameters)
	{
		this.main = main;
		this.typeParameters = typeParameters;
	}
	
	public TypeInfo(Class<?> main, TypeInfo[] typeParameters, TypeInfo[] baseTypeInfos)
	{
		this.main = main;
		this.typeParameters = typeParameters;
		this.baseTypeInfos = baseTypeInfos;
	}
	
	public boolean isMatch(TypeInfo to)
	{
		if(main != to.main)
			return false;
		// A null typeParameters array never matches a non-null one, not even an empty one.
		if(typeParameters == null && to.typeParameters != null || typeParameters != null && to.typeParameters == null)
			return false;
		if(typeParameters == null && to.typeParameters == null)
			return true;
		if(typeParameters.length != to.typeParameters.length)
			return false;
		for(int i=0; i<typeParameters.length; i++)
			if(!typeParameters[i].equals(to.typeParameters[i]))
				return false;
		return true;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Matching runs from this toward its bases, so a derived descriptor equals its base but
		// not necessarily the reverse.
		TypeInfo to = (TypeInfo)object;
		
		if(isMatch(to))
			return true;
		
		if(baseTypeInfos != null)
			if(findMatch(baseTypeInfos, to))
				return true;
		
		return false;
	}
	
	private boolean findMatch(TypeInfo[] list, TypeInfo to)
	{
		if(list == null)
			return false;
		
		for(int i=0; i<list.length; i++)
		{
			if(list[i].isMatch(to))
				return true;
			
			if(list[i].baseTypeInfos != null)
				if(findMatch(list[i].baseTypeInfos, to))
					return true;
		}
		
		return false;
	}
}
