package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the lobby's table list rests on. */
@RunWith(RobolectricTestRunner.class)
public class LobbyRulesTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void parceTableKeepsWhatItReadBeforeBadInput() {
		ArrayList<Table> tables = Parcer.parceTable("{'tables':[{'table_name':'1','convention':'sochi',"
				+ "'bullet_length':20,'player_online':2,'point_price':5}, 7, {'table_name':'2'}]}", context);
		assertEquals(1, tables.size());
		Table table = tables.get(0);
		assertEquals("1 sochi 20 2 5", table.getTableName() + " " + table.getConvention() + " "
				+ table.getPool() + " " + table.getPlayersOnline() + " " + table.getPointPrice());

		assertTrue(Parcer.parceTable("{'tables':", context).isEmpty());
		assertTrue(Parcer.parceTable("{'balance':[]}", context).isEmpty());
		assertTrue(Parcer.parceTable(null, context).isEmpty());
	}
}
