// Stand-in for the host runtime's view data: the rows loaded for a grid.
package com.artech.controllers;

import com.artech.base.model.Entity;

import java.util.ArrayList;
import java.util.List;

public class ViewData {
	private final List<Entity> entities = new ArrayList<>();

	public List<Entity> getEntities() {
		return entities;
	}

	public int getCount() {
		return entities.size();
	}
}
