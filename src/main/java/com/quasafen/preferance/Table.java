package com.quasafen.preferance;

/**
 * One lobby table row: name, convention, pool, players online and point price.
 */
public class Table {

	String tableName;
	String convention;
	int pool, plOnline, pointPrice;
	
	/**
	 * Arguments in order: name, convention, pool, players online, point price.
	 */
	Table (String t, String c, int cp, int cc, int pp) {
		tableName=t;
		convention=c;
		pool=cp;
		plOnline=cc;
		pointPrice=pp;
	}
	String getTableName(){return tableName;}
	String getConvention(){return convention;}
	int getPlayersOnline(){return plOnline;}
	int getPool(){return pool;}
	int getPointPrice() {return pointPrice;}

}
