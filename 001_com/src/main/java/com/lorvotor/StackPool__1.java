package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.Stack__1;

/**
 * An object pool. Items move between the active, limbo and inactive sets, and the number of cached
 * inactive items is capped relative to the active count.
 */
public class StackPool__1<T> implements IHasTypeParameters
{
	protected TypeInfo __t;
	
	/// <summary>
	/// Gets or sets whether the pool should keep pushed items in limbo instead of deactivating them
	/// </summary>
	private boolean deferDisactivate = false;

	/// <summary>
	/// The active items.
	/// </summary>
	Dictionary__2<T, Object> active = new Dictionary__2<T, Object>(__t, new TypeInfo(Object.class));

	/// <summary>
	/// The Stack__1 of limbo items.
	/// </summary>
	Stack__1<T> limbo = new Stack__1<T>(__t);

	/// <summary>
	/// The Stack__1 of inactive items.
	/// </summary>
	Stack__1<T> inactive = new Stack__1<T>(__t);

	// factory
	private Func__1<T> _create;//lambda
	private Action__1<T> _deactivate;//lambda
	private Action__1<T> _activate;//lambda
	private Action__1<T> _destroy;//lambda
	
	
	
	
	
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo ti = new TypeInfo(StackPool__1.class);
		ti.typeParameters = new TypeInfo[] {__t};
		return ti;
	}
	
	public StackPool__1(TypeInfo t)
	{
		__t = t;
	}
	
	/// <summary>
	/// Removes a item from the pool.
	/// </summary>
	/// <returns>The removed item.</returns>
	public T pop()
	{

		//**Activate**!
		T item;

		// already in limbo ? use it
		if (limbo.getCount() != 0)
		{
			item = limbo.pop();
		}
		// if not in limbo then we should try to reuse
		// or create from scratch
		else
		{
			// reuse?
			item = inactive.getCount() != 0 ? inactive.pop() : getCreate().invoke();

			// ** Activate New Item**
			getActivate().invoke(item);
		}

		// The item becomes a dictionary key. Pushing it twice or popping a duplicate depends on
		// how Dictionary__2 handles keys.
		active.add(item, null);

		return item;
	}

	/// <summary>
	/// Adds a previously removed item to the pool.
	/// </summary>
	/// <param name="item">The item to be returned to the pool.</param>
	public void push(T item)
	{
		// Items in limbo skip deactivation. They are handed back by pop without being activated
		// again, because they were never deactivated.
		active.removeKey(item);

		// are we deactivating ? then defer till defrozen
		if (getDeferDisactivate())
		{
			limbo.push(item);
		}
		// otherwise, cleanup and possibly destory if the inactive cache is full
		else
		{
			// ** Deactivate**!
			getDeactivate().invoke(item);

			// double number of active items...
			int roundUp = roundUp(active.getCount());
			// ...if we're beyond our "quota" then destroy, otherwise cache it
			if (inactive.getCount() >= roundUp)
			{
				getDestroy().invoke(item);
			}
			else
			{
				inactive.push(item);
			}
		}
	}

	/// <summary>
	/// Gets or sets whether we should keep disabled items alive.
	/// </summary>
	public boolean setDeferDisactivate(boolean value)
	{
		// toggling"synchronizes" state
		if (deferDisactivate != value)
		{
			deferDisactivate = value;

			// has to happen only on deactivate option
			if (deferDisactivate == false)
			{
				// disactivate based on roundup number
				int roundUp = roundUp(active.getCount());
				// The loop uses <=, so the inactive count can reach one more than roundUp. The
				// final loop then trims inactive items back down to roundUp.
				while (limbo.getCount() > 0 && inactive.getCount() <= roundUp)
				{
					T item = limbo.pop();
					getDeactivate().invoke(item);
					inactive.push(item);
				}

				// destroy beyond that number
				while (limbo.getCount() > 0)
				{
					T item = limbo.pop();
					getDeactivate().invoke(item);
					getDestroy().invoke(item);
				}

				// destroy "excess" inactives
				while (inactive.getCount() > roundUp)
				{
					getDestroy().invoke(inactive.pop());
				}
			}
		}
		return value;
	}

	public boolean getDeferDisactivate()
	{
		return deferDisactivate;
	}

	/// <summary>
	/// Gets the number of items currently in use.
	/// </summary>
	public int getActiveCount()
	{
		return active.getCount();
	}

	/// <summary>
	/// Gets the number of items currently on standby in the pool.
	/// </summary>
	public int getInactiveCount()
	{
		return inactive.getCount();
	}

	/// <summary>
	/// Gets or sets the delegate used to create an new instance when needed.
	/// </summary>
	public Func__1<T> setCreate(Func__1<T> value)
	{
		_create = value;
		return value;
	}
	
	public Func__1<T> getCreate()
	{
		return _create;
	}

	/// <summary>
	/// Gets or sets the delegate used to perform operations when an object is removed from active. This happens when a push is called and the pool will attempt to reuse the instance instead of destroying it.
	/// </summary>
	public Action__1<T> setDeactivate(Action__1<T> value)
	{
		_deactivate = value;
		return value;
	}
	
	public Action__1<T> getDeactivate()
	{
		return _deactivate;
	}

	/// <summary>
	/// Gets or sets the delegate used to activate an object before it's re-used.
	/// </summary>
	public Action__1<T> setActivate(Action__1<T> value)
	{
		_activate = value;
		return value;
	}
	
	public Action__1<T> getActivate()
	{
		return _activate;
	}

	/// <summary>
	/// Gets or sets the delegate used to destroy an instance if it reuse is not possible.
	/// </summary>
	public Action__1<T> setDestroy(Action__1<T> value)
	{
		_destroy = value;
		return value;
	}
	
	public Action__1<T> getDestroy()
	{
		return _destroy;
	}

	// quick way to get closest power of 2 up.
	private static int roundUp(int value)
	{
		int roundUp = 2;

		// double number...
		while (value > roundUp)
		{
			roundUp <<= 1;
		}

		return roundUp;
	}
}
