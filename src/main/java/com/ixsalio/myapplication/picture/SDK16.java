/*
 * Schedules a Runnable to run on the view's next animation frame.
 */
package com.ixsalio.myapplication.picture;

import android.view.View;

public class SDK16 {

	public static void postOnAnimation(View view, Runnable animFrame) {
		view.postOnAnimation(animFrame);
	}

}
