/*
 * Hosts the game on a SurfaceView. It registers itself for its surface's callbacks and forwards
 * surface size changes, creation, destruction and touch positions to one static Table. Every Game
 * instance shares that Table, which the first constructor call creates.
 */
package com.quasafen.preferance.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Game extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static, so it outlives any single view; a later Game reuses the same Table instead of
	 * building a new one.
	 */
	public static Table rend;
	private SurfaceHolder mSurfaceHolder;

	public Game(Context context) {
		super(context);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// The Table is built only once, with the holder and context of the first Game; later
		// instances pass their holders through initPosition.
		if (rend == null)
			rend = new Table(mSurfaceHolder, context);

		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		rend.initPosition(width, height, holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The running check gates start(), so a surface that is recreated resumes the existing
		// Table rather than starting it again.
		if (!rend.isRunning()) {
			rend.setRunning(true);
			rend.start();
		}
		rend.setPaused(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int actionType = e.getAction();
		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are relative to the screen, not to this view.
			rend.touch((int) e.getRawX(), (int) e.getRawY());
			break;
		}
		// Taking the touch-down keeps the moves of the same touch coming to this view.
		return true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Destruction only pauses the Table, keeping its state for the next surfaceCreated.
		if (rend != null)
			rend.setPaused(true);
	}
}
