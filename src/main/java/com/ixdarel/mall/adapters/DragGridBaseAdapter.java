/*
 * Lets a drag grid move an item between positions and hide the cell being dragged.
 */
package com.ixdarel.mall.adapters;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);
	
	
	public void setHideItem(int hidePosition);
}
