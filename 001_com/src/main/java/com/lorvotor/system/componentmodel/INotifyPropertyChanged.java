package com.lorvotor.system.componentmodel;

/**
 * Implemented by objects that raise PropertyChanged when one of their properties changes.
 */
public interface INotifyPropertyChanged
{
}
