/*
 * Applies colors and weekday abbreviations to an already inflated calendar view by looking up
 * child views by id and restyling them in place. Each setter treats Color.TRANSPARENT as "leave as
 * is", so callers can pass it for any color they have no value for.
 */
package com.talvora.smartdevicesplus.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applandeo.materialcalendarview.R;

import java.util.ArrayList;
import java.util.List;

final class CalendarStyler
{
	public static void setDayLabels(View v, int color, int firstDayOfWeek)
	{
		List<TextView> labels = new ArrayList<>();
		
		labels.add((TextView) v.findViewById(R.id.mondayLabel));
		labels.add((TextView) v.findViewById(R.id.tuesdayLabel));
		labels.add((TextView) v.findViewById(R.id.wednesdayLabel));
		labels.add((TextView) v.findViewById(R.id.thursdayLabel));
		labels.add((TextView) v.findViewById(R.id.fridayLabel));
		labels.add((TextView) v.findViewById(R.id.saturdayLabel));
		labels.add((TextView) v.findViewById(R.id.sundayLabel));
		
		// The abbreviation array must hold at least seven entries, since the loop below indexes up
		// to position 6.
		String abbreviations[] = v.getContext().getResources().getStringArray(R.array.material_calendar_day_abbreviations_array);
		
		for (int i = 0; i < 7; i++)
		{
			TextView label = labels.get(i);
			// Labels keep their fixed Monday-to-Sunday slots while the text rotates; with
			// firstDayOfWeek 2, the Monday label (i 0) gets entry 1 and the Sunday label (i 6)
			// gets entry (6 + 1) % 7 = 0, so firstDayOfWeek is expected to be 1 or more.
			label.setText(abbreviations[(i + firstDayOfWeek - 1) % 7]);
			if (color != Color.TRANSPARENT)
			{
				label.setTextColor(color);
			}
		}
	}
	
	public static void setHeaderColor(View v, int color)
	{
		if (color == Color.TRANSPARENT) return;
		
		ConstraintLayout header = v.findViewById(R.id.calendarHeader);
		header.setBackgroundColor(color);
	}
	
	public static void setCurrentDateColor(View v, int color)
	{
		if (color == Color.TRANSPARENT) return;
		
		TextView currentDateLabel = v.findViewById(R.id.currentDateLabel);
		currentDateLabel.setTextColor(color);
	}
	
	public static void setAbbreviationsBarColor(View v, int color)
	{
		if (color == Color.TRANSPARENT) return;
		
		View abbreviationsBar = v.findViewById(R.id.abbreviationsBar);
		abbreviationsBar.setBackgroundColor(color);
	}
	
	public static void setViewPagerColor(View v, int color)
	{
		if (color == Color.TRANSPARENT) return;
		
		View calendarViewPager = v.findViewById(R.id.calendarViewPager);
		calendarViewPager.setBackgroundColor(color);
	}
}
