/*
 * Holds one invoice-check record as seven String fields, each with a getter and setter pair that
 * stores values unchecked, null included. The first pair is spelled
 * getFapiaozhonglei/setFapiaozhonglei while the rest keep a lowercase letter after get/set, so
 * callers must match each spelling exactly.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

/**
 * 发票验旧实体类
 */
public class FPYanJiuFeature {
	private String fapiaozhonglei;
	private String fapiaodaima;
	private String fapiaoqihao;
	private String fapiaozhihao;
	/**
	 * The count is kept as text and never parsed here.
	 */
	private String fenshu;
	/**
	 * The date is stored as given, with no format check.
	 */
	private String date;
	private String yanjiujieguo;

	public String getFapiaozhonglei() {
		return this.fapiaozhonglei;
	}

	public void setFapiaozhonglei(String fapiaozhonglei) {
		this.fapiaozhonglei = fapiaozhonglei;
	}

	public String getfapiaodaima() {
		return this.fapiaodaima;
	}

	public void setfapiaodaima(String fapiaodaima) {
		this.fapiaodaima = fapiaodaima;
	}

	public String getfenshu() {
		return this.fenshu;
	}

	public void setfenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getdate() {
		return this.date;
	}

	public void setdate(String date) {
		this.date = date;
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

	public String getyanjiujieguo() {
		return this.yanjiujieguo;
	}

	public void setyanjiujieguo(String yanjiujieguo) {
		this.yanjiujieguo = yanjiujieguo;
	}
}
