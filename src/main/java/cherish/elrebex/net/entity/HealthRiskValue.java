package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class HealthRiskValue extends BaseModel {

	private String id;
	private String ill_id;
	private String name_cn;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setIll_id(String ill_id) {
		this.ill_id = ill_id;
	}

	public String getName_cn() {
		return name_cn;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
