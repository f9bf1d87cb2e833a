/*
 * Drives tile-based zoom previews for one viewer. start takes a square snapshot of the current
 * actual window into a bounded cache that evicts the oldest tile first, subscribes once to the
 * viewer's window-changed event, and places the tiles. Each window change then works out which
 * cached tiles overlap the window and where they land in the viewport, and passes the kept and new
 * tiles to the view. end unsubscribes, hides the tiles and, unless the cache is kept, destroys
 * their content through the view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Tiled zooming: while a zoom or pan gesture runs, the series are not redrawn; instead snapshots
 * (tiles) of earlier windows are scaled and moved to follow the window. Up to cacheSize tiles are
 * kept, the oldest is dropped first.
 */
public class TileZoomManager
{
	private final SeriesViewerImplementation _viewer;
	private final boolean _keepCache;
	private final int _cacheSize;
	private final List__1<TileZoomTile> _tiles = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
	/**
	 * The tiles the view was last told to show, used on the next pass to tell new tiles from kept
	 * ones.
	 */
	private final List__1<TileZoomTile> _visible = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
	/**
	 * Increments for every tile created, including tiles whose content could not be acquired.
	 */
	private int _nextID;
	private RectChangedEventHandler _windowChanged;

	/**
	 * @param keepCache whether tiles survive the end of a zoom, to be reused by the next one
	 */
	public TileZoomManager(SeriesViewerImplementation viewer, boolean keepCache, int cacheSize)
	{
		_viewer = viewer;
		_keepCache = keepCache;
		// A cache size of zero or less is raised to 1, so the tile just taken is never evicted at
		// once.
		_cacheSize = Math.max(1, cacheSize);
	}

	/**
	 * Takes a tile of the window on screen and from now on moves the tiles with the window.
	 */
	public void start()
	{
		Rect window = _viewer.getActualWindowRect();
		Rect viewport = _viewer.getViewportRect();
		// A capture needs a non-empty window and a viewport of positive size, which also keeps the
		// divisions below from dividing by zero. If these fail, no tile is taken, but the handler
		// is still attached and the tiles are still placed.
		if (!window.getIsEmpty() && !viewport.getIsEmpty() && viewport._width > 0 && viewport._height > 0)
		{
			// The tile is square; its window is widened or heightened to the same pixel size.
			int tileSize = (int)Math.ceil(Math.max(viewport._width, viewport._height));
			// Example: a 400 x 200 viewport gives tileSize 400, and window (0, 0, 0.5, 0.5)
			// becomes tile window (0, 0, 0.5, 1.0), doubling the height to match the extra pixels.
			Rect tileWindow = new Rect(window._left, window._top, window._width * tileSize / viewport._width, window._height * tileSize / viewport._height);
			TileZoomTile tile = new TileZoomTile(_nextID++, tileWindow);
			Object content = _viewer.getView().acquireTileContent(tileWindow, tile, tileSize);
			// If the view returns null content, the tile is dropped and the cache is left
			// unchanged.
			if (content != null)
			{
				tile.setContent(content);
				_tiles.add(tile);
				while (_tiles.getCount() > _cacheSize)
				{
					_viewer.getView().destroyTileContent(_tiles.inner[0]);
					_tiles.removeAt(0);
				}
			}
		}
		// The handler is added only once, so calling start again during a gesture takes another
		// tile without subscribing twice.
		if (_windowChanged == null)
		{
			_windowChanged = new RectChangedEventHandler()
			{
				@Override
				public void invoke(Object sender, RectChangedEventArgs e)
				{
					showTiles();
				}
			};
			_viewer.setWindowRectChanged(Delegate.combine(_viewer.getWindowRectChanged(), _windowChanged));
		}
		// Places the tiles right away instead of waiting for the next window change.
		showTiles();
	}

	/**
	 * Places every tile that overlaps the current window in the viewport. The view keeps the
	 * tiles it shows; it is told which of them stay and which are new, new ones being drawn over
	 * the others.
	 */
	private void showTiles()
	{
		// Placement uses getWindowRect, while the capture in start uses getActualWindowRect.
		Rect window = _viewer.getWindowRect();
		Rect viewport = _viewer.getViewportRect();
		if (window.getIsEmpty() || viewport.getIsEmpty())
			return;
		Dictionary__2<Object, TileZoomTile> keep = new Dictionary__2<Object, TileZoomTile>(new TypeInfo(Object.class), new TypeInfo(TileZoomTile.class));
		List__1<TileZoomTile> added = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
		for (int i = 0; i < _tiles.getCount(); i++)
		{
			TileZoomTile tile = _tiles.inner[i];
			Rect w = tile.getWindow();
			// Skips tiles lying entirely outside the window. The comparisons are strict, so a tile
			// whose edge only touches the window still counts as overlapping.
			if (w._right < window._left || w._left > window._right || w._bottom < window._top || w._top > window._bottom)
				continue;
			// Example: window (0.25, 0, 0.5, 1), viewport 400 wide, tile window left 0.5 and width
			// 0.5: x = (0.5 - 0.25) / 0.5 * 400 = 200, and width = 0.5 / 0.5 * 400 = 400.
			tile.setXPosition((w._left - window._left) / window._width * viewport._width);
			tile.setYPosition((w._top - window._top) / window._height * viewport._height);
			tile.setWidth(w._width / window._width * viewport._width);
			tile.setHeight(w._height / window._height * viewport._height);
			// The dictionary is keyed by the tile's content, and the removal pass below also
			// matches visible tiles by content.
			keep.setItem(tile.getContent(), tile);
			if (!_visible.contains(tile))
				added.add(tile);
		}
		// Walks backwards so that removeAt does not shift the indexes still to be visited.
		for (int i = _visible.getCount() - 1; i >= 0; i--)
		{
			if (!keep.containsKey(_visible.inner[i].getContent()))
				_visible.removeAt(i);
		}
		// New tiles are appended after the kept ones, in the same order they are handed to the
		// view.
		for (int i = 0; i < added.getCount(); i++)
			_visible.add(added.inner[i]);
		_viewer.getView().displayZoomTiles(keep, added, 0);
	}

	public void end()
	{
		if (_windowChanged != null)
		{
			// With the handler detached, window changes after end no longer move any tiles.
			_viewer.setWindowRectChanged(Delegate.remove(_viewer.getWindowRectChanged(), _windowChanged));
			_windowChanged = null;
		}
		_viewer.getView().hideZoomTiles();
		if (!_keepCache)
			clearTileCache();
	}

	/**
	 * Forgets which tiles are shown without touching the cache, so the next placement reports
	 * every overlapping tile as added.
	 */
	public void clearVisible()
	{
		_visible.clear();
	}

	public void clearTileCache()
	{
		// Destroys each tile's content through the view before emptying the list. Tiles are not
		// removed from _visible here.
		for (int i = 0; i < _tiles.getCount(); i++)
			_viewer.getView().destroyTileContent(_tiles.inner[i]);
		_tiles.clear();
	}
}
