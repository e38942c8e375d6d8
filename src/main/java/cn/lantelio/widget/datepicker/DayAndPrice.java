/*
 * Public holder pairing a price string with a year, month and day, plus an int named mount.
 */
package cn.lantelio.widget.datepicker;

public class DayAndPrice {
	public String price;
	public int day;
	public int year;
	public int month;
	public int mount;
	
	/**
	 * The parameters come in the order price, year, month, day, mount, which differs from the
	 * order the fields are declared in.
	 */
	public DayAndPrice(String price, int year, int month, int day,int mount) {
		this.price = price;
		this.day = day;
		this.year = year;
		this.month = month;
		this.mount = mount;
	}
	
}
