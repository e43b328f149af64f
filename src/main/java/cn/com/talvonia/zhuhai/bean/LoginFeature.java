/*
 * Carries a logged-in taxpayer's details as a Serializable bean: identification number, phone
 * numbers, contact name, key and token. It can be handed over as one object, for example in an
 * Intent. Every field is filled through its setter after the no-argument constructor.
 */
package cn.com.talvonia.zhuhai.bean;

import java.io.Serializable;

public class LoginFeature  implements Serializable {

	private String shibiehao; // 识别号
	private String phonenumber; // 手机号
	private String mobile;
	private String groupname; //企业联系人
	/**
	 * The array getters and setters hand over the same array reference, so changing an element
	 * through either side changes what this object holds.
	 */
	private String[] aurth;
	private String[] dyinfo;
	private String username; //纳税人名称
	private String key;
	private String token;
	
	public LoginFeature(){}
	
     
	public String gettoken(){
		return this.token;
	}
	public void settoken(String token){
		this.token = token;
	}
	public String[] getdyinfo(){
		return this.dyinfo;
	}
	public void setdyinfo(String[] dyinfo){
		this.dyinfo = dyinfo;
	}
	
    public String getkey(){
		return this.key;
	}
	public void setkey(String key){
		this.key = key;
	}
	
	public String getusername(){
		return this.username;
	}
	public void setusername(String username){
		this.username = username;
	}

	public String getshibiehao(){
		return this.shibiehao;
	}
	public void setshibiehao(String shibiehao){
		this.shibiehao = shibiehao;
	}

	public String getphonenumber(){
		return this.phonenumber;
	}
	public void setphonenumber(String phonenumber){
		this.phonenumber = phonenumber;
	}

	public String getgroupname(){
		return this.groupname;
	}
	public void setgroupname(String groupname){
		this.groupname = groupname;
	}

	public String[] getaurth(){
		return this.aurth;
	}
	public void setaurth(String[] aurth){
		this.aurth = aurth;
	}
}
