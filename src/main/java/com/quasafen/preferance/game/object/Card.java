/*
 * A GObject loaded from a context and card name that keeps that name and two flags, chosen and on
 * the table, set and read through plain accessors.
 */
package com.quasafen.preferance.game.object;

import android.content.Context;

public class Card extends GObject {

    boolean choosen = false, onTable = false;
    String name;
    int speed;
    
    public Card(Context context, String name) {
        // The same name goes to the superclass for loading and is kept here for getName.
        super(context, name);
        this.name = name;
    }
    
    @Override
    protected void updatePoint() {
    }
    
    
    
    public void setChoosen(boolean choosen){
        this.choosen = choosen;
    }
    
    public void setOnTable(boolean onTable){
        this.onTable = onTable;
    }
    
    public boolean getChoosen(){
        return choosen;
    }
    
    public String getName(){
        return name;
    }
    
    public boolean getOnTable(){
        return onTable;
    }
}
