/*
 * Marks a field with the id of the view to bind and whether it takes clicks; runtime retention
 * lets reflection read both values.
 */
package net.elrebex.frame.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解FindViewById
 * 
 * @param  id 控件ID
 * @param  click 控件是否有点击事件
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	
	int  id();
	
	boolean click() default false;

}
