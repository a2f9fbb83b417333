package cherish.fitcome.net.util;

/**
 * 日历上的一天：年、月（1-12）、日
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
