/*
 * A single-method callback that renders onto a supplied Android Canvas.
 */
package com.quasafen.preferance.game;

import android.graphics.Canvas;

public interface DrawHelper {

	void draw(Canvas canvas);

}
