/*
 * Typed equality-comparer marker that carries only type-parameter information through
 * IHasTypeParameters.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;

public interface IEqualityComparer__1<T> extends IHasTypeParameters
{
}
