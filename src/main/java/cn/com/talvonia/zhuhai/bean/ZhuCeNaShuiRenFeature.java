/*
 * Keeps the registering taxpayer's entered details in one process-wide object, so the screens of a
 * registration flow read and write the same fields. The private constructor forces all access
 * through getInstance, which creates the object on its first call and returns that same object
 * afterwards.
 */
package cn.com.talvonia.zhuhai.bean;

import java.io.Serializable;

/****************
 * 注册纳税人信息的实体类（单例）
 */
public class ZhuCeNaShuiRenFeature implements Serializable {

	/**
	 * Being static, this reference is not written out when an instance is serialized.
	 */
	private static ZhuCeNaShuiRenFeature naShuiRenFeature = null;

	private ZhuCeNaShuiRenFeature() {
	}

	public static ZhuCeNaShuiRenFeature getInstance() {
		if (naShuiRenFeature == null) {
			naShuiRenFeature = new ZhuCeNaShuiRenFeature();
		}
		return naShuiRenFeature;
	}

	public String getusername() {
		return this.username;
	}

	public void setusername(String username) {
		this.username = username;
	}

	public String getshibiehao() {
		return this.shibiehao;
	}

	public void setshibiehao(String shibiehao) {
		this.shibiehao = shibiehao;
	}

	public String getphonenumber() {
		return this.phonenumber;
	}

	public void setphonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	
	public String getxingming() {
		return this.xingming;
	}

	public void setxingming(String xingming) {
		this.xingming = xingming;
	}

	public String getshenfenzheng() {
		return this.shenfenzheng;
	}

	public void setshenfenzheng(String shenfenzheng) {
		this.shenfenzheng = shenfenzheng;
	}

	private String username; // 用户名
	private String shibiehao; // 识别号
	private String phonenumber; // 手机号
	private String xingming; // 姓名
	private String shenfenzheng; // 身份证
}
