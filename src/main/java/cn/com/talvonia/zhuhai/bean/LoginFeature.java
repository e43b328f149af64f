package cn.com.talvonia.zhuhai.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one. Data
 * written by the old class then fails to deserialize.
 */
public class LoginFeature  implements Serializable {

	private String shibiehao; // 识别号
	private String phonenumber; // 手机号
	private String mobile;
	private String groupname; //企业联系人
	private String[] aurth;
	private String[] dyinfo;
	private String username; //纳税人名称
	private String key;
	private String token;
	
	public LoginFeature(){}
	
     
	public String gettoken(){
		return this.token;
	}
	public void settoken(String username){
		this.token = username;
	}
	/**
	 * Returns and stores the array itself, so later changes made through either reference show in
	 * both.
	 */
	public String[] getdyinfo(){
		return this.dyinfo;
	}
	public void setdyinfo(String[] username){
		this.dyinfo = username;
	}
	
    public String getkey(){
		return this.key;
	}
	public void setkey(String username){
		this.key = username;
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
	public void setshibiehao(String username){
		this.shibiehao = username;
	}

	public String getphonenumber(){
		return this.phonenumber;
	}
	public void setphonenumber(String username){
		this.phonenumber = username;
	}

	public String getgroupname(){
		return this.groupname;
	}
	public void setgroupname(String username){
		this.groupname = username;
	}

	public String[] getaurth(){
		return this.aurth;
	}
	public void setaurth(String[] username){
		this.aurth = username;
	}
}
