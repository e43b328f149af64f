/*
 * Shows a draggable grid of public-service tiles; tapping a tile opens an activity with that
 * tile's title and URL. Three parallel lists hold the tile data: dataSourceList holds icon and
 * title maps, mListActivity holds target classes and mListString holds URLs, so index i in each
 * list describes one tile. initView builds the default arrays and calls initDataList, which
 * restores each list from KeepListToShare when a stored value exists and otherwise fills it with
 * defaults. onChange swaps entries in all three lists, and onDestroy writes them back, so a
 * dragged order comes back the next time the fragment is created.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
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

import cn.com.talvonia.zhuhai.adapter.PublicGridViewAdapter;
import cn.com.talvonia.zhuhai.myview.DragGridView;
import cn.com.talvonia.zhuhai.util.KeepListToShare;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicServiceFragment extends Fragment implements
		DragGridView.OnChangeListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Default tile titles and icons; they are read only when no saved list exists.
	 */
	private String[] texts = null;
	private int[] images = null;
	/**
	 * Tile maps keyed by KEY_IMAGE and KEY_TITLE; the whole list is replaced when a saved copy is
	 * restored.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Target activity class for each grid position, kept in step with dataSourceList.
	 */
	List<Class<?>> mListActivity = new ArrayList<Class<?>>();
	/**
	 * URL for each grid position, kept in step with the other two lists.
	 */
	List<String> mListString = new ArrayList<String>();

	private Class[] activityName;
	DragGridView gridView;

	public static String KEY_IMAGE = "item_image";
	public static String KEY_TITLE = "title";
	PublicGridViewAdapter mAdapter;
	ImageButton account;
	View toolsLayout;
	int screenWidth;
	LinkMeManageActivity mManageActivity;
	/**
	 * Store name and the three keys under which onDestroy saves the lists and initDataList reads
	 * them back.
	 */
	private final String DATABASE = "DATABASEPUBLIC";
	private final String EDITOR_KEY = "exist_list";
	private final String ACTIVITY_KEY = "activity_key";
	private final String ARRAY_KEY = "arrary_key";
	KeepListToShare mKeepListToShare;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		toolsLayout = inflater.inflate(R.layout.tools_layout, container,
				false);
		Log.e("***", "****PublicServiceFragment******");
		// initView looks up views inside toolsLayout, so it must run after the inflate above.
		initView();
		return toolsLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be LinkMeManageActivity, or this cast throws ClassCastException; onClick
		// drives the side menu through this reference.
		mManageActivity = (LinkMeManageActivity) activity;
	}

	private void initView() {
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		account = (ImageButton) toolsLayout.findViewById(R.id.person_account);
		account.setOnClickListener(this);
		mKeepListToShare = new KeepListToShare(getActivity());
		gridView = (DragGridView) toolsLayout
				.findViewById(R.id.message_public_gridview);
		// images, texts and activityName (and mStringArray) must stay the same length and in the
		// same order, because the default lists are built by indexing all of them with i up to
		// texts.length.
		images = new int[] { R.drawable.public_message_1_1,
				R.drawable.public_message_1_7, R.drawable.public_message_1_8,
				R.drawable.public_message_1_2, R.drawable.public_message_1_3,
				R.drawable.public_message_1_4, R.drawable.public_message_1_5,
				R.drawable.public_message_1_6, };
		texts = new String[] { "办税指南", "税宣专栏", "通知公告", "咨询留言", "办税地图",
				"办税日历", "纳税人学校", "咨询热点" };
		activityName = new Class[] { SharedActivity.class,
				SharedActivity.class, SharedActivity.class,
				SharedActivity.class, SharedActivity.class,
				SharedActivity.class, SharedActivity.class,
				SharedActivity.class };
		gridView.setOnItemClickListener(this);
		gridView.setOnChangeListener(this);
		// The lists are filled before the adapter is created, because initDataList may replace
		// dataSourceList with a restored list, and the adapter must be handed that final list
		// object.
		initDataList();
		mAdapter = new PublicGridViewAdapter(getActivity(), dataSourceList);
		gridView.setAdapter(mAdapter);

	}

	/**
	 * Each of the three lists is handled the same way: a non-null stored string under its key is
	 * turned back into the list by getList. A null string means nothing was saved, so the list is
	 * cleared and refilled from the default arrays in their declared order.
	 */
	public void initDataList() {
		String packnames = mKeepListToShare.getString(DATABASE, EDITOR_KEY);
		String activityclass = mKeepListToShare
				.getString(DATABASE, ACTIVITY_KEY);
		String arrayString = mKeepListToShare.getString(DATABASE, ARRAY_KEY);

		if (packnames != null) {
			dataSourceList = (List<HashMap<String, Object>>) mKeepListToShare.getList(packnames);
			Log.e("****", "" + dataSourceList.size());
		} else {
			dataSourceList.clear();
			for (int i = 0; i < texts.length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put(KEY_IMAGE, images[i]);
				itemHashMap.put(KEY_TITLE, texts[i]);
				dataSourceList.add(itemHashMap);
			}
		}
		if (activityclass != null) {
			mListActivity = (List<Class<?>>) mKeepListToShare.getList(activityclass);
		} else {
			mListActivity.clear();
			for (int i = 0; i < texts.length; i++) {
				mListActivity.add(activityName[i]);
			}
		}
		if(arrayString!=null){
			mListString = (List<String>) mKeepListToShare.getList(arrayString);
		}else {
			mListString.clear();
			for (int i = 0; i < mStringArray.length; i++) {
				mListString.add(mStringArray[i]);
			}
		}

	}

	@Override
	public void onDestroy() {
		Log.e("", "enter----onDestroy!!!!>");
		// All three lists are saved before super.onDestroy, so the next initDataList finds them
		// and restores the dragged order.
		mKeepListToShare.keepListToShare(dataSourceList, DATABASE, EDITOR_KEY);
		mKeepListToShare.keepListToShare(mListActivity, DATABASE, ACTIVITY_KEY);
		mKeepListToShare.keepListToShare(mListString, DATABASE, ARRAY_KEY);
		super.onDestroy();
	}

	@Override
	public void onChange(View v, int from, int to) {
		if (v.equals(gridView)) {
			Log.e("**", "******enter onChange*******from=" + from + "***to="
					+ to);
			Log.e("**",
					"***=" + dataSourceList.get(from).get(KEY_TITLE).toString()
							+ "***="
							+ dataSourceList.get(to).get(KEY_TITLE).toString());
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

	/**
	 * Default URLs, one per tile in the same order as texts; they are copied into mListString only
	 * when no saved list exists.
	 */
	String[] mStringArray = {
			"http://203.0.113.10/weixin/bszn/index.html",
			"http://203.0.113.10/getCms/tranCms_tranCmsZL.do",
			"http://203.0.113.10/getCms/tranCms_tranCmsGG.do",
			"http://portal.tax-portal.example/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=001002&ctype=0&defaultCateId=36671",
			"http://bureau.example/BsfwtWeb/pages/bsdt/index.html",
			"http://203.0.113.10/weixin/bsrl/index.html",
			"http://school.example/portal/site/site/portal/wx/index.jsp",
			"http://portal.tax-portal.example/pub/001002/bsfw/nszx/rdwt" };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		turnToShared(position);
	}

	/**
	 * Opens the activity stored for this position and passes the tile's title and URL under keys
	 * defined by NaShuiServiceFragment. The position must be a valid index in all three lists.
	 */
	public void turnToShared(int position) {
		Intent intent = new Intent(getActivity(), mListActivity.get(position));
		intent.putExtra(NaShuiServiceFragment.KEY_TITLE_NAME, dataSourceList
				.get(position).get(KEY_TITLE).toString());
		intent.putExtra(NaShuiServiceFragment.KEY_URL, mListString.get(position));
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(account)) {
			// When the menu is hidden, it is prepared using the button's width and scrolled by the
			// full screen width. When it is shown, the view scrolls back by screen width minus
			// button width, negated; for example, 1080 - 120 gives scrollToContent(-960).
			if (!LinkMeManageActivity.isMenuVisible) {
				mManageActivity.initMenuView(account.getMeasuredWidth());
				mManageActivity.scrollToMenu(screenWidth);
			} else {
				int distance = screenWidth - account.getMeasuredWidth();
				mManageActivity.scrollToContent(-distance);
			}
		}
	}
}
