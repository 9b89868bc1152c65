/*
 * Lets the Back key collapse the sliding menu. The event is consumed only when the controller
 * reports EXPANDED; other keys, and Back in any other state, return false so the key passes on
 * unconsumed.
 */
package com.selvobex.xietong.view.dobsliding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.selvobex.xietong.view.dobsliding.controllers.VSlidingMenuController;

public class SlidingParentKeyListener implements View.OnKeyListener{

	private VSlidingMenuController vSlidingMenuController = null;
	public SlidingParentKeyListener(VSlidingMenuController vSlidingMenuController) {
		this.vSlidingMenuController = vSlidingMenuController;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean eatKey = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && vSlidingMenuController.getSlidingStatus() == VSlidingMenuController.SlidingStatus.EXPANDED){
			vSlidingMenuController.collapse();
			eatKey = true;
		}
		return eatKey;
	}

}
