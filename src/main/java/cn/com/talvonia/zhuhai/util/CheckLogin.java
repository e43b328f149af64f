/*
 * Reads the login flag and stored identifiers from the private "Database" preferences file; each
 * getter returns false or null when its key was never written.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckLogin {
	Context mContext;
	SharedPreferences sp;

	public CheckLogin(Context mContext) {
		this.mContext = mContext;
		sp = mContext.getSharedPreferences("Database",
				Context.MODE_PRIVATE);
	}
	
	
	/*判断是否登录*/
	public boolean checkIsLogin()
	{
		return sp.getBoolean("islogin", false);
	}
	
	/*获取纳税人识别号*/
	public String getShiBieHao()
	{
		return sp.getString("nashuirenshibiehao", null);
	}
	
	/*获取加密识别码*/
	public String getJiaMiShiBieHao()
	{
		// Opens the same "Database" file as the constructor, so this local sp returns the same
		// value the field would.
		SharedPreferences sp = mContext.getSharedPreferences("Database",
				Context.MODE_PRIVATE);
		return sp.getString("JIAMISHIBIEMA", null);
	}

}
