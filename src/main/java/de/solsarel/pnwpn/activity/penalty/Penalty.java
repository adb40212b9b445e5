/*
 * Holds one penalty as three mutable ints, set in the constructor and changeable through the
 * setters.
 */
package de.solsarel.pnwpn.activity.penalty;

/**
 * Strafe für ein Vergehen: Bußgeld in Euro, Punkte und Monate Fahrverbot.
 */
public class Penalty {

	private int money;
	private int points;
	private int months;

	/**
	 * Values are stored as given, with no range checks, so zero or negative amounts are kept
	 * unchanged.
	 */
	public Penalty(int money, int points, int months) {
		this.money = money;
		this.points = points;
		this.months = months;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}
}
