/*
 * Builds a three-page tab screen whose pages are draggable grids of service tiles, where each tile
 * is described by an icon/title map, a target class and a URL held at the same index of three
 * parallel lists per page. The radio buttons and the ViewPager drive each other: checking a button
 * slides the underline and sets the page, and selecting a page clicks the matching button.
 * Dragging a tile swaps that index in all three lists so they stay aligned, and onDestroy persists
 * all nine lists so the order survives a restart. Tapping a tile opens SharedActivity with the
 * tile's URL; most tiles first pass a login check and an optional re-verify dialog, and get an
 * encrypted identifier and the username appended.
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
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.adapter.MyGridViewAdapter;
import cn.com.talvonia.zhuhai.myview.DragGridView;
import cn.com.talvonia.zhuhai.myview.ScrollViewCustom;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.KeepListToShare;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SheShuiFragment extends Fragment implements
		DragGridView.OnChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private ViewPager mViewPager;
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3;
	private RadioGroup mRadioGroup;
	private ImageView mImageView;
	/**
	 * One third of the screen width, set in iniController; it sizes the radio buttons and the
	 * underline and drives every offset calculation for the tab strip.
	 */
	int mButtonWidth;
	public static String KEY_TITLE_NAME = "titleName";
	public static String KEY_URL = "webViewUrl";
	Context mContext;
	private ArrayList<View> mViews;
	/**
	 * Scratch arrays overwritten by each setAdapter method just before its init calls read them,
	 * so they only hold the last page's values once iniVariable finishes.
	 */
	private String[] texts;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private ScrollViewCustom mHorizontalScrollView;

	private int[] images;
	DragGridView gridView1;
	DragGridView gridView2;
	DragGridView gridView3;
	/**
	 * Also scratch: initActivityList copies only the first texts.length entries, so on page two
	 * just five of the six classes are used.
	 */
	private Class[] activityName;
	/**
	 * Preference name under which saveData writes, and the init methods read, all nine lists.
	 */
	private String DATABASE = "DATABASENASHUI";
	private final String EDITOR_KEYONE = "EDITOR_KEYONE";
	private final String EDITOR_KEYTWO = "EDITOR_KEYTWO";
	private final String EDITOR_KEYTHREE = "EDITOR_KEYTHREE";
	private final String CLASS_EDITOR_KEYONE = "CLASS_EDITOR_KEYONE";
	private final String CLASS_EDITOR_KEYTWO = "CLASS_EDITOR_KEYTWO";
	private final String CLASS_EDITOR_KEYTHREE = "CLASS_EDITOR_KEYTHREE";
	private final String ARRAY_KEYONE = "ARRARY_KEYONE";
	private final String ARRAY_KEYTWO = "ARRARY_KEYTWO";
	private final String ARRAY_KEYTHREE = "ARRARY_KEYTHREE";

	MyGridViewAdapter mAdapter1;
	MyGridViewAdapter mAdapter2;
	MyGridViewAdapter mAdapter3;
	/**
	 * Index i of dataSourceListN, mListActivityN and mListURLN describe the same tile of page N;
	 * every reorder must touch all three at once.
	 */
	private List<HashMap<String, Object>> dataSourceList1 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList2 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList3 = new ArrayList<HashMap<String, Object>>();

	List<Class<?>> mListActivity1 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity2 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity3 = new ArrayList<Class<?>>();
	List<String> mListURL1 = new ArrayList<String>();
	List<String> mListURL2 = new ArrayList<String>();
	List<String> mListURL3 = new ArrayList<String>();

	String[] mStringArray;
	KeepListToShare mKeepListToShare;
	/**
	 * Index of the last tapped tile, read back by the handler after a successful re-verify so it
	 * opens the tile that started the dialog.
	 */
	int mPosition;
	/**
	 * Adapter of the grid last tapped; the handler compares it with mAdapter2 and mAdapter3 to
	 * know which page's lists to read.
	 */
	Object tempAdapter;
	ConnectUrl mConnectUrl;
	SharedPreferences loginInfo;
	String username;
	int screenWidth;
	private ViewTreeObserver viewTreeObserver;
	private boolean hasMeasured = false;

	ImageButton account;
	CheckLogin checkLogin;
	String servicaddress;
	Des des;
	/**
	 * shibiehao passed through des.encrypt with the key from CheckLogin, or with the key the
	 * server returns after re-verify; it is appended to protected URLs.
	 */
	String afterjiami;
	String shibiehao;
	String jiamikey;

	LinkMeManageActivity mManageActivity;
	View messagePublicLayout;
    /**
     * Message codes handled in handler, which receives the result of ConnectToDenglu from the
     * re-verify dialog.
     */
    private final static int SERVERFAILCODE=-200;
    private final static int USERNAMEORPWDERROR=-300;
    private final static int DENGLUSUCCESSCODE=500;
	/**
	 * Order matters: preferences and CheckLogin must exist before initShiBieHao, and iniController
	 * must find the views before iniListener and iniVariable use them. Checking the first button
	 * fires changeListener, which slides the underline and selects page 0, and the left offset is
	 * then recomputed from the checked state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		messagePublicLayout = inflater.inflate(R.layout.sheshui_layout,
				container, false);
		mContext = getActivity();
		servicaddress = getActivity().getResources().getString(
				R.string.servicaddress);

		checkLogin = new CheckLogin(getActivity());
		mConnectUrl = new ConnectUrl(getActivity());
		loginInfo = getActivity().getSharedPreferences("Database",
				Context.MODE_PRIVATE);// 取得登录信息
		username = loginInfo.getString("username", "");
		// A stored username equal to admin is replaced by the value under nashuirenshibiehao;
		// onItemClick repeats this so a later change is picked up.
		if (username.equals("admin")) {
			username = loginInfo.getString("nashuirenshibiehao", "");
		}

		checkLogin = new CheckLogin(getActivity());
		initShiBieHao();

		Log.e("***", "***********shibiehao=" + shibiehao + "***username=" + username);
		iniController();
		iniListener();
		iniVariable();
		mRadioButton1.setChecked(true);
		mViewPager.setCurrentItem(0);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		return messagePublicLayout;
	}

	/**
	 * Refreshes the identifier and its encrypted form from CheckLogin; it is called again before
	 * each protected click so afterjiami reflects the current login rather than the one at view
	 * creation.
	 */
	public void initShiBieHao() {
		shibiehao = checkLogin.getShiBieHao();
		jiamikey = checkLogin.getJiaMiShiBieHao();
		des = new Des(jiamikey);
		afterjiami = des.encrypt(shibiehao);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a LinkMeManageActivity; the menu
		// toggling in onClick depends on this reference.
		mManageActivity = (LinkMeManageActivity) activity;// 获取Activtiy的实例
	}

	/**
	 * mKeepListToShare must exist before the setAdapter calls, because their init methods read
	 * stored lists through it. Pages are added in order 0, 1, 2 to match the three radio buttons.
	 */
	private void iniVariable() {
		mKeepListToShare = new KeepListToShare(getActivity());
		mViews = new ArrayList<View>();
		// 第一页内容 111111
		View view1 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_1, null);
		gridView1 = (DragGridView) view1.findViewById(R.id.public_gridview1);
		setAdapterOne();

		// 第二页内容 2222222
		View view2 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_2, null);
		gridView2 = (DragGridView) view2.findViewById(R.id.public_gridview2);
		setAdapterTwo();

		// 第三页内容 333333333
		View view3 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_3, null);
		gridView3 = (DragGridView) view3.findViewById(R.id.public_gridview3);
		setAdapterThree();

		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * A non-null stored string means saveData ran earlier; the list is then rebuilt from it with
	 * getList and the passed object is discarded, so callers must assign the return value.
	 * Otherwise the list is cleared and filled from images and texts, e.g. page two's five texts
	 * give five maps. images must be at least as long as texts.
	 */
	public List<HashMap<String, Object>> initDataList(
			List<HashMap<String, Object>> datalist, String EDITOR_KEY) {
		String mListString = mKeepListToShare.getString(DATABASE, EDITOR_KEY);
		if (mListString != null) {
			datalist = (List<HashMap<String, Object>>) mKeepListToShare.getList(mListString);
		} else {
			datalist.clear();
			for (int i = 0; i < texts.length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put(PublicServiceFragment.KEY_IMAGE, images[i]);
				itemHashMap.put(PublicServiceFragment.KEY_TITLE, texts[i]);
				datalist.add(itemHashMap);
			}
		}
		return datalist;
	}

	/**
	 * Same stored-first rule as initDataList, but the fallback copies texts.length classes from
	 * activityName, so the class list always matches the tile count.
	 */
	private List<Class<?>> initActivityList(List<Class<?>> activitylist,
			String CLASS_EDITOR_KEY) {
		String activityclass = mKeepListToShare.getString(DATABASE,
				CLASS_EDITOR_KEY);
		if (activityclass != null) {
			activitylist = (List<Class<?>>) mKeepListToShare
					.getList(activityclass);
		} else {
			activitylist.clear();
			for (int i = 0; i < texts.length; i++) {
				activitylist.add(activityName[i]);
			}
		}
		return activitylist;
	}

	/**
	 * Same stored-first rule, with a fallback copy of mStringArray. Once lists are stored,
	 * changing these arrays has no effect on that device while the stored entry remains.
	 */
	private List<String> initURLList(List<String> mListURL, String ARRAY_KEY) {
		String urlListString = mKeepListToShare.getString(DATABASE, ARRAY_KEY);
		if (urlListString != null) {
			mListURL = (List<String>) mKeepListToShare.getList(urlListString);
		} else {
			mListURL.clear();
			for (int i = 0; i < mStringArray.length; i++) {

				mListURL.add(mStringArray[i]);

			}
		}
		return mListURL;
	}

	/**
	 * Page one's single tile; onItemClick opens its URL as is, with no login check and nothing
	 * appended.
	 */
	public void setAdapterOne() {
		// images, texts, mStringArray and activityName must be assigned before the three init
		// calls below, which read these fields.
		images = new int[] { R.drawable.nashui_2_1 };
		texts = new String[] { "发票查验" };
		mStringArray = new String[] {
				"http://203.0.113.6/etax/gdgs/jsp/common/query/invoice_checking/invoice_checking_input_new.jsp",};
        activityName = new Class[]{BuildingActivity.class,
                BuildingActivity.class, BuildingActivity.class};

		dataSourceList1 = initDataList(dataSourceList1, EDITOR_KEYONE);
		mListActivity1 = initActivityList(mListActivity1, CLASS_EDITOR_KEYONE);
		mListURL1 = initURLList(mListURL1, ARRAY_KEYONE);

		mAdapter1 = new MyGridViewAdapter(getActivity(), dataSourceList1);
		gridView1.setAdapter(mAdapter1);
		gridView1.setOnChangeListener(this);
		gridView1.setOnItemClickListener(this);
	}

	/**
	 * Page two; its first tile is opened without a login check because onItemClick matches it by
	 * title, and the title moves with the tile when it is dragged.
	 */
	public void setAdapterTwo() {
		images = new int[] { R.drawable.nashui_3_1, R.drawable.nashui_3_1_4
				,
				R.drawable.nashui_3_1_5, R.drawable.nashui_3_1_6,
                R.drawable.nashui_3_1_7
				};

		texts = new String[] { "预约服务", "申报查询","违法违章查询","文书情况查询","缴款信息查询"
				};
        activityName = new Class[]{BuildingActivity.class,
                SharedActivity.class, SharedActivity.class,
                SharedActivity.class, SharedActivity.class,
                SharedActivity.class};

		// Every URL after the first ends in nsrsbh=, so appending afterjiami at click time
		// supplies that parameter's value before mobileKey is added.
		mStringArray = new String[] {
				servicaddress + "/ZhBsfwtWeb/pages/wxyy/wxyy_mobile.html",
				servicaddress + "/getCms/tranCms_tranSbcx4new.do?ChannelId=STJR&nsrsbh=",
				servicaddress + "/getCms/tranCms_wfwzxx.do?ChannelId=STJR&nsrsbh=",
				servicaddress + "/getCms/tranCms_wsxxcx.do?ChannelId=STJR&nsrsbh=",
				servicaddress + "/getCms/tranCms_jkxxcx.do?ChannelId=STJR&nsrsbh=" };

		dataSourceList2 = initDataList(dataSourceList2, EDITOR_KEYTWO);
		mListActivity2 = initActivityList(mListActivity2, CLASS_EDITOR_KEYTWO);
		mListURL2 = initURLList(mListURL2, ARRAY_KEYTWO);

		mAdapter2 = new MyGridViewAdapter(getActivity(), dataSourceList2);
		gridView2.setAdapter(mAdapter2);
		gridView2.setOnChangeListener(this);
		gridView2.setOnItemClickListener(this);
	}

	/**
	 * Page three; every tile here goes through the login check and gets the encrypted identifier
	 * appended.
	 */
	public void setAdapterThree() {
		images = new int[] { R.drawable.nashui_4_1, R.drawable.nashui_4_2,
				R.drawable.nashui_4_3, R.drawable.nashui_4_4,
				R.drawable.nashui_4_5, R.drawable.nashui_4_6 };
		texts = new String[] { "企业所得税月(季)度纳税申报(b类)", "消费税（金银首饰类）申报",
				"增值税小规模申报", "网上缴款", "申报信息反馈", "变更联系人" };

		mStringArray = new String[] {

				servicaddress
						+ "/sb/Qysds2014Sb_initPage.do?nsqxDm=08&sblx=10419&pzzlDm=BDA0610039&ChannelId=STJR&nsrsbh=",
				servicaddress
						+ "/sb/XfsSb_initPage.do?zspmDm=101020499&ChannelId=STJR&nsrsbh=",
				servicaddress
						+ "/sb/XgmzzsSb_initPage.do?ChannelId=STJR&nsrsbh=",
				servicaddress + "/sb/Skzs_initPage.do?ChannelId=STJR&nsrsbh=",
				servicaddress
						+ "/sb/Sbxxfk_initPage.do?ChannelId=STJR&nsrsbh=",
				servicaddress + "/getCms/tranCms_bglxr.do?ChannelId=STJR&nsrsbh=" };
		activityName = new Class[] { SharedActivity.class, SharedActivity.class,
				SharedActivity.class, SharedActivity.class,
				SharedActivity.class, SharedActivity.class };

		dataSourceList3 = initDataList(dataSourceList3, EDITOR_KEYTHREE);
		mListActivity3 = initActivityList(mListActivity3, CLASS_EDITOR_KEYTHREE);
		mListURL3 = initURLList(mListURL3, ARRAY_KEYTHREE);

		mAdapter3 = new MyGridViewAdapter(getActivity(), dataSourceList3);
		gridView3.setAdapter(mAdapter3);
		gridView3.setOnChangeListener(this);
		gridView3.setOnItemClickListener(this);
	}

	/**
	 * The title and URL travel as extras under KEY_TITLE_NAME and KEY_URL, which SharedActivity
	 * reads.
	 */
	public void turnToShared(int position, String title, String url) {
		Intent intent = new Intent(getActivity(), SharedActivity.class);
		intent.putExtra(KEY_TITLE_NAME, title);
		intent.putExtra(KEY_URL, url);
		getActivity().startActivity(intent);
	}

	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(changeListener);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Colours the checked button red and the others black, then slides the underline to index
	 * times mButtonWidth plus a small offset. With a 1080-pixel screen, width is 360, so btn2
	 * targets 362. setAnimation reads the old mCurrentCheckedRadioLeft as its start, so the
	 * recompute must come after it.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.btn1:
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(0, mRadioButton1, mButtonWidth * 0 + 1);
				break;
			case R.id.btn2:
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(1, mRadioButton2, mButtonWidth * 1 + 2);
				break;
			case R.id.btn3:
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(2, mRadioButton3, mButtonWidth * 2 + 3);
				break;

			default:
				break;
			}

			// Scrolls the strip to the new left minus one button width so the previous tab stays
			// visible; for btn3 at width 360 that is 720 minus 360, giving 360.
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
					- mButtonWidth, 0);
		}
	};

	/**
	 * Slides the underline from the previous left to leftWidth in 100 ms; fillAfter keeps it at
	 * the end position, since the view itself is not moved. Setting the page triggers
	 * onPageSelected, which clicks the already-checked button; that doesn't change its state, so
	 * the two listeners don't keep re-firing each other.
	 */
	public void setAnimation(int position, RadioButton radioButton,
			float leftWidth) {
		AnimationSet animationSet = new AnimationSet(true);
		ViewGroup.LayoutParams para;
		para = mImageView.getLayoutParams();

		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, leftWidth, 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);

		animationSet.setDuration(100);
		para.width = mButtonWidth;

		mImageView.setLayoutParams(para);
		mImageView.startAnimation(animationSet);
		mViewPager.setCurrentItem(position);
	}

	/**
	 * Integer division gives each of the three buttons and the underline a third of the screen,
	 * e.g. 1080 gives 360, and 1081 also gives 360, leaving one spare pixel.
	 */
	private void iniController() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;

		account = (ImageButton) messagePublicLayout.findViewById(R.id.person_account);
		account.setOnClickListener(this);

		mButtonWidth = screenWidth / 3;
		mRadioGroup = (RadioGroup) messagePublicLayout
				.findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn3);
		mRadioButton1.setLayoutParams(new LinearLayout.LayoutParams(
				mButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		mRadioButton2.setLayoutParams(new LinearLayout.LayoutParams(
				mButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		mRadioButton3.setLayoutParams(new LinearLayout.LayoutParams(
				mButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		mImageView = (ImageView) messagePublicLayout
				.findViewById(R.id.imgbottom);

		mHorizontalScrollView = (ScrollViewCustom) messagePublicLayout
				.findViewById(R.id.horizontalScrollView);// 导航的(cursor)水平滚动条(scroll
															// bar)
		mViewPager = (ViewPager) messagePublicLayout.findViewById(R.id.pager);

		touchListener();

		ViewGroup.LayoutParams para;
		para = mImageView.getLayoutParams();

		para.width = screenWidth / 3;
		mImageView.setLayoutParams(para);

	}

	/**
	 * Returning false lets the scroll view handle the touch normally; on finger lift
	 * startScrollerTask runs to settle the strip.
	 */
	private void touchListener() {
		// 滚动条若没有滚动完成就手动移动，自动滚动并按滚动到的所在位置跳转到相应位置
		mHorizontalScrollView
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_UP) {
							mHorizontalScrollView.startScrollerTask();
						}
						return false;
					}
				});
	}

	/**
	 * Serves the three prebuilt page views: instantiateItem adds the stored view and returns it as
	 * its own key, so isViewFromObject can compare by identity. Views are never recreated, so grid
	 * contents and order persist while the fragment lives.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	};

	/**
	 * Returns 0, one width or two widths for the checked button, and 0 if none is checked; unlike
	 * the setAnimation targets, it adds no pixel offset.
	 */
	private float getCurrentCheckedRadioLeft() {
		float currentCheckedRadioLeft = 0f;
		if (mRadioButton1.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth * 0;
		} else if (mRadioButton2.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth;
		} else if (mRadioButton3.isChecked()) {
			Log.i("zj", "3currentCheckedRadioLeft=");
			currentCheckedRadioLeft = mButtonWidth * 2;
		}
		return currentCheckedRadioLeft;
	}

	int preScrollX = 0;
	int scrollX;

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * A swipe clicks the matching radio button so colours, underline and strip follow the
		 * page; page 0 also scrolls the strip back by one button width.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				mRadioButton1.performClick();
				mHorizontalScrollView.smoothScrollTo(
						mHorizontalScrollView.getScrollX() - mButtonWidth, 0);
			} else if (position == 1) {
				mRadioButton2.performClick();

			} else if (position == 2) {
				mRadioButton3.performClick();
			}

		}
	}

	/**
	 * Called by DragGridView after a tile is dragged from one index to another; the grid's view id
	 * selects which page's three lists to reorder.
	 */
	@Override
	public void onChange(View view, int from, int to) {
		switch (view.getId()) {
		case R.id.public_gridview1:
			Log.e("**", "******111enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList1, mListActivity1, mListURL1,
					mAdapter1);
			break;
		case R.id.public_gridview2:
			Log.e("**", "******222enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList2, mListActivity2, mListURL2,
					mAdapter2);
			break;
		case R.id.public_gridview3:
			swapData(from, to, dataSourceList3, mListActivity3, mListURL3,
					mAdapter3);
			break;
		}
	}

	/**
	 * Swaps the from and to entries in all three lists so title, class and URL still describe the
	 * same tile, e.g. from 0 to 2 on page three moves the first tile's title and URL to index 2
	 * together. Both indices must be valid in all three lists.
	 */
	public void swapData(int from, int to,
			List<HashMap<String, Object>> datalist,
			List<Class<?>> activityName, List<String> url, MyGridViewAdapter adapter) {
		HashMap<String, Object> temp = datalist.get(from);
		Class<?> tempClass = activityName.get(from);
		String tempUrl = url.get(from);
		datalist.set(from, datalist.get(to));
		datalist.set(to, temp);
		activityName.set(from, activityName.get(to));
		activityName.set(to, tempClass);
		url.set(from, url.get(to));
		url.set(to, tempUrl);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 把界面退出的时候 保存排序后的视图
	 **/
	@Override
	public void onDestroy() {
		// The only place the order is saved, so reordering is lost if the process ends without
		// onDestroy.
		saveData();
		super.onDestroy();
	}

	/**
	 * The key constants here must match those passed to the init methods; changing any of their
	 * values orphans the order already stored on devices.
	 */
	private void saveData() {

		mKeepListToShare.keepListToShare(dataSourceList1, DATABASE, EDITOR_KEYONE);
		mKeepListToShare.keepListToShare(dataSourceList2, DATABASE, EDITOR_KEYTWO);
		mKeepListToShare.keepListToShare(dataSourceList3, DATABASE, EDITOR_KEYTHREE);
		mKeepListToShare.keepListToShare(mListActivity1, DATABASE, CLASS_EDITOR_KEYONE);
		mKeepListToShare.keepListToShare(mListActivity2, DATABASE, CLASS_EDITOR_KEYTWO);
		mKeepListToShare.keepListToShare(mListActivity3, DATABASE, CLASS_EDITOR_KEYTHREE);
		mKeepListToShare.keepListToShare(mListURL1, DATABASE, ARRAY_KEYONE);
		mKeepListToShare.keepListToShare(mListURL2, DATABASE, ARRAY_KEYTWO);
		mKeepListToShare.keepListToShare(mListURL3, DATABASE, ARRAY_KEYTHREE);
	}

	/**
	 * Records the position and adapter first so the handler can reopen this tile after re-verify,
	 * and refreshes username before building URLs. The adapter comparison picks the page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mPosition = position;
		Log.e("**", "*****position=" + position);
		tempAdapter = parent.getAdapter();
		String title=null;
		username = loginInfo.getString("username", "");
		if (username.equals("admin")) {
			username = loginInfo.getString("nashuirenshibiehao", "");
		}
		if (parent.getAdapter().equals(mAdapter1)) {
			 title = dataSourceList1.get(position)
					.get(PublicServiceFragment.KEY_TITLE).toString();
			turnToShared(position, title, mListURL1.get(position));

		} else if (parent.getAdapter().equals(mAdapter2)) {

			// Read before branching; when the key is absent it defaults to -1, and then neither
			// the 0 nor the 1 branch below runs, so the tap does nothing.
			int flagDenglu = loginInfo.getInt("DENLU_FANGSHI_KEY", -1);
			title = dataSourceList2.get(position)
					.get(PublicServiceFragment.KEY_TITLE).toString();
			initShiBieHao();
			if (title.equals("预约服务")) {
				turnToShared(position, title, mListURL2.get(position));
			} else {
				// Not logged in leads to the login prompt. Value 0 always shows the re-verify
				// dialog; value 1 shows it only when the lock flag is set, otherwise the tile
				// opens directly.
				if (checkLogin.checkIsLogin()) {
					if (flagDenglu == 0) {
						showAddDialog();
					} else if (flagDenglu == 1) {
						if (SharedPreferenceUtils.getLockStatus(getActivity())){
							//如果后台设置了锁定,需要重新登录。
							showAddDialog();
						}else{
							// Builds the final URL as the stored URL, then afterjiami, then
							// &mobileKey= and the username, filling the trailing nsrsbh=
							// parameter.
							turnToShared(position,title,mListURL2.get(position)+ afterjiami
									+ "&mobileKey=" + username);
						}
					}

				} else {
					createDialog(position, "登录提示", "请登录查看,确定登录吗？");
				}

			}
		} else if (parent.getAdapter().equals(mAdapter3)) {
			// Page three follows page two's flow, but has no tile exempt from the login check.
			initShiBieHao();
			int flagDenglu = loginInfo.getInt("DENLU_FANGSHI_KEY", -1);
			title = dataSourceList3.get(position)
					.get(PublicServiceFragment.KEY_TITLE).toString();
			initShiBieHao();
			if (checkLogin.checkIsLogin()) {
				if (flagDenglu == 0) {
					showAddDialog();
				} else if (flagDenglu == 1) {
					if (SharedPreferenceUtils.getLockStatus(getActivity())) {
						// 如果后台设置了锁定,需要重新登录。
						showAddDialog();
					}else{
					//如果没有锁定,直接转向webview
					turnToShared(position, title,
							mListURL3.get(position) + afterjiami
									+ "&mobileKey=" + username);
				   }
			    }

			} else {
				createDialog(position, "登录提示", "请登录查看,确定登录吗？");
			}
		}
	}

	/**
	 * Pre-fills the first field with the stored identifier and puts the cursor at its end. On
	 * confirm, an identifier shorter than 15 characters or an empty password only shows a toast,
	 * and the dialog closes anyway, so the user must tap the tile again. Valid input is passed
	 * through a Des built without a key and sent as nsrsbh and password; the reply arrives in
	 * handler.
	 */
	private void showAddDialog() { 
        LayoutInflater  factory = LayoutInflater.from(getActivity()); 
        final View  textEntryView = factory.inflate(R.layout.yanzhengdialog, null);  
        final EditText editTextName = (EditText)textEntryView.findViewById(R.id.editTextName);
        final EditText editTextNumEditText = (EditText)textEntryView.findViewById(R.id.editTextNum);
        String nsrsbh = loginInfo.getString("nashuirenshibiehao", "");
		if (!TextUtils.isEmpty(nsrsbh)) {
			editTextName.setText(nsrsbh);
			editTextName.setSelection(nsrsbh.length());
		}
        AlertDialog.Builder  ad1=new AlertDialog.Builder(getActivity());    //初始化弹出窗口 
        ad1.setTitle("再次验证:");    
        ad1.setIcon(android.R.drawable.ic_dialog_info);    
        ad1.setView(textEntryView);    
        ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {    
                public void onClick(DialogInterface dialog, int i) {  
            		String shibiehao = editTextName.getText().toString();
    				String mima = editTextNumEditText.getText().toString();

					if (shibiehao.length() < 15) {
						Toast.makeText(getActivity(), "请输入正确的纳税人账号！", Toast.LENGTH_SHORT).show();
					} else if (mima.length() == 0) {
						Toast.makeText(getActivity(), "请输入正确的密码！", Toast.LENGTH_SHORT).show();
					} else {                    
					Des des = new Des();
					mima = des.encrypt(mima);
					shibiehao = des.encrypt(shibiehao);
					String mobilekey = loginInfo.getString("username", "");
					// For admin the mobile key becomes the encrypted identifier rather than the
					// stored username.
					if (mobilekey.equals("admin")) {
						mobilekey = shibiehao;
					}

					String[] keys = { "nsrsbh", "password" };
					String[] values = { shibiehao, mima };
					mConnectUrl.ConnectToDenglu(handler, keys, values, mobilekey);
					}
            	}     
        }); 
        ad1.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int i) { 

            } 
        }); 
        ad1.show();
       
    }
	
	
    /**
     * Shows toasts for the failure codes. On success it stores msg.obj, which must be a String, as
     * JIAMISHIBIEMA, re-encrypts shibiehao with it, resets houtaiFenzhong and the lock flag, and
     * opens the tile saved in tempAdapter and mPosition. It then sets DENLU_FANGSHI_KEY to 1 so
     * later taps skip the dialog unless locked.
     */
    private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case SERVERFAILCODE:
				Toast.makeText(mContext,"登录失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
				break;
			case USERNAMEORPWDERROR:
				Toast.makeText(mContext,"用户名或密码错误", Toast.LENGTH_SHORT).show();
				break;
			case DENGLUSUCCESSCODE:
				if (tempAdapter.equals(mAdapter2)) {
					// initShiBieHao refreshes shibiehao first; afterjiami is then overwritten with
					// the server-key encryption, so this order decides which value goes into the
					// URL.
					initShiBieHao();
					String jiamikey = (String) msg.obj;
					loginInfo.edit().putString("JIAMISHIBIEMA", jiamikey)
							.commit();
					Des des = new Des(jiamikey);
					afterjiami = des.encrypt(shibiehao);
					LinkMeManageActivity.houtaiFenzhong = 0;
					SharedPreferenceUtils.setLockStatus(getActivity(), false);
					Log.e("**", "****mobile=" + username);
					String title = dataSourceList2.get(mPosition)
							.get(PublicServiceFragment.KEY_TITLE).toString();
					turnToShared(mPosition, title, mListURL2.get(mPosition) + afterjiami
							+ "&mobileKey=" + username);

					loginInfo.edit().putInt("DENLU_FANGSHI_KEY", 1).commit();

				} else if (tempAdapter.equals(mAdapter3)) {
					initShiBieHao();
					String jiamikey = (String) msg.obj;
					loginInfo.edit().putString("JIAMISHIBIEMA", jiamikey)
							.commit();
					Des des = new Des(jiamikey);
					afterjiami = des.encrypt(shibiehao);
					LinkMeManageActivity.houtaiFenzhong = 0;
					SharedPreferenceUtils.setLockStatus(getActivity(), false);
					Log.e("**", "****mobile=" + username);
					String title = dataSourceList3.get(mPosition)
							.get(PublicServiceFragment.KEY_TITLE).toString();
					turnToShared(mPosition, title, mListURL3.get(mPosition) + afterjiami
							+ "&mobileKey=" + username);

					loginInfo.edit().putInt("DENLU_FANGSHI_KEY", 1).commit();
				}
				break;
			}

		}

    };

		/**
		 * Confirm launches PTLoginInActivity through the host activity's startActivityForResult,
		 * with the tile position as request code, so the result is delivered to the activity's
		 * onActivityResult.
		 */
		private void createDialog(final int position, String title, String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(message);
			builder.setTitle(title);

			// 为对话框设置一个负按钮
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			// 为对话框设置一个确定按钮
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(getActivity(),
									PTLoginInActivity.class);
							getActivity().startActivityForResult(intent, position);
						
						}
					});
			builder.create().show();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);

		}

	/**
	 * Toggles the host's side menu: when it is hidden, the menu is built with the button's
	 * measured width and scrolled by the screen width; otherwise it scrolls back by screen width
	 * minus button width, e.g. 1080 minus 120 gives a scroll of -960.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(account)) {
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
