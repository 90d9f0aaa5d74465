/*
 * Hooks for slider animations: two prepare the leaving and entering views, and two run as each one
 * disappears or appears.
 */
package com.ixdarel.mall.third.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
	public void onPrepareCurrentItemLeaveScreen(View current);
	public void onPrepareNextItemShowInScreen(View next);
	
	public void onCurrentItemDisappear(View view);
	public void onNextItemAppear(View view);
}
