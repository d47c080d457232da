/*
 * Wraps one drawable for a canvas-drawn game: a card face chosen by name, a card back, or a screen
 * button or clock, together with its top-left position, its size and a one-letter suit code. Each
 * subclass supplies updatePoint. The expected cycle is to set the position through the setters,
 * then call update, which lets the subclass adjust the point and copies the rectangle into the
 * drawable's bounds, and finally call draw. The hit tests and the center and right-edge getters
 * read the same point and size. setDefImage and setOrignImage form a pair that swaps the face for
 * the card back and then restores it.
 */
package com.quasafen.preferance.game.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.quasafen.preferance.R;

/**
 * Concrete objects come from subclasses, which must implement updatePoint. Both constructors are
 * package-private, so only classes in this package can call them directly.
 */
public abstract class GObject {

    /**
     * Drawable that update positions and draw paints. It is protected so subclasses can reach it,
     * and it may hold a face, the card back or the empty image at different times.
     */
    protected Drawable mImage;
    /**
     * Face saved by setDefImage so that setOrignImage can put it back; it stays null until
     * setDefImage first runs.
     */
    private Drawable mOrigImage;
    /**
     * Size taken from the drawable's intrinsic size. Only the constructors, setImage and
     * setCardImage change these fields, so after setDefImage or setEmptyImage the old size still
     * frames the new image.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Top-left corner in canvas pixels. The setters change only its x and y, the class never
     * replaces the Point after construction, and update turns it into bounds.
     */
    private Point mPoint;
    /**
     * Suit letter returned by getM. It is package-private, set by the card branches and by
     * setCardImage, and left null for the card back and the other non-card names.
     */
    String m;
    /**
     * Context from the first constructor; only setDefImage reads it. Objects built from a Drawable
     * leave it null, so setDefImage on them throws NullPointerException.
     */
    private Context context;

    /**
     * Chooses the resource by exact, case-sensitive match of name against 32 card names and five
     * screen names. Each matching branch loads the drawable, places it at the origin and takes its
     * intrinsic size. The ifs are not chained, but the names all differ, so at most one branch
     * runs. A name that matches none leaves mImage and mPoint null, and a later update, draw or
     * coordinate getter then throws NullPointerException. A null name throws at the first equals.
     */
    GObject(Context context, String name ) {
        this.context = context;
        // Card names are a rank (7, 8, 9, 10, JACK, QUEEN, KING, ACE) followed by a suit code.
        // Numeric ranks join the code directly, as in 7CH, while picture ranks use an underscore,
        // as in JACK_CH.
        if (name.equals("7CH")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            // The two-letter code CH is stored as the single letter H, so every card branch leaves
            // m one character long. This matches the rule setCardImage uses when it takes the last
            // letter of the name.
            m = "H";
        }
        if (name.equals("7T")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }
        if (name.equals("7P")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("7B")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }

        if (name.equals("8T")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }
        if (name.equals("8CH")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("8P")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("8B")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }

        if (name.equals("9CH")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("9P")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("9B")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("9T")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        if (name.equals("10CH")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("10P")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("10B")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("10T")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        if (name.equals("JACK_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("JACK_P")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("JACK_B")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("JACK_T")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        if (name.equals("QUEEN_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("QUEEN_P")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("QUEEN_B")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("QUEEN_T")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        if (name.equals("KING_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.king_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("KING_P")) {
            mImage = context.getResources().getDrawable(R.drawable.king_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("KING_B")) {
            mImage = context.getResources().getDrawable(R.drawable.king_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("KING_T")) {
            mImage = context.getResources().getDrawable(R.drawable.king_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        if (name.equals("ACE_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_c);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "H";
        }
        if (name.equals("ACE_P")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_p);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "P";
        }
        if (name.equals("ACE_B")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_b);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "B";
        }
        if (name.equals("ACE_T")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_t);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
            m = "T";
        }

        // From here the names are not cards. tail loads the same card-back drawable that
        // setDefImage uses, and none of these branches set m, so getM returns null for them.
        if (name.equals("tail")) {
            mImage = context.getResources().getDrawable(R.drawable.card_tail_v);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("menu")) {
            mImage = context.getResources().getDrawable(R.drawable.menu);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("chat")) {
            mImage = context.getResources().getDrawable(R.drawable.chat);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("exit")) {
            mImage = context.getResources().getDrawable(R.drawable.exit_button);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("time")) {
            mImage = context.getResources().getDrawable(R.drawable.clock);
            mPoint = new Point(0, 0);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
    }

    /**
     * Wraps a drawable that is already loaded, placing it at the origin with its intrinsic size.
     * context and m stay null, so getM returns null and setDefImage cannot be used on such an
     * object.
     */
    GObject(Drawable d) {
        mImage = d;
        mPoint = new Point(0, 0);
        mWidth = mImage.getIntrinsicWidth();
        mHeight = mImage.getIntrinsicHeight();
    }

    /**
     * Returns the one-letter suit code, or null for objects that are not cards.
     */
    public String getM() {
        return m;
    }

    /**
     * Hides the face behind the card back and keeps the face in mOrigImage. Calling it twice in a
     * row saves the card back over the face, so setOrignImage would then restore the back. The
     * size is not reloaded, and the new drawable is placed only by the next update.
     */
    public void setDefImage() {
        mOrigImage = mImage;
        mImage = context.getResources().getDrawable(R.drawable.card_tail_v);
    }

    /**
     * Swaps in any drawable and resizes to its intrinsic size while keeping the top-left corner.
     * Call update afterwards so the bounds use the new size.
     */
    public void setImage(Drawable d) {
        mImage = d;
        mWidth = mImage.getIntrinsicWidth();
        mHeight = mImage.getIntrinsicHeight();

    }

    /**
     * Changes the face by name, with the same names as the card branches of the constructor. It
     * does not touch mPoint, and it uses the context passed in rather than the stored one. The
     * suit letter becomes the name's last letter, as the constructor gives it ("CH" gives "H").
     * An unknown name leaves the face unchanged.
     */
    public void setCardImage(Context context, String name) {
        // The suit letter is cut before any name is matched, so an unknown name still changes m.
        // An empty name throws StringIndexOutOfBoundsException because the start index becomes -1.
        // For example, KING_T gives T and 10CH gives H.
        m = name.substring(name.length() - 1);
        // Only the 32 card names are handled here. tail and the screen names leave the face
        // unchanged but still set m to their last letter, so tail gives l.
        if (name.equals("7CH")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("7T")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("7P")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("7B")) {
            mImage = context.getResources().getDrawable(R.drawable.seven_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("8T")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("8CH")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("8P")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("8B")) {
            mImage = context.getResources().getDrawable(R.drawable.eight_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("9CH")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("9P")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("9B")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("9T")) {
            mImage = context.getResources().getDrawable(R.drawable.nine_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("10CH")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("10P")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("10B")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("10T")) {
            mImage = context.getResources().getDrawable(R.drawable.ten_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("JACK_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("JACK_P")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("JACK_B")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("JACK_T")) {
            mImage = context.getResources().getDrawable(R.drawable.jack_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("QUEEN_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("QUEEN_P")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("QUEEN_B")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("QUEEN_T")) {
            mImage = context.getResources().getDrawable(R.drawable.queen_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("KING_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.king_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("KING_P")) {
            mImage = context.getResources().getDrawable(R.drawable.king_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("KING_B")) {
            mImage = context.getResources().getDrawable(R.drawable.king_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("KING_T")) {
            mImage = context.getResources().getDrawable(R.drawable.king_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }

        if (name.equals("ACE_CH")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_c);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("ACE_P")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_p);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("ACE_B")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_b);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
        if (name.equals("ACE_T")) {
            mImage = context.getResources().getDrawable(R.drawable.ace_t);
            mWidth = mImage.getIntrinsicWidth();
            mHeight = mImage.getIntrinsicHeight();
        }
    }

    /**
     * Restores the face saved by setDefImage. Before any setDefImage call, mOrigImage is null, so
     * mImage becomes null and draw would throw. The restored drawable keeps the bounds it had
     * before until the next update.
     */
    public void setOrignImage() {
        mImage = mOrigImage;
    }

    /**
     * Lays out the image for the next draw. The subclass hook runs first, so the bounds reflect
     * the point after the subclass has adjusted it.
     */
    public void update() {
        updatePoint();
        // Bounds are given as left, top, right and bottom. With point (65, 40) and size 71 by 96
        // they become 65, 40, 136 and 136.
        mImage.setBounds(mPoint.x, mPoint.y,
                mPoint.x + mWidth, mPoint.y + mHeight);
    }

    /**
     * Paints at the bounds set by the last update, not at the current point. Moving the object
     * with setX or setCenterX has no visible effect until update runs.
     */
    public void draw(Canvas canvas) {
        mImage.draw(canvas);
    }

    /**
     * Integer division rounds half the width down. Width 71 and value 100 give x 65, and
     * getCenterX then returns 65 + 35 = 100 again.
     */
    public void setCenterX(int value) {
        mPoint.x = value - mWidth / 2;
    }

    /**
     * Uses the same rounding as setCenterX on the vertical axis: height 96 and value 200 give y
     * 152.
     */
    public void setCenterY(int value) {
        mPoint.y = value - mHeight / 2;
    }

    /**
     * Shows the empty drawable in place of the face. It neither saves the face nor changes the
     * size, so the next update fits the empty image to the old width and height.
     */
    public void setEmptyImage(Context context) {
        mImage = context.getResources().getDrawable(R.drawable.empty);
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getX() {
        return mPoint.x;
    }

    public void setX(int x) {
        mPoint.x = x;
    }

    /**
     * Aligns the right edge to x. With width 71, setRight(300) puts the left edge at 229, and
     * getRight then returns 300.
     */
    public void setRight(int x) {
        mPoint.x = x - mWidth;
    }

    public void setY(int y) {
        mPoint.y = y;
    }

    /**
     * Right edge, computed as left plus width. include treats it as an exclusive limit, so a point
     * exactly at getRight misses.
     */
    public int getRight() {
        return mPoint.x + mWidth;
    }

    public int getY() {
        return mPoint.y;
    }

    /**
     * Rounds down like setCenterX, so for an odd width this lies half a pixel left of the exact
     * middle.
     */
    public int getCenterX() {
        return mPoint.x + mWidth / 2;
    }

    public int getCenterY() {
        return mPoint.y + mHeight / 2;
    }

    /**
     * Hit test for a touch point in the same coordinates as mPoint. All four comparisons are
     * strict, so the border pixels do not count: with x 10 and width 50, only x from 11 to 59
     * hits. It reads the current point, which can differ from the drawn bounds if the point
     * changed after the last update.
     */
    public boolean include(int x, int y) {
        boolean b = false;
        if (x > mPoint.x) {
            if (x < mPoint.x + mWidth) {
                if (y > mPoint.y) {
                    if (y < mPoint.y + mHeight) {
                        b = true;
                    }
                }
            }
        }
        return b;
    }


    /**
     * Works like include, but only the left half of the width counts. With x 10 and width 50, half
     * is 25, so only x from 11 to 34 hits. Width 51 also gives 25 because the division rounds
     * down.
     */
    public boolean includeHALF(int x, int y) {
        boolean b = false;
        int i = mWidth/2;
        if (x > mPoint.x) {
            if (x < mPoint.x + i) {
                if (y > mPoint.y) {
                    if (y < mPoint.y + mHeight) {
                        b = true;
                    }
                }
            }
        }
        return b;
    }


    /**
     * Performs the same left-half test as includeHALF, with the same limits and rounding, so both
     * return the same result for any point.
     */
    public boolean includeH(int x, int y) {
        boolean b = false;
        int i = mWidth/2;
        if (x > mPoint.x) {
            if (x < mPoint.x + i) {
                if (y > mPoint.y) {
                    if (y < mPoint.y + mHeight) {
                        b = true;
                    }
                }
            }
        }
        return b;
    }




    /**
     * Hook that each subclass implements. update calls it before copying mPoint into the bounds,
     * so any change it makes to the point is drawn in that frame.
     */
    protected abstract void updatePoint();
}
