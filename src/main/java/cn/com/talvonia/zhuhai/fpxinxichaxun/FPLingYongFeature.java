package cn.com.talvonia.zhuhai.fpxinxichaxun;

/**
 * 发票领用实体类
 */
public class FPLingYongFeature {
	private String fapiaozhonglei;
	private String benshu;
	private String fapiaodaima;
	private String fapiaoqihao;
	private String fapiaozhihao;
	/**
	 * Every field, including the price and amount, is kept as the text it was given. Nothing is
	 * parsed or checked, so null or empty values are stored as they are.
	 */
	private String danjia;
	private String jine;
	private String fapiaokufang;
	private String date;
	private String fapiaojingban;

	public String getfapiaozhonglei() {
		return this.fapiaozhonglei;
	}

	/**
	 * Writes fapiaozhonglei, which getfapiaozhonglei reads back.
	 */
	public void setfapiaozhonglei(String Fapiaozhongle) {
		this.fapiaozhonglei = Fapiaozhongle;
	}

	public String getbenshu() {
		return this.benshu;
	}

	public void setbenshu(String Fapiaozhongle) {
		this.benshu = Fapiaozhongle;
	}

	public String getfapiaodaima() {
		return this.fapiaodaima;
	}

	public void setfapiaodaima(String Fapiaozhongle) {
		this.fapiaodaima = Fapiaozhongle;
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

	public String getdanjia() {
		return this.danjia;
	}

	public void setdanjia(String Fapiaozhongle) {
		this.danjia = Fapiaozhongle;
	}

	public String getjine() {
		return this.jine;
	}

	public void setjine(String Fapiaozhongle) {
		this.jine = Fapiaozhongle;
	}

	public String getfapiaokufang() {
		return this.fapiaokufang;
	}

	public void setfapiaokufang(String Fapiaozhongle) {
		this.fapiaokufang = Fapiaozhongle;
	}

	public String getdate() {
		return this.date;
	}

	public void setdate(String Fapiaozhongle) {
		this.date = Fapiaozhongle;
	}

	public String getfapiaojingban() {
		return this.fapiaojingban;
	}

	public void setfapiaojingban(String Fapiaozhongle) {
		this.fapiaojingban = Fapiaozhongle;
	}
}
