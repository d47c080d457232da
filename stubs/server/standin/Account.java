// Part of the stand-in game server (a game's server is not rebuilt): one player's record.
package standin;

public class Account {

	public final String imei;
	public String name;
	public double money;
	public int chips;
	public int avatar = 1;

	public Account(String imei, String name, double money, int chips) {
		this.imei = imei;
		this.name = name;
		this.money = money;
		this.chips = chips;
	}
}
