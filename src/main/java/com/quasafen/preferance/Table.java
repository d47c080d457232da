/*
 * Holds one game table's name, convention, pool, players online and point price, set once by the
 * constructor and read through package-private getters, as TableAdapter does.
 */
package com.quasafen.preferance;

public class Table {

	String tableName;
	String convention;
	int pool, plOnline, pointPrice;
	
	Table (String tableName, String convention, int pool, int playersOnline, int pointPrice) {
		this.tableName=tableName;
		this.convention=convention;
		this.pool=pool;
		plOnline=playersOnline;
		this.pointPrice=pointPrice;
	}
	String getTableName(){return tableName;}
	String getConvention(){return convention;}
	int getPlayersOnline(){return plOnline;}
	int getPool(){return pool;}
	int getPointPrice() {return pointPrice;}

}
