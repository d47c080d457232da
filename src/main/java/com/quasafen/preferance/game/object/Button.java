/*
 * A named GObject drawn from a Drawable, with a valid flag. setImage can swap the image for a
 * number image chosen by the name's last character, and it marks the button valid when it does.
 */
package com.quasafen.preferance.game.object;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quasafen.preferance.R;

public class Button extends GObject {

    String  name;
    /**
     * Public and also exposed through getValid and setValid, so it can change from either route.
     */
    public boolean valid = false;
    
    public Button(Drawable image, String name) {
        super(image);
        this.name = name;
    }
    
    @Override
    protected void updatePoint() {
    }
    
    
    /**
     * Only the name's last character counts, and a character matches at most one branch. For
     * example, "p10" ends in '0' and gets the 10 image. A name ending in anything else leaves
     * mImage and valid untouched, so valid is never reset to false here. An empty name makes
     * charAt(-1) throw.
     */
    void setImage(Context context){
    	if(name.charAt(name.length()-1) == '6'){
    		mImage = context.getResources().getDrawable(R.drawable._6);
    		valid = true;
    	}
		if(name.charAt(name.length()-1) == '7'){
			mImage = context.getResources().getDrawable(R.drawable._7);
			valid = true;
		}
		if(name.charAt(name.length()-1) == '8'){
			mImage = context.getResources().getDrawable(R.drawable._8);
			valid = true;
		}
		if(name.charAt(name.length()-1) == '9'){
			mImage = context.getResources().getDrawable(R.drawable._9);
			valid = true;
		}
		if(name.charAt(name.length()-1) == '0'){
			mImage = context.getResources().getDrawable(R.drawable._10);
			valid = true;
		}
    }
    
    public String getName(){
        return name;
    }
    
    public boolean getValid(){
        return valid;
    }
    
    public void setValid(boolean valid){
        this.valid = valid;
    }
    
}
