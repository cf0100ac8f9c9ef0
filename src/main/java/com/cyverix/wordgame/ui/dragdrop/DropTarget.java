package com.cyverix.wordgame.ui.dragdrop;

import android.graphics.Rect;

/**
 * Interface of a view that can take a dropped item. x and y are the finger's raw (screen)
 * coordinates; xOffset and yOffset are where the finger holds the dragged view.
 */
public interface DropTarget {

	/**
	 * The dragged item was dropped on this target, which accepted it
	 */
	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * The dragged item came over this target
	 */
	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * The dragged item moved while over this target
	 */
	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * The dragged item left this target
	 */
	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * @return boolean Whether this target takes the item dropped at that point
	 */
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * @return Rect Where the item would land on this target, in recycle when it is given
	 */
	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle);
}
