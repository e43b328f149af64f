/*
 * Holds one invoice-issue record as ten String fields, each with a getter and setter pair. The
 * setters store whatever they are given, null included, without checks. Quantities, price and
 * amount are kept as text, so any arithmetic or formatting is left to the caller.
 */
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
	 * The unit price is a String and is never parsed here; a malformed number is only found by
	 * code that converts it.
	 */
	private String danjia;
	/**
	 * Like danjia, the amount stays unparsed text.
	 */
	private String jine;
	private String fapiaokufang;
	/**
	 * The date is free text; no format is checked on set.
	 */
	private String date;
	private String fapiaojingban;

	/**
	 * Accessor names follow the lowercase field names as written, so callers must use these exact
	 * spellings.
	 */
	public String getfapiaozhonglei() {
		return this.fapiaozhonglei;
	}

	public void setfapiaozhonglei(String fapiaozhonglei) {
		this.fapiaozhonglei = fapiaozhonglei;
	}

	public String getbenshu() {
		return this.benshu;
	}

	public void setbenshu(String benshu) {
		this.benshu = benshu;
	}

	public String getfapiaodaima() {
		return this.fapiaodaima;
	}

	public void setfapiaodaima(String fapiaodaima) {
		this.fapiaodaima = fapiaodaima;
	}

	public String getfapiaoqihao() {
		return this.fapiaoqihao;
	}

	public void setfapiaoqihao(String fapiaoqihao) {
		this.fapiaoqihao = fapiaoqihao;
	}

	public String getfapiaozhihao() {
		return this.fapiaozhihao;
	}

	public void setfapiaozhihao(String fapiaozhihao) {
		this.fapiaozhihao = fapiaozhihao;
	}

	public String getdanjia() {
		return this.danjia;
	}

	public void setdanjia(String danjia) {
		this.danjia = danjia;
	}

	public String getjine() {
		return this.jine;
	}

	public void setjine(String jine) {
		this.jine = jine;
	}

	public String getfapiaokufang() {
		return this.fapiaokufang;
	}

	public void setfapiaokufang(String fapiaokufang) {
		this.fapiaokufang = fapiaokufang;
	}

	public String getdate() {
		return this.date;
	}

	public void setdate(String date) {
		this.date = date;
	}

	public String getfapiaojingban() {
		return this.fapiaojingban;
	}

	public void setfapiaojingban(String fapiaojingban) {
		this.fapiaojingban = fapiaojingban;
	}
}
