/*
 * Holds a fixed public array of thirteen short motto strings and no instance state; callers pick
 * an entry by index from 0 to 12.
 */
package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class PullTip extends BaseModel {

	private static final long serialVersionUID = 223732140544038451L;

	public final static String[] tips = new String[] { "书犹药也,善读之可以医愚", "读书务在循序渐进",
			"学而不厌,诲人不倦", "理想的书籍,是智慧的钥匙", "读一本好书,就是和许多高尚的人谈话", "书是人类进步的阶梯", "良书即益友,今明永如斯",
			"学习本无底,前进莫徬徨", "应该集中全力,以求知道得更多,知道一切", "时刻保持学者的谦逊与宽容", "事常与人违，事总在人为",
			"成功者都是不约而同地配合时代的需要", "我会更好，因为我没有停止" };
}
