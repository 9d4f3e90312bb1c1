/*
 * One-method callback given a view, a string, a position and a flag.
 */
package com.zalvafen.sc.housekeeper.utility;

import android.view.View;

public interface FamiliarListListener {
	
	public void deal(View view, String TelOrAmount, int clickPosition,
			int flag);
}
