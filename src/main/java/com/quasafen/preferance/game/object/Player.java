/*
 * Holds a player's name, num, ava and chips, set in the constructor and exposed through getters;
 * the fields are package-private and not final.
 */
package com.quasafen.preferance.game.object;

public class Player {
    String name;
    String num;
    int ava;
    int chips;

    public Player(String name, String num, int ava, int chips) {
        this.name = name;
        this.num = num;
        this.ava = ava;
        this.chips = chips;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public int getAva() {
        return ava;
    }

    public int getChips() {
        return chips;
    }
}
