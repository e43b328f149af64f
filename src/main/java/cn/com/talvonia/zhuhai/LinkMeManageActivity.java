/*
 * Hosts the app's main screen: a four-tab bottom bar that swaps fragments into
 * R.id.content_fragment, and a settings menu that slides over the content by changing layout
 * margins. onCreate seeds the summary rows once, registers MyCastReceiver for push,
 * foreground/background and password broadcasts, and starts AppStatusService. Each onResume
 * registers the cleanup receiver, refreshes the login header and runs GetPackageTask at the stored
 * list offset. Downloaded or pushed list items go into LieBiaoDB, and the newest item per category
 * is copied into RecentDB. A NEW_MESSAGE_COME broadcast then signals the change, and coming back
 * to the foreground after ten or more minutes sets the lock flag and calls onAutoLogin, whose
 * reply arrives on handler.
 */
package cn.com.talvonia.zhuhai;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.account.AboutActivity;
import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.account.SetPasswordActivity;
import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;
import cn.com.talvonia.zhuhai.bean.RecentItem;
import cn.com.talvonia.zhuhai.db.LieBiaoDB;
import cn.com.talvonia.zhuhai.db.MessageDB;
import cn.com.talvonia.zhuhai.db.RecentDB;
import cn.com.talvonia.zhuhai.service.AppStatusService;
import cn.com.talvonia.zhuhai.update.UpdateManager;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.HttpMethods;
import cn.com.talvonia.zhuhai.util.JsonUtils;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;

import java.util.ArrayList;
import java.util.List;

public class LinkMeManageActivity extends FragmentActivity implements
		View.OnClickListener {

	private final String TAG = "LinkMeManageActivity";

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_JSON = 1;

	private ImageView home_img_bn_Layout;
	private ImageView public_img_bn_layout;
	private ImageView tax_service_img_bn_layout;
	private ImageView tools_layout;
	private HomeFragment homeFragment;
	private SheShuiFragment messagePublicFragment;
	private PublicServiceFragment taxServiceFragment;
	private FaxianFragment toolsFragment;
	private FragmentManager fragmentManager;
	/**
	 * Display width in pixels, read in initViews; it sets the content width and rightEdge, and
	 * initMenuView subtracts the button width from it.
	 */
	private int screenWidth;
	private LinearLayout.LayoutParams contentParams;
	private LinearLayout.LayoutParams menuParams;
	private View content_view;
	private View menu_view;
	/**
	 * Static, so it outlives this instance; the scroll loops set it, and the back key uses it to
	 * choose between closing the menu and moving the task back.
	 */
	public static boolean isMenuVisible = false;
	private VelocityTracker mVelocityTracker;
	public static final int SNAP_VELOCITY = 2000;
	public static final String FIRST_SEND_KEY = "FIRST_SEND_KEY";

	/**
	 * Smallest left margin the menu slides to while opening; initMenuView replaces it with the
	 * button width, so 120 holds only until that call.
	 */
	private int menuPadding = 120;
	/**
	 * Largest left margin the menu may take while sliding back; initViews sets it to screenWidth.
	 */
	private int rightEdge = 0;

	boolean hasMeasured = false;
	long mExitTime = 0L;

	/**
	 * Menu width and how far the content may shift left: screenWidth minus the button width, e.g.
	 * 1080 - 120 = 960.
	 */
	int distance;
	private RelativeLayout set_password;
	private RelativeLayout set_script;
	private RelativeLayout set_clean;
	private RelativeLayout set_about;
	private RelativeLayout set_tuisong;
	private RelativeLayout remind;
	private View divideLine;
	TextView account_tv;
	TextView account_groupname;
	Button tuichu;
	ImageView account_iv;

	ImageButton mTempIb;

	/**
	 * 记录按下时X轴坐标
	 */
	private float xDown;

	/**
	 * 记录移动时X轴坐标
	 */
	private float xMove;

	/**
	 * 记录抬起时X轴坐标
	 */
	private float xUp;

	/**
	 * 记录当前按下的子VIEW的X轴坐标
	 */
	float mChildViewXDown;
	int distanceX;

	public LinearLayout linear;

	SharedPreferences sharedpf;

	public static final String EDITOR_KEY = "script";// 正文字体id
	public static final String TUISONG_SY_KEY = "tuisong_shengyin";// 推送声音设置
	public static final String TUISONG_ZD_KEY = "tuisong_zhengdong";// 推送震动设置

	private RecentDB mRecentDB;
	private MessageDB mMsgDB;
	String serviceaddress;
	private String LieBiaoURL;
	// 清除缓存进度对话框
	ProgressDialog mCleanProgress;
	// 清除缓存进度计数
	int m_count = 0;
	boolean isFirstFasong = false;// 判断是否是第一次启动

	public static final String HOUTAI_MESSAGE = "cn.com.talvonia.zhuhai.service.houtai";
	public static final String QIANTAI_MESSAGE = "cn.com.talvonia.zhuhai.service.qiantai";
	public static final String SET_PASSWORD = "cn.com.talvonia.zhuhai.service.setpassword";

	public static boolean qianhouState = false;// false：前台 true：后台
	public static int houtaiFenzhong = 0;// 程序在后台时间 单位：分钟

	/**
	 * Wall-clock milliseconds of the last return to the foreground and the last move to the
	 * background; their difference gives houtaiFenzhong.
	 */
	long timeQian;
	long timeHou;

	private final String LOGINBROADCAST = "loginBroadcast";
	private final String CLEANSUCCESS = "cleansuccess";
	/**
	 * Receiver and filter for the cleanup broadcast; they are registered in onResume and
	 * unregistered in onPause, so the receiver only hears broadcasts while the activity is in
	 * front.
	 */
	private BroadcastReceiver receiver = null;
	private IntentFilter intentFilter = new IntentFilter();
	IntentFilter mIntentFilter = new IntentFilter();
	/**
	 * Receiver for push, foreground/background and password broadcasts; unlike receiver, it stays
	 * registered from onCreate until onDestroy.
	 */
	MyCastReceiver mMyReceiver;
	private int isHor = 0;

	public final int NEW_MESSAGE = 0;
	public final int NEW_FRIEND = 1;
	public final int SYSTEM_MESSAGE = 2;

	private final String NEW_MESSAGE_COME = "com.android.notifychange";
	private final String NEW_MESSAGE_XINGE = "com.android.xinge";

	/**
	 * Activity-level list filled by the handler's case 100; GetPackageTask keeps a separate list
	 * with the same name.
	 */
	List<LieBiaoFeature> mList = new ArrayList<LieBiaoFeature>();

	private LieBiaoDB liebiaodb;
	/**
	 * Paging position for the list download; onResume reads it per taxpayer id, and the handler
	 * advances it after a non-empty reply.
	 */
	int offset = 0;

	/**
	 * Image indices stored in each RecentItem built here, paired with the table names tzgg, sstx,
	 * zxzc, dbsx; getHeadImage maps a title back to one of them.
	 */
	public int TZGG_HEAD_IMAGE = 3;
	public int SSTX_HEAD_IMAGE = 2;
	public int ZXZC_HEAD_IMAGE = 1;
	public int DBSX_HEAD_IMAGE = 0;
	public int ZXXX_HEAD_IMAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reset here because the flag is static and may still be true from an earlier instance of
		// this activity.
		isMenuVisible = false;
		setContentView(R.layout.manage_activity);
		// initViews creates receiver and the menu views that onResume later uses, so it must run
		// first.
		initViews();
		// All login, offset and setting values in this class live in this one private preferences
		// file.
		sharedpf = getSharedPreferences("Database", MODE_PRIVATE);
		serviceaddress = this.getResources().getString(R.string.servicaddress);
		LieBiaoURL = serviceaddress
				+ "/channel/api/channel/file/package/get";
		// Reads sharedpf, so it has to follow the line that opens the preferences.
		initData();
		// Must be set before setTabSelection, which opens a transaction on it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
		home_img_bn_Layout.setSelected(true);
		public_img_bn_layout.setSelected(false);
		tax_service_img_bn_layout.setSelected(false);
		tools_layout.setSelected(false);

		// 自动检查更新
		UpdateManager updateMan = new UpdateManager(this);
		updateMan.checkUpdate();
		mMyReceiver = new MyCastReceiver();
		mIntentFilter.addAction(NEW_MESSAGE_XINGE);
		mIntentFilter.addAction(QIANTAI_MESSAGE);
		mIntentFilter.addAction(HOUTAI_MESSAGE);
		mIntentFilter.addAction(NEW_MESSAGE_XINGE);
		mIntentFilter.addAction(SET_PASSWORD);
		// From API 33 a receiver registered at runtime must declare an export flag; NOT_EXPORTED
		// keeps these actions to broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMyReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMyReceiver, mIntentFilter);
		}
		// 启动后台服务
		startService(new Intent(this, AppStatusService.class));
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so a cleanup-done broadcast sent while the
		// activity is paused is missed.
		unregisterReceiver(receiver);
		super.onPause();
	}

	/* 初始化数据 */
	private void initData() {
		// The lazy getters create both databases here, so mRecentDB is non-null before any
		// receiver, task or handler writes to it.
		mMsgDB = getMessageDB();
		mRecentDB = getRecentDB();
		liebiaodb = new LieBiaoDB(this);
		// A missing key reads as false, so a fresh install seeds the four summary rows with blank
		// content; the flag is then set to true, and later launches skip the seeding.
		isFirstFasong = sharedpf.getBoolean(FIRST_SEND_KEY, false);
		boolean isSend = sharedpf.getBoolean(FIRST_SEND_KEY, false);
		if (!isSend) {

			RecentItem recentItem = new RecentItem("zxzc", ZXZC_HEAD_IMAGE,
					"最新政策", "", 0, "2014-08-21 09:08:32");
			mRecentDB.saveRecent(recentItem);
			RecentItem recentItem1 = new RecentItem("tzgg", TZGG_HEAD_IMAGE,
					"事项通知", "", 0, "2014-08-23 13:08:38");
			mRecentDB.saveRecent(recentItem1);
			RecentItem recentItem2 = new RecentItem("sstx", SSTX_HEAD_IMAGE,
					"涉税提醒", "", 0, "");
			mRecentDB.saveRecent(recentItem2);
			RecentItem recentItem3 = new RecentItem("dbsx", DBSX_HEAD_IMAGE,
					"待办事项", "", 0, "");
			mRecentDB.saveRecent(recentItem3);
		}
		// 保证仅第一次发送内容信息
		sharedpf.edit().putBoolean(FIRST_SEND_KEY, true).commit();

	}

	// 获取最近联系人数据库，未初始化时创建
	public synchronized RecentDB getRecentDB() {

		// Creates the database on the first call; synchronized so two threads cannot both see null
		// and build two instances.
		if (mRecentDB == null) {
			mRecentDB = new RecentDB(this);
		}
		return mRecentDB;
	}

	// 获取消息数据库，未初始化时创建
	public synchronized MessageDB getMessageDB() {

		if (mMsgDB == null) {
			mMsgDB = new MessageDB(this);
		}
		return mMsgDB;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so push and foreground events stop when the
		// activity is destroyed.
		unregisterReceiver(mMyReceiver);
	}

	@Override
	protected void onResume() {
		Log.e("**", "****enter onResume****");
		// Registered on every resume and removed in onPause, which keeps the register and
		// unregister calls balanced.
		registerReceiver(receiver, intentFilter);
		String shibiehao = sharedpf.getString("nashuirenshibiehao", "");
		String username = sharedpf.getString("username", "");
		String groupname=sharedpf.getString("GROUP_NAME", "");
		boolean islogin = sharedpf.getBoolean("islogin", false);

		// Only the logged-in case changes the header here; the logged-out look comes from
		// initSettingActivity and setTuiChu. A stored username wins, and a user with only a
		// taxpayer id sees the fixed logged-in text.
		if (islogin) {
			if (username.length()>0) {
				account_tv.setText(username);
			} else if (shibiehao.length()>0) {
				account_tv.setText("已登录");
			}
			divideLine.setVisibility(View.VISIBLE);
			account_groupname.setVisibility(View.VISIBLE);
			account_groupname.setText(groupname);
			
			account_iv.setImageResource(R.drawable.tx);
			account_iv.setEnabled(false);
			tuichu.setText("退出");
		}
		// 读取当前纳税人的列表偏移量
		offset = sharedpf.getInt(LieBiaoActivity.OFFSET_KEY + shibiehao, 0);

		// The task is given the id from CheckLogin, while the offset key above uses the id stored
		// in preferences.
		CheckLogin check = new CheckLogin(this);

		// 获取企业包裹信息
		GetPackageTask task = new GetPackageTask(check.getShiBieHao(), offset);
		// The download runs off the main thread; onPostExecute then writes to LieBiaoDB and
		// RecentDB on the main thread.
		task.execute();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.e("***", "*****onStop**********");
	}

	/**
	 * Slides the menu in by moving both margins 30 px left per pass until the menu margin drops
	 * below menuPadding, and the content never goes past -distance. The loop finishes inside one
	 * call with no pause between steps. From 1080 with menuPadding 120 it takes 33 passes, since
	 * 1080 - 33*30 = 90 < 120.
	 */
	public void scrollToMenu(int menuleftMargin) {
		int speed = -30;
		while (true) {
			menuleftMargin = menuleftMargin + speed;
			contentParams.leftMargin = contentParams.leftMargin + speed;
			if (contentParams.leftMargin < -distance) {
				contentParams.leftMargin = -distance;
			}
			content_view.setLayoutParams(contentParams);
			if (menuleftMargin < menuPadding) {
				menuleftMargin = menuPadding;
				menuParams.leftMargin = menuleftMargin;
				menuParams.leftMargin = 0;
				Log.e("***", "*****menuParams.leftMargin="
						+ menuParams.leftMargin);
				menu_view.setLayoutParams(menuParams);
				return;
			}
			menuParams.leftMargin = menuleftMargin;
			menu_view.setLayoutParams(menuParams);
			isMenuVisible = true;
		}
	}

	/**
	 * Reverse of scrollToMenu: both margins step 30 px right, and the menu never goes past
	 * rightEdge. Once the content margin goes above 0, the content is pinned at 0 and the menu is
	 * parked at screenWidth, off screen. From -960 this takes 33 passes: -960 + 32*30 = 0 is not
	 * above 0, and the 33rd pass gives 30.
	 */
	public void scrollToContent(int contentleftMargin) {
		int speed = 30;
		while (true) {
			contentleftMargin = contentleftMargin + speed;
			menuParams.leftMargin = menuParams.leftMargin + speed;
			if (menuParams.leftMargin > rightEdge) {
				menuParams.leftMargin = rightEdge;
			}
			menu_view.setLayoutParams(menuParams);
			if (contentleftMargin > 0) {
				contentParams.leftMargin = 0;
				menuParams.leftMargin = screenWidth;
				menu_view.setLayoutParams(menuParams);
				content_view.setLayoutParams(contentParams);
				return;
			}
			contentParams.leftMargin = contentleftMargin;
			content_view.setLayoutParams(contentParams);
			isMenuVisible = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed: with the menu open it slides back to the content, otherwise it
		// asks to move the task to the back instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMenuVisible) {
				scrollToContent(contentParams.leftMargin);
			}

			else
				moveTaskToBack(false);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Index 0 to 3 picks the home, tax, service or discovery tab; any other index commits only the
	 * removals and leaves the content area empty. hideFragments first removes and forgets every
	 * fragment, so the chosen tab always gets a new fragment instance and tab state is not kept
	 * across switches.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清空所有的选项
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 在开始进行任何事务前，先把所有的Fragment都移除掉
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 当选中的选项卡为首页时
			home_img_bn_Layout.setSelected(true);
			public_img_bn_layout.setSelected(false);
			tax_service_img_bn_layout.setSelected(false);
			tools_layout.setSelected(false);
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.content_fragment, homeFragment);
			} else {
				// 首页已存在时，直接将它显示出来
				transaction.show(homeFragment);
			}
			break;
		case 1:
			// 当选中的选项卡为涉税时
			home_img_bn_Layout.setSelected(false);
			public_img_bn_layout.setSelected(true);
			tax_service_img_bn_layout.setSelected(false);
			tools_layout.setSelected(false);
			if (messagePublicFragment == null) {
				messagePublicFragment = new SheShuiFragment();
				transaction.add(R.id.content_fragment, messagePublicFragment);
			} else {
				// 涉税页已存在时，也显示出来
				transaction.show(messagePublicFragment);
			}
			break;
		case 2:
			// 当选中的选项卡为办税服务时
			home_img_bn_Layout.setSelected(false);
			public_img_bn_layout.setSelected(false);
			tax_service_img_bn_layout.setSelected(true);
			tools_layout.setSelected(false);
			if (taxServiceFragment == null) {
				taxServiceFragment = new PublicServiceFragment();
				transaction.add(R.id.content_fragment, taxServiceFragment);
			} else {
				// 办税服务页已存在时，将它显示出来
				transaction.show(taxServiceFragment);
			}
			break;
		case 3:
			// 当选中的选项是发现时
			home_img_bn_Layout.setSelected(false);
			public_img_bn_layout.setSelected(false);
			tax_service_img_bn_layout.setSelected(false);
			tools_layout.setSelected(true);
			if (toolsFragment == null) {
				toolsFragment = new FaxianFragment();
				transaction.add(R.id.content_fragment, toolsFragment);
			} else {
				// 如果发现选项卡不为空，则直接将它显示出来
				transaction.show(toolsFragment);
			}
			break;
		default:
			break;
		}
		// One commit applies the removals and the add together.
		transaction.commit();
	}

	/**
	 * Removes, not just hides, each attached tab fragment and clears its field; the removals sit
	 * in the caller's transaction and take effect only when it commits.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.remove(homeFragment);
			homeFragment = null;
		}
		if (messagePublicFragment != null) {
			transaction.remove(messagePublicFragment);
			messagePublicFragment = null;
		}
		if (taxServiceFragment != null) {
			transaction.remove(taxServiceFragment);
			taxServiceFragment = null;
		}
		if (toolsFragment != null) {
			transaction.remove(toolsFragment);
			toolsFragment = null;
		}
	}

	private void clearSelection() {
		home_img_bn_Layout.setSelected(false);
		public_img_bn_layout.setSelected(false);
		tax_service_img_bn_layout.setSelected(false);
		tools_layout.setSelected(false);
	}

	/**
	 * Looks up the tab bar and content view, sizes the content to the full screen width, sets
	 * rightEdge, then binds the menu. menuParams is not set here: initMenuView must run before
	 * either scroll method, since both write to it.
	 */
	@SuppressLint("NewApi")
	private void initViews() {

		home_img_bn_Layout = (ImageView) findViewById(R.id.bottom_home_layout);
		public_img_bn_layout = (ImageView) findViewById(R.id.bottom_public_layout);
		tax_service_img_bn_layout = (ImageView) findViewById(R.id.bottom_banshui_layout);
		tools_layout = (ImageView) findViewById(R.id.tools_find);

		home_img_bn_Layout.setOnClickListener(this);
		public_img_bn_layout.setOnClickListener(this);
		tax_service_img_bn_layout.setOnClickListener(this);
		tools_layout.setOnClickListener(this);

		divideLine = (View) findViewById(R.id.View01);
		content_view = findViewById(R.id.manage_content);
		contentParams = (LinearLayout.LayoutParams) content_view
				.getLayoutParams();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The default display's width in pixels for the current orientation.
		screenWidth = wm.getDefaultDisplay().getWidth();

		contentParams.width = screenWidth;
		content_view.setLayoutParams(contentParams);
		rightEdge = screenWidth;
		initSettingActivity();
	}

	/**
	 * 根据按钮宽度设置侧边菜单的宽度和边距
	 * 
	 */

	public void initMenuView(int buttonWidth) {

		// Example with buttonWidth 120 on a 1080-wide screen: menuPadding becomes 120, distance
		// and the menu width become 960, and rightMargin becomes 1080 + 960 = 2040.
		Log.e("**", "****buttonWidth=" + buttonWidth);

		menuParams = (LinearLayout.LayoutParams) menu_view.getLayoutParams();

		menuPadding = buttonWidth;

		distance = screenWidth - buttonWidth;

		menuParams.width = distance;

		menuParams.rightMargin = screenWidth + distance;

	}

	/**
	 * Binds the menu rows and header, hides the cleanup row, and starts the header in the
	 * logged-out look with the divider and group name hidden. It also creates receiver and its
	 * filter with the cleanup action, which onResume registers.
	 */
	private void initSettingActivity() {
		menu_view = findViewById(R.id.manage_menu);
		account_iv = (ImageView) menu_view.findViewById(R.id.account_iv);
		account_tv = (TextView) menu_view.findViewById(R.id.account_tv);
		account_groupname = (TextView) menu_view
				.findViewById(R.id.account_groupname);
		tuichu = (Button) menu_view.findViewById(R.id.tuichu);
		set_tuisong = (RelativeLayout) menu_view
				.findViewById(R.id.setting_tuisong);
		set_script = (RelativeLayout) menu_view
				.findViewById(R.id.setting_script);
		set_clean = (RelativeLayout) menu_view.findViewById(R.id.setting_clean);
		set_clean.setVisibility(View.GONE);
		set_about = (RelativeLayout) menu_view.findViewById(R.id.setting_about);
		set_password = (RelativeLayout) menu_view
				.findViewById(R.id.setting_password);
		divideLine.setVisibility(View.INVISIBLE);
		account_groupname.setVisibility(View.INVISIBLE);

		receiver = new MyBroadcastReceiver();
		intentFilter.addAction("cleansuccess");
		account_iv.setOnClickListener(this);
		set_password.setOnClickListener(this);
		set_script.setOnClickListener(this);
		set_tuisong.setOnClickListener(this);
		set_clean.setOnClickListener(this);
		set_about.setOnClickListener(this);
		tuichu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_home_layout:
			setTabSelection(0);
			break;
		case R.id.bottom_public_layout:
			setTabSelection(1);
			break;

		case R.id.bottom_banshui_layout:
			setTabSelection(2);
			break;
		case R.id.account_iv:
			Intent intent = new Intent(this, PTLoginInActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_script:
			// The stored value is the chosen list index, 0 small, 1 medium and 2 large; the
			// default 1 preselects the middle entry.
			int fontSize = sharedpf.getInt(EDITOR_KEY, 1);

			String[] items = new String[] { "小号字体", "中号字体", "大号字体", };

			new AlertDialog.Builder(this)
					.setTitle("正文字体")
					.setSingleChoiceItems(items, fontSize,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									SharedPreferences.Editor editor = sharedpf
											.edit();
									// Saved as soon as an item is tapped, and the dialog closes at
									// once.
									editor.putInt(EDITOR_KEY, item);
									editor.commit();
									dialog.cancel();
								}
							}).show();

			break;

		case R.id.setting_clean:

			mCleanProgress = new ProgressDialog(this);
			mCleanProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mCleanProgress.setTitle("正在清除，请稍等...");
			mCleanProgress.setProgress(100);
			mCleanProgress.setIndeterminate(false);
			mCleanProgress.setCancelable(false);
			if (!mCleanProgress.isShowing()) {
				mCleanProgress.show();
			}
			// Progress here is timed only: m_count runs from 0 to 100 with 30 ms pauses, about
			// three seconds. The thread then resets it and sends CLEANSUCCESS, and
			// MyBroadcastReceiver answers that by closing the dialog and showing a toast.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (m_count <= 100) {
						mCleanProgress.setProgress(m_count++);

						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reset so that a second run starts again from 0.
					m_count = 0;
					Intent intent = new Intent(CLEANSUCCESS);
					sendBroadcast(intent);
				}
			}).start();
			break;
		case R.id.setting_about:
			Intent intent1 = new Intent(this, AboutActivity.class);
			startActivity(intent1);
			break;

		case R.id.tuichu:
			// The same button logs out when logged in and opens the login screen otherwise;
			// onResume and setTuiChu keep its label in step with that state.
			boolean islogin = sharedpf.getBoolean("islogin", false);
			Log.e(TAG, "*********islogin=" + islogin);
			if (islogin) {
				setTuiChu();
			} else {
				Intent intent2 = new Intent(this, PTLoginInActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.tools_find:
			setTabSelection(3);
			break;

		case R.id.setting_password:
			// 修改密码
			CheckLogin checkLogin = new CheckLogin(this);
			if (checkLogin.checkIsLogin()) {
				Intent intent3 = new Intent(this, SetPasswordActivity.class);
				startActivity(intent3);
			} else {
				DialogUtil.createDialog(this, "登录提示", "需要个人账号登录，确定登录吗？");
			}
			break;
		case R.id.setting_tuisong:
			// Both switches default to on when never set. Each tick is committed at once by its
			// index, 0 for sound and 1 for vibration, without a confirm button.
			boolean checkedItems[] = new boolean[2];
			boolean tuisong_shengyin = sharedpf.getBoolean(TUISONG_SY_KEY,
					true);
			boolean tuisong_zhendong = sharedpf.getBoolean(TUISONG_ZD_KEY,
					true);
			String[] set_tui_song = new String[] { "声音", "震动" };
			checkedItems[0] = tuisong_shengyin;
			checkedItems[1] = tuisong_zhendong;
			new AlertDialog.Builder(this).setTitle("推送设置")
					.setMultiChoiceItems(set_tui_song, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						if (which == 0) {
							sharedpf.edit()
									.putBoolean(TUISONG_SY_KEY, isChecked)
									.commit();
						} else if (which == 1) {
							sharedpf.edit()
									.putBoolean(TUISONG_ZD_KEY, isChecked)
									.commit();
						}
					}
				}).show();
			break;
		}

	}

	// 退出按钮：置换成未登录状态
	private void setTuiChu() {
		String shibiehao = sharedpf.getString("nashuirenshibiehao", "");
		String username = sharedpf.getString("username", "");
		Log.e(TAG, "*********packname=" + shibiehao);
		// With neither an id nor a username stored, nothing changes, not even the flag. Otherwise
		// only islogin is cleared, and the stored id stays, so the offset key read in onResume is
		// unchanged.
		if ((shibiehao.length() > 0) || (username.length()>0)) {
			SharedPreferences.Editor editor = sharedpf.edit();
			editor.putBoolean("islogin", false);
			editor.commit();
			divideLine.setVisibility(View.INVISIBLE);
			account_tv.setText("未登录");
			account_tv.setTextColor(Color.WHITE);
			account_groupname.setVisibility(View.INVISIBLE);
			account_iv.setImageResource(R.drawable.account_image);
			account_iv.setEnabled(true);
			tuichu.setText("登录");
		}
		
	}

	// 更新最近联系人列表数据库所需函数
	public String getTableName(String opCode, String largeCata) {
		// Maps a push opCode and category to a RecentItem table name. wsdc or dbsx gives dbsx,
		// tzgg with largeCata 10, 20 or 40 gives tzgg, sstx or zxzc, and sstx gives sstx. Anything
		// else, including tzgg with another category, gives null. largeCata must be non-null when
		// opCode is tzgg; MyCastReceiver ensures this by returning early.
		String tablename = null;
		if (opCode.equals("wsdc") || opCode.equals("dbsx")) {
			tablename = "dbsx";
		} else if (opCode.equals("tzgg")) {
			if (largeCata.equals("10")) {
				tablename = "tzgg";
			} else if (largeCata.equals("20")) {
				tablename = "sstx";
			} else if (largeCata.equals("40")) {
				tablename = "zxzc";
			}
		} else if (opCode.equals("sstx")) {
			tablename = "sstx";
		}

		return tablename;

	}

	// 更新最近联系人列表数据库所需函数
	public String getTitleName(String tablename) {
		// Second step of the chain that getTableName starts: table name to display title; null or
		// an unknown name gives null.
		String title = null;
		if (tablename == null) {
			return title;
		}
		if (tablename.equals("tzgg")) {
			title = "事项通知";
		} else if (tablename.equals("zxzc")) {
			title = "最新政策";
		} else if (tablename.equals("sstx")) {
			title = "涉税提醒";
		} else if (tablename.equals("dbsx")) {
			title = "待办事项";
		}
		return title;
	}

	// 更新最近联系人列表数据库所需函数
	public int getHeadImage(String title) {
		// Last step: title to image index, -1 for a null or unknown title. E.g. tzgg with
		// largeCata 20 gives sstx, then 涉税提醒, then SSTX_HEAD_IMAGE, which is 2.
		int headpic = -1;
		if (title == null) {
			return headpic;
		}
		if (title.equals("事项通知")) {
			headpic = TZGG_HEAD_IMAGE;
		} else if (title.equals("最新政策")) {
			headpic = ZXZC_HEAD_IMAGE;
		} else if (title.equals("涉税提醒")) {
			headpic = SSTX_HEAD_IMAGE;
		} else if (title.equals("待办事项")) {
			headpic = DBSX_HEAD_IMAGE;
		}
		return headpic;
	}

	/**
	 * 用户自动登录操作
	 */
	private void onAutoLogin() {
		// 已登录且处于锁定状态时才自动登录
		if (sharedpf.getBoolean("islogin", false)
				&& SharedPreferenceUtils.getLockStatus(getApplicationContext())) {
			String nsrsbh = sharedpf.getString("nashuirenshibiehao", "");
			String password = sharedpf.getString("usernamepassword", "");
			String mobilekey = sharedpf.getString("username", "");
			// The literal username admin is replaced by the taxpayer id before it is sent as
			// mobilekey.
			if (mobilekey.equals("admin")) {
				mobilekey = nsrsbh;
			}

			Des des = new Des();
			// Both the id and the password pass through Des.encrypt before the empty check, so the
			// check tests the encrypted strings.
			password = des.encrypt(password);
			nsrsbh = des.encrypt(nsrsbh);

			// 当nsrsbh、password或mobilekey为空时，不进行数据网络登录操作
			if (nsrsbh.equals("") || password.equals("") || mobilekey.equals("")) {
				
				return;
			}
			// 自动登录部分键值对列表
			final String[] keys = new String[] { "nsrsbh", "password" };
			final String[] values = new String[] { nsrsbh, password };

			ConnectUrl connecturl = new ConnectUrl(this);
			// The result is posted to handler, whose cases are handled below.
			connecturl.ConnectToDenglu(handler, keys, values, mobilekey);

		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("***", "**********guangbo***********");
			// Only CLEANSUCCESS does anything: it closes the progress dialog if it is still
			// showing and shows a success toast.
			if (intent.getAction().equals(LOGINBROADCAST)) {
				// 登录广播不做处理
			} else if (intent.getAction().equals(CLEANSUCCESS)) {
				if (mCleanProgress != null && mCleanProgress.isShowing()) {
					mCleanProgress.cancel();
				}
				Toast.makeText(LinkMeManageActivity.this, "清除成功",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the package list for one taxpayer id and offset in the background, then on the main
	 * thread merges it into LieBiaoDB and rebuilds the four RecentDB summary rows. Its own mList
	 * and offset shadow the activity fields, so the task never touches the activity's list.
	 */
	public class GetPackageTask extends AsyncTask<Void, Void, Void> {
		private String nsrsbh;
		private int offset;
		private List<LieBiaoFeature> mList;

		public GetPackageTask(String nsrsbh, int offset) {
			this.nsrsbh = nsrsbh;
			this.offset = offset;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				mList = HttpMethods.getPackageLists(getApplicationContext(),
						nsrsbh, offset);
			} catch (RestException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mList != null && mList.size() > 0) {
				liebiaodb = new LieBiaoDB(LinkMeManageActivity.this);
				for (int i = 0; i < mList.size(); i++) {
					// Java binds && before ||, so an item is saved when its opCode is non-null and
					// not the text null, or when it has no deficitActivityId. Otherwise that id is
					// deleted from all four tables; e.g. opCode null with id 7 deletes id 7
					// everywhere.
					if ((mList.get(i).getopCode() != null)
							&& (!mList.get(i).getopCode().equals("null"))
							|| (mList.get(i).getdeficitActivityId() == null || mList
									.get(i).getdeficitActivityId().length() <= 0)) {
						liebiaodb.saveRecent(mList.get(i));
					} else {
						liebiaodb.deleteItem("_dbsx", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_sstx", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_tzgg", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_zxzc", mList.get(i)
								.getdeficitActivityId());
					}
				}
			}
			// Each category's summary row takes the newest stored item's name and time, or blank
			// content and time when the category is empty; saveRecent runs in both cases.
			LieBiaoFeature lastdata = liebiaodb.getLastData("zxzc");
			if (lastdata != null) {
				RecentItem recentItemZxzc = new RecentItem("zxzc",
						ZXZC_HEAD_IMAGE, "最新政策",
						lastdata.getactivityName(), 0,
						lastdata.getpublishTime());
				mRecentDB.saveRecent(recentItemZxzc);
			} else {
				RecentItem recentItemZxzc = new RecentItem("zxzc",
						ZXZC_HEAD_IMAGE, "最新政策", "", 0, "");
				mRecentDB.saveRecent(recentItemZxzc);
			}

			lastdata = liebiaodb.getLastData("tzgg");
			if (lastdata != null) {
				RecentItem recentItemTzgg = new RecentItem("tzgg",
						TZGG_HEAD_IMAGE, "事项通知",
						lastdata.getactivityName(), 0,
						lastdata.getpublishTime());
				mRecentDB.saveRecent(recentItemTzgg);
			} else {
				RecentItem recentItemTzgg = new RecentItem("tzgg",
						TZGG_HEAD_IMAGE, "事项通知", "", 0, "");
				mRecentDB.saveRecent(recentItemTzgg);
			}

			lastdata = liebiaodb.getLastData("dbsx");
			if (lastdata != null) {
				RecentItem recentItemDbsx = new RecentItem("dbsx",
						DBSX_HEAD_IMAGE, "待办事项",
						lastdata.getactivityName(), 0,
						lastdata.getpublishTime());
				mRecentDB.saveRecent(recentItemDbsx);
			} else {
				RecentItem recentItemDbsx = new RecentItem("dbsx",
						DBSX_HEAD_IMAGE, "待办事项", "", 0, "");
				mRecentDB.saveRecent(recentItemDbsx);
			}

			lastdata = liebiaodb.getLastData("sstx");
			RecentItem recentItemSstx;
			if (lastdata != null) {
				recentItemSstx = new RecentItem("sstx",
						SSTX_HEAD_IMAGE, "涉税提醒",
						lastdata.getactivityName(), 0,
						lastdata.getpublishTime());
				mRecentDB.saveRecent(recentItemSstx);
			} else {
				recentItemSstx = new RecentItem("sstx",
						SSTX_HEAD_IMAGE, "涉税提醒", "", 0, "");
				mRecentDB.saveRecent(recentItemSstx);
			}
			// Only the sstx item is attached, as the extra recentitem; the other three rows are
			// only in RecentDB.
			Intent intent = new Intent(NEW_MESSAGE_COME);
			Bundle bundle = new Bundle();
			bundle.putSerializable("recentitem", recentItemSstx);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}

	/**
	 * Created on the main thread, so its messages are handled there; it receives the replies from
	 * the ConnectUrl.ConnectToDenglu call in onAutoLogin.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String val;
			switch (msg.what) {
			case -200:
				Toast t = Toast.makeText(getApplicationContext(),
						"服务器无响应，请检查网络或者稍后重试", Toast.LENGTH_SHORT);
				t.show();
				break;
			case 100:
				// Case 100 replaces the activity list with the parsed reply. The new offset is
				// saved only when the list is non-empty and a taxpayer id is stored, so an empty
				// reply keeps the old paging position.
				mList.clear();
				val = (String) msg.obj;
				mList = JsonUtils.parserLieBiaoJsonString(val);
				if (mList.size() > 0) {
					offset = JsonUtils.parserLieBiaoJsonoffset(val);
					String shibiehao = sharedpf.getString("nashuirenshibiehao",
							"");
					if (!TextUtils.isEmpty(shibiehao)) {
						sharedpf.edit()
								.putInt(LieBiaoActivity.OFFSET_KEY + shibiehao,
										offset).commit();
					}
				}

				// Uses the same save-or-delete rule and summary rebuild as
				// GetPackageTask.onPostExecute; keep the two in step when changing either one.
				for (int i = 0; i < mList.size(); i++) {
					if ((mList.get(i).getopCode() != null)
							&& (!mList.get(i).getopCode().equals("null"))
							|| (mList.get(i).getdeficitActivityId() == null || mList
									.get(i).getdeficitActivityId().length() <= 0)) {
						liebiaodb.saveRecent(mList.get(i));
					} else {
						liebiaodb.deleteItem("_dbsx", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_sstx", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_tzgg", mList.get(i)
								.getdeficitActivityId());
						liebiaodb.deleteItem("_zxzc", mList.get(i)
								.getdeficitActivityId());
					}
				}

				LieBiaoFeature lastdata = liebiaodb.getLastData("zxzc");
				if (lastdata != null) {
					RecentItem recentItemZxzc = new RecentItem("zxzc",
							ZXZC_HEAD_IMAGE, "最新政策",
							lastdata.getactivityName(), 0,
							lastdata.getpublishTime());
					mRecentDB.saveRecent(recentItemZxzc);
				} else {
					RecentItem recentItemZxzc = new RecentItem("zxzc",
							ZXZC_HEAD_IMAGE, "最新政策", "", 0, "");
					mRecentDB.saveRecent(recentItemZxzc);
				}

				lastdata = liebiaodb.getLastData("tzgg");
				if (lastdata != null) {
					RecentItem recentItemTzgg = new RecentItem("tzgg",
							TZGG_HEAD_IMAGE, "事项通知",
							lastdata.getactivityName(), 0,
							lastdata.getpublishTime());
					mRecentDB.saveRecent(recentItemTzgg);
				} else {
					RecentItem recentItemTzgg = new RecentItem("tzgg",
							TZGG_HEAD_IMAGE, "事项通知", "", 0, "");
					mRecentDB.saveRecent(recentItemTzgg);
				}

				lastdata = liebiaodb.getLastData("dbsx");
				if (lastdata != null) {
					RecentItem recentItemDbsx = new RecentItem("dbsx",
							DBSX_HEAD_IMAGE, "待办事项",
							lastdata.getactivityName(), 0,
							lastdata.getpublishTime());
					mRecentDB.saveRecent(recentItemDbsx);
				} else {
					RecentItem recentItemDbsx = new RecentItem("dbsx",
							DBSX_HEAD_IMAGE, "待办事项", "", 0, "");
					mRecentDB.saveRecent(recentItemDbsx);
				}

				lastdata = liebiaodb.getLastData("sstx");
				RecentItem recentItemSstx;
				if (lastdata != null) {
					recentItemSstx = new RecentItem("sstx",
							SSTX_HEAD_IMAGE, "涉税提醒",
							lastdata.getactivityName(), 0,
							lastdata.getpublishTime());
					mRecentDB.saveRecent(recentItemSstx);
				} else {
					recentItemSstx = new RecentItem("sstx",
							SSTX_HEAD_IMAGE, "涉税提醒", "", 0, "");
					mRecentDB.saveRecent(recentItemSstx);
				}
				Intent intent = new Intent(NEW_MESSAGE_COME);
				Bundle bundle = new Bundle();
				bundle.putSerializable("recentitem", recentItemSstx);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				break;
			case 500:

				// Case 500 clears the lock flag, so onAutoLogin does nothing until a later long
				// stay in the background sets it again.
				SharedPreferenceUtils.setLockStatus(
						getApplicationContext(), false);
				break;
			}
		}
	};

	// 接收信鸽推送消息、前后台切换及修改密码广播
	public class MyCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Push message: opCode picks the table, and a tzgg message without largeCata is
			// dropped before any write.
			if (intent.getAction().equals(NEW_MESSAGE_XINGE)) {
				String jsontext = intent.getStringExtra("json");
				String content = intent.getStringExtra("content");
				String opCode = JsonUtils.parserJsonString(jsontext, "opCode");
				String largeCata = null;
				if (opCode.equals("tzgg")) {
					largeCata = JsonUtils.parserJsonString(jsontext,
							"largeCata");
					if (largeCata == null) {
						return;
					}
				}
				Log.e("***", "*****opCode=" + opCode + "*****largeCata="
						+ largeCata);
				String tablename = getTableName(opCode, largeCata);
				String title = getTitleName(tablename);
				int headimg = getHeadImage(title);

				String time = JsonUtils.parserJsonString(jsontext, "sendTime");
				// An unknown opCode gives a null table and nothing is stored, but the
				// NEW_MESSAGE_COME broadcast below is still sent.
				if (tablename != null) {
					RecentItem recentItem = new RecentItem(tablename, headimg,
							title, content, 0, time);
					mRecentDB.saveRecent(recentItem);
					// Only dbsx pushes, not wsdc ones mapped to the same table, are also written
					// to LieBiaoDB as a list item.
					if (opCode.equals("dbsx")) {
						LieBiaoFeature tempLieBiao = new LieBiaoFeature("",
								content, "", time, "", "办税状态提醒", opCode,
								tablename, "", "", "", 1);
						liebiaodb.saveRecent(tempLieBiao);
					}
				}

				Intent intent1 = new Intent(NEW_MESSAGE_COME);
				sendBroadcast(intent1);

			} else if (intent.getAction().equals(QIANTAI_MESSAGE)) {
				// Acts only when the last recorded state was background, so repeated foreground
				// broadcasts do not reset the timer.
				if (qianhouState) {
					Log.e("***", "****我回到前台了******");
					timeQian = System.currentTimeMillis();
					qianhouState = false;
					// Whole minutes away: 600000 ms / 60000 = 10, which is above 9 and sets the
					// lock flag, while 599999 ms gives 9 and does not.
					houtaiFenzhong = (int) (timeQian - timeHou) / (1000 * 60);

					if (houtaiFenzhong > 9) {
						SharedPreferenceUtils.setLockStatus(
								getApplicationContext(), true);
					}
					// Called on every return to the foreground; onAutoLogin itself checks the lock
					// and login flags.
					onAutoLogin();
					Log.e("***", "****houtaiFenzhong="
							+ (timeQian - timeHou));
				}

			} else if (intent.getAction().equals(HOUTAI_MESSAGE)) {

				// Records the time only on the first background broadcast, so the time away is
				// counted from when the app first left.
				if (!qianhouState) {
					timeHou = System.currentTimeMillis();
					qianhouState = true;

					Log.e("***", "****我去后台了哦******");
				}
			} else if (intent.getAction().equals(SET_PASSWORD)) {
				// A password-change broadcast resets the menu to the logged-out state through
				// setTuiChu.
				setTuiChu();
			}
		}
	}

}
