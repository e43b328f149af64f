package cn.com.talvonia.zhuhai.fpxinxichaxun;

/**
 * 发票验旧实体类
 */
public class FPYanJiuFeature {
	/**
	 * All fields are plain Strings with no checks. Null and empty values are stored as given.
	 */
	private String fapiaozhonglei;
	private String fapiaodaima;
	private String fapiaoqihao;
	private String fapiaozhihao;
	private String fenshu;
	private String date;
	private String yanjiujieguo;

	public String getFapiaozhonglei() {
		return this.fapiaozhonglei;
	}

	/**
	 * Writes fapiaozhonglei, which getFapiaozhonglei reads back.
	 */
	public void setFapiaozhonglei(String Fapiaozhongle) {
		this.fapiaozhonglei = Fapiaozhongle;
	}

	public String getfapiaodaima() {
		return this.fapiaodaima;
	}

	public void setfapiaodaima(String Fapiaozhongle) {
		this.fapiaodaima = Fapiaozhongle;
	}

	public String getfenshu() {
		return this.fenshu;
	}

	public void setfenshu(String Fapiaozhongle) {
		this.fenshu = Fapiaozhongle;
	}

	public String getdate() {
		return this.date;
	}

	public void setdate(String Fapiaozhongle) {
		this.date = Fapiaozhongle;
	}

	public String getfapiaoqihao() {
		return this.fapiaoqihao;
	}

	public void setfapiaoqihao(String Fapiaozhongle) {
		this.fapiaoqihao = Fapiaozhongle;
	}

	public String getfapiaozhihao() {
		return this.fapiaozhihao;
	}

	public void setfapiaozhihao(String Fapiaozhongle) {
		this.fapiaozhihao = Fapiaozhongle;
	}

	public String getyanjiujieguo() {
		return this.yanjiujieguo;
	}

	public void setyanjiujieguo(String Fapiaozhongle) {
		this.yanjiujieguo = Fapiaozhongle;
	}
}
