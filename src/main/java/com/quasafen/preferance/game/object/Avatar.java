/*
 * A GObject built from a Drawable whose updatePoint hook does nothing.
 */
package com.quasafen.preferance.game.object;

import android.graphics.drawable.Drawable;

public class Avatar extends GObject{

	public Avatar(Drawable image) {
		super(image);
	}
	
    @Override
    protected void updatePoint(){}
}
