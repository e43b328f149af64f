/*
 * Discovery tab with two lists, online consultation and tools, each drawn by FaXianAdapter from
 * parallel title, image and subtitle arrays. Before the adapters are built, isScreenZxxx empties
 * the consultation arrays unless the stored login grants the consultation right. Tapping the
 * consultation entry opens a token-bearing web chat for logged-in users or asks them to log in;
 * tool entries and add buttons open BuildingActivity. The account button drives the slide menu of
 * the host LinkMeManageActivity.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.account.ZhuCeActivity;
import cn.com.talvonia.zhuhai.adapter.FaXianAdapter;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.util.AESUtils;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.JsonMerage;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.Key;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaxianFragment extends Fragment implements OnClickListener {

	ListView zixun_listview, gongju_listview;
	FaXianAdapter mAdapter1, mAdapter2;
	ImageButton account, zixun_tianjia, gongju_tianjia;
	View faxianLayout;
	int screenWidth;

	/**
	 * The three zixun arrays are parallel by index and may be replaced with empty arrays by
	 * isScreenZxxx.
	 */
	String[] zixuntitle = { "税务在线咨询" };

	int[] zixunimages = { R.drawable.swzx };
	String[] zixuncontent = { "珠海国税" };

	String[] gongjutitle = { "手机拍照发票认证", "验票通" };

	int[] gongjuimages = { R.drawable.sjpz, R.drawable.yapiaotong };
	String[] gongjucontent = { "珠海国税", "珠海国税" };

	/**
	 * Host activity, set in onAttach and used for menu scrolling.
	 */
	LinkMeManageActivity mManageActivity;
	
	SharedPreferences loginInfo;
	
	View zxxxView;// 在线资讯

	/**
	 * Shows a no-response toast for message code -200 and ignores every other code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -200:
				Toast.makeText(getActivity(), "服务器无响应，请检查网络或者稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		faxianLayout = inflater.inflate(R.layout.faxian_layout, container,
				false);

		initView();

		return faxianLayout;

	}
	
	/**
	 * 根据登录方式和权限判断是否显示在线咨询，没有权限时清空咨询列表
	 * */
	public void isScreenZxxx()
	{
		// Reads the login mode stored under DENLU_FANGSHI_KEY; -1 is returned when nothing was
		// saved.
		loginInfo=getActivity().getSharedPreferences("Database", Context.MODE_PRIVATE);
		
		int  flagDenglu=loginInfo.getInt("DENLU_FANGSHI_KEY", -1);
		
		// Only mode 1 with a saved LoginFeature whose auth array contains HomeFragment.ZXXXAUTH
		// keeps the list; every other branch below empties all three arrays.
		if(flagDenglu==1)
		{
			
			Object obj=KeepObjectToShared.readObject(getActivity(),ZhuCeActivity.USERINFO_DATABASE, PTLoginInActivity.LOGIN_USERINFO_DATA);
			if(obj!=null)
			{
				
				LoginFeature tempFeature=(LoginFeature)obj;
				
				String[] auth=tempFeature.getaurth();
				
				if(auth!=null)
				{
				
					int i=0;
				    // The loop stops at the matching right, so reaching auth.length means no
				    // match; an empty auth array also ends with i equal to auth.length and clears
				    // the list.
				    for(;i<auth.length;i++)
				    {
				    	if(HomeFragment.ZXXXAUTH.equals(auth[i]))
				    	{
				    		break;
				    	}
				    }
				    
				    if(i==auth.length)
				    {
				    	this.zixuntitle = new String[] { };
				    	this.zixunimages = new int[] { };
				    	this.zixuncontent = new String[] { };
				    	return ;
				    }
				}
				else
				{
					this.zixuntitle = new String[] { };
			    	this.zixunimages = new int[] { };
			    	this.zixuncontent = new String[] { };
				}
			}
			else
			{
				this.zixuntitle = new String[] { };
		    	this.zixunimages = new int[] { };
		    	this.zixuncontent = new String[] { };
			}
				
		}
		else
		{
			this.zixuntitle = new String[] { };
	    	this.zixunimages = new int[] { };
	    	this.zixuncontent = new String[] { };
		}
	    
	}
	
	
	/**
	 * 数据初始化
	 * */
	private void initData()
	{
		loginInfo=getActivity().getSharedPreferences("Database", Context.MODE_PRIVATE);
		
		// getChildAt(0) is the first row view currently attached, or null if the list has not laid
		// out any rows yet, which is why both hide steps check for null.
		zxxxView=zixun_listview.getChildAt(0);
		int  flagDenglu=loginInfo.getInt("DENLU_FANGSHI_KEY", -1);
		
		Log.e("***", "********flagDenglu="+flagDenglu);
		if(flagDenglu<=1)
		{
		 
		 LoginFeature obj=(LoginFeature) KeepObjectToShared.readObject(getActivity(), ZhuCeActivity.USERINFO_DATABASE, PTLoginInActivity.LOGIN_USERINFO_DATA);
		 if(obj!=null)
		 {
				String[] auth=obj.getaurth();
				 int i=0;
				 for(;i<auth.length;i++)
				 {
					 if(HomeFragment.ZXXXAUTH.equals(auth[i]))
					 {
						 break;
					 }
				 }
				 
				 if(i==auth.length)
				 {
					 if(zxxxView!=null)
					 {
						 zxxxView.setVisibility(View.GONE);
					 }
					
				 }
		  }
		 
		}
		else
		{
			
			 if(zxxxView!=null)
			 {
				 zxxxView.setVisibility(View.GONE);
		     }
			
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a LinkMeManageActivity; any other host throws
		// ClassCastException here.
		mManageActivity = (LinkMeManageActivity) activity;
	}

	private void initView() {

		DisplayMetrics dm = new DisplayMetrics();
		// screenWidth feeds the menu scroll distances in onClick.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		account = (ImageButton) faxianLayout.findViewById(R.id.person_account);
		account.setOnClickListener(this);
		
		// Must run before the adapters are created, since they are built from whatever arrays
		// isScreenZxxx leaves.
		isScreenZxxx();

		mAdapter1 = new FaXianAdapter(getActivity(), zixuntitle, zixunimages,
				zixuncontent);
		mAdapter2 = new FaXianAdapter(getActivity(), gongjutitle, gongjuimages,
				gongjucontent);

		zixun_tianjia = (ImageButton) faxianLayout
				.findViewById(R.id.zixun_tianjia);
		gongju_tianjia = (ImageButton) faxianLayout
				.findViewById(R.id.gongju_tianjia);

		zixun_tianjia.setOnClickListener(this);
		gongju_tianjia.setOnClickListener(this);

		zixun_tianjia.setVisibility(View.GONE); //注释此代码显示添加按钮
		gongju_tianjia.setVisibility(View.GONE); //注释此代码显示添加按钮

		zixun_listview = (ListView) faxianLayout
				.findViewById(R.id.zixun_listview);
		gongju_listview = (ListView) faxianLayout
				.findViewById(R.id.gongju_listview);
		zixun_listview.setAdapter(mAdapter1);
		gongju_listview.setAdapter(mAdapter2);
		
		zixun_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String title=(String) mAdapter1.getItem(position);
				CheckLogin checkLogin=new CheckLogin(getActivity());
				// CheckLogin picks the branch; when logged out, the row position goes to
				// createDialog and later becomes the login request code.
				if(checkLogin.checkIsLogin()){
					Log.e("****", "***********position=" + position);
					// A first row titled 税友公司咨询 goes to the placeholder screen instead of the
					// chat.
					if(position==0&&!title.equals("税友公司咨询")){
						startZiZun(checkLogin);
					}else{
						Intent intent = new Intent(getActivity(),
								BuildingActivity.class);
						getActivity().startActivity(intent);
					}
					
				}else{
					createDialog(position);
				}
				
			
			}
		});
		
		gongju_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						BuildingActivity.class);
				// BuildingActivity shows this titleName extra as its heading.
				intent.putExtra("titleName", (String) mAdapter2.getItem(position));
				getActivity().startActivity(intent);
			
			}
		});
		
	}
	
	
	public void startZiZun(CheckLogin checkLogin){
		// The identification number from CheckLogin becomes the userId value, prefixed with
		// admin#.
		String shibiehao=checkLogin.getShiBieHao();
		Map<String,String>map=new HashMap<String,String>();
		map.put("userId", "admin#nsrsbh");
		map.put("userName", "我");
		map.put("depId", "");
		map.put("depName", "");
		map.put("from", "app");
		
		
		// keys and values are paired by index and merged by JsonMerage into the JSON that becomes
		// the token.
		String []keys={"userId","userName","depId","depName","from"};
		String []values={"admin#"+shibiehao,"我","","","app"};
		JSONObject jsonObj=JsonMerage.JsonMerage(keys, values);
		
		String str = jsonObj.toString();
		String  token=null;
		try {
			// The UTF-8 bytes of the JSON go through AESUtils.encrypt with Key.DEFAULT's key and
			// then AESUtils.toHex. If this throws, the trace is printed and token stays null, so
			// the URL carries the text null.
			token=AESUtils.toHex(AESUtils.encrypt(str.getBytes(Charset.forName("utf-8")), Key.DEFAULT.key()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String url="http://203.0.113.10/web_chat/openMobileChat.do?token="+token;
		// SharedActivity receives the page URL and heading through the webViewUrl and titleName
		// extras.
		Intent intent=new Intent(getActivity(),SharedActivity.class);
		intent.putExtra("titleName", "税务在线咨询");
		intent.putExtra("webViewUrl", url);
		getActivity().startActivity(intent);
	}

private void createDialog(final int position)
  {
	
	
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setMessage("确认登录吗？");
    builder.setTitle("需要登录才能操作");
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which)
      {
    	  dialog.dismiss();
    	  Intent intent = new Intent(getActivity(), PTLoginInActivity.class);
          // startActivityForResult is called on the host activity, so the login result returns to
          // that activity's onActivityResult with the tapped position as request code, not to this
          // fragment.
          getActivity().startActivityForResult(intent,position);
      }
    });
     builder.create().show();
  }

	@Override
	public void onClick(View v) {
		if (v.equals(zixun_tianjia)) {
			Intent intent = new Intent(getActivity(),
					BuildingActivity.class);
			getActivity().startActivity(intent);

		} else if (v.equals(gongju_tianjia)) {

			Intent intent = new Intent(getActivity(),
					BuildingActivity.class);
			getActivity().startActivity(intent);

		} else if (v.equals(account)) {
			// isMenuVisible is a static flag on LinkMeManageActivity. When the menu is closed, it
			// is built with the account button's width and scrolled by the full screen width; when
			// it is open, it scrolls back by screen width minus that width.
			if (!LinkMeManageActivity.isMenuVisible) {
				mManageActivity.initMenuView(account.getMeasuredWidth());
				mManageActivity.scrollToMenu(screenWidth);
			} else {
				// Example: a 1080 px screen and a 120 px button give distance 960 and
				// scrollToContent(-960).
				int distance = screenWidth - account.getMeasuredWidth();
				mManageActivity.scrollToContent(-distance);
			}
		}
	}

}
