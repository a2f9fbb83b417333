package net.elrebex.frame.entity;

import android.content.Intent;

/**
 * EventBus消息：以Intent的action和extras传递事件
 */
public class EventBusBean {

	private Intent intent;

	public EventBusBean(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
