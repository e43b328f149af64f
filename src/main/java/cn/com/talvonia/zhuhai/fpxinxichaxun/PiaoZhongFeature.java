/*
 * Holds four text properties, each with a plain getter and setter and no checks or other logic, so
 * any value, null included, is stored as given.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

public class PiaoZhongFeature {
	private String fapiaozhonglei;
	private String chipiaozuigao;
	private String goupiaofangshi;
	private String pizhunriqi;
	public String getFapiaozhonglei() {
		return fapiaozhonglei;
	}
	public void setFapiaozhonglei(String fapiaozhonglei) {
		this.fapiaozhonglei = fapiaozhonglei;
	}
	public String getChipiaozuigao() {
		return chipiaozuigao;
	}
	public void setChipiaozuigao(String chipiaozuigao) {
		this.chipiaozuigao = chipiaozuigao;
	}
	public String getGoupiaofangshi() {
		return goupiaofangshi;
	}
	public void setGoupiaofangshi(String goupiaofangshi) {
		this.goupiaofangshi = goupiaofangshi;
	}
	public String getPizhunriqi() {
		return pizhunriqi;
	}
	public void setPizhunriqi(String pizhunriqi) {
		this.pizhunriqi = pizhunriqi;
	}

}
