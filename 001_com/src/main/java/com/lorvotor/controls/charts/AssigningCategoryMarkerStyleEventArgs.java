/*
 * Marker-style arguments; nothing is added to the shared category style arguments.
 */
package com.lorvotor.controls.charts;

public class AssigningCategoryMarkerStyleEventArgs extends AssigningCategoryStyleEventArgsBase
{
}
