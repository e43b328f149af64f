/*
 * Shows a draggable grid of three tax filing tools and opens each one in a web view with the
 * user's identification number added to its URL. Three lists are kept index-aligned: grid items,
 * target activity classes and base URLs. initDataList restores each list from KeepListToShare
 * storage or builds it from the default arrays, onChange swaps entries in all three, and onDestroy
 * saves all three. Item clicks check login first, and the account button slides the host
 * activity's menu.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.account.NewLoginActivity;
import cn.com.talvonia.zhuhai.adapter.MyGridViewAdapter;
import cn.com.talvonia.zhuhai.myview.DragGridView;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.KeepListToShare;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JustForTestFragment extends Fragment implements DragGridView.OnChangeListener, AdapterView.OnItemClickListener, View.OnClickListener
{
	int screenWidth;
	public static String KEY_TITLE_NAME = "titleName";
	public static String KEY_IMAGE = "item_image";
	public static String KEY_TITLE = "title";
	public static String KEY_URL = "webViewUrl";
	KeepListToShare mKeepListToShare;
	private String[] texts = null;
	private int[] images = null;
	DragGridView gridView;
	/**
	 * Entry i of this list, mListActivity and mListString describe the same tool, so any
	 * reordering must change all three alike.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	MyGridViewAdapter mAdapter;
	List<Class<?>> mListActivity = new ArrayList<Class<?>>();
	List<String> mListString = new ArrayList<String>();
	/**
	 * Preference file and keys under which the three lists are saved in onDestroy and read in
	 * initDataList.
	 */
	private final String DATABASE = "DATABASEPUBLICTEST";
	private final String EDITOR_KEY = "exist_list_test"; 
	private final String ACTIVITY_KEY = "activity_key_test";
	private final String ARRAY_KEY = "arrary_key_test";
	private Class[] activityName;
	LinkMeManageActivity mManageActivity;
	ImageButton account;
	View toolsLayout;
	
	/**
	 * Each base URL ends with a query parameter name, so that turnToShared can append the
	 * identification number as its value.
	 */
	String mStringArray[] = new String[] {
			"http://203.0.113.10/sb/Qysds2014Sb_initPage.do?nsqxDm=30&sblx=ZCSB&pzzlDm=264&nsrsbh=",				
			"http://203.0.113.10/sb/XfsSb_initPage.do?nsrsbh=",
			"http://203.0.113.10/sb/XgmzzsSb_initPage.do?nsrsbh="
			};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		toolsLayout = inflater.inflate(R.layout.tools_layout, container, false);
		initView();
		return toolsLayout;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The host must be a LinkMeManageActivity, or this cast throws ClassCastException.
		mManageActivity = (LinkMeManageActivity)activity;
	}
	
	
	private void initView()
	{
		DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Kept for the menu scroll distances in onClick.
	    screenWidth = dm.widthPixels;
		account = (ImageButton)toolsLayout.findViewById(R.id.person_account);
		account.setOnClickListener(this);
		TextView title_name = (TextView)toolsLayout.findViewById(R.id.title_name);
		title_name.setText("涉税服务");
		mKeepListToShare=new KeepListToShare(getActivity());		
		
		gridView = (DragGridView)toolsLayout.findViewById(R.id.message_public_gridview);
		// images, texts, activityName and mStringArray are paired by index and must all have the
		// same length (three entries each).
		images = new int[] {
				R.drawable.nashui_4_1,R.drawable.nashui_4_2,R.drawable.nashui_4_3
		};
		
		texts = new String[] {
				"企业所得税月(季)度纳税申报(b类)", "消费税申报", "增值税小规模申报"
		};
		activityName = new Class[] {
				SharedActivity.class,SharedActivity.class,SharedActivity.class
		};
		gridView.setOnItemClickListener(this);
		gridView.setOnChangeListener(this);
		
		// Must run before the adapter is built, because the adapter is given the list that
		// initDataList may replace.
		initDataList();
		mAdapter = new MyGridViewAdapter(getActivity(), dataSourceList);
		gridView.setAdapter(mAdapter);	
	}
	
	public void initDataList()
	{
		// Each list is restored only if its own key holds a saved string; otherwise it is built
		// from the defaults.
		String packnames=mKeepListToShare.getString(DATABASE, EDITOR_KEY);
		String activityclass = mKeepListToShare.getString(DATABASE, ACTIVITY_KEY);
		String arrayString = mKeepListToShare.getString(DATABASE, ARRAY_KEY);		
		//Restore preferences		 	
		if (packnames != null){
			dataSourceList=(List<HashMap<String, Object>>) mKeepListToShare.getList(packnames);	
		    Log.e("****",""+dataSourceList.size());
		}
		else{
			for (int i = 0; i < texts.length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put(KEY_IMAGE, images[i]);
				itemHashMap.put(KEY_TITLE, texts[i]);
				dataSourceList.add(itemHashMap);
			}			
		}
		
		if (activityclass != null){
			mListActivity = (List<Class<?>>) mKeepListToShare.getList(activityclass);
		}
		else{
			for (int i = 0; i < texts.length; i++) {				
				mListActivity.add(activityName[i]);
			}			
		}		
		if (arrayString != null){
			mListString = (List<String>) mKeepListToShare.getList(arrayString);
		}
		else{
			for (int i = 0; i < mStringArray.length; i++) {
				mListString.add(mStringArray[i]);
			}			
		}		
	}
	
	@Override
	public void onDestroy() 
	{
		Log.e("", "enter----onDestroy!!!!>");
		mKeepListToShare.keepListToShare(dataSourceList, DATABASE, EDITOR_KEY);		
		mKeepListToShare.keepListToShare(mListActivity, DATABASE, ACTIVITY_KEY);
		mKeepListToShare.keepListToShare(mListString, DATABASE, ARRAY_KEY);
		super.onDestroy();
	}

	@Override
	public void onChange(View v, int from, int to) 
	{
		// Swaps positions from and to in all three lists, which keeps them aligned; for example,
		// from=0 and to=2 puts the third tool first and the first tool third. The adapter is then
		// refreshed.
		if (v.equals(gridView)) {
			Log.e("**", "******enter onChange*******from="+from+"***to="+to);
			Log.e("**", "***="+dataSourceList.get(from).get(KEY_TITLE).toString()+"***="+dataSourceList.get(to).get(KEY_TITLE).toString());
			
			HashMap<String, Object> temp = dataSourceList.get(from);
			Class<?> tempClass = mListActivity.get(from); 
			String tempUrl = mListString.get(from);
			dataSourceList.set(from, dataSourceList.get(to));
			dataSourceList.set(to, temp);
			mListActivity.set(from, mListActivity.get(to));
			mListActivity.set(to, tempClass);
			mListString.set(from, mListString.get(to));
			mListString.set(to, tempUrl);			
			mAdapter.notifyDataSetChanged();			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		CheckLogin checkLogin = new CheckLogin(getActivity());
		// Logged-in users open the tool at once; others are first asked to log in.
		if (checkLogin.checkIsLogin()) {
			String title = dataSourceList.get(position).get(PublicServiceFragment.KEY_TITLE).toString();
			turnToShared(position, title, mListString);
		} else {
			createDialog(position);

		}		
	}
	
	/**
	 * Confirming starts NewLoginActivity through the host activity with the grid position as the
	 * request code, so the host gets the clicked position back with the result.
	 */
	private void createDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认登录吗？");			
		builder.setTitle("需要登录才能操作");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),NewLoginActivity.class);
						getActivity().startActivityForResult(intent,position);
					}
				});
		builder.create().show();
	}
	public void turnToShared(int position,String title,List<String> mListURL){
		CheckLogin checkLogin = new CheckLogin(getActivity());
		Intent intent = new Intent(getActivity(), SharedActivity.class);
		intent.putExtra(KEY_TITLE_NAME,title);
		// The final URL is the stored base URL with CheckLogin's identification number appended,
		// for example "…XfsSb_initPage.do?nsrsbh=" followed by that number.
		intent.putExtra(KEY_URL, (mListURL.get(position))+checkLogin.getShiBieHao());
		getActivity().startActivity(intent);
	}
	/**
	 * Opens the stored activity class for the position with its title and base URL, without
	 * appending an identification number.
	 */
	public void turnToShared(int position)
	{
		Intent intent = new Intent(getActivity(), mListActivity.get(position));	
		intent.putExtra(NaShuiServiceFragment.KEY_TITLE_NAME, dataSourceList.get(position).get(KEY_TITLE).toString());
		intent.putExtra(NaShuiServiceFragment.KEY_URL, mListString.get(position));
		getActivity().startActivity(intent);
	}
	@Override
	public void onClick(View v) 
	{
		if (v.equals(account)) {
			// When the menu is hidden, the menu is built using the button width and the view
			// scrolls by the screen width. Otherwise it scrolls back by the screen width minus the
			// button width, negated: for a 1080 px screen and a 120 px button, that is -960.
			if (!LinkMeManageActivity.isMenuVisible) 
			{
				mManageActivity.initMenuView(account.getMeasuredWidth());
				mManageActivity.scrollToMenu(screenWidth);
			} 
			else 
			{
				int distance = screenWidth - account.getMeasuredWidth();
				mManageActivity.scrollToContent(-distance);
			}
		}
	}

}
