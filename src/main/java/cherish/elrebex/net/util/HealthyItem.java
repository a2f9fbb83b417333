/*
 * Holds one health item's display data (name, score, flag, six image resource ids and value text),
 * binds it to a row of views and also serves as a Comparator for ordering items. changeState picks
 * the image, color and assessment string from flag, fills in the texts, and wires the row's click
 * to open the Activity class set through setCl. compare sorts items by grade, highest first, and
 * then by flag, lowest first.
 */
package cherish.elrebex.net.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;

import java.util.Comparator;

import net.elrebex.frame.uitl.StringUtils;

public class HealthyItem implements Comparator{
	public String name = " ";
	public double grade = 0;
	public int flag = 0;
	public int img_0;
	public int img_1;
	public int img_2;
	public int img_3;
	public int img_4;
	public int img_5;
	public String value = " ";
	public Context aty;
	/**
	 * This is the Activity class started on click; while it is unset, the click does nothing.
	 */
	private Class cl;

	public HealthyItem(String name, double grade, int flag, int img_0,
			int img_1, int img_2, int img_3, int img_4, int img_5,
			String v1,Context con) {
		super();
		this.name = name;
		this.grade = grade;
		this.flag = flag;
		this.img_0 = img_0;
		this.img_1 = img_1;
		this.img_2 = img_2;
		this.img_3 = img_3;
		this.img_4 = img_4;
		this.img_5 = img_5;
		this.value = v1;
		this.aty = con;
	}

	/**
	 * 改变状态
	 */
	public void changeState(ImageView img, TextView lab, TextView txt,
			TextView assesstxt, FrameLayout lyt, TextView textvalue) {
		int ig = img_5;
		int cr = aty.getResources().getColor(R.color.evaluationgray);
		String assess = " ";
		textvalue.setText(""+value);
		// Items named "更多" hide the assessment text, although flag 5 shows it again below.
		if (!name.equalsIgnoreCase("更多")) {
			assesstxt.setVisibility(View.VISIBLE);
		} else {
			assesstxt.setVisibility(View.GONE);
		}
		// Flags 0 to 4 map to img_0 to img_4 with red, yellow, green, yellow and red colors. Flag
		// 5 reuses img_1 in gray and replaces the value text with a prompt. Any other flag leaves
		// the assessment as a blank space.
		switch (flag) {
		case 0:
			ig = img_0;
			cr = aty.getResources().getColor(R.color.evaluationred);
			assess = aty.getResources().getString(R.string.health_small);
			break;
		case 1:
			ig = img_1;
			cr = aty.getResources().getColor(R.color.evaluationyellow);
			assess = aty.getResources().getString(R.string.health_bitsmall);
			break;
		case 2:
			ig = img_2;
			cr = aty.getResources().getColor(R.color.evaluationgreen);
			assess = aty.getResources().getString(R.string.health_normal);
			break;
		case 3:
			ig = img_3;
			cr = aty.getResources().getColor(R.color.evaluationyellow);
			assess = aty.getResources().getString(R.string.health_bitbig);
			break;
		case 4:
			ig = img_4;
			cr = aty.getResources().getColor(R.color.evaluationred);
			assess = aty.getResources().getString(R.string.health_big);
			break;
		case 5:
			ig = img_1;
			cr = aty.getResources().getColor(R.color.evaluationgray);
			assess = aty.getResources().getString(R.string.health_null);
			textvalue.setText("请按时测量");
			assesstxt.setVisibility(View.VISIBLE);
			break;
		default:
			ig = img_1;
			cr = aty.getResources().getColor(R.color.evaluationgray);
			break;
		}
		// The listener reads cl when the row is clicked, so calling setCl after changeState still
		// takes effect.
		lyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(cl)) {
					Intent in = new Intent(aty, cl);
					aty.startActivity(in);
				}
			}
		});
		img.setImageDrawable(aty.getResources().getDrawable(ig));
		lab.setText(name);
		txt.setTextColor(cr);
		assesstxt.setText(assess);
		assesstxt.setTextColor(cr);

		// A grade of 0 hides the score; any other grade is shown truncated with a leading minus,
		// e.g. 12.7 shows as "-12分".
		if (grade == 0) {
			txt.setVisibility(View.GONE);
			txt.setText("");
		} else {
			txt.setVisibility(View.VISIBLE);
			txt.setText("-" + (int) grade+"分");
		}
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		int result;
		HealthyItem a = (HealthyItem) lhs;
		HealthyItem b = (HealthyItem) rhs;
		
		// Both arguments must be HealthyItem instances or the casts throw ClassCastException.
		if(a.grade>b.grade){
			result=-1;
		}else if(a.grade==b.grade){
			if(a.flag>b.flag){
				result=1;
			}else if(a.flag==b.flag){
				result=0;
			}else{
				result=-1;
			}
		}else{
			result=1;
		}
		return result;
	}

	public Class getCl() {
		return cl;
	}

	public void setCl(Class cl) {
		this.cl = cl;
	}
}
