/*
 * Builds a five-tab service page: a horizontally scrolling row of radio buttons sits above a
 * ViewPager, and each of its five pages holds a draggable grid of tiles. Each grid is backed by
 * three parallel lists, for tile data (image and title), target activity classes and URLs. These
 * are loaded from KeepListToShare under per-page keys or rebuilt from built-in defaults, kept
 * index-aligned by swapData when a tile is dragged, and written back in onDestroy. Tapping a tile
 * checks login and either starts the tile's activity with title and URL extras or offers to open
 * the login screen. The radio listener, page swipes, the arrow buttons and the scroll view's edge
 * callbacks together keep the underline indicator, the shown page and the arrow visibility in
 * step.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.talvonia.zhuhai.account.NewLoginActivity;
import cn.com.talvonia.zhuhai.adapter.MyGridViewAdapter;
import cn.com.talvonia.zhuhai.myview.DragGridView;
import cn.com.talvonia.zhuhai.myview.ScrollViewCustom;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.KeepListToShare;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaShuiServiceFragment extends Fragment implements
		DragGridView.OnChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The five inflated page roots in page order; MyPagerAdapter hands these out by position, so
	 * pager position N shows gridViewN.
	 */
	private ArrayList<View> mViews;
	private ViewPager mViewPager;
	private ImageView mImageView;
	private RadioGroup mRadioGroup;
	/**
	 * Arrow buttons beside the tab row; they are shown or hidden to match how far the row can
	 * still scroll.
	 */
	private ImageButton column_to_left = null;
	private ImageButton column_to_right = null;

	/**
	 * Pixel x where the indicator currently rests and where the next TranslateAnimation starts; it
	 * is always checked-index times mButtonWidth, e.g. 720 for tab 2 when mButtonWidth is 360.
	 */
	private float mCurrentCheckedRadioLeft;
	private ScrollViewCustom mHorizontalScrollView;
	private RadioButton mRadioButton0, mRadioButton1, mRadioButton2,
			mRadioButton3, mRadioButton4;
	/**
	 * count tracks the arrow-step position, kept in 0..4 by the arrow handlers and set to the
	 * checked index by the radio listener; mButtonWidth is a third of screenWidth.
	 */
	int count = 0, screenWidth, mButtonWidth;
	int scrollX;
	int preScrollX = 0;
	View messagePublicLayout;
	DragGridView gridView0, gridView1, gridView2, gridView3, gridView4;
	/**
	 * Scratch default arrays that each setAdapter method overwrites before its init calls read
	 * them; their values after creation belong only to the last page built.
	 */
	private int[] images;
	private String[] texts;
	MyGridViewAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4,
			mAdapter5;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Set once the pre-draw listener has copied the first button's measured width to the
	 * indicator, so later frames skip that work.
	 */
	private boolean hasMeasured = false;
	KeepListToShare mKeepListToShare;
	/**
	 * Store name passed to every KeepListToShare read and write below; the fifteen keys that
	 * follow are separate entries under it.
	 */
	private String DATABASE = "DATABASENASHUI";
	/**
	 * Per-page keys for the tile data lists, page 1 to 5.
	 */
	private final String EDITOR_KEYONE = "EDITOR_KEYONE";
	private final String EDITOR_KEYTWO = "EDITOR_KEYTWO";
	private final String EDITOR_KEYTHREE = "EDITOR_KEYTHREE";
	private final String EDITOR_KEYFOUR = "EDITOR_KEYFOUR";
	private final String EDITOR_KEYFIVE = "EDITOR_KEYFIVE";

	/**
	 * Per-page keys for the activity class lists, page 1 to 5.
	 */
	private final String CLASS_EDITOR_KEYONE = "CLASS_EDITOR_KEYONE";
	private final String CLASS_EDITOR_KEYTWO = "CLASS_EDITOR_KEYTWO";
	private final String CLASS_EDITOR_KEYTHREE = "CLASS_EDITOR_KEYTHREE";
	private final String CLASS_EDITOR_KEYFOUR = "CLASS_EDITOR_KEYFOUR";
	private final String CLASS_EDITOR_KEYFIVE = "CLASS_EDITOR_KEYFIVE";

	/**
	 * Per-page keys for the URL lists; the stored key strings are used as written, and changing
	 * them would make saved lists unreachable.
	 */
	private final String ARRAY_KEYONE = "ARRARY_KEYONE";
	private final String ARRAY_KEYTWO = "ARRARY_KEYTWO";
	private final String ARRAY_KEYTHREE = "ARRARY_KEYTHREE";
	private final String ARRAY_KEYFOUR = "ARRARY_KEYFOUR";
	private final String ARRAY_KEYFIVE = "ARRARY_KEYFIVE";
	/**
	 * Tile data per page; initDataList may replace each field with a list read from storage, so
	 * the object after setup need not be this initializer.
	 */
	private List<HashMap<String, Object>> dataSourceList1 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList2 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList3 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList4 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList5 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Activity class per tile per page, index-aligned with the matching dataSourceList.
	 */
	List<Class<?>> mListActivity1 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity2 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity3 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity4 = new ArrayList<Class<?>>();
	List<Class<?>> mListActivity5 = new ArrayList<Class<?>>();

	/**
	 * URL per tile per page, index-aligned with the matching dataSourceList and activity list.
	 */
	List<String> mListURL1 = new ArrayList<String>();
	List<String> mListURL2 = new ArrayList<String>();
	List<String> mListURL3 = new ArrayList<String>();
	List<String> mListURL4 = new ArrayList<String>();
	List<String> mListURL5 = new ArrayList<String>();
	String[] mStringArray, mStringArray5 = { "",
			"http://portal.gd-n-tax.gov.cn/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=904056&ctype=1",
			"http://portal.gd-n-tax.gov.cn/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=904056&ctype=2&defaultCateId=36152",
			"http://portal.gd-n-tax.gov.cn/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=904056&ctype=3&defaultCateId=36153" };
	/**
	 * Scratch default activity classes, read by initActivityList up to texts.length entries.
	 */
	private Class[] activityName;
	String servicaddress;
	/**
	 * Host activity that owns the side menu; assigned in onAttach.
	 */
	LinkMeManageActivity mManageActivity;
	ImageButton account;

	/**
	 * Intent extra keys for the tile title and the URL the started activity receives.
	 */
	public static String KEY_TITLE_NAME = "titleName";
	public static String KEY_URL = "webViewUrl";

	/**
	 * The order of setup is required: iniController finds the views, iniListener attaches
	 * listeners to the group and pager it found, and iniVariable gives the pager its adapter. Only
	 * then does checking button 0 fire changeListener, which animates the indicator and selects
	 * page 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		messagePublicLayout = inflater.inflate(R.layout.new_message_public,
				container, false);
		servicaddress = getActivity().getResources()
				.getString(R.string.servicaddress);
		Log.e("*****", "!!!!!!!!!!servicaddress=" + servicaddress);
		iniController();
		iniListener();
		iniVariable();
		mRadioButton0.setChecked(true);
		mViewPager.setCurrentItem(0);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		return messagePublicLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not a LinkMeManageActivity, because
		// the account button drives that activity's menu.
		super.onAttach(activity);
		mManageActivity = (LinkMeManageActivity) activity;
	}

	/**
	 * Each page is inflated without a parent and its grid is looked up before its setAdapter
	 * method runs, since that method calls setAdapter on the grid; pages are added 0 to 4 so pager
	 * index matches grid index.
	 */
	private void iniVariable() {
		mKeepListToShare = new KeepListToShare(getActivity());
		mViews = new ArrayList<View>();
		View view0 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_0, null);
		gridView0 = (DragGridView) view0.findViewById(R.id.public_gridview0);
		setAdapterOne();

		View view1 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_1, null);
		gridView1 = (DragGridView) view1.findViewById(R.id.public_gridview1);
		setAdapterTwo();

		View view2 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_2, null);
		gridView2 = (DragGridView) view2.findViewById(R.id.public_gridview2);
		setAdapterThree();

		View view3 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_3, null);
		gridView3 = (DragGridView) view3.findViewById(R.id.public_gridview3);
		setAdapterFour();

		View view4 = getActivity().getLayoutInflater().inflate(
				R.layout.public_service_layout_4, null);
		gridView4 = (DragGridView) view4.findViewById(R.id.public_gridview4);
		setAdapterFive();

		mViews.add(view0);
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViews.add(view4);
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Returns either the list parsed from the stored string or the passed list cleared and
	 * refilled with one map per texts entry; callers must assign the result, because the stored
	 * branch returns a different object. For example, page 3 with nothing saved yields one map
	 * holding nashui_3_1 and its title.
	 */
	public List<HashMap<String, Object>> initDataList(
			List<HashMap<String, Object>> datalist, String EDITOR_KEY) {
		String mListString = mKeepListToShare.getString(DATABASE, EDITOR_KEY);
		if (mListString != null) {
			// 如果保存下的列表不为空，则进行列表的读取
			datalist = (List<HashMap<String, Object>>) mKeepListToShare
					.getList(mListString);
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
	 * Same load-or-default rule for activity classes; the default branch reads activityName for
	 * every index of texts, so activityName must be at least as long as texts.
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
	 * Stored URL list if present, otherwise the current mStringArray entries in order; the caller
	 * keeps the returned list.
	 */
	private List<String> initURLList(List<String> mListURL, String ARRAY_KEY) {
		String urlListString = mKeepListToShare.getString(DATABASE, ARRAY_KEY);
		Log.e("***", "****mListString=" + urlListString);
		if (urlListString != null) {
			mListURL = (List<String>) mKeepListToShare.getList(urlListString);
		} else {
			// Sized by mStringArray instead. Keeping it equal in length to texts keeps the URL
			// list aligned with the grid positions.
			mListURL.clear();
			for (int i = 0; i < mStringArray.length; i++) {
				mListURL.add(mStringArray[i]);
			}
		}
		return mListURL;
	}

	public void setAdapterOne() {
		// images, texts, mStringArray and activityName are shared scratch arrays that every
		// setAdapterX overwrites. They must be set before the three init calls below, which read
		// them. texts drives the default loop length, so images and activityName need at least as
		// many entries, and all four arrays are index-aligned per page.
		images = new int[] { R.drawable.nashui_1_1, R.drawable.nashui_1_2 };
		texts = new String[] { "延期申报申请核准表", "延期缴纳税款申请审批表" };
		mStringArray = new String[] {
				"http://203.0.113.10/ZhBsfwtWeb/pages/fpgl/zzspzhd/index.html",
				"http://203.0.113.10/ZhBsfwtWeb/pages/swws/yqjnsksqspb/yqjnsksqspb.html" };
		activityName = new Class[] { SharedActivity.class, SharedActivity.class };
		// Each init result is stored back into its field before the adapter is built, so the
		// adapter, swapData and onItemClick all work from the field's list.
		dataSourceList1 = initDataList(dataSourceList1, EDITOR_KEYONE);
		mListActivity1 = initActivityList(mListActivity1, CLASS_EDITOR_KEYONE);
		mListURL1 = initURLList(mListURL1, ARRAY_KEYONE);
		mAdapter1 = new MyGridViewAdapter(getActivity(), dataSourceList1);
		gridView0.setAdapter(mAdapter1);
		// Every grid reports to this fragment; onChange tells grids apart by view id and
		// onItemClick by adapter identity.
		gridView0.setOnChangeListener(this);
		gridView0.setOnItemClickListener(this);
	}

	public void setAdapterTwo() {
		images = new int[] { R.drawable.nashui_2_1, R.drawable.nashui_2_2,
				R.drawable.nashui_2_3 };
		texts = new String[] { "普通发票领购申请", "普票代开-无证户代开", "发票查验和流向查询" };
		// Blank URLs for this page; each tile starts BuildingActivity with an empty URL extra.
		mStringArray = new String[] { "", "", "" };
		activityName = new Class[] { BuildingActivity.class,
				BuildingActivity.class, BuildingActivity.class };
		dataSourceList2 = initDataList(dataSourceList2, EDITOR_KEYTWO);
		mListActivity2 = initActivityList(mListActivity2, CLASS_EDITOR_KEYTWO);
		mListURL2 = initURLList(mListURL2, ARRAY_KEYTWO);
		mAdapter2 = new MyGridViewAdapter(getActivity(), dataSourceList2);
		gridView1.setAdapter(mAdapter2);
		gridView1.setOnChangeListener(this);
		gridView1.setOnItemClickListener(this);
	}

	public void setAdapterThree() {
		// One tile only, so the three lists for page 3 each hold a single entry.
		images = new int[] { R.drawable.nashui_3_1 };
		texts = new String[] { "预约服务" };
		activityName = new Class[] { BuildingActivity.class };
		mStringArray = new String[] { "" };
		dataSourceList3 = initDataList(dataSourceList3, EDITOR_KEYTHREE);
		mListActivity3 = initActivityList(mListActivity3, CLASS_EDITOR_KEYTHREE);
		mListURL3 = initURLList(mListURL3, ARRAY_KEYTHREE);
		mAdapter3 = new MyGridViewAdapter(getActivity(), dataSourceList3);
		gridView2.setAdapter(mAdapter3);
		gridView2.setOnChangeListener(this);
		gridView2.setOnItemClickListener(this);
	}

	public void setAdapterFour() {
		images = new int[] { R.drawable.nashui_4_1, R.drawable.nashui_4_2,
				R.drawable.nashui_4_3 };
		texts = new String[] { "企业所得税月(季)度纳税申报(b类)", "消费税申报", "增值税小规模申报" };
		// All three URLs end in the suffix turnToShared checks, so each tap on this page has the
		// login's identification number appended.
		mStringArray = new String[] {
				"http://203.0.113.10/sb/Qysds2014Sb_initPage.do?nsqxDm=30&sblx=ZCSB&pzzlDm=264&nsrsbh=",
				"http://203.0.113.10/sb/XfsSb_initPage.do?nsrsbh=",
				"http://203.0.113.10/sb/XgmzzsSb_initPage.do?nsrsbh=" };
		activityName = new Class[] { SharedActivity.class, SharedActivity.class,
				SharedActivity.class };
		dataSourceList4 = initDataList(dataSourceList4, EDITOR_KEYFOUR);
		mListActivity4 = initActivityList(mListActivity4, CLASS_EDITOR_KEYFOUR);
		mListURL4 = initURLList(mListURL4, ARRAY_KEYFOUR);
		mAdapter4 = new MyGridViewAdapter(getActivity(), dataSourceList4);
		gridView3.setAdapter(mAdapter4);
		gridView3.setOnChangeListener(this);
		gridView3.setOnItemClickListener(this);
	}

	public void setAdapterFive() {
		images = new int[] { R.drawable.nashui_5_2, R.drawable.nashui_5_3,
				R.drawable.nashui_5_4 };
		texts = new String[] { "税收违法行为检举", "税务干部违纪举报", "服务投诉" };
		// Blank URLs again, matching three BuildingActivity targets.
		mStringArray = new String[] { "", "", "" };
		activityName = new Class[] { BuildingActivity.class,
				BuildingActivity.class, BuildingActivity.class };
		dataSourceList5 = initDataList(dataSourceList5, EDITOR_KEYFIVE);
		mListActivity5 = initActivityList(mListActivity5, CLASS_EDITOR_KEYFIVE);
		mListURL5 = initURLList(mListURL5, ARRAY_KEYFIVE);
		mAdapter5 = new MyGridViewAdapter(getActivity(), dataSourceList5);
		gridView4.setAdapter(mAdapter5);
		gridView4.setOnChangeListener(this);
		gridView4.setOnItemClickListener(this);
	}

	/**
	 * position indexes both mListActivity and mListURL, so those lists must stay aligned with the
	 * grid's data list; the title is taken from the tapped tile by the caller.
	 */
	public void turnToShared(int position, String title, List<String> mListURL,
			List<Class<?>> mListActivity) {
		CheckLogin checkLogin = new CheckLogin(getActivity());
		Intent intent = new Intent(getActivity(), mListActivity.get(position));
		intent.putExtra(KEY_TITLE_NAME, title);
		// The identification number from CheckLogin becomes the value of a stored URL ending in
		// "nsrsbh="; any other URL is passed as stored.
		String url = mListURL.get(position);
		intent.putExtra(KEY_URL, url.endsWith("nsrsbh=") ? url + checkLogin.getShiBieHao() : url);
		getActivity().startActivity(intent);
	}

	private void iniListener() {
		// The radio listener drives the indicator and page, and the page listener clicks the
		// matching radio, so taps and swipes end in the same state.
		mRadioGroup.setOnCheckedChangeListener(changeListener);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Slides the indicator from mCurrentCheckedRadioLeft to leftWidth over 100 ms; fillAfter keeps
	 * the drawn position after the animation because the view's layout position never moves.
	 * Example: from tab 0 to tab 2 with width 360 goes from 0 to 724. The caller then resets
	 * mCurrentCheckedRadioLeft to 720, so the next slide starts there. The closing setCurrentItem
	 * fires onPageSelected, whose performClick lands on the radio already checked, so the change
	 * listener does not fire again.
	 */
	public void setAnimation(int position, RadioButton radioButton, float leftWidth) {
		AnimationSet animationSet = new AnimationSet(true);

		ViewGroup.LayoutParams para;
		para = mImageView.getLayoutParams();
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, leftWidth, 0f, 0f);

		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		animationSet.setDuration(100);

		// The width is reapplied on every move because the pre-draw pass sets it from the measured
		// button width, which can differ from a third of the screen.
		para.width = mButtonWidth;
		mImageView.setLayoutParams(para);
		mImageView.startAnimation(animationSet);
		mViewPager.setCurrentItem(position);
	}

	private void iniController() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels; every button, scroll step and indicator offset derives from it.
		screenWidth = dm.widthPixels;
		account = (ImageButton) messagePublicLayout
				.findViewById(R.id.person_account);
		account.setOnClickListener(this);
		// Three tabs fit across the screen, so tabs 3 and 4 need scrolling: e.g. 1080 px gives 360
		// px per button and a 1800 px row.
		mButtonWidth = screenWidth / 3;
		mRadioGroup = (RadioGroup) messagePublicLayout
				.findViewById(R.id.radioGroup);
		mRadioButton0 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn0);
		mRadioButton1 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) messagePublicLayout
				.findViewById(R.id.btn4);

		mRadioButton0.setLayoutParams(new LinearLayout.LayoutParams(mButtonWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRadioButton1.setLayoutParams(new LinearLayout.LayoutParams(mButtonWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRadioButton2.setLayoutParams(new LinearLayout.LayoutParams(mButtonWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRadioButton3.setLayoutParams(new LinearLayout.LayoutParams(mButtonWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRadioButton4.setLayoutParams(new LinearLayout.LayoutParams(mButtonWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		column_to_left = (ImageButton) messagePublicLayout
				.findViewById(R.id.column_to_left);
		column_to_right = (ImageButton) messagePublicLayout
				.findViewById(R.id.column_to_right);
		// The left arrow starts hidden because the row starts at its left edge with tab 0 checked.
		column_to_left.setVisibility(View.GONE);
		addListener();

		mImageView = (ImageView) messagePublicLayout
				.findViewById(R.id.imgbottom);
		mHorizontalScrollView = (ScrollViewCustom) messagePublicLayout
				.findViewById(R.id.horizontalScrollView);

		mViewPager = (ViewPager) messagePublicLayout.findViewById(R.id.pager);
		touchListener();
		// Before the first frame, the indicator takes the first button's measured width; returning
		// true lets drawing continue, and hasMeasured turns later calls into no-ops.
		viewTreeObserver = mRadioButton0.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							int width = mRadioButton0.getMeasuredWidth();
							ViewGroup.LayoutParams para;
							para = mImageView.getLayoutParams();
							para.width = width;
							mImageView.setLayoutParams(para);
							hasMeasured = true;
						}
						return true;
					}
				});
	}

	/**
	 * On finger-up the scroll view starts its stop-detection task, which later reports an edge;
	 * returning false leaves scrolling to the view itself.
	 */
	private void touchListener() {
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mHorizontalScrollView.startScrollerTask();
				}
				return false;
			}
		});
		mHorizontalScrollView
				.setOnScrollStopListener(new ScrollViewCustom.OnScrollStopListener() {

					@Override
					public void onScrollToRightEdge() {
						// At the right edge only the left arrow is useful, and at the left edge
						// only the right arrow.
						column_to_right.setVisibility(View.GONE);
						column_to_left.setVisibility(View.VISIBLE);
					}

					@Override
					public void onScrollToMiddle() {
					}

					@Override
					public void onScrollToLeftEdge() {
						column_to_right.setVisibility(View.VISIBLE);
						column_to_left.setVisibility(View.GONE);
					}

					@Override
					public void onScrollStopped() {
					}
				});
	}

	/**
	 * Each arrow scrolls the row by one button width and moves count by one, clamped to 0..4.
	 * Example: count 3, right tap makes 4 and hides the right arrow, and the left arrow is always
	 * shown after a right tap.
	 */
	private void addListener() {
		column_to_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("***", "******column_to_left*********");
				mHorizontalScrollView.smoothScrollTo(
						mHorizontalScrollView.getScrollX() - mButtonWidth, 0);
				count--;
				if (count <= 0) {
					count = 0;
					column_to_left.setVisibility(View.GONE);
				}
			}
		});
		column_to_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("***", "******column_to_right*********");
				mHorizontalScrollView.smoothScrollTo(
						mHorizontalScrollView.getScrollX() + mButtonWidth, 0);
				count++;
				if (count >= 4) {
					count = 4;
					column_to_right.setVisibility(View.GONE);
				}
				column_to_left.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Maps the checked button to index times mButtonWidth, e.g. button 3 with width 360 gives
	 * 1080; with none checked it returns 0.
	 */
	private float getCurrentCheckedRadioLeft() {
		float currentCheckedRadioLeft = 0;
		if (mRadioButton0.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth * 0;
		} else if (mRadioButton1.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth;
		} else if (mRadioButton2.isChecked()) {
			Log.i("zj", "3currentCheckedRadioLeft=");
			currentCheckedRadioLeft = mButtonWidth * 2;
		} else if (mRadioButton3.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth * 3;
		} else if (mRadioButton4.isChecked()) {
			currentCheckedRadioLeft = mButtonWidth * 4;
		}

		return currentCheckedRadioLeft;
	}

	/**
	 * Routes a drag on any grid to swapData with that page's three lists and adapter, chosen by
	 * the grid's view id.
	 */
	@Override
	public void onChange(View v, int from, int to) {
		switch (v.getId()) {
		case R.id.public_gridview0:
			Log.e("**", "******1111enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList1, mListActivity1, mListURL1, mAdapter1);
			break;
		case R.id.public_gridview1:
			Log.e("**", "******222enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList2, mListActivity2, mListURL2, mAdapter2);
			break;
		case R.id.public_gridview2:
			Log.e("**", "******333enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList3, mListActivity3, mListURL3, mAdapter3);
			break;
		case R.id.public_gridview3:
			swapData(from, to, dataSourceList4, mListActivity4, mListURL4, mAdapter4);
			break;
		case R.id.public_gridview4:
			Log.e("**", "******555enter onChange*******from=" + from + "***to="
					+ to);
			swapData(from, to, dataSourceList5, mListActivity5, mListURL5, mAdapter5);
		default:
			break;
		}
	}

	/**
	 * Exchanges the entries at from and to in all three lists so a tile keeps its activity and
	 * URL. Only two entries trade places: dragging 0 to 2 in [A, B, C] gives [C, B, A], not a
	 * shift. from equal to to leaves the lists unchanged; an index out of range throws
	 * IndexOutOfBoundsException before anything is set.
	 */
	public void swapData(int from, int to,
			List<HashMap<String, Object>> datalist, List<Class<?>> activityName,
			List<String> url, MyGridViewAdapter adapter) {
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

	@Override
	public void onDestroy() {
		// Lists are saved before the fragment finishes its own teardown.
		saveData();
		super.onDestroy();
	}

	/**
	 * Writes all fifteen lists under the same keys the init methods read. Once saved, even
	 * unchanged defaults take the stored branch on the next launch, so edits to the default arrays
	 * in the setAdapter methods do not show for users who already have saved lists.
	 */
	private void saveData() {
		mKeepListToShare.keepListToShare(dataSourceList1, DATABASE,
				EDITOR_KEYONE);
		mKeepListToShare.keepListToShare(dataSourceList2, DATABASE,
				EDITOR_KEYTWO);
		mKeepListToShare.keepListToShare(dataSourceList3, DATABASE,
				EDITOR_KEYTHREE);
		mKeepListToShare.keepListToShare(dataSourceList4, DATABASE,
				EDITOR_KEYFOUR);
		mKeepListToShare.keepListToShare(dataSourceList5, DATABASE,
				EDITOR_KEYFIVE);

		// 保存每一列Activity数组
		mKeepListToShare.keepListToShare(mListActivity1, DATABASE,
				CLASS_EDITOR_KEYONE);
		mKeepListToShare.keepListToShare(mListActivity2, DATABASE,
				CLASS_EDITOR_KEYTWO);
		mKeepListToShare.keepListToShare(mListActivity3, DATABASE,
				CLASS_EDITOR_KEYTHREE);
		mKeepListToShare.keepListToShare(mListActivity4, DATABASE,
				CLASS_EDITOR_KEYFOUR);
		mKeepListToShare.keepListToShare(mListActivity5, DATABASE,
				CLASS_EDITOR_KEYFIVE);
		// 保存URL
		mKeepListToShare.keepListToShare(mListURL1, DATABASE, ARRAY_KEYONE);
		mKeepListToShare.keepListToShare(mListURL2, DATABASE, ARRAY_KEYTWO);
		mKeepListToShare.keepListToShare(mListURL3, DATABASE, ARRAY_KEYTHREE);
		mKeepListToShare.keepListToShare(mListURL4, DATABASE, ARRAY_KEYFOUR);
		mKeepListToShare.keepListToShare(mListURL5, DATABASE, ARRAY_KEYFIVE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("**", "*****position=" + position);
		// The page is found by comparing the clicked grid's adapter with each page adapter; the
		// title comes from the tapped position in that page's data list.
		if (parent.getAdapter().equals(mAdapter1)) {
			CheckLogin checkLogin = new CheckLogin(getActivity());
			if (checkLogin.checkIsLogin()) {
				final String title = dataSourceList1.get(position)
						.get(PublicServiceFragment.KEY_TITLE).toString();
				turnToShared(position, title, mListURL1, mListActivity1);
			} else {
				createDialog(position);
			}
		} else if (parent.getAdapter().equals(mAdapter2)) {
			CheckLogin checkLogin = new CheckLogin(getActivity());
			if (checkLogin.checkIsLogin()) {
				final String title = dataSourceList2.get(position)
						.get(PublicServiceFragment.KEY_TITLE).toString();
				turnToShared(position, title, mListURL2, mListActivity2);
			} else {
				createDialog(position);
			}
		} else if (parent.getAdapter().equals(mAdapter3)) {
			CheckLogin checkLogin = new CheckLogin(getActivity());
			if (checkLogin.checkIsLogin()) {
				final String title = dataSourceList3.get(position)
						.get(PublicServiceFragment.KEY_TITLE).toString();
				turnToShared(position, title, mListURL3, mListActivity3);
			} else {
				createDialog(position);
			}
		} else if (parent.getAdapter().equals(mAdapter4)) {
			CheckLogin checkLogin = new CheckLogin(getActivity());
			if (checkLogin.checkIsLogin()) {
				final String title = dataSourceList4.get(position)
						.get(PublicServiceFragment.KEY_TITLE).toString();
				turnToShared(position, title, mListURL4, mListActivity4);
			} else {
				createDialog(position);
			}
		} else if (parent.getAdapter().equals(mAdapter5)) {
			CheckLogin checkLogin = new CheckLogin(getActivity());
			if (checkLogin.checkIsLogin()) {
				final String title = dataSourceList5.get(position)
						.get(PublicServiceFragment.KEY_TITLE).toString();
				turnToShared(position, title, mListURL5, mListActivity5);
			} else {
				createDialog(position);
			}
		}
	}

	/**
	 * Cancel only closes the dialog; confirm starts the login screen through the host activity,
	 * passing the tile position as the request code.
	 */
	private void createDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认登录吗？");
		builder.setTitle("需要登录才能操作");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				getActivity().startActivityForResult(intent, position);
			}
		});
		builder.create().show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads requestCode as a tile position in the fourth page's lists and opens that tile
		// through turnToShared.
		final String title = dataSourceList4.get(requestCode)
				.get(PublicServiceFragment.KEY_TITLE).toString();
		turnToShared(requestCode, title, mListURL4, mListActivity4);
	}

	@Override
	public void onClick(View v) {
		// The account button toggles the host's side menu. When it is hidden, the menu is built
		// with the button width and scrolled by the screen width. When it is shown, the view
		// scrolls back by screen width minus button width, e.g. 1080 - 120 gives
		// scrollToContent(-960).
		if (v.equals(account)) {
			if (!LinkMeManageActivity.isMenuVisible) {
				mManageActivity.initMenuView(account.getMeasuredWidth());
				mManageActivity.scrollToMenu(screenWidth);
			} else {
				int distance = (screenWidth - account.getMeasuredWidth());
				mManageActivity.scrollToContent(-distance);
			}
		}
	}

	/**
	 * For the checked tab it paints that tab red and the rest black, slides the indicator to index
	 * times width plus a small extra of 2 to 6 px, selects the same page and sets count to the
	 * index.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.btn0:
				mRadioButton0.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton4.setTextColor(getActivity().getResources()
						.getColor(R.color.black));

				setAnimation(0, mRadioButton0, mButtonWidth * 0 + 2);

				count = 0;
				break;
			case R.id.btn1:
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton0.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton4.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(1, mRadioButton1, mButtonWidth * 1 + 3);

				count = 1;
				break;
			case R.id.btn2:
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.red));

				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton0.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton4.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(2, mRadioButton2, mButtonWidth * 2 + 4);
				count = 2;
				break;
			case R.id.btn3:
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.red));

				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton0.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton4.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(3, mRadioButton3, mButtonWidth * 3 + 5);

				count = 3;
				break;
			case R.id.btn4:
				mRadioButton4.setTextColor(getActivity().getResources()
						.getColor(R.color.red));
				mRadioButton1.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton2.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton3.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				mRadioButton0.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				setAnimation(4, mRadioButton4, mButtonWidth * 4 + 6);
				count = 4;
				break;

			default:
				break;
			}

			// Arrow rule from the checked tab: tabs 0 and 1 hide the left arrow, tabs 3 and 4 hide
			// the right arrow, and tab 2 shows both.
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
			if (((int) mCurrentCheckedRadioLeft) == 0
					|| ((int) mCurrentCheckedRadioLeft) == mButtonWidth) {
				column_to_left.setVisibility(View.GONE);
				column_to_right.setVisibility(View.VISIBLE);

			} else if (((int) mCurrentCheckedRadioLeft) == mButtonWidth * 4
					|| ((int) mCurrentCheckedRadioLeft) == mButtonWidth * 3) {
				column_to_left.setVisibility(View.VISIBLE);
				column_to_right.setVisibility(View.GONE);
			} else {
				column_to_left.setVisibility(View.VISIBLE);
				column_to_right.setVisibility(View.VISIBLE);
			}

			// Scrolls the row so the checked tab sits one button from the left edge; e.g. tab 2
			// with width 360 scrolls to 360, while tab 0 asks for -360.
			mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
					- mButtonWidth, 0);

		}
	};

	/**
	 * Swipes are turned into radio clicks so the change listener does the indicator and page work;
	 * the two end pages also nudge the row by one width and set the arrows directly.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				mRadioButton0.performClick();
				mHorizontalScrollView.smoothScrollTo(
						mHorizontalScrollView.getScrollX() - mButtonWidth, 0);
				column_to_left.setVisibility(View.GONE);
				column_to_right.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				mRadioButton1.performClick();
			} else if (position == 2) {
				mRadioButton2.performClick();
			} else if (position == 3) {
				mRadioButton3.performClick();
			} else if (position == 4) {
				mRadioButton4.performClick();
				mHorizontalScrollView.smoothScrollTo(
						mHorizontalScrollView.getScrollX() + mButtonWidth, 0);
				column_to_left.setVisibility(View.VISIBLE);
				column_to_right.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Serves the five prebuilt views: instantiateItem adds the view at that position and returns
	 * the view itself as the key, isViewFromObject compares by identity, and destroyItem removes
	 * it. saveState returns null, so the pager restores no adapter state.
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

	}
}
