package com.quasafen.preferance.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.quasafen.preferance.AppDriver;

import java.io.File;

/**
 * The system's part for a SurfaceView under Robolectric, whose own holder has no canvas: a
 * screen-sized surface over a bitmap, created for each SurfaceView as its window is shown, so
 * that Table draws for real. Locking the canvas waits a frame, as a display does.
 */
public class TableSurface implements SurfaceHolder {

	/** The last surface created. */
	public static TableSurface last;

	public final Bitmap bitmap;

	TableSurface(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Creates and sizes a surface for every SurfaceView in the activity's window. */
	public static void create(Activity activity) {
		create(activity.getWindow().getDecorView(), activity.getResources().getDisplayMetrics());
	}

	private static void create(View view, DisplayMetrics screen) {
		if (view instanceof SurfaceView) {
			last = new TableSurface(screen.widthPixels, screen.heightPixels);
			// sized before it is created: Table's thread, started on creation, waits for its size in
			// a loop with no synchronization, which a JIT may never leave
			for (Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceChanged(last, PixelFormat.RGBA_8888, screen.widthPixels, screen.heightPixels);
				callback.surfaceCreated(last);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				create(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}

	/** Whether the table's cards are dealt and shown. */
	public static boolean dealt() {
		return Game.rend != null && Game.rend.iHaveCards;
	}

	/** Writes what the surface shows to a PNG file. */
	public void save(File file) throws Exception {
		synchronized (this) {
			AppDriver.writePng(bitmap, file);
		}
	}

	@Override
	public Canvas lockCanvas() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
