/*
 * A Thread that, when run, broadcasts four fixed sample messages under one action. Each message
 * carries title, content, appid, sendTime and headimg extras taken from parallel arrays at the
 * same index. A flag in the first_pref shared preferences records that they were sent, so later
 * runs broadcast nothing.
 */
package cn.com.talvonia.zhuhai.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

public class MessageDispatchService extends Thread{
	Context mContext;
    private final String NEW_MESSAGE_XINGE="com.android.xinge";
    SharedPreferences preferences;
    public final static String FIRST_SEND_KEY="FIRST_SEND_KEY";
    boolean isFirstFasong=false;
    public static boolean flag=true;
	String[] stringArray={"{\"appId\":0,\"sendTime\":2014-8-8 19:22:33}",
			                     "{\"appId\":0,\"sendTime\":2014-8-9 20:30:40}",
			                     "{\"appId\":0,\"sendTime\":2014-8-10 10:15:15}",
			                     "{\"appId\":0,\"sendTime\":2014-8-11 09:56:32}",
			                     "{\"appId\":0,\"sendTime\":2014-8-12 14:21:09}" };
	/**
	 * Parallel arrays are read at index i, and the loop length comes from titles, so each array
	 * needs at least as many entries as titles.
	 */
	String[] appid={"dbsx","zxzc","sstx","tzgg"};
	String[] sendtime={"2014-8-8 14:21:09","2014-8-9 09:56:32","2014-8-10 10:15:15","2014-8-12 19:22:33"};
	String[] titles={"待办事项","最新政策","涉税提醒","通知公告"};
	int[] headimg={0,1,2,3};
	String[] content={"小型微利企业减半年征收企业税",
            "小型微利企业减半年征收企业税",
            "小型微利企业减半年征收企业税",
            "小型微利企业减半年征收企业税"
    };

	Handler mHandler;
	
	public MessageDispatchService(Context context) {
		mContext=context;
		preferences=context.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		isFirstFasong=preferences.getBoolean(FIRST_SEND_KEY, false);

	}
	@Override
	public void run() {
		// The flag is read again here rather than taken from the constructor's copy, so it
		// reflects any write made after construction.
		boolean isSend= preferences.getBoolean(FIRST_SEND_KEY, false);
		Log.e("**isSend", "****isSend = "+isSend);
		
		// broadcast the sample messages only once per install
		if(!isSend){
			for (int i = 0; i < titles.length; i++) {
				Intent intent=new Intent(NEW_MESSAGE_XINGE);
				intent.putExtra("title", titles[i]);
				intent.putExtra("content", content[i]);
				intent.putExtra("appid", appid[i]);
				intent.putExtra("sendTime", sendtime[i]);
				intent.putExtra("headimg", headimg[i]);
				mContext.sendBroadcast(intent);
			}
			// commit writes synchronously, so a run started after this one returns already sees
			// the flag set.
			preferences.edit().putBoolean(FIRST_SEND_KEY, true).commit();
		}
			
		

	}

	
	
	

	
	
}
