/*
 * Derives whether the sliding panel is collapsed, expanded or still animating, from the panel's
 * current height or top margin, depending on the controller's sliding type.
 */
package com.selvobex.xietong.view.dobsliding.utils;

import android.widget.FrameLayout;

import com.selvobex.xietong.view.dobsliding.controllers.VSlidingMenuController;
import com.selvobex.xietong.view.dobsliding.models.SlidingItem;

public class Computer {
	
	public static VSlidingMenuController.SlidingStatus getSlidingStatus(VSlidingMenuController vSlidingMenuController){
		FrameLayout slidingParent = vSlidingMenuController.getSlidingParent();
		FrameLayout.LayoutParams slidingLayoutParams = (FrameLayout.LayoutParams) slidingParent.getLayoutParams();
		// Starts as ANIMATING, which is also the result for any sliding type other than SIZE or
		// MOVE.
		VSlidingMenuController.SlidingStatus slidingStatus = VSlidingMenuController.SlidingStatus.ANIMATING;
		if(vSlidingMenuController.getSlidingItem().getSlidingType() == SlidingItem.SlidingType.SIZE){
			int currentSlidingHeight = slidingParent.getHeight();
			// SIZE mode: a height of 0 counts as collapsed, and at least the controller's sliding
			// height counts as expanded; with a sliding height of 300, a height of 120 stays
			// ANIMATING.
			if(currentSlidingHeight == 0){
				slidingStatus = VSlidingMenuController.SlidingStatus.COLLAPSED;
			} else if(currentSlidingHeight >= vSlidingMenuController.getSlidingHeight()){
				slidingStatus = VSlidingMenuController.SlidingStatus.EXPANDED;
			}
		} else if(vSlidingMenuController.getSlidingItem().getSlidingType() == SlidingItem.SlidingType.MOVE){
			int currentSlidingTop = slidingLayoutParams.topMargin;
			// MOVE mode: with a sliding height of 300, a top margin of -300 or less is collapsed
			// and 0 or more is expanded.
			if(currentSlidingTop <= -vSlidingMenuController.getSlidingHeight()){
				slidingStatus = VSlidingMenuController.SlidingStatus.COLLAPSED;
			} else if(currentSlidingTop >= 0){
				slidingStatus = VSlidingMenuController.SlidingStatus.EXPANDED;
			}
		}
		
		return slidingStatus;
		
	}

}
