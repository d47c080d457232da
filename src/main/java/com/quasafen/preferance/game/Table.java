/*
 * Keeps the whole in-game state of a three-seat card table and paints it onto a SurfaceHolder.
 * run() loops, and each pass draws the scene through draw() and refreshCanvas(), then advances
 * positions, dealing, the trick animation and the move clock in updateObjects(). Game events come
 * in through setters such as setDealind, setMove, setSuiteMove, setMoved, takeTrick and
 * setStatistic, which match seat numbers "1" to "3" against plleft, plright and pldown to decide
 * which side of the screen they change. Taps arrive in touch(), which checks the open dialog, the
 * bidding grid, the menu and the hands in a fixed order and answers with request strings through
 * InetConnect or with "chat" broadcasts. initPosition() has to run with the surface size before
 * anything is drawn, because it lays out every object, scales the backgrounds and sets
 * mInitialized, which run() waits for.
 */
package com.quasafen.preferance.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.quasafen.dungeons.Dungeons;
import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.InetConnect;
import com.quasafen.preferance.Lobby;
import com.quasafen.preferance.R;
import com.quasafen.preferance.game.object.Avatar;
import com.quasafen.preferance.game.object.Button;
import com.quasafen.preferance.game.object.Card;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * The table state used here (preferences pr, the buttons list, the card lists, seat strings and
 * mode flags such as moove, deal or contractMod) sits in fields inherited from Inity; the setters,
 * touch() and the render loop all read and write these same fields, and the only lock taken is the
 * SurfaceHolder monitor in draw().
 */
public class Table extends Inity{ 
	DrawHelper infoPlLeft;
	DrawHelper infoPlMy;
	DrawHelper infoPlRight;
	
	/**
	 * Builds every drawable object once from resources and creates the paints and the two
	 * MediaPlayers; positions are set later, in initPosition(), which must run before the first
	 * frame.
	 */
	public	Table(SurfaceHolder sur,Context context){
		pr=PreferenceManager.getDefaultSharedPreferences(context);
		buttons=new ArrayList<Button>();
		menu=new Card(context,"menu");
		this.context=context;
		// gameType starts blank; setGameType() swaps in the contract icon and clearLastGame()
		// blanks it again.
		gameType=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		backVidget=new Avatar(context.getResources().getDrawable(R.drawable.back_vist));
		mpMoove=MediaPlayer.create(context, R.raw.moove);
		vistPass=new Button(context.getResources().getDrawable(R.drawable.long_button),"pass");
		newMessage=new Avatar(context.getResources().getDrawable(R.drawable.new_message));
		vistSemiVist=new Button(context.getResources().getDrawable(R.drawable.long_button),"semi_vist");
		misureCatch=new Button(context.getResources().getDrawable(R.drawable.long_button),"catch");
		misure=new Button(context.getResources().getDrawable(R.drawable.misure),"misure");
		pass= new Button(context.getResources().getDrawable(R.drawable.pass),"pass");
		pica= new Button(context.getResources().getDrawable(R.drawable.pica),"pica");;
		chir= new Button(context.getResources().getDrawable(R.drawable.chir),"chir");
		buba= new Button(context.getResources().getDrawable(R.drawable.bub),"buba");
		tref= new Button(context.getResources().getDrawable(R.drawable.krest),"tref");
		bk= new Button(context.getResources().getDrawable(R.drawable.bk),"bk");
		p6= new Button(context.getResources().getDrawable(R.drawable._6),"6P");
		t6= new Button(context.getResources().getDrawable(R.drawable._6),"6T");
		b6= new Button(context.getResources().getDrawable(R.drawable._6),"6B");
		ch6= new Button(context.getResources().getDrawable(R.drawable._6),"6CH");
		bk6= new Button(context.getResources().getDrawable(R.drawable._6),"6BK");
		p7= new Button(context.getResources().getDrawable(R.drawable._7),"7P");
		t7= new Button(context.getResources().getDrawable(R.drawable._7),"7T");
		b7= new Button(context.getResources().getDrawable(R.drawable._7),"7B");
		ch7= new Button(context.getResources().getDrawable(R.drawable._7),"7CH");
		bk7= new Button(context.getResources().getDrawable(R.drawable._7),"7BK");
		p8= new Button(context.getResources().getDrawable(R.drawable._8),"8P");
		t8= new Button(context.getResources().getDrawable(R.drawable._8),"8T");
		b8= new Button(context.getResources().getDrawable(R.drawable._8),"8B");
		ch8= new Button(context.getResources().getDrawable(R.drawable._8),"8CH");
		bk8= new Button(context.getResources().getDrawable(R.drawable._8),"8BK");
		p9= new Button(context.getResources().getDrawable(R.drawable._9),"9P");
		t9= new Button(context.getResources().getDrawable(R.drawable._9),"9T");
		b9= new Button(context.getResources().getDrawable(R.drawable._9),"9B");
		ch9= new Button(context.getResources().getDrawable(R.drawable._9),"9CH");
		bk9= new Button(context.getResources().getDrawable(R.drawable._9),"9BK");
		p10= new Button(context.getResources().getDrawable(R.drawable._10),"10P");
		t10= new Button(context.getResources().getDrawable(R.drawable._10),"10T");
		b10= new Button(context.getResources().getDrawable(R.drawable._10),"10B");
		ch10= new Button(context.getResources().getDrawable(R.drawable._10),"10CH");
		bk10= new Button(context.getResources().getDrawable(R.drawable._10),"10BK");

		// The list order, level by level and within each level P, T, B, CH, BK, is what
		// validCards() and validMisureCards() walk from index 0, so a new contract button has to
		// go at its place in this sequence for those cut-offs to stay right.
		buttons.add(p6);
		buttons.add(t6);
		buttons.add(b6);
		buttons.add(ch6);
		buttons.add(bk6);
		buttons.add(p7);
		buttons.add(t7);
		buttons.add(b7);
		buttons.add(ch7);
		buttons.add(bk7);
		buttons.add(p8);
		buttons.add(t8);
		buttons.add(b8);
		buttons.add(ch8);
		buttons.add(bk8);
		buttons.add(p9);
		buttons.add(t9);
		buttons.add(b9);
		buttons.add(ch9);
		buttons.add(bk9);
		buttons.add(p10);
		buttons.add(t10);
		buttons.add(b10);
		buttons.add(ch10);
		buttons.add(bk10);
		// The five menu buttons get empty names; their captions are drawn as text over them at the
		// end of refreshCanvas().
		exitButton=new Button(context.getResources().getDrawable(R.drawable.game_menu_button),"");
		
		countButton=new Button(context.getResources().getDrawable(R.drawable.game_menu_button),"");
		profButton=new Button(context.getResources().getDrawable(R.drawable.game_menu_button),"");
		chatButton=new Button(context.getResources().getDrawable(R.drawable.game_menu_button),"");
		
		storeButton=new Button(context.getResources().getDrawable(R.drawable.game_menu_button),"");
		win_user=new Avatar(context.getResources().getDrawable(R.drawable.window_of_user));
		ava_win=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		mpDeal=MediaPlayer.create(context, R.raw.dealing);
		chipsImageLeft=new Avatar(context.getResources().getDrawable(R.drawable.chips));
		chipsImageRight=new Avatar(context.getResources().getDrawable(R.drawable.chips));
		backContracts=new Avatar(context.getResources().getDrawable(R.drawable.back_contracts));
		backContracts=new Avatar(context.getResources().getDrawable(R.drawable.back_contracts));
	    // This id goes into outgoing requests as the 'player' value in move() and as 'imei' in
	    // bidding, misure and whist answers.
	    id = InetConnect.deviceId(context);
		mSurfaceHolder=sur;
	    germiona=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		avril=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		// megan is the picture drawn at the down seat. It defaults to face0; a stored "avatar"
		// value of 1 to 10 picks face0 to face9, so 3 gives face2, and any other value keeps
		// face0.
		megan=new Avatar(context.getResources().getDrawable(R.drawable.face0));
		if(pr.contains("avatar")){
			if(pr.getInt("avatar", 0)==1){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face0));
			}
			if(pr.getInt("avatar", 0)==2){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face1));
			}
			if(pr.getInt("avatar", 0)==3){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face2));
			}
			if(pr.getInt("avatar", 0)==4){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face3));
			}
			if(pr.getInt("avatar", 0)==5){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face4));
			}
			if(pr.getInt("avatar", 0)==6){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face5));
			}
			if(pr.getInt("avatar", 0)==7){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face6));
			}
			if(pr.getInt("avatar", 0)==8){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face7));
			}
			if(pr.getInt("avatar", 0)==9){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face8));
			}
			if(pr.getInt("avatar", 0)==10){
				megan=new Avatar(context.getResources().getDrawable(R.drawable.face9));
			}
		}
		clockTimer=new Card(context,"time");
		// startMove is the reference time of the move clock: setTimeImage() and timer() measure
		// elapsed time from it, and setMove() and setSuiteMove() reset it at every new turn.
		startMove=System.currentTimeMillis();
		// leftEnemy, rightEnemy and myCardOnTable are the cards shown in the middle for each seat;
		// setMoved(), touch() and timer() replace them, and each is drawn only while lEnOnT,
		// rEnOnT or myCOnT is set.
		rightEnemy=new Card(context,"tail");
		leftEnemy=new Card(context,"tail");;
		myCardOnTable=new Card(context,"tail");;
		mCards=new ArrayList<Card>();
		leftEnemyCards=new ArrayList<Card>();
		rightEnemyCards=new ArrayList<Card>();
		talon=new ArrayList<Card>();
		avaDown=new Avatar(context.getResources().getDrawable(R.drawable.ava_down));
		avaLeft=new Avatar(context.getResources().getDrawable(R.drawable.avaupleft));
		avaRight=new Avatar(context.getResources().getDrawable(R.drawable.avaupright));
		// cards is the face-down pile shown until iHaveCards is set; flcard is the card that flies
		// to each seat in dealing(), and its width and height serve as the card size in the hand,
		// trick and talon layouts.
		cards=new Card(context,"tail");;
		flcard=new Card(context,"tail");
		chips=new Paint();
		chips.setTypeface(HeaderActivity.tf);
		buttonText=new Paint();
		buttonText.setTypeface(HeaderActivity.tf);
		buttonText.setTextSize(context.getResources().getDimension(R.dimen.game_button_text));	
		buttonText.setColor(Color.BLACK);
		// lightDown is drawn while moove is set, and the side frames while lightingLeft or
		// lightingRight is set, on the smaller layout only.
		lightDown=new Avatar(context.getResources().getDrawable(R.drawable.light));
		lightLeft=new Avatar(context.getResources().getDrawable(R.drawable.light));
		lightRight=new Avatar(context.getResources().getDrawable(R.drawable.light));
		
		// The info, infoCount and gameInfoPaint sizes are fixed pixel values (20, 20, 40), while
		// buttonText takes its size from a dimension resource.
		info=new Paint();
		info.setStyle(Paint.Style.FILL_AND_STROKE);
		info.setTextSize(20);
		info.setColor(Color.WHITE);
		info.setTypeface(HeaderActivity.tf);
		infoCount=new Paint();
		infoCount.setTypeface(HeaderActivity.tf);
		infoCount.setStyle(Paint.Style.FILL_AND_STROKE);
		infoCount.setTextSize(20);
		infoCount.setColor(Color.BLACK);
		gameInfoPaint=new Paint();
		gameInfoPaint.setTypeface(HeaderActivity.tf);
		gameInfoPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		gameInfoPaint.setTextSize(40);
		gameInfoPaint.setColor(Color.WHITE);
		
		
		chips.setStyle(Paint.Style.FILL_AND_STROKE);
		chips.setColor(Color.YELLOW);
		chips.setTextSize(25);
		
	
		// Per-seat contract markers, blank until setPlContrM() gives them an image and reset to
		// blank by setGameInfo() and clearLastGame().
		infoMPl_down=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		infoMPl_left=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		infoMPl_right=new Avatar(context.getResources().getDrawable(R.drawable.empty));
		// draw() calls this helper with a locked canvas, so refreshCanvas() always paints inside
		// the SurfaceHolder lock.
		mDrawScreen = new DrawHelper() {
			 public void draw(Canvas canvas) {
			  refreshCanvas(canvas);
			 }
			};
		
		
	    
	}
	/**
	 * Uses w and h from initPosition(), so it needs to run after it to land the contract icon
	 * centred at the top, one twentieth of the height down.
	 */
	public	void 	setGameType(int id){
		gameType.setImage(context.getResources().getDrawable(id));
		gameType.setCenterX(w/2);
		gameType.setCenterY(h/20);
	}
	
	/**
	 * Showing new info text also wipes each seat's contract marker and trick text, so per-seat
	 * values must be set again after this call.
	 */
	public	void 	setGameInfo(String i){
	     gameInfo=i;
	     infoMPl_down.setImage(context.getResources().getDrawable(R.drawable.empty));
	 	infoMPl_left.setImage(context.getResources().getDrawable(R.drawable.empty));
	 	infoMPl_right.setImage(context.getResources().getDrawable(R.drawable.empty));
	 	infop1="";
	 	infop2="";
	 	infop3="";
	}
	/**
	 * Clears only the three trick-count strings; the contract markers stay.
	 */
	public void clearPlayersInfo(){
		infop1="";
	 	infop2="";
	 	infop3="";
	}
	/**
	 * Shows drawable i as the contract marker beside the seat whose number equals plnum; a number
	 * matching no seat changes nothing. On the smaller layout the marker sits at the avatar's
	 * upper right, on the larger one at a fixed spot in the top bar.
	 */
	public	void 	setPlContrM(int i,String plnum){
	  	if(plnum.equals(plleft)){
	  		infoMPl_left.setImage(context.getResources().getDrawable(i));
	  		if(GameActivity.scrSizex<8.5){
	  		infoMPl_left.setCenterX(avaLeft.getRight()-avaLeft.getWidth()/6);
	  		infoMPl_left.setCenterY(avaLeft.getY()+avaLeft.getHeight()/12);
	  		}
	  		if(GameActivity.scrSizex>=8.5){
		  		infoMPl_left.setCenterX(w/12+w/6);
		  		infoMPl_left.setCenterY(h/30);
		  		}
	  	}
	  	if(plnum.equals(pldown)){
	  		infoMPl_down.setImage(context.getResources().getDrawable(i));
	  		// The down seat branches on scrSize from setScrSize(), while the side seats branch on
	  		// GameActivity.scrSizex; both use the 8.5 threshold.
	  		if(scrSize<8.5){
	  		infoMPl_down.setCenterX(avaDown.getRight()-avaDown.getWidth()/6);
	  		}
	  		if(scrSize>=8.5){
	  		infoMPl_down.setX(avaDown.getRight());
	  		}
	  		infoMPl_down.setCenterY(avaDown.getY()+avaDown.getHeight()-avaDown.getHeight()/11);
	  	}
	  	if(plnum.equals(plright)){
	  		infoMPl_right.setImage(context.getResources().getDrawable(i));
	  		if(GameActivity.scrSizex<8.5){
	  		  		infoMPl_right.setCenterX(avaRight.getRight()-avaRight.getWidth()/6);
	  		  		infoMPl_right.setCenterY(avaRight.getY()+avaRight.getHeight()/12);
	  		}
	  		if(GameActivity.scrSizex>=8.5){
		  		infoMPl_right.setCenterX(w-w/4+w/20);
		  		infoMPl_right.setCenterY(h/30);
		  		}
	  	}
	  }
	/**
	 * scrSize picks the background bitmap and the talon, menu and dealing layouts, so it should be
	 * set before initPosition() decodes the background.
	 */
	void setScrSize(double size) {
		scrSize=size;
	}
	/**
	 * Lights at most one side seat; the down seat has no flag here because its light is drawn
	 * whenever moove is set.
	 */
	void lightingPl(String n) {
		lightingLeft=false;
		lightingRight=false;
		if(n.equals(plleft)){
		lightingLeft=true;
		}
		if(n.equals(plright)){
			lightingRight=true;
			}
	}
	
	/**
	 * Plays the move sound when the "sound" preference is on, then sends a card_move request
	 * through InetConnect carrying the card name, this device id, the table name from
	 * setTableName() and the seat number n.
	 */
	void move(String card,String n)
	{
		if(pr.getBoolean("sound", false)){
			mpMoove.start();
			}
		context.startService(new Intent(context,InetConnect.class).putExtra("tag","{'game':[{'request': 'card_move'}, {'card': '"+card+"'}, {'player': '"+id+"'}, {'table_name':'"+tname+"'},{'number':'" + n+"'}]}"));
	}
	/**
	 * Resets the per-deal trick counters and their texts; isGameStarted false lets the next
	 * setMove() or setSuiteMove() clear the texts once more before play starts.
	 */
	void newDealing() {
		infop1="";
		infop2="";
		infop3="";
		leftTrick=0;
		rightTrick=0;
		downTrick=0;
		    isGameStarted=false;
	}
	/**
	 * Turning countMod on shows the count overlay from the next frame; touch() clears it on the
	 * next tap of any kind.
	 */
	public void showStatistic() {
		   countMod=true;
		   isGameStarted=false;
	}
	/**
	 * startMove is stamped before the 500 ms pause, so the pause counts toward the 60 s limit in
	 * timer(); the sleep blocks whichever thread calls this.
	 */
	void setMove(String plnum) {
		startMove=System.currentTimeMillis();
		try {
			Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// Each branch clears the trick texts only on the first turn after newDealing() or
		// showStatistic(), using isGameStarted as the guard. moove is cleared for a side seat's
		// turn, while mooveLeft and mooveRight are cleared only where a card is played or in
		// clearLastGame().
		if(plnum.equals(pldown)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			lightingLeft=false;
			lightingRight=false;
			moove=true;
		}
		if(plnum.equals(plleft)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			moove=false;
			mooveLeft=true;
		}
		if(plnum.equals(plright)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			moove=false;
			mooveRight=true;
		}
	}
	/**
	 * Adds one trick to the seat that took it and mirrors the count into its text (infop1 left,
	 * infop2 right, infop3 down); trickTaker tells animTakeTrick() where to send the cards.
	 */
	void takeTrick(String plnum) {
		trickTaker=plnum;
	    if(plleft.equals(plnum)){
	    	leftTrick++;
	    	infop1=leftTrick+"";
	     			  }
	    if(plright.equals(plnum)){
	    		rightTrick++;
			    infop2=rightTrick+"";
	       }
	    if(pldown.equals(plnum)){
	    		downTrick++;
			    infop3=downTrick+"";
		  }
	    // The 2 s pause leaves the full trick on screen before the animation starts. If the sleep
	    // is interrupted, nothing after it runs: the animation does not start and proveM keeps its
	    // value.
	    try {
	    	Thread.sleep(2000);
		    proveM="";
		    animTrick=true;
		    // A talon card that setOneTalonVisible() put face up in the middle is taken off the
		    // table together with this trick.
		    if(talonMod){
		    	for(int i=0;i<talon.size();i++){
			    if(talon.get(i).getName().equals(talonModName)){
			    	talon.remove(i);
			    	}
			    }
		    talonModName="";
		    talonMod=false;
		    }
	    } catch (InterruptedException e) {
	}
	    
	}
	/**
	 * Drops all hands and the talon and closes the bidding grid; seats, names, counters and the
	 * other flags are untouched, clearLastGame() resets those.
	 */
	public void clearGame() { 
		mCards=new ArrayList<Card>();
		leftEnemyCards=new ArrayList<Card>();
		rightEnemyCards=new ArrayList<Card>();
		talon=new ArrayList<Card>();
		contractMod=false;
	}
	/**
	 * pl is turned into text to compare with the seat strings, so player 2 with pldown equal to
	 * "2" writes ch into downPool.
	 */
	public void setFinalStatistic(int pl, int ch) {
		 if(plleft.equals(pl+"")){
		    	    leftPool=ch+"";
		   }
	if(plright.equals(pl+"")){
			   rightPool=ch+"";
			  }
	if(pldown.equals(pl+"")){
				   downPool=ch+"";
				  }
	}
	
	/**
	 * now marks the start of the final-statistic display and refreshCanvas() closes it 20 s later;
	 * now is also written by timer() on every update while a turn flag is set.
	 */
	public void showFinalStatistic() {
		finalStatistic=true;
		now=System.currentTimeMillis();
	}
	/**
	 * One step of the trick animation, called once per frame while animTrick is set. The cards
	 * first slide toward the centre, then all three travel together toward the seat named in
	 * trickTaker; the end branch hides them and restores animTrickFirsStep so the next trick
	 * starts from the first phase.
	 */
	void animTakeTrick() {
		// Phase one runs while my card is still below mid-height: it moves up h/24 per frame and
		// the side cards move inward by w/24 and down by h/16; with h = 960 my card rises 40 px a
		// frame.
		if(animTrickFirsStep&&myCardOnTable.getCenterY()>h/2){
			myCardOnTable.setCenterY(myCardOnTable.getCenterY()-h/24);
			leftEnemy.setCenterX(leftEnemy.getCenterX()+w/24);
			leftEnemy.setCenterY(leftEnemy.getCenterY()+h/16);
			rightEnemy.setCenterX(rightEnemy.getCenterX()-w/24);
			rightEnemy.setCenterY(rightEnemy.getCenterY()+h/16);
		}
		else if(myCardOnTable.getCenterY()<=h/2){
			animTrickFirsStep=false;
			if(trickTaker.equals(plleft)){
				// Cards move left by w/16 and up by h/24 each frame until the left card's centre
				// reaches w/3; with w = 1600 that is 100 px per frame.
				if(leftEnemy.getCenterX()>w/3){
				myCardOnTable.setCenterX(myCardOnTable.getCenterX()-w/16);
				myCardOnTable.setCenterY(myCardOnTable.getCenterY()-h/24);
				leftEnemy.setCenterX(leftEnemy.getCenterX()-w/16);
				leftEnemy.setCenterY(leftEnemy.getCenterY()-h/24);
				rightEnemy.setCenterX(rightEnemy.getCenterX()-w/16);
				rightEnemy.setCenterY(rightEnemy.getCenterY()-h/24);
				}else{
					myCOnT=false;
					rEnOnT=false;
					lEnOnT=false;
					animTrick=false;
					animTrickFirsStep=true;
					trickTaker="";
				}
			}
			else if(trickTaker.equals(plright)){
				// The right-hand path uses half the step, w/32 and h/48, and runs until the right
				// card's centre reaches two thirds of the width.
				if(rightEnemy.getCenterX()<w-w/3){
					myCardOnTable.setCenterX(myCardOnTable.getCenterX()+w/32);
					myCardOnTable.setCenterY(myCardOnTable.getCenterY()-h/48);
					leftEnemy.setCenterX(leftEnemy.getCenterX()+w/32);
					leftEnemy.setCenterY(leftEnemy.getCenterY()-h/48);
					rightEnemy.setCenterX(rightEnemy.getCenterX()+w/32);
					rightEnemy.setCenterY(rightEnemy.getCenterY()-h/48);
				}else{
					myCOnT=false;
					rEnOnT=false;
					lEnOnT=false;
					animTrick=false;
					animTrickFirsStep=true;
					trickTaker="";
				}
			}
			else if(trickTaker.equals(pldown)){
				// For the down seat the three cards rise by h/32 per frame under this condition;
				// the else branch ends the animation the same way as for the side seats.
				if(myCardOnTable.getCenterY()>h+h/4){
					myCardOnTable.setCenterY(myCardOnTable.getCenterY()-h/32);
					leftEnemy.setCenterY(leftEnemy.getCenterY()-h/32);
					rightEnemy.setCenterY(rightEnemy.getCenterY()-h/32);
				}else{
					myCOnT=false;
					rEnOnT=false;
					lEnOnT=false;
				animTrick=false;
				animTrickFirsStep=true;
				trickTaker="";
				}
			}
		}
	}
	/**
	 * Same turn handling as setMove() without the 500 ms pause; it also stores s in proveM, which
	 * touch() and timer() compare against each card's getM() to decide which cards may be played.
	 */
	void setSuiteMove(String s,String plnum) {
		startMove=System.currentTimeMillis();
		if(plnum.equals(pldown)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			lightingLeft=false;
			lightingRight=false;
			moove=true;
		}
		if(plnum.equals(plleft)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			moove=false;
			mooveLeft=true;
		}
		if(plnum.equals(plright)){
			if(!isGameStarted){
				infop1="";
			    infop2="";
			    infop3="";
			    isGameStarted=true;
			  }
			moove=false;
			mooveRight=true;
		}
		// An empty s lets touch() accept any card.
		proveM=s;
	}
	/**
	 * Shows a card another seat played. removed is shared by all three blocks and reset only at
	 * the top, so it records whether the left or right search found the card by name.
	 */
	void setMoved(String card,String plnum) {
		removed=false;
        try {
        	if(pr.getBoolean("sound", false)){
    		mpMoove.start();
    		}
			if(plnum.equals(plleft)){
				leftEnemy.setCenterX(w/2-flcard.getWidth()/2);
				leftEnemy.setCenterY(h/2-flcard.getHeight()/2);
				leftEnemy.setCardImage(context, card);
				// Side hands hold either named face-up cards from setEnemyCardsVisible() or "tail"
				// backs from dealing; a name match removes that card, while for backs removed
				// stays false.
				for(int i=0;i<leftEnemyCards.size();i++){
				if(leftEnemyCards.get(i).getName().equals(card)){
			    	leftEnemyCards.remove(i);
			    	removed=true;
					}
				}
				// With no name match one back is dropped from the end, so a hidden hand of 10
				// still goes to 9.
				if(!removed){
					leftEnemyCards.remove(leftEnemyCards.size()-1);
				removed=false;
				}
				lEnOnT=true;
				lightingLeft=false;
				}
			 }    catch (IndexOutOfBoundsException e) {
				  		if(!removed){
		  		leftEnemyCards.remove(leftEnemyCards.size()-1);
		  	removed=false;
		  		}
			}
        try {
			if(plnum.equals(plright)){
				rightEnemy.setCenterX(w/2+flcard.getWidth()/2);
				rightEnemy.setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy.setCardImage(context, card);
				for(int i=0;i<rightEnemyCards.size();i++){
					if(rightEnemyCards.get(i).getName().equals(card)){
				    	rightEnemyCards.remove(i);
				    	removed=true;
						}
					}
				if(!removed){
					rightEnemyCards.remove(0);
				removed=false;
					}
				rEnOnT=true;
				lightingRight=false;
			}
        } 
        catch (IndexOutOfBoundsException e) {
        	if(!removed){
        		rightEnemyCards.remove(0);
        	removed=false;
        		}
		}
        try {
			// For my own seat the matching card is moved to just below the centre and becomes
			// myCardOnTable.
			if(plnum.equals(pldown)){
				for(int i=0;i<mCards.size();i++){
					if(mCards.get(i).getName().equals(card)){
						mCards.get(i).setCenterY(h/2+flcard.getHeight()/2);
						mCards.get(i).setCenterX(w/2);
						myCardOnTable=mCards.get(i);
				    	mCards.remove(i);
				    	}
				}
				myCOnT=true;
				
			}
        } 
        catch (IndexOutOfBoundsException e) {
        		removed=false;
        	}

	}
	/**
	 * The table name is put into every bidding and card_move request, and b is the Pool text
	 * printed in the middle of the count overlay.
	 */
	void setTableName(String tname,String b) {
		this.tname=tname;
		Pool=b;
		
	}
	/**
	 * Turns the first two talon cards face up, keeps them so for 3 s on the calling thread, then
	 * turns them down and takes both off the table; it needs at least two talon cards.
	 */
	void setTalonVisible(int x) {
		talon.get(0).setOrignImage();
    			talon.get(1).setOrignImage();
    			try {
					Thread.sleep(3000);
					talon.get(0).setDefImage();
					talon.get(1).setDefImage();
					// Index 1 goes first so that index 0 still names the first card; removing 0
					// first would shift the second card to index 0 and make remove(1) fail on a
					// two-card talon.
					talon.remove(1);
					talon.remove(0);
				} catch (InterruptedException e) {
				}
	}
	/**
	 * Faces up the talon card named t and centres it; talonMod and talonModName let takeTrick()
	 * take that card away after the next trick. With no match nothing changes.
	 */
	void setOneTalonVisible(String t) {
		for(int i=0;i<talon.size();i++){
		    	if(talon.get(i).getName().equals(t)){
		    		talon.get(i).setOrignImage();
		    		talonMod=true;
		    		talonModName=t;
		    		talon.get(i).setCenterX(w/2);
		    		talon.get(i).setCenterY(h/2);
		    	}
		    }
	}
	
	/**
	 * Full reset between games: markers, mode flags, hands, talon, trick counters, animation and
	 * dealing flags go back to their starting values. Seat strings, player names, chips and
	 * statistic texts stay; clearStatistic() and clearPlayer() handle those.
	 */
	public void clearLastGame() { 
		infoMPl_down.setImage(context.getResources().getDrawable(R.drawable.empty));
	  	infoMPl_left.setImage(context.getResources().getDrawable(R.drawable.empty));
	  	infoMPl_right.setImage(context.getResources().getDrawable(R.drawable.empty));
	  	gameInfo="";
	  	gameType.setImage(context.getResources().getDrawable(R.drawable.empty));
	  	iHaveCards=false;
	  	deal=false;
	  	changeMod=false;
	  	countMod=false;
	  	contractMod=false;
	  	moove=false;
	  	mooveLeft=false;
	  	mooveRight=false;
	  	lightingLeft=false;
	  	lightingRight=false;
	  	rEnOnT=false;
	  	lEnOnT=false;
	  	myCOnT=false;
	  	menuOpen=false;
	  	menuTouch=false;
	  	chatOpen=false;
	  	chatTouch=false;
        talon=new ArrayList<Card>();
    	mCards=new ArrayList<Card>();;
    	leftEnemyCards=new ArrayList<Card>();;
    	rightEnemyCards=new ArrayList<Card>();;
    	infop1="";
    	infop2="";
    	infop3="";
    	leftTrick=0;
    	rightTrick=0;
    	downTrick=0;
    	animTrick=false;
    	// animTrickFirsStep starts true so the next animation begins with the converge phase.
    	animTrickFirsStep=true;
    	talonMod=false;
    	up=false;
    	left=false;
    	down=false;
    	right=false;
    	isGameStarted=false;
	}

	/**
	 * Empties every text of the count overlay; Pool, set by setTableName(), is kept.
	 */
	void clearStatistic() {
		downHeap="";
		leftHeap="";
		rightHeap="";
		downPool="";
		leftPool="";
		rightPool="";
		downToLeft="";
		downToRight="";
		leftToLeft="";
		leftToRight="";
		rightToLeft="";
		rightToRight="";
	}
	/**
	 * initPosition() centres the pile and flying card only while mInitialized is false and sets
	 * the flag itself; passing false here makes the next initPosition() re-centre them, and run()
	 * stops drawing until then.
	 */
	void setStartPositions(boolean b) {
		mInitialized=b;
	}


	/**
	 * Opens the discard step: the two talon cards go face up into my hand and changeMod routes
	 * taps to changeCard(), where type chooses the request key ("misure" or "vist"). It needs two
	 * talon cards and assumes a 10-card hand, so the added cards land at indices 10 and 11.
	 */
	void setChangeMod(String type) {
		this.type=type;
		talon.get(0).setOrignImage();
    	talon.get(1).setOrignImage();
    	mCards.add(talon.get(0));
    	mCards.add(talon.get(1));
		talon.remove(1);
		talon.remove(0);
    	// The two new cards are lifted two thirds of a card height above the top of the hand row;
    	// they keep the x positions the talon gave them.
    	mCards.get(10).setCenterY(mCards.get(0).getY()-mCards.get(0).getHeight()*2/3);
    	mCards.get(11).setCenterY(mCards.get(0).getY()-mCards.get(0).getHeight()*2/3);
    	moove=false;
		changeMod=true;
	}
	void setRunning(boolean r) {
		this.running=r;
	}
	/**
	 * Re-spaces the left hand after a card leaves it: card i sits at w/10 + i·(width/3 +
	 * width/15); with a 60 px card that is a 24 px step.
	 */
	void resortLeft() {
		for(int i=0;i<leftEnemyCards.size();i++){
		    leftEnemyCards.get(i).setCenterX(w/10+(flcard.getWidth()/3+flcard.getWidth()/15)*i);
		    leftEnemyCards.get(i).setCenterY(h/2);
			}
	}
	/**
	 * Lays the right hand out from the right edge: the last card stays at w − w/10 and each
	 * earlier card is width/3 + width/6 further left, so with a 60 px card and 3 cards the centres
	 * are 60, 30 and 0 px left of w − w/10.
	 */
	void resortRight() {
		for(int i=rightEnemyCards.size()-1;i>=0;i--){
		    rightEnemyCards.get(i).setCenterX(w-w/10-(rightEnemyCards.size()-1-i)*(flcard.getWidth()/3+flcard.getWidth()/6));
		    rightEnemyCards.get(i).setCenterY(h/2);
			}
	}
	/**
	 * Stores the four count values for the seat named pln; they are shown only while countMod is
	 * on.
	 */
	public void setStatistic(String pln,String heap,String pool,String left,String right) {
		   if(pln.equals(plleft)){
	    		  leftHeap=heap;
			    	  leftPool=pool;
			      leftToLeft=left;
			      leftToRight=right;
			  }
		   if(pln.equals(plright)){
	    		  rightHeap=heap;
			    	  rightPool=pool;
			      rightToLeft=left;
			      rightToRight=right;
			  }
		   if(pln.equals(pldown)){
			   downHeap=heap;
		    	  downPool=pool;
		      downToLeft=left;
		      downToRight=right;
		  }
	}
	/**
	 * Replaces a side seat's hand with face-up cards named in l. Card i is placed i·(width/3 +
	 * width/6) from the seat's start, w/10 for the left seat and w − w/3 for the right, so a 60 px
	 * card gives a 30 px step.
	 */
	void setEnemyCardsVisible(ArrayList<String> l, String en) {
		if(en.equals(plleft)){
			leftEnemyCards=new ArrayList<Card>();
			for(int i=0;i<l.size();i++){
				leftEnemyCards.add(new Card(context,l.get(i)));
				leftEnemyCards.get(i).setCenterX(w/10+(leftEnemyCards.size()-1)*(flcard.getWidth()/3+flcard.getWidth()/6));
				leftEnemyCards.get(i).setCenterY(h/2);
			}
		}
		if(en.equals(plright)){
			rightEnemyCards=new ArrayList<Card>();
			for(int i=0;i<l.size();i++){
			rightEnemyCards.add(new Card(context,l.get(i)));
			rightEnemyCards.get(i).setCenterX(w-w/3+(rightEnemyCards.size()-1)*(flcard.getWidth()/3+flcard.getWidth()/6));
			rightEnemyCards.get(i).setCenterY(h/2);
			}
		}
	}
	/**
	 * Records a player's name, avatar number and chips for whichever seat num matches, and on the
	 * first call also fixes the seat mapping.
	 */
	public void setNames(String name, String num,int size,int ava,int chips) { 
	
		// seats are assigned once, relative to this player's own number
		if(!isNameInilazed){
			// size is this player's own number: with size 1 the down seat is "1", left "2", right
			// "3"; sizes 2 and 3 rotate the same order. A size outside 1 to 3 leaves the mapping
			// unset and the flag false, so the next call tries again.
			if(size==1){
				plleft="2";
				 plright="3";
				 pldown="1";
				 isNameInilazed=true;
			}
			if(size==2){
				plleft="3";
				 plright="1";
				 pldown="2";
				 isNameInilazed=true;
			}
			if(size==3){
				plleft="1";
				 plright="2";
				 pldown="3";
				 isNameInilazed=true;
			}
		}
	if(num.equals(plleft)){
		name1=name;
		avaLeftP=ava;
		leftMoney=chips+"";
		// Avatar numbers 1 to 10 pick face0 to face9 on the smaller layout and _0_left to _9_left
		// on the larger one; other numbers leave avril's image as it was. avaLeftP keeps the
		// number for the info window in touch().
		if(GameActivity.scrSizex<8.5){
		if(ava==1){
		   avril.setImage(context.getResources().getDrawable(R.drawable.face0));
		}if(ava==2){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face1));
				}if(ava==3){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face2));
				}if(ava==4){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face3));
				}if(ava==5){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face4));
				}if(ava==6){
			       avril.setImage(context.getResources().getDrawable(R.drawable.face5));
				}if(ava==7){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face6));
				}if(ava==8){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face7));
				}if(ava==9){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face8));
				}if(ava==10){
				   avril.setImage(context.getResources().getDrawable(R.drawable.face9));
				}
		}
		if(GameActivity.scrSizex>=8.5){
			if(ava==1){
				avril.setImage(context.getResources().getDrawable(R.drawable._0_left));
			}if(ava==2){
				avril.setImage(context.getResources().getDrawable(R.drawable._1_left));
			}if(ava==3){
				avril.setImage(context.getResources().getDrawable(R.drawable._2_left));
			}if(ava==4){
				avril.setImage(context.getResources().getDrawable(R.drawable._3_left));
			}if(ava==5){
				avril.setImage(context.getResources().getDrawable(R.drawable._4_left));
			}if(ava==6){
				avril.setImage(context.getResources().getDrawable(R.drawable._5_left));
			}if(ava==7){
				avril.setImage(context.getResources().getDrawable(R.drawable._6_left));
			}if(ava==8){
				avril.setImage(context.getResources().getDrawable(R.drawable._7_left));
			}if(ava==9){
				avril.setImage(context.getResources().getDrawable(R.drawable._8_left));
			}if(ava==10){
				avril.setImage(context.getResources().getDrawable(R.drawable._9_left));
			}
			}
	}
	    if(num.equals(plright)){
			name2=name;
			avaRightP=ava;
			rightMoney=chips+"";
			// Same mapping for the right seat into germiona, with the _right images on the larger
			// layout.
			if(GameActivity.scrSizex<8.5){
			if(ava==1){
			   germiona.setImage(context.getResources().getDrawable(R.drawable.face0));
			}if(ava==2){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face1));
					}if(ava==3){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face2));
					}if(ava==4){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face3));
					}if(ava==5){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face4));
					}if(ava==6){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face5));
					}if(ava==7){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face6));
					}if(ava==8){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face7));
					}if(ava==9){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face8));
					}if(ava==10){
					   germiona.setImage(context.getResources().getDrawable(R.drawable.face9));
					}
			}
			if(GameActivity.scrSizex>=8.5){
				if(ava==1){
					   germiona.setImage(context.getResources().getDrawable(R.drawable._0_right));
					}if(ava==2){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._1_right));
						}if(ava==3){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._2_right));
						}if(ava==4){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._3_right));
						}if(ava==5){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._4_right));
						}if(ava==6){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._5_right));
						}if(ava==7){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._6_right));
						}if(ava==8){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._7_right));
						}if(ava==9){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._8_right));
						}if(ava==10){
						   germiona.setImage(context.getResources().getDrawable(R.drawable._9_right));
						}
				}
			}
	    // The down seat only stores its values; its picture, megan, comes from the "avatar"
	    // preference read in the constructor.
	    if(num.equals(pldown)){
			name3=name;
			avaDownP=ava;
			downMoney=chips+"";
			}
	}
	/**
	 * Empties a side seat when given its number; the down seat is never cleared here.
	 */
	public void clearPlayer(int n) { 
		if(plleft.equals(n+"")){
			leftMoney="";
			name1="";
			 avril.setEmptyImage(context);
			}
		if(plright.equals(n+"")){
			rightMoney="";
			name2="";
			 germiona.setEmptyImage(context);
			}
		
	}
	/**
	 * Starts a deal: builds my hand from l and the talon from tal, lays both out, fixes the seat
	 * mapping from pln and sets deal, which makes updateObjects() run dealing() every frame. The
	 * hand stays hidden until dealing() finishes and takeMyCards() sets iHaveCards.
	 */
	void setDealind(boolean r,ArrayList<String> l,ArrayList<String> tal,int pln) {
		this.pln=pln;
		iHaveCards=false;
		for(int i=0;i<l.size();i++){
		mCards.add(new Card(context,l.get(i)));
		}
		// Hand layout: card 0 is centred two card widths left of the middle; a card whose getM()
		// differs from the previous one starts 5 px after its right edge, otherwise it overlaps by
		// half a width. With w = 1600 and 60 px cards, card 0 centres at 680, a same-group card
		// starts at x 680 and a new group at x 715.
		for(int y=0;y<mCards.size();y++){
			if(y==0){
			mCards.get(y).setCenterX(w/2-flcard.getWidth()/2*4);
			}
			if(y>0){
				if(!mCards.get(y).getM().equals(mCards.get(y-1).getM())){
				mCards.get(y).setX(mCards.get(y-1).getRight()+5);
				}else{
					mCards.get(y).setX(mCards.get(y-1).getX()+flcard.getWidth()/2);	
				}
				}
				// Every card rests with its centre at h − h/10; touch() lowers a deselected card
				// back to exactly this height.
				mCards.get(y).setCenterY((h-h/10));
			}
		
		for(int i=0;i<tal.size();i++){
			talon.add(new Card(context,tal.get(i)));
			
			}
		// Talon cards sit side by side at a quarter height on the smaller layout and are spread by
		// one and a half widths at mid-height on the larger one; setDefImage() keeps them face
		// down.
		for(int y=0;y<talon.size();y++){
			if(scrSize<8.5){
				talon.get(y).setCenterY(h/4);
				talon.get(y).setX(w/2-flcard.getWidth()+flcard.getWidth()*y);
			}
			if(scrSize>=8.5){ 
				talon.get(y).setCenterY(h/2);
				talon.get(y).setX(w/2-flcard.getWidth()+flcard.getWidth()*3/2*y);
			}
			talon.get(y).setDefImage();
		}
        // pln picks the seat the flying card goes to first (1 left, 2 down, 3 right) and sets the
        // same seat mapping as setNames().
        if(pln==1){
        	deal=true;
    	    left=true;
    	    plleft="2";
    	    plright="3";
    	    pldown="1";
		}
        if(pln==2){
        	deal=true;
    	    down=true;
    	    plleft="3";
    	    plright="1";
    	    pldown="2";
    	    }
        if(pln==3){
        	deal=true;
    	    right=true;
    	    plleft="1";
    	    plright="2";
    	    pldown="3";
		}
        // With sound on, soundDealing() keeps the dealing sound going for as long as deal stays
        // true.
        if(pr.getBoolean("sound", false)){
        	soundDealing();
        	}
	}
	/**
	 * Rebuilds my hand from names with the same layout as setDealind(), replacing the current
	 * cards.
	 */
	void replaceMyCards(ArrayList<String> l) {
		mCards=new ArrayList<Card>();
		for(int i=0;i<l.size();i++){
			mCards.add(new Card(context,l.get(i)));
			}
		for(int y=0;y<mCards.size();y++){
			if(y==0){
			mCards.get(y).setCenterX(w/2-flcard.getWidth()/2*4);
			}
			if(y>0){
				if(!mCards.get(y).getM().equals(mCards.get(y-1).getM())){
				mCards.get(y).setX(mCards.get(y-1).getRight()+5);
				}else{
					mCards.get(y).setX(mCards.get(y-1).getX()+flcard.getWidth()/2);	
				}
				}
				mCards.get(y).setCenterY((h-h/10));
			}
	}
	boolean isRunning() {
		return running;
	}

	void setPaused(boolean b) {
		mPaused=b;	
	}

	/**
	 * Closes the discard step and shows my hand. While firstpl is set it broadcasts
	 * "open_contract" on the "chat" action once and clears firstpl.
	 */
	void takeMyCards() {
		changeMod=false;
		iHaveCards=true;
		if(firstpl){
			Intent i = new Intent("chat");
			i.putExtra("table", "open_contract");
			context.sendBroadcast(i);
			firstpl=false;
		}
		
	}

	/**
	 * Lays out the whole screen for a w×h surface and must run before run() draws, since it also
	 * decodes the background bitmaps and sets mInitialized. Many positions are taken from objects
	 * placed earlier in this method, so the order of these lines matters.
	 */
	void initPosition(int w,int h,SurfaceHolder sur) {
		this.h=h;
		this.w=w;
		gameType.setCenterX(w/2);
		gameType.setCenterY(h/20);
		backVidget.setCenterX(w/2);
		backVidget.setCenterY(h/2);
		avaDown.setX(w/20);
		avaDown.setY((h-avaDown.getHeight()-20));
		newMessage.setRight((w-10));
		newMessage.setY((h-newMessage.getHeight()-10));
	    // The three dialog buttons share backVidget's vertical middle at 5/6, 1/2 and 1/6 of its
	    // width.
	    vistPass.setCenterX(backVidget.getX()+backVidget.getWidth()-backVidget.getWidth()/6);
	    vistPass.setCenterY(backVidget.getY()+backVidget.getHeight()/2);
	    vistSemiVist.setCenterX(backVidget.getX()+backVidget.getWidth()/2);
	    vistSemiVist.setCenterY(backVidget.getY()+backVidget.getHeight()/2);
	    misureCatch.setCenterX(backVidget.getX()+backVidget.getWidth()/6);
	    misureCatch.setCenterY(backVidget.getY()+backVidget.getHeight()/2);
	    backContracts.setCenterX(w/2);
		backContracts.setY((h/20));
		// The bidding grid: suit icons sit in the first column at 1/11 of its width, and each suit
		// row is 2/14 of the grid's height below the last.
		pica.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		pica.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		tref.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		tref.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		buba.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		buba.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		chir.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		chir.setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		bk.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		bk.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		win_user.setCenterX(w/2);
		win_user.setCenterY(h/2);
		ava_win.setCenterX(win_user.getX()+win_user.getWidth()/5);
		ava_win.setCenterY(win_user.getY()+win_user.getWidth()/5);
		// Contract buttons fill columns at 4/14 to 12/14 of the grid width, one column per level 6
		// to 10, on the row of their suit; with a 700 px wide grid, p6 centres 200 px and p10 600
		// px from its left edge.
		p6.setCenterX(backContracts.getX()+backContracts.getWidth()*4/14);
		p6.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		p7.setCenterX(backContracts.getX()+backContracts.getWidth()*6/14);
		p7.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		p8.setCenterX(backContracts.getX()+backContracts.getWidth()*8/14);
		p8.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		p9.setCenterX(backContracts.getX()+backContracts.getWidth()*10/14);
		p9.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		p10.setCenterX(backContracts.getX()+backContracts.getWidth()*12/14);
		p10.setCenterY(backContracts.getY()+backContracts.getHeight()*2/14);
		t6.setCenterX(backContracts.getX()+backContracts.getWidth()*4/14);
		t6.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		t7.setCenterX(backContracts.getX()+backContracts.getWidth()*6/14);
		t7.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		t8.setCenterX(backContracts.getX()+backContracts.getWidth()*8/14);
		t8.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		t9.setCenterX(backContracts.getX()+backContracts.getWidth()*10/14);
		t9.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		t10.setCenterX(backContracts.getX()+backContracts.getWidth()*12/14);
		t10.setCenterY(backContracts.getY()+backContracts.getHeight()*4/14);
		b6.setCenterX(backContracts.getX()+backContracts.getWidth()*4/14);
		b6.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		b7.setCenterX(backContracts.getX()+backContracts.getWidth()*6/14);
		b7.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		b8.setCenterX(backContracts.getX()+backContracts.getWidth()*8/14);
		b8.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		b9.setCenterX(backContracts.getX()+backContracts.getWidth()*10/14);
		b9.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		b10.setCenterX(backContracts.getX()+backContracts.getWidth()*12/14);
		b10.setCenterY(backContracts.getY()+backContracts.getHeight()*6/14);
		ch6.setCenterX(backContracts.getX()+backContracts.getWidth()*4/14);
		ch6.setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		ch7.setCenterX(backContracts.getX()+backContracts.getWidth()*6/14);
		ch7.setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		ch8.setCenterX(backContracts.getX()+backContracts.getWidth()*8/14);
		ch8.setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		ch9.setCenterX(backContracts.getX()+backContracts.getWidth()*10/14);
		ch9. setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		ch10.setCenterX(backContracts.getX()+backContracts.getWidth()*12/14);
		ch10.setCenterY(backContracts.getY()+backContracts.getHeight()*8/14);
		bk6.setCenterX(backContracts.getX()+backContracts.getWidth()*4/14);
		bk6.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		bk7.setCenterX(backContracts.getX()+backContracts.getWidth()*6/14);
		bk7.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		bk8.setCenterX(backContracts.getX()+backContracts.getWidth()*8/14);
		bk8.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		bk9.setCenterX(backContracts.getX()+backContracts.getWidth()*10/14);
		bk9.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		bk10.setCenterX(backContracts.getX()+backContracts.getWidth()*12/14);
		bk10.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		// pass and misure share the bottom row at 1/4 and 3/4 of the width.
		pass.setCenterX(backContracts.getX()+backContracts.getWidth()/4);
		pass.setCenterY(backContracts.getY()+backContracts.getHeight()*12/14);
		misure.setCenterX(backContracts.getX()+backContracts.getWidth()*3/4);
		misure.setCenterY(backContracts.getY()+backContracts.getHeight()*12/14);
		bk.setCenterX(backContracts.getX()+backContracts.getWidth()*1/11);
		bk.setCenterY(backContracts.getY()+backContracts.getHeight()*10/14);
		avaRight.setX((w-w/20)-avaRight.getHeight());
		avaRight.setY((20));
		avaLeft.setX((w/20));
		avaLeft.setY((20));
		lightDown.setCenterX(avaDown.getCenterX());
		lightDown.setCenterY(avaDown.getCenterY());
		lightLeft.setCenterX(avaLeft.getCenterX());
		lightLeft.setCenterY(avaLeft.getCenterY());
		lightRight.setCenterX(avaRight.getCenterX());
		lightRight.setCenterY(avaRight.getCenterY());
		// On the smaller layout the three player pictures are centred on their light frames; on
		// the larger one the side pictures sit at the origin.
		if(GameActivity.scrSizex<8.5){
			megan.setCenterX(lightDown.getCenterX());
			megan.setCenterY(lightDown.getCenterY());
			avril.setCenterX(lightLeft.getCenterX());
			avril.setCenterY(lightLeft.getCenterY());
			germiona.setCenterX(lightRight.getCenterX());
			germiona.setCenterY(lightRight.getCenterY());
		}
		if(GameActivity.scrSizex>=8.5){
		megan.setCenterX(lightDown.getCenterX());
		megan.setCenterY(lightDown.getCenterY());
		avril.setX(0);
		avril.setY(0);
		germiona.setX(0);
		germiona.setY(0);
		}
		// These menu button positions hold only until the first updateObjects(), which re-anchors
		// them every frame with other fractions.
		countButton.setCenterX(menu.getCenterX());
		countButton.setCenterY(menu.getY()+menu.getHeight()/4);
		storeButton.setCenterX(menu.getCenterX());
		storeButton.setCenterY(menu.getY()+menu.getHeight()/2);
		profButton.setCenterX(menu.getCenterX());
		profButton.setCenterY(menu.getY()+menu.getHeight()/6);
		chatButton.setCenterX(menu.getCenterX());
		chatButton.setCenterY(menu.getY()+menu.getHeight()-menu.getHeight()/4);
		myCardOnTable.setCenterX(w/2);
		myCardOnTable.setCenterY((h/2+flcard.getHeight()/2));
		leftEnemy.setCenterX(w/2-flcard.getWidth()/2);
		leftEnemy.setCenterY(h/2-flcard.getHeight()/2);
		rightEnemy.setCenterX(w/2+flcard.getWidth()/2);
		rightEnemy.setCenterY(h/2-flcard.getHeight()/2);
		clockTimer.setCenterX(w/2+w/8);
		clockTimer.setCenterY(h/17);
		mSurfaceHolder=sur;
		// The menu starts closed, shifted left by nine tenths of its width, so only a tenth
		// remains on screen as a handle.
		menu.setX(((0-menu.getWidth()+menu.getWidth()/10)));
		menu.setCenterY((h/2));
		exitButton.setCenterX(menu.getCenterX());
		exitButton.setCenterY(menu.getCenterY()+menu.getHeight()-menu.getHeight()/6);
		// Pile and flying card are centred only while mInitialized is false, so a later call does
		// not snap a card that is mid-deal back to the middle.
		if(!mInitialized){
			cards.setCenterX((w/2));
			flcard.setCenterX((w/2));
			if(GameActivity.scrSizex<8.5){
			cards.setCenterY((h/2));
			flcard.setCenterY((h/2));;
			}
			if(GameActivity.scrSizex>=8.5){
				cards.setCenterY((h-h/3));
				flcard.setCenterY((h-h/3));;
				}
		}
		// The table background is chosen by scrSize and both backgrounds are scaled to the surface
		// size.
		if(scrSize>=8.5){
			scr = BitmapFactory.decodeResource(context.getResources(), R.drawable.room);
		}if(scrSize<8.5){
			scr = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile);
		}
		mBackground = Bitmap.createScaledBitmap(scr, w, h, true);
		scr = BitmapFactory.decodeResource(context.getResources(), R.drawable.count_table);
		mBackgroundCount = Bitmap.createScaledBitmap(scr, w, h, true);
		if(GameActivity.scrSizex<8.5){
			infoMPl_left.setCenterX(avaLeft.getRight()-avaLeft.getWidth()/6);
		    infoMPl_left.setCenterY(avaLeft.getY()+avaLeft.getHeight()/12);
		    infoMPl_right.setCenterX(avaRight.getRight()-avaRight.getWidth()/6);
		    infoMPl_right.setCenterY(avaRight.getY()+avaRight.getHeight()/12);
		    infoMPl_down.setCenterX(avaDown.getRight()-avaDown.getWidth()/5);
		    infoMPl_down.setCenterY(avaDown.getY()+avaDown.getHeight()-avaDown.getHeight()/11);
		}
		if(GameActivity.scrSizex>=8.5){
			infoMPl_left.setCenterX(150);
		    infoMPl_left.setCenterY((h/20));
		    infoMPl_right.setCenterX(w-w/4+w/10);
		    infoMPl_right.setCenterY((h/20));
		    infoMPl_down.setX(avaDown.getRight());
		    infoMPl_down.setCenterY(avaDown.getY()+avaDown.getHeight()-avaDown.getHeight()/11);
		    chipsImageLeft.setCenterX(w/12+w/5-35);
		    chipsImageLeft.setCenterY((h/30));
		    chipsImageRight.setCenterX(w-w/7);
		    chipsImageRight.setCenterY((h/30));
		}
		// From here run() starts drawing and updating.
		mInitialized=true;
	}

	/**
	 * Paints one frame; drawing order is stacking order, so the background comes first and the
	 * menu with its captions last, on top of every overlay.
	 */
	void refreshCanvas(Canvas canvas) {
		canvas.drawBitmap(mBackground, 0, 0, null);
		if(moove){ 
		clockTimer.draw(canvas);
		}
		if(mooveLeft){ 
		clockTimer.draw(canvas);
		}
		if(mooveRight){ 
		clockTimer.draw(canvas);
		}
		// Before my hand is revealed the face-down pile is shown; afterwards the talon is drawn
		// from its last card to its first, so card 0 ends on top.
		if(!iHaveCards){ 
		cards.draw(canvas);
		}
		if(iHaveCards){
			for(int i=talon.size()-1;i>=0;i--){
				talon.get(i).draw(canvas);
			}
		}
		megan.draw(canvas);
		
		germiona.draw(canvas);
		avril.draw(canvas);
		// flcard is visible only while the deal animation runs.
		if(deal){
			flcard.draw(canvas);
		}
		gameType.draw(canvas);
		for (Card cr:leftEnemyCards) { 
            cr.draw(canvas); 
			
        }
		for (Card cr:rightEnemyCards) { 
	            cr.draw(canvas); 
	        }
		if(iHaveCards){
		for (Card cr:mCards) { 
            cr.draw(canvas); 
        }
		}
		if(myCOnT){
			myCardOnTable.draw(canvas);
		}
		if(rEnOnT){
		rightEnemy.draw(canvas);
		}
		if(lEnOnT){
			leftEnemy.draw(canvas);
			}
		canvas.drawText(gameInfo, (w/2-w/15), (h/13), gameInfoPaint);
		// Side seat frames and texts sit beside the avatars on the smaller layout and in a bar
		// across the top on the larger one, where a chip icon shows only if that seat has a chip
		// text.
		if(GameActivity.scrSizex<8.5){
		avaLeft.draw(canvas);
		avaRight.draw(canvas);
		}
		avaDown.draw(canvas); 
		if(isNewMessage){
			newMessage.draw(canvas);
		}
		canvas.drawText(name3, avaDown.getX()+5, avaDown.getY()+avaDown.getHeight()-5, info);
		canvas.drawText(downMoney, avaDown.getX()+avaDown.getWidth()/2, avaDown.getY()+avaDown.getHeight()/10, chips);
		canvas.drawText(infop3, avaDown.getRight()-avaDown.getWidth()/3, avaDown.getY()+avaDown.getHeight()-5, info);
			if(GameActivity.scrSizex<8.5){
			canvas.drawText(name1, avaLeft.getX()+5, avaLeft.getY()+avaLeft.getHeight()/8, info);
			canvas.drawText(leftMoney, avaLeft.getX()+avaLeft.getWidth()/2, avaLeft.getY()+avaLeft.getHeight()-avaLeft.getHeight()/50, chips);
			canvas.drawText(infop1, avaLeft.getRight()-avaLeft.getWidth()/3, avaLeft.getY()+avaLeft.getHeight()/8, info);
			canvas.drawText(name2, avaRight.getX()+5, avaRight.getY()+avaRight.getHeight()/8, info);
			canvas.drawText(rightMoney, avaRight.getX()+avaRight.getWidth()/2, avaRight.getY()+avaRight.getHeight()-avaRight.getHeight()/50, chips);
			canvas.drawText(infop2, avaRight.getRight()-avaRight.getWidth()/3, avaRight.getY()+avaRight.getHeight()/8, info);
			}
		   if(GameActivity.scrSizex>=8.5){
		   canvas.drawText(name1, w/15, h/20, info);
		   canvas.drawText(infop1, w/15+w/10, h/20, info);
		   canvas.drawText(leftMoney, w/12+w/5-30+40, h/20, chips);
		   canvas.drawText(name2, (w-w/4-w/10), h/20, info);
		   canvas.drawText(infop2, w-w/4, h/20, info);
		   canvas.drawText(rightMoney, w-w/8, h/20, chips);
		   if(!leftMoney.equals("")){
			   chipsImageLeft.draw(canvas);
		   }
		   if(!rightMoney.equals("")){
			   chipsImageRight.draw(canvas);
		   }
		   }
		   infoMPl_down.draw(canvas);
		   infoMPl_left.draw(canvas);
		   infoMPl_right.draw(canvas);
		   if(moove){
			   lightDown.draw(canvas);
		   }
		   if(GameActivity.scrSizex<8.5){
		   if(lightingLeft){
			   lightLeft.draw(canvas);
		   }
		   if(lightingRight){
			   lightRight.draw(canvas);
		   }
		   }
		   // Bidding grid: only buttons whose getValid() is false are drawn, and touch() uses the
		   // same test, so validCards(), validMisureCards() and resetButtons() decide which bids
		   // are offered.
		   if(contractMod){
			   backContracts.draw(canvas);
			   pica.draw(canvas);
			   tref.draw(canvas);
			   buba.draw(canvas);
			   chir.draw(canvas);
			   bk.draw(canvas);
			   for(int i=0;i<buttons.size();i++){
				  if(!buttons.get(i).getValid()){
			      buttons.get(i).draw(canvas);
			      }
			   }
			   if(!pass.getValid()){
				   if(!vistValid){
			      pass.draw(canvas);
				   }
			   }
			   // The misure button is hidden while infop3 holds any of "6" to "10".
			   if((!infop3.equals("6"))&&(!infop3.equals("7"))&&(!infop3.equals("8"))&&(!infop3.equals("9"))&&(!infop3.equals("10"))){
			   if(!misure.getValid())misure.draw(canvas);
			   }
		   }
		   // The three dialogs reuse backVidget, misureCatch and vistPass with different captions;
		   // vistSemiVist appears only in the whist dialog and only while GameActivity.validation
		   // is false.
		   if(misureMod){
			   backVidget.draw(canvas);
			   misureCatch.draw(canvas);
			   vistPass.draw(canvas);
			   canvas.drawText((context.getResources().getString(R.string.catchСЂСЂ)), misureCatch.getX()+misureCatch.getWidth()/4, misureCatch.getY()+misureCatch.getHeight()-vistPass.getHeight()/3, buttonText);
			   canvas.drawText((context.getResources().getString(R.string.pass)), vistPass.getX()+misureCatch.getWidth()/3, vistPass.getY()+vistPass.getHeight()-vistPass.getHeight()/3, buttonText);
		   }
		   if(darkOrLightMod){ 
			   backVidget.draw(canvas);
			   misureCatch.draw(canvas);
			   vistPass.draw(canvas);
			   canvas.drawText((context.getResources().getString(R.string.dark)), misureCatch.getX()+misureCatch.getWidth()/30, misureCatch.getY()+misureCatch.getHeight()-vistPass.getHeight()/3, buttonText);
			   canvas.drawText((context.getResources().getString(R.string.light)), vistPass.getX()+misureCatch.getWidth()/30, vistPass.getY()+vistPass.getHeight()-vistPass.getHeight()/3, buttonText);
			   } 
		   if(vistMod){
			   backVidget.draw(canvas);
			   if(!GameActivity.validation){
			   vistSemiVist.draw(canvas);
			   canvas.drawText((context.getResources().getString(R.string.semi_vist)), vistSemiVist.getX()+misureCatch.getWidth()/30, vistSemiVist.getY()+vistSemiVist.getHeight()-vistPass.getHeight()/3, buttonText);
			   }
			   misureCatch.draw(canvas);
			   vistPass.draw(canvas);
			   canvas.drawText((context.getResources().getString(R.string.vist)), misureCatch.getX()+misureCatch.getWidth()/3, misureCatch.getY()+misureCatch.getHeight()-vistPass.getHeight()/3, buttonText);
			   canvas.drawText((context.getResources().getString(R.string.pass)), vistPass.getX()+misureCatch.getWidth()/3, vistPass.getY()+vistPass.getHeight()-vistPass.getHeight()/3, buttonText);
			   }
		   // Count overlay: the count background covers the table and the stored texts are placed
		   // around the middle for the left, right and down seats, with Pool in the centre.
		   if(countMod){
			    canvas.drawBitmap(mBackgroundCount, 0, 0, null);
			    canvas.drawText(Pool, (w/2-w/60), (h/2+h/60), infoCount);
			    canvas.drawText(leftHeap, (w/2-w/14), (h/2-h/20), infoCount);
			    canvas.drawText(rightHeap, (w/2+w/20), (h/2-h/20), infoCount);
			    canvas.drawText(downHeap, (w/2-w/60), (h/2+h/9), infoCount);
			    canvas.drawText(leftPool, (w/2-w/7), (h/2-h/15), infoCount);
			    canvas.drawText(rightPool, (w/2+w/8), (h/2-h/15), infoCount);
			    canvas.drawText(downPool, (w/2-w/60), (h*2/3+h/30), infoCount);
			    canvas.drawText(leftToLeft, (w/2-w/8), (h/4), infoCount);
			    canvas.drawText(leftToRight, (w/4), (h/2), infoCount);
			    canvas.drawText(rightToLeft, (w-w/4), (h/2), infoCount);
			    canvas.drawText(rightToRight, (w/2+w/10), (h/4), infoCount);
			    canvas.drawText(downToLeft, (w/2-w/8), (h*2/3+h/12), infoCount);
			    canvas.drawText(downToRight, (w/2+w/8), (h*2/3+h/12), infoCount);
			   } 
		   // Final statistic shows the three pool texts; 20 s after showFinalStatistic() it closes
		   // itself and the count overlay and broadcasts "dialogOneMoreTime" on the "chat" action.
		   if(finalStatistic){
			   canvas.drawBitmap(mBackgroundCount, 0, 0, null);
			   canvas.drawText(leftPool, (w/2-w/7), (h/2-h/15), chips);
			   canvas.drawText(rightPool, (w/2+w/8), (h/2-h/15), chips);
			   canvas.drawText(downPool, (w/2-w/60), (h*2/3+h/30), chips);
			   if(now+20000<System.currentTimeMillis()){
				   finalStatistic=false;
				   countMod=false;
				   	Intent i = new Intent("chat");
				   	i.putExtra("dialogOneMoreTime", "OneMoreTime");		
			    	context.sendBroadcast(i);
			   }
		   }
		   // Info window for a tapped player: infoNowShow 1, 2 or 3 picks the left, right or down
		   // chips text.
		   if(infoVis){
			  win_user.draw(canvas);
			  ava_win.draw(canvas);
			  if(infoNowShow==1){
				  canvas.drawText(leftMoney, win_user.getRight()-win_user.getWidth()/3, win_user.getY()+win_user.getHeight()/6, chips);
				  }
			  if(infoNowShow==2){
				  canvas.drawText(rightMoney, win_user.getRight()-win_user.getWidth()/3, win_user.getY()+win_user.getHeight()/6, chips);
				  }
			  if(infoNowShow==3){
				  canvas.drawText(downMoney, win_user.getRight()-win_user.getWidth()/3, win_user.getY()+win_user.getHeight()/6, chips);
				  }
		   }
		   menu.draw(canvas);
		   exitButton.draw(canvas);
		   countButton.draw(canvas);
		   storeButton.draw(canvas);
		   chatButton.draw(canvas);
		   profButton.draw(canvas);
		   canvas.drawText((context.getResources().getString(R.string.calculation)), countButton.getX()+15, countButton.getY()+countButton.getHeight()*2/3, buttonText);
		   canvas.drawText((context.getResources().getString(R.string.exit)), exitButton.getX()+25, exitButton.getY()+exitButton.getHeight()*2/3, buttonText);
		   canvas.drawText((context.getResources().getString(R.string.calculate)), profButton.getX()+10, profButton.getY()+profButton.getHeight()*2/3, buttonText);
		   canvas.drawText((context.getResources().getString(R.string.store)), storeButton.getX()+25, storeButton.getY()+storeButton.getHeight()*2/3, buttonText);
		   canvas.drawText((context.getResources().getString(R.string.chat)), chatButton.getX()+25, chatButton.getY()+chatButton.getHeight()*2/3, buttonText);
	}
	/**
	 * Same closed position as in initPosition(): nine tenths of the menu off the left edge.
	 */
	void setMenuClose() {
		menu.setX((0-menu.getWidth()+menu.getWidth()/10));
	}
	/**
	 * Advances everything once per frame after it is drawn: calls each object's update(), steps
	 * the trick animation, the deal and the move clock, slides the menu and keeps the menu buttons
	 * attached to it.
	 */
	void updateObjects() {
		avaDown.update();
		avaLeft.update();
		avaRight.update();
		newMessage.update();
		win_user.update();
		ava_win.update();
		pica.update();
		tref.update();
		buba.update();
		chir.update();
		bk.update();
		gameType.update();
		megan.update();
		germiona.update();
		avril.update();
		lightDown.update();
		lightLeft.update();
		lightRight.update();
		for(int i=0;i<buttons.size();i++){
			buttons.get(i).update();
		}
		 
		backContracts.update();
		if(animTrick){
			animTakeTrick();
		}
		if(deal) {
				dealing();
			}
		// timer() runs once for each of moove, mooveLeft and mooveRight that is set, so with two
		// flags on it runs twice in one frame.
		if(moove) {
			timer();
		}
		if(mooveLeft) {
			timer();
		}
		if(mooveRight) {
			timer();
		}
		if(lEnOnT) {
			leftEnemy.update();
		}
		if(rEnOnT) {
			rightEnemy.update();
		}
		if(myCOnT) {
			myCardOnTable.update();;
			
		}
		// A tap on the menu sets menuTouch. On the smaller layout the menu then slides by w/60 per
		// frame (20 px with w = 1200) until fully open at x 0 or back to its tenth-visible
		// position; on the larger layout it opens or closes at once.
		if(menuTouch){
			if(scrSize<8.5){
				if(menuOpen){
					  menu.setCenterX(menu.getCenterX()-w/60);
					  if(menu.getRight()<=menu.getWidth()/10){
						  menuTouch=false;
						  menuOpen=false;
						  menu.setX(((0-menu.getWidth()+menu.getWidth()/10)));
					  }
					  }else{
						  menu.setCenterX(menu.getCenterX()+w/60);
						  if(menu.getX()>=0){
						  menuTouch=false;
						  menuOpen=true;
						  }
					}
			}
			if(scrSize>=8.5){ 
				if(menuOpen){
					setMenuClose();
					menuOpen=false;
					menuTouch=false;
				}else{
					menu.setX(0);
					menuTouch=false;
					menuOpen=true;
				}
			}
		}
		infoMPl_down.update();
		infoMPl_left.update();
		infoMPl_right.update();
		pass.update();
		misure.update();
		menu.update();
		// Menu buttons are re-placed every frame at 1/6, 1/3, 1/2, 2/3 and 5/6 of the menu's
		// height, so they move with it while it slides.
		countButton.setCenterX(menu.getCenterX());
		countButton.setCenterY(menu.getY()+menu.getHeight()/3);
		storeButton.setCenterX(menu.getCenterX());
		storeButton.setCenterY(menu.getY()+menu.getHeight()/2);
		profButton.setCenterX(menu.getCenterX());
		profButton.setCenterY(menu.getY()+menu.getHeight()/6);
		chatButton.setCenterX(menu.getCenterX());
		chatButton.setCenterY(menu.getY()+menu.getHeight()-menu.getHeight()/3);
		exitButton.setCenterX(menu.getCenterX());
		exitButton.setCenterY(menu.getY()+menu.getHeight()-menu.getHeight()/6);
		exitButton.update();
		countButton.update();
		storeButton.update();
		chatButton.update();
		profButton.update();
		// If a hand list changes while it is being iterated, the exception ends that loop for this
		// frame only; the next frame iterates again.
		try {
		for (Card cr:leftEnemyCards) { 
	           cr.update(); 
		}
		for (Card cr:rightEnemyCards) { 
           cr.update(); 
	} }catch (ConcurrentModificationException e) {

	}
		if(!iHaveCards){
		cards.update();
		}
		flcard.update();
		if(iHaveCards){
			try {
			for (Card cr:mCards) { 
	           cr.update(); 
		}
			for (Card cr:talon) { 
		           cr.update(); 
			} }catch (ConcurrentModificationException e) {
			
			}
		}
		clockTimer.update();
		backVidget.update();
	    vistSemiVist.update();
	    vistPass.update();
	    misureCatch.update();
	    chipsImageLeft.update();
	    chipsImageRight.update();
	}
	
	/**
	 * Render loop: runs until setRunning(false) and draws nothing while paused or before
	 * initPosition(). Drawing comes before updating, so each frame shows the state left by the
	 * previous update.
	 */
	public void run() {
        while (running) {
		 if (!mPaused&&mInitialized) {
	       draw(mDrawScreen);
		   updateObjects();
		  }
		}
	}
	/**
	 * Handles one tap at surface coordinates. Checks run in a fixed order and most matches return
	 * at once: info window, dark/light, misure and whist dialogs, bidding grid, new-message icon,
	 * count overlay, menu, player pictures, then the side hands, my hand and the discard step.
	 */
	public  void touch(int x,int y) {
		// Any tap closes an open info window and processing continues, so the same tap can also
		// act on what lies under it.
		if(infoVis){
			infoVis=false;
		}
		// In the dark/light dialog misureCatch answers dark and vistPass light, both sent straight
		// over mConnection; a tap elsewhere leaves the dialog open and falls through to the checks
		// below.
		if(darkOrLightMod){
			if(misureCatch.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'dark_or_light'},{'dark_or_light':'dark'}]}");	
			    darkOrLightMod=false;
			return;
			} 
			if(vistPass.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'dark_or_light'},{'dark_or_light':'light'}]}");
				darkOrLightMod=false;
				return;
				}
			  
		}
		// Misure dialog: misureCatch answers ok, vistPass answers pass, each tagged with this
		// device id.
		if(misureMod){
			if(misureCatch.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'misure'},{'imei':'"+id+"'},{'response':'ok'}]}");
			    misureMod=false;
			return;
			} 
			if(vistPass.include(x, y)) {
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'misure'},{'imei':'"+id+"'},{'response':'pass'}]}");
				misureMod=false;
				return;
				}
			  
		}
		// Whist dialog: whist, pass, or semi-whist, the last only while GameActivity.validation is
		// false, matching what refreshCanvas() draws.
		if(vistMod){
			if(misureCatch.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'whist'},{'imei':'"+id+"'},{'response':'whist'}]}");
				vistMod=false;
				return;
				} 
			if(vistPass.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'whist'},{'imei':'"+id+"'},{'response':'pass'}]}");
				vistMod=false;
				return;
				}
			if(!GameActivity.validation){
			if(vistSemiVist.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				InetConnect.mConnection.sendTextMessage("{'game':[{'request':'whist'},{'imei':'"+id+"'},{'response':'semi-whist'}]}");
				vistMod=false;
				return;
				}
			}
		}
		// Bidding: only buttons that are drawn (getValid() false) react, and the first hit closes
		// the grid and sends one request.
		if(contractMod){
			for(int i=0;i<buttons.size();i++){
			if(buttons.get(i).include(x, y)){
				if(!buttons.get(i).getValid()){
				if(pr.getBoolean("sound", false)){
				HeaderActivity.mp.start();
				}
				// A non-empty contr2 sends the tapped button's name as the new type of deal;
				// otherwise the name goes out as a bid with the table name and id.
				if(!contr2.equals("")){
					context.startService(new Intent(context,InetConnect.class).putExtra("tag","{'game':[{'request':'new_type_table_deal'}, {'type':'"+buttons.get(i).getName()+"'}]}"));
					contractMod=false;
			        return;
				}else{
				context.startService(new Intent(context,InetConnect.class).putExtra("tag","{'game':[{'request':'bidding'},{'value':'"+buttons.get(i).getName()+"'},{'table':'"+tname+"'},{'imei':'"+id+"'}]}"));
			    contractMod=false;
		        return;
				}
				}
			}
			}
			// pass is offered only when neither its valid flag nor vistValid is set, the same test
			// refreshCanvas() uses.
			if(!pass.getValid()){
			if(!vistValid){
			if(pass.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
			
				context.startService(new Intent(context,InetConnect.class).putExtra("tag","{'game':[{'request':'bidding'},{'value':'pass'},{'table':'" +
	    	    				tname+"'},{'imei':'"+id+"'}]}"));
	            contractMod=false;
	            return;
			}
				}
			}
			if(!misure.getValid()){
			if(misure.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
			
				context.startService(new Intent(context,InetConnect.class).putExtra("tag","{'game':[{'request':'bidding'},{'value':'misure'},{'table':'" +
	    	    		tname+"'},{'imei':'"+id+"'}]}"));
	            contractMod=false;
			    return;
				}
			}
			
		}
		// The new-message icon opens chat through a broadcast and hides itself; there is no
		// return, so the tap goes on to the checks below.
		if(isNewMessage){
		 	if(newMessage.include(x, y)){
		 	context.sendBroadcast(new Intent("chat").putExtra("open_chat","value"));
		 	isNewMessage=false;
		}
		}
		// A tap dismisses the count overlay; because countMod is then false, the same tap is still
		// checked against the menu.
		if(countMod){
			countMod=false;
		}
		// Menu: counting opens the count overlay, exit, finish and chat send broadcasts, store
		// starts another activity; every branch except exit sets menuTouch, so the menu also
		// slides or snaps closed, or open when its handle is tapped.
		if(!countMod&&menu.include(x, y)){
			if(countButton.include(x, y)){
				menuTouch=true;
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				showStatistic();
		
			}else if(exitButton.include(x, y)){ 
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				 context.sendBroadcast(new Intent("chat").putExtra("exit","value"));
			
			}else if(profButton.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				 context.sendBroadcast(new Intent("chat").putExtra("i_want_finish","i_want_finish"));
				menuTouch=true;
			}else if(chatButton.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				context.sendBroadcast(new Intent("chat").putExtra("open_chat","open_chat"));
				menuTouch=true;
			}else if(storeButton.include(x, y)){
				if(pr.getBoolean("sound", false)){
					HeaderActivity.mp.start();
					}
				context.startActivity(new Intent(context,Dungeons.class));
				menuTouch=true;
			}else{
				menuTouch=true;
			}
		}
		else{
		// Tapping a player picture opens the info window with that player's picture from
		// Lobby.avas; avatar numbers are 1-based, so number 3 reads index 2, and 0 opens nothing
		// but still ends the tap. Side pictures react only on the smaller layout.
		try	{
			 if(!countMod){
			if(megan.include(x, y)){
				if(avaDownP!=0){
					if(pr.getBoolean("sound", false)){
						HeaderActivity.mp.start();
						}
					ava_win.setImage(Lobby.avas.get(avaDownP-1).getD());
				    infoNowShow=3;
				    infoVis=true;
				}
				return;
			}
			if(GameActivity.scrSizex<8.5){
			if(avril.include(x, y)){
				if(avaLeftP!=0){
					if(pr.getBoolean("sound", false)){
						HeaderActivity.mp.start();
						}
					ava_win.setImage(Lobby.avas.get(avaLeftP-1).getD());
					infoNowShow=1;
					infoVis=true;
					}
				return;
			}
			if(germiona.include(x, y)){
				if(avaRightP!=0){
					if(pr.getBoolean("sound", false)){
						HeaderActivity.mp.start();
						}
					ava_win.setImage(Lobby.avas.get(avaRightP-1).getD());
					infoNowShow=2;
					infoVis=true;
					}
				return;
			}
			}
		} }catch (NullPointerException e) {

		}
		 // While the left seat is to move, its face-up cards are played from this device with two
		 // taps: the first raises a card, a second tap on the raised card plays it, provided
		 // proveM is empty or equals that card's getM().
		 if(mooveLeft){
		for(int i=0;i<leftEnemyCards.size();i++){ 
			// For every card but the last, a raised card plays through include() while selection
			// uses includeHALF(); the last card uses include() for both.
			if(i<leftEnemyCards.size()-1){
			if(leftEnemyCards.get(i).getChoosen()){
			if(leftEnemyCards.get(i).include(x, y)){
			if(proveM.equals("")){
				// A played card moves to the left trick spot, becomes leftEnemy, is reported with
				// move(), and the hand is re-spaced; the clock image, proveM, checkdCard and timer
				// reset for the next turn.
				leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
			    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				leftEnemy=leftEnemyCards.get(i);
				move(leftEnemyCards.get(i).getName(),plleft);
				leftEnemyCards.remove(i);
			    mooveLeft=false;
			    lEnOnT=true;
			    resortLeft();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				proveM="";
				checkdCard=-1;
				timer=0;
				return;
			    }else{
			    if(proveM.equals(leftEnemyCards.get(i).getM())){
			    leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
			    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				leftEnemy=leftEnemyCards.get(i);
				move(leftEnemyCards.get(i).getName(),plleft);
				leftEnemyCards.remove(i);
			    mooveLeft=false;
			    lEnOnT=true;
			    resortLeft();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				checkdCard=-1;
				proveM="";
			    timer=0;
				return;
			    	}
			   }
			  } 
			  
			}
			if(leftEnemyCards.get(i).includeHALF(x, y)){
				// Raising another card drops the previously raised one (checkdCard) back to h/2.
				if(checkdCard!=-1&&i!=checkdCard){
					leftEnemyCards.get(checkdCard).setCenterY(h/2);
					leftEnemyCards.get(checkdCard).setChoosen(false);
				}
				if(leftEnemyCards.get(i).getChoosen()){
					if(proveM.equals("")){
					leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
				    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemy=leftEnemyCards.get(i);
					move(leftEnemyCards.get(i).getName(),plleft);
					leftEnemyCards.remove(i);
				    mooveLeft=false;
				    lEnOnT=true;
				    resortLeft();
					clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					proveM="";
					checkdCard=-1;
					timer=0;
					return;
					}else{
				    if(proveM.equals(leftEnemyCards.get(i).getM())){
				    leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
				    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemy=leftEnemyCards.get(i);
					move(leftEnemyCards.get(i).getName(),plleft);
					leftEnemyCards.remove(i);
				    mooveLeft=false;
				    lEnOnT=true;
				    resortLeft();
					clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					checkdCard=-1;
					proveM="";
					timer=0;
					return;
					}
				   }
				  }	
				if(!leftEnemyCards.get(i).getChoosen()){
					leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemyCards.get(i).setChoosen(true);
					checkdCard=i;
				}
				}
			}
			if(i==leftEnemyCards.size()-1){
			if(leftEnemyCards.get(i).include(x, y)){
				if(checkdCard!=-1&&i!=checkdCard){
					leftEnemyCards.get(checkdCard).setCenterY(h/2);
					leftEnemyCards.get(checkdCard).setChoosen(false);
				}
				if(leftEnemyCards.get(i).getChoosen()){
					if(proveM.equals("")){
					leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
				    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemy=leftEnemyCards.get(i);
					move(leftEnemyCards.get(i).getName(),plleft);
					leftEnemyCards.remove(i);
				    mooveLeft=false;
				    lEnOnT=true;
				    resortLeft();
					clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					proveM="";
					checkdCard=-1;
					timer=0;
					return;
					}else{
				    if(proveM.equals(leftEnemyCards.get(i).getM())){
				    leftEnemyCards.get(i).setCenterX(w/2-flcard.getWidth()/2);
				    leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemy=leftEnemyCards.get(i);
					move(leftEnemyCards.get(i).getName(),plleft);
					leftEnemyCards.remove(i);
				    mooveLeft=false;
				    lEnOnT=true;
				    resortLeft();
					clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					checkdCard=-1;
					proveM="";
					timer=0;
					return;
					}
				   }
				  }
				if(!leftEnemyCards.get(i).getChoosen()){
					leftEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
					leftEnemyCards.get(i).setChoosen(true);
					checkdCard=i;
				}
				}
			}
		}
		 }
		// Right seat: the same two-tap rules as the left hand, placing the played card at the
		// right trick spot and re-spacing with resortRight().
		if(mooveRight){
		for(int i=0;i<rightEnemyCards.size();i++){
			if(i<rightEnemyCards.size()-1){
			if(rightEnemyCards.get(i).getChoosen()){
			if(rightEnemyCards.get(i).include(x, y)){
			if(proveM.equals("")){
				rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
				rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy=rightEnemyCards.get(i);
				move(rightEnemyCards.get(i).getName(),plright);
				rightEnemyCards.remove(i);
				mooveRight=false;
				rEnOnT=true;
				resortRight();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				proveM="";
				checkdCard=-1;
				timer=0;
				return;	
			}else{
			 if(proveM.equals(rightEnemyCards.get(i).getM())){
			 rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
			 rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
			 rightEnemy=rightEnemyCards.get(i);
			 move(rightEnemyCards.get(i).getName(),plright);
			 rightEnemyCards.remove(i);
			 mooveRight=false;
			 rEnOnT=true;
			 resortRight();
			 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
			 checkdCard=-1;
			 proveM="";
		     timer=0;
			 return;
			   }
			}	
		  } 
		}
		if(rightEnemyCards.get(i).includeHALF(x, y)){
			if(checkdCard!=-1&&i!=checkdCard){
				rightEnemyCards.get(checkdCard).setCenterY(h/2);
				rightEnemyCards.get(checkdCard).setChoosen(false);
			}
			if(rightEnemyCards.get(i).getChoosen()){
				if(proveM.equals("")){
			    rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
		        rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy=rightEnemyCards.get(i);
				move(rightEnemyCards.get(i).getName(),plright);
				rightEnemyCards.remove(i);
			    mooveRight=false;
			    rEnOnT=true;
			    resortRight();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				proveM="";
				checkdCard=-1;
				timer=0;
				return;	
				}
				else{
			    if(proveM.equals(rightEnemyCards.get(i).getM())){
			    rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
			    rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy=rightEnemyCards.get(i);
				move(rightEnemyCards.get(i).getName(),plright);
				rightEnemyCards.remove(i);
			    mooveRight=false;
			    rEnOnT=true;
			    resortRight();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				checkdCard=-1;
				proveM="";
				timer=0;
				return;
			      }
			   }
			  } 
			if(!rightEnemyCards.get(i).getChoosen()){
				rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemyCards.get(i).setChoosen(true);
				checkdCard=i;
			}
		 }
		}
		if(i==rightEnemyCards.size()-1){
		if(rightEnemyCards.get(i).include(x, y)){
			if(checkdCard!=-1&&i!=checkdCard){ 
				rightEnemyCards.get(checkdCard).setCenterY(h/2);
				rightEnemyCards.get(checkdCard).setChoosen(false);
			}
			if(rightEnemyCards.get(i).getChoosen()){
				if(proveM.equals("")){
			    rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
			    rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy=rightEnemyCards.get(i);
				move(rightEnemyCards.get(i).getName(),plright);
				rightEnemyCards.remove(i);
			    mooveRight=false;
			    rEnOnT=true;
			    resortRight();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				proveM="";
				checkdCard=-1;
				timer=0;
				return;	
				}else{
			    if(proveM.equals(rightEnemyCards.get(i).getM())){
			    rightEnemyCards.get(i).setCenterX(w/2+flcard.getWidth()/2);
			    rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemy=rightEnemyCards.get(i);
				move(rightEnemyCards.get(i).getName(),plright);
				rightEnemyCards.remove(i);
			    mooveRight=false;
			    rEnOnT=true;
			    resortRight();
				clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				checkdCard=-1;
				proveM="";
				timer=0;
				return;	
			    }
			   }
			  } 
			if(!rightEnemyCards.get(i).getChoosen()){
				rightEnemyCards.get(i).setCenterY(h/2-flcard.getHeight()/2);
				rightEnemyCards.get(i).setChoosen(true);
				checkdCard=i;
			}
		 }
		 }
		}
		}
		// My own hand while it is my turn: tapping a raised card plays it if proveM allows;
		// otherwise the tapped card is raised by two thirds of its height and any other raised
		// card drops back to h − h/10. Where cards overlap, each covered card is handled in turn,
		// so such a tap can end with the later card raised.
		if(iHaveCards&&moove){
		for(int i=0;i<mCards.size();i++){
			if(mCards.get(i).include(x, y)){
             if(mCards.get(i).getChoosen()){
            	 if(proveM.equals("")){
             mCards.get(i).setCenterY(h/2+flcard.getHeight()/2);
             mCards.get(i).setCenterX(w/2);
			 myCardOnTable=mCards.get(i);
			 move(mCards.get(i).getName(),pldown);
			 mCards.remove(i);
		     moove=false;
			 myCOnT=true;
			 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
			 proveM="";
			 checkdCard=-1;
			 timer=0;
			 return;
			 }else{
             if(proveM.equals(mCards.get(i).getM())){
             mCards.get(i).setCenterY(h/2+flcard.getHeight()/2);
             mCards.get(i).setCenterX(w/2);
			 myCardOnTable=mCards.get(i);
			 move(mCards.get(i).getName(),pldown);
			 mCards.remove(i);
		     moove=false;
			 myCOnT=true;
			 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
			 checkdCard=-1;
			 proveM="";
			 timer=0;
			 return;
			 }
            	 }
			}
			if(checkdCard!=-1&&i!=checkdCard){ 
				mCards.get(checkdCard).setCenterY(h-h/10);
				mCards.get(checkdCard).setChoosen(false);
			}
             if(!mCards.get(i).getChoosen()){
			 mCards.get(i).setCenterY(mCards.get(i).getCenterY()-mCards.get(i).getHeight()*2/3);
			 mCards.get(i).setChoosen(true);
			 checkdCard=i;
			}
			  }
			 }
		}

		// During the discard, a card is hit-tested only where the next card does not cover it (gap
		// over width−10), unless it is the last card; otherwise on its left half (includeH). A tap
		// reaches changeCard for one card only.
		if(changeMod){
			for(int i=0;i<mCards.size();i++){
	        if(i!=mCards.size()-1&&mCards.get(i).getCenterX()<mCards.get(i+1).getCenterX()-mCards.get(i).getWidth()+10){ 
            	if(mCards.get(i).include(x, y)){
            		changeCard(i);
            		return;
            	}
            }
	        if(i==mCards.size()-1){
            	if(mCards.get(i).include(x, y)){
            		changeCard(i);
            		return;
            	}
            }
	        if(mCards.get(i).includeH(x, y)){
           changeCard(i);
           return;
            }
            }
			return;
		}
		}
	 }
	/**
	 * One step of the deal animation per frame: flcard moves w/30 toward the current seat, and on
	 * arrival dealCounter rises, the card returns to the pile and, for a side seat, a back is
	 * added to its hand. Each seat gets two arrivals before the turn passes left → right → down →
	 * left.
	 */
	private void dealing() {
    	  if(right){
    	if(flcard.getCenterX()<w-w/4){
    		flcard.setCenterX((flcard.getCenterX()+w/30));
		}
		else{
			dealCounter++;
		  flcard.setCenterX((w/2));
	    	  if(scrSize<8.5){
		        flcard.setCenterY((h/2));
	        }
		  if(scrSize>=8.5){
			  flcard.setCenterY((h-h/3));
		  }
    	  rightt++;
    	  rightEnemyCards.add(new Card(context,"tail"));
    	  if(GameActivity.scrSizex<8.5){
    	  // Backs are fanned by width/5 on the smaller layout and width/7 on the larger one,
    	  // starting at three quarters of the width for the right seat and at w/10 for the left.
    	  rightEnemyCards.get(rightEnemyCards.size()-1).setCenterX((w-w/4+(rightEnemyCards.size()-1)*(flcard.getWidth()/5)));
    	  rightEnemyCards.get(rightEnemyCards.size()-1).setCenterY((h/2));
    	  }
    	  if(GameActivity.scrSizex>=8.5){
        	  rightEnemyCards.get(rightEnemyCards.size()-1).setCenterX((w-w/4+(rightEnemyCards.size()-1)*(flcard.getWidth()/7)));
        	  rightEnemyCards.get(rightEnemyCards.size()-1).setCenterY(h-h/3);
        	  }

    	  if(rightt==2){
    	  right=false;
    	  down=true;
    	  rightt=0;
    	  }
    	  }
    	} 
    	  if(left){
    	if(flcard.getCenterX()>w/4){
    		flcard.setCenterX((flcard.getCenterX()-w/30));
		}
		else{
			dealCounter++;
		  flcard.setCenterX((w/2));
		 if(scrSize<8.5){
		    flcard.setCenterY((h/2));
		 }
		 if(scrSize>=8.5){
			  flcard.setCenterY((h-h/3));
		  }
    	  leftt++;
    	  leftEnemyCards.add(new Card(context,"tail"));
    	  if(GameActivity.scrSizex<8.5){
    	  leftEnemyCards.get(leftEnemyCards.size()-1).setCenterX((w/10+(leftEnemyCards.size()-1)*(flcard.getWidth()/5)));
    	  leftEnemyCards.get(leftEnemyCards.size()-1).setCenterY((h/2));
    	  }
    	  if(GameActivity.scrSizex>=8.5){
        	  leftEnemyCards.get(leftEnemyCards.size()-1).setCenterX((w/10+(leftEnemyCards.size()-1)*(flcard.getWidth()/7)));
        	  leftEnemyCards.get(leftEnemyCards.size()-1).setCenterY(h-h/3);
        	  }
    	  if(leftt==2){
    	  left=false;
    	  right=true;
    	  leftt=0;
    	  }
    	}
    	}
    	if(down){
    	if(flcard.getCenterY()<h-50){
    		// The down path moves by w/30 along y and adds no card, since my hand already exists
    		// from setDealind() and is revealed at the end.
    		flcard.setCenterY((flcard.getCenterY()+w/30));
		}
		else{
			dealCounter++;
		  flcard.setCenterX((w/2));
		  if(scrSize<8.5){
		    flcard.setCenterY((h/2));
		  }
		  if(scrSize>=8.5){
			  flcard.setCenterY((h-h/3));
		  }
		  downn++;
    	  if(downn==2){
    	  down=false;
    	  left=true;
    	  downn=0;	
    		 }
    	  }
    	   }
    	// 30 arrivals are five rounds of two per seat, so whichever seat starts, each side hand
    	// gets 10 backs; then dealing stops and takeMyCards() shows my hand.
    	if(dealCounter==30){
    	 	   dealCounter=0;
    	 	   deal=false;
    	 	   left=false;
      	       right=false;
    	 	   up=false;
    	 	   down=false;
    	 	   takeMyCards();
    	}
    	}
	// after 60 s without a move, a card is played automatically
	private void timer() { 
		// now also drives setTimeImage(); auto-play below fires once more than 60 000 ms have
		// passed since startMove.
		now= System.currentTimeMillis();
		setTimeImage();
		int s;
		// Auto-play picks the first card whose getM() equals proveM; if none matches by the last
		// index, card 0 is played. It then does the same bookkeeping as a tapped card.
		if(moove&&startMove+60000<now){
			s=mCards.size();
			for(int i=0;i<mCards.size();i++){
				     if(mCards.get(i).getM().equals(proveM)){
				     	mCards.get(i).setCenterY(h-h/3);
				     	mCards.get(i).setCenterX(w/2);
				     	myCardOnTable=mCards.get(i);
			    	    move(mCards.get(i).getName(),pldown);
				    	mCards.remove(i);
				    	moove=false;
				    	myCOnT=true;
				    	checkdCard=-1;
				    	timer=0;
						clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
				    	return;
				    	}
				     else if(i==mCards.size()-1&&s==mCards.size()){
				        	mCards.get(0).setCenterY(h-h/3);
				        	mCards.get(0).setCenterX(w/2);
				        	myCardOnTable=mCards.get(0);
				   		    move(mCards.get(0).getName(),pldown);
				       	    mCards.remove(0);
						    moove=false;
						    myCOnT=true;
						    checkdCard=-1;
						    timer=0;
							clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
						    return;
						            }
				     }
			}
		// The side seats follow the same rule, placing the card at w/3 or at w − w/3.
		if(mooveLeft&&startMove+60000<now){
			s=leftEnemyCards.size();
			for(int i=0;i<leftEnemyCards.size();i++){
				if(leftEnemyCards.get(i).getM().equals(proveM)){
				     leftEnemyCards.get(i).setCenterX(w/3);
				     leftEnemy=leftEnemyCards.get(i);
					 move(leftEnemyCards.get(i).getName(),plleft);
					 leftEnemyCards.remove(i);
					 mooveLeft=false;
					 lEnOnT=true;
					 checkdCard=-1;
					 timer=0;
		    		 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					 return;
				    	}
				else 	if(i==leftEnemyCards.size()-1&&s==leftEnemyCards.size()){
				     leftEnemyCards.get(0).setCenterX(w/3);
				     leftEnemy=leftEnemyCards.get(0);
					 move(leftEnemyCards.get(0).getName(),plleft);
					 leftEnemyCards.remove(0);
					 mooveLeft=false;
					 lEnOnT=true;
					 checkdCard=-1;
					 timer=0;
		    		 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
					 return;
					            }
			                   }
			}
		if(mooveRight&&startMove+60000<now){
			s=rightEnemyCards.size();
			for(int i=0;i<rightEnemyCards.size();i++){
			 if(rightEnemyCards.get(i).getM().equals(proveM)){
			     rightEnemyCards.get(i).setCenterX(w-w/3);
		         rightEnemy=rightEnemyCards.get(i);
			     move(rightEnemyCards.get(i).getName(),plright);
			     rightEnemyCards.remove(i);
			     mooveRight=false;
			     rEnOnT=true;
			     checkdCard=-1;
				 timer=0;
		    	 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
			     return;
				    	}
			else if(i==rightEnemyCards.size()-1&&s==rightEnemyCards.size()){
			     rightEnemyCards.get(0).setCenterX(w-w/3);
		         rightEnemy=rightEnemyCards.get(0);
			     move(rightEnemyCards.get(0).getName(),plright);
			     rightEnemyCards.remove(0);
			     mooveRight=false;
			     rEnOnT=true;
			     checkdCard=-1;
				 timer=0;
		    	 clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock));
			     return;
					    }
			                        }
				    }
		} 
	/**
	 * Steps the clock picture every 10 s after startMove: 10 s gives clock5, 20 s clock10, up to
	 * clock25 at 50 s. timer must hold the previous step, so each call advances at most one step;
	 * at 35 s with timer 5 the first call gives clock10 and the next clock15.
	 */
	private void setTimeImage() { 
		if(now>startMove+50000&&timer==20){
			timer=25;
			clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock25));
		}else
			if(now>startMove+40000&&timer==15){
			timer=20;
			clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock20));
		}else
		 if(now>startMove+30000&&timer==10){
			timer=15;
			clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock15));
		}else
		  if(now>startMove+20000&&timer==5){
			timer=10;
			clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock10));
		}else
	   if(now>startMove+10000&&timer==0){
			timer=5;
			clockTimer.setImage(context.getResources().getDrawable(R.drawable.clock5));
		}
	}

	/**
	 * Locks the surface canvas, paints under the holder's monitor and posts the frame in finally,
	 * so the canvas is released even when painting throws; exceptions are swallowed and that frame
	 * is lost, and the null check skips posting when no canvas was obtained.
	 */
	private void draw(DrawHelper helper) {
		Canvas canvas = null;
		  try {
		   canvas = mSurfaceHolder.lockCanvas();
		   synchronized (mSurfaceHolder) {
		      helper.draw(canvas);
		    }
		  } catch (Exception e) { 
		  } finally {
		    if (canvas != null) {
		     mSurfaceHolder.unlockCanvasAndPost(canvas);
		    }
		  }

	}
	/**
	 * Discard step, one tap per call: the first tap picks cardName and lifts that card a quarter
	 * height, a tap on the same card drops it again, and a tap on a second card discards both and
	 * reports the remaining hand.
	 */
	private void changeCard(int i) {
        if(cardName.equals("")){
		cardName=mCards.get(i).getName();
		mCards.get(i).setCenterY(mCards.get(i).getCenterY()-mCards.get(i).getHeight()/4);
		mCards.get(i).setChoosen(true);
        }
		else if(mCards.get(i).getName().equals(cardName)){
		mCards.get(i).setCenterY(mCards.get(i).getCenterY()+mCards.get(i).getHeight()/4);
		mCards.get(i).setChoosen(false);
		cardName="";
		}else{
		// Both chosen cards leave mCards, then the remaining names are sent in order under
		// misure_sort_cards or sort_cards, depending on type; remaining A and B give
		// {'game':[{'sort_cards':['A','B']}]}. changeMod and both names are then cleared.
		cardName2=mCards.get(i).getName();
    	String mass="";
		if(!cardName2.equals(cardName)){
		  if(type.equals("misure")){ 
			mass="{'game':[{'misure_sort_cards':[";
		  }	
		  if(type.equals("vist")){
				mass="{'game':[{'sort_cards':[";
		  }	  
		 // removing inside the loop can skip or overrun; a second pass catches what the first missed
		 try
		 {for(int z=0;z<mCards.size();z++){
          if(mCards.get(z).getName().equals(cardName)){
	  	      mCards.remove(z);
		        }
		  if(mCards.get(z).getName().equals(cardName2)){
		 	  mCards.remove(z); 
		  		} 
		     }}catch (IndexOutOfBoundsException e) {


				  }
				   try
				 {
					for(int z=0;z<mCards.size();z++){
		          if(mCards.get(z).getName().equals(cardName)){
			  	      mCards.remove(z);
				        }
				  if(mCards.get(z).getName().equals(cardName2)){
				 	  mCards.remove(z); 
				  		} 
				     }}catch (IndexOutOfBoundsException e) {
				    	 // This path builds and sends the same message as the end of the method
				    	 // when the second pass stops early.
				    	 for(int r=0;r<mCards.size();r++){
							  if(r!=mCards.size()-1){
								  mass=mass+"'"+mCards.get(r).getName()+"',";
								   }else{
									   mass=mass+"'"+mCards.get(r).getName()+"']}]}";
									 }
							  
						  }
				    	 context.startService(new Intent(context,InetConnect.class).putExtra("tag",mass));
						   	  changeMod=false;
						   	 cardName2="";
						   	 cardName="";
						   	 return;
						 }

		 for(int r=0;r<mCards.size();r++){
			  if(r!=mCards.size()-1){
				  mass=mass+"'"+mCards.get(r).getName()+"',";
				   }else{
					   mass=mass+"'"+mCards.get(r).getName()+"']}]}";
					 }
			  
		  }
     	 context.startService(new Intent(context,InetConnect.class).putExtra("tag",mass));
	  	  changeMod=false;
	  	 cardName2="";
	  	 cardName="";
		return;
		   }
		  cardName2="";
		}
	}
	/**
	 * Marks as unavailable every contract from the first up to and including contr, so only higher
	 * bids stay drawn and tappable. With contr "7T", the five 6-level buttons plus 7P and 7T are
	 * hidden; if no button has that name, all are hidden.
	 */
	void validCards() { 
		for(int i=0;i<buttons.size();i++){
			buttons.get(i).setValid(true);
			if(buttons.get(i).getName().equals(contr)){
				break;
			}
		}
	}
	/**
	 * For the misure case: hides every button before contr2, keeps contr2 itself on offer and
	 * hides misure and pass; buttons after contr2 keep their current state. With no match all
	 * contract buttons are hidden and misure and pass are left as they were.
	 */
	void validMisureCards() { 
		for(int i=0;i<buttons.size();i++){
			if(buttons.get(i).getName().equals(contr2)){
				buttons.get(i).setValid(false);
				misure.setValid(true);
			    pass.setValid(true);
				break;
			}
			buttons.get(i).setValid(true);
		}
	}
	/**
	 * Offers every contract, misure and pass again.
	 */
	void resetButtons() { 
		for(int i=0;i<buttons.size();i++){
			buttons.get(i).setValid(false);
		}
		misure.setValid(false);
	    pass.setValid(false);
	}

	/**
	 * Replaces the dealing player with a fresh one and starts a thread that keeps calling start()
	 * while deal is true, then stops the sound once dealing() clears deal.
	 */
	void soundDealing(){
		soundNow= System.currentTimeMillis();
		mpDeal.release();
		mpDeal=MediaPlayer.create(context, R.raw.dealing);
		new Thread(){
			public void run() {
				while(deal){
	    				mpDeal.start();
	    		}
	    			mpDeal.stop();
					};
				}.start();	
	}
	

	
}
