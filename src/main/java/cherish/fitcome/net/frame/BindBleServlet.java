/*
 * Keeps a period state (0 for day, 1 for week, 2 for month), and on creatdate stores the current
 * time in the matching Calendar field; any other state changes nothing.
 */
package cherish.fitcome.net.frame;

import java.util.Calendar;

public class BindBleServlet {
    /**
     * 日
     */
    private static final int DAY = 0; 
    /**
     * 周
     */
    private static final int WEEK = 1;
    /**
     * 月
     */
    private static final int MONTH = 2; 
    /**
     * 状态
     */
    public int state = 0;
	public BindBleServlet(){
		
	}
	Calendar calendarday;
	Calendar calendarweek;
	Calendar calendarmonth;
	public void creatdate()
	{
		switch (state) {
		case DAY:
			calendarday = Calendar.getInstance();
			break;
			case WEEK:
				calendarweek = Calendar.getInstance();
				break;
			case MONTH:
				calendarmonth = Calendar.getInstance();
			break;
		default:
			break;
		}
	}
}
