/*
 * A Thread subclass with no methods of its own that only declares the game screen's state. That
 * state covers avatars, cards and buttons, card lists for the player, both opponents and the
 * talon, paints, bitmaps, score strings, timing values, sounds, preferences and many mode flags.
 * The fields are protected, public or package-private, so subclasses and other classes in this
 * package read and write them directly. Nothing here synchronizes that access.
 */
package com.quasafen.preferance.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.quasafen.preferance.game.object.Avatar;
import com.quasafen.preferance.game.object.Button;
import com.quasafen.preferance.game.object.Card;
import com.quasafen.preferance.game.object.GObject;

import java.util.ArrayList;

public class Inity extends Thread {
	protected Avatar	win_user, gameType, avril, backContracts, backVist,
			backVidget, chipsImageLeft, chipsImageRight, ava_win, megan,
			germiona, lightLeft, lightRight, lightDown, newMessage;
	public Avatar infoMPl_left, infoMPl_right, infoMPl_down;

	protected Card leftEnemy, rightEnemy, myCardOnTable, cards, clockTimer, flcard;
	protected Button storeButton, exitButton, profButton, pica, bk, tref, buba,
			chir, p6, p7, p8, p9, p10, t6, t7, t8, t9, t10, b6, b7, b8, b9,
			b10, ch6, ch7, ch8, ch9, ch10, bk6, bk7, bk8, bk9, bk10, chatButton,
			pass, misure, vistPass, misureCatch, countButton, vistSemiVist;
	protected Context context;
	protected DrawHelper mDrawScreen;
	/**
	 * These lists and the drawable objects above stay null until assigned elsewhere; nothing here
	 * allocates them.
	 */
	protected ArrayList<Card> mCards;
	protected ArrayList<Card> rightEnemyCards;
	protected ArrayList<Card> leftEnemyCards;
	protected ArrayList<Button> buttons;
	protected ArrayList<Card> talon;
	protected Paint gameInfoPaint, chips, info, infoCount;
	Paint buttonText;
	protected SurfaceHolder mSurfaceHolder;
	/**
	 * Every string from downMoney onward starts as "" rather than null, so it can be read or
	 * concatenated before its first assignment; id and tname still start as null.
	 */
	protected String id, tname, downMoney = "", leftMoney = "",
			rightMoney = "", Pool = "", downHeap = "", leftHeap = "",
			rightHeap = "", downPool = "", leftPool = "", rightPool = "",
			downToLeft = "", downToRight = "", leftToLeft = "",
			leftToRight = "", rightToLeft = "", rightToRight = "";
	protected Bitmap mBackground, scr, mBackgroundCount;
	protected int w, h, pln;
	
	protected Avatar avaLeft, avaRight, avaDown;
	int avaLeftP = 0, avaRightP = 0, avaDownP = 0;
	String gameInfo = "", trickTaker = "", plleft = "", plup = "",
			plright = "", pldown = "", cardName = "", cardName2 = "";
	protected boolean mInitialized = false;
	protected boolean running = false;
	protected boolean mPaused = false;
	protected boolean iHaveCards = false;
	protected boolean deal = false,
			changeMod = false, contractMod = false;
	public boolean countMod = false;
	protected boolean moove = false, mooveLeft = false, mooveRight = false,
			removed = false, lightingLeft = false, lightingRight = false,
			finalStatistic = false, menuOpen = false,
			menuTouch = false, chatOpen = false, chatTouch = false;
	public boolean firstpl = false;
	protected boolean isNameInilazed = false;
	//anim cards from players to shoot
	protected boolean animTrick = false, animTrickFirsStep = true;
	int timer = 0;
	String proveM = "", type;
	protected GObject menu;
	double scrSize;
	/**
	 * Trick counts for the three seats start at zero.
	 */
	protected int leftTrick = 0, rightTrick = 0, downTrick = 0;
	
	String infop1 = "", infop2 = "", infop3 = "", name1 = "", name2 = "",
			name3 = "";
	int infoNowShow = 0;

	boolean myCOnT;
	boolean lEnOnT;
	boolean rEnOnT;
	String contr = "", contr2 = "";
	int downn = 0;
	long startMove;
	long now;

	boolean darkOrLightMod = false, talonMod = false, up = false,
			left = false, down = false, right = false, infoVis = false;
	boolean isGameStarted = false, vistValid = false;
	boolean isChatOpen = false;
	/**
	 * New Message on the chat
	 */
	boolean isNewMessage = false; 
	String talonModName = "";
	int leftt = 0, rightt = 0, upp = 0;
	/**
	 * checkdCard starts at -1, outside any list index range, while dealCounter starts at zero.
	 */
	int dealCounter = 0, checkdCard = -1;
	/**
	 * Both players are null until created elsewhere, so they must be checked before use.
	 */
	MediaPlayer 	mpDeal, 	mpMoove;
	long soundNow;
	SharedPreferences pr;
	boolean vistMod, misureMod;
}
