package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 绑定设备时各界面共用的账号信息，经静态的 item 传递。
 */
public class BindDeviceBean extends BaseModel {

	public static BindDeviceBean item = new BindDeviceBean();
	public User binduser;
	private String account;
	private String type;
	private String code;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getType() {
		return type;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
