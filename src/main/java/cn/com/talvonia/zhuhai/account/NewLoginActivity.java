/*
 * Runs the taxpayer login screen, where an account number and password are sent to the server, and
 * a first login must also pass an SMS verification code. When the login button is pressed and the
 * verification panel is hidden, validate() sends the encrypted credentials only if an earlier
 * login succeeded. Otherwise it reveals the panel, and once the code is checked (message 100),
 * validate() runs. Replies arrive as messages on the shared handler, whose case 500 saves the
 * session to the "Database" preferences and finishes. validate() fills shibiehao and pwd, which
 * case 500 later reads, so they must run in that order.
 */
package cn.com.talvonia.zhuhai.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.LinkMeManageActivity;
import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.DesStandard;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.JsonUtils;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.util.TimeUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

@SuppressLint("HandlerLeak")
public class NewLoginActivity extends Activity implements OnClickListener {

	private EditText userEdit;
	private EditText pwdEdit;
	private Button loginBt;
	private TextView haimeizhuce;
	private LinearLayout LinearLayout01;
	private EditText shoujihao;
	private EditText yanzhengma;
	private Button yanzhengmabtn;
	private Button putongqiehuan;

	private String PASSWORD = "usernamepassword";
	/**
	 * Preference key for whether a login has ever succeeded; onCreate reads it into mIsFirstLogin,
	 * and true lets the login button skip the verification panel.
	 */
	private String FIRST_LOGIN_KEY = "FIRST_LOGIN_KEY";
	private boolean mIsFirstLogin = false;
	private final String DATABASE = "Database";
	private final String SYSTEM_TIME = "SYSTEM_TIME";

	SharedPreferences loginInfo;
	ConnectUrl mConnectUrl;
	DialogUtil dengluDialog;
	private String URLYANZHENGMA;
	private String JIAOYAN;
	String servicaddress;

	String shibiehao;
	String pwd;

	public static final String JIAMISHIBIEMA = "JIAMISHIBIEMA";

	// 用于标签当前手机号是否注册
	String isUserZhuce;
	/**
	 * Starts at 0 and becomes 1 only when message 105 reports the phone number as registered;
	 * while 0 and no registration object is stored, verification is blocked.
	 */
	int isExist = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		// Opened before initTitle because initTitle may clear stored credentials in this same
		// file.
		loginInfo = getSharedPreferences(DATABASE, MODE_PRIVATE);
		initTitle();

		servicaddress = getResources().getString(R.string.servicaddress);
		URLYANZHENGMA = servicaddress
				+ "/account/api/account/zhuhai/mobile/getVerifyCode";
		JIAOYAN = servicaddress
				+ "/account/api/account/mobile/verifyCode/verify";

		// Defaults to false, so a fresh install always asks for phone verification first.
		mIsFirstLogin = loginInfo.getBoolean(FIRST_LOGIN_KEY, false);
		haimeizhuce = (TextView) findViewById(R.id.haimeizhuce);
		haimeizhuce.setText(Html.fromHtml("<u>" + "还没注册？" + "</u>"));
		haimeizhuce.setOnClickListener(this);
		LinearLayout01 = (LinearLayout) findViewById(R.id.LinearLayout01);
		userEdit = (EditText) findViewById(R.id.userEditText);
		pwdEdit = (EditText) findViewById(R.id.pwdEditText);
		loginBt = (Button) findViewById(R.id.login_Button);
		yanzhengmabtn = (Button) findViewById(R.id.yanzhengmabtn);
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		yanzhengmabtn.setOnClickListener(this);
		putongqiehuan = (Button) findViewById(R.id.putongqiehuan);
		mConnectUrl = new ConnectUrl(this);
		dengluDialog = new DialogUtil(this, "正在登录中...");
		loginBt.setOnClickListener(this);
		putongqiehuan.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread; msg.obj is a JSON string for 100 and 105 and the returned key for
	 * 500.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 验证码验证方法的返回值
			case 100:
				String jsonstring = (String) msg.obj;
				String Ret = JsonUtils.parseTaxPersion(jsonstring);
				// Only the suffix of the parsed return code is compared; codes matching neither
				// suffix are ignored with no message.
				if (Ret.endsWith("00000000")) {
					// 验证成功后，接着向服务器发送纳税人识别号，密码登录。
					validate();
				} else if (Ret.endsWith("80411115")) {
					Toast.makeText(getApplicationContext(), "验证码输入有误",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 登录请求失败
			case -200:
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(),
						"登录失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();

				break;
			// 服务器未响应
			case -1:
				Toast.makeText(getApplicationContext(),
						"获取失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
				break;

			// 纳税人识别号或者密码错误
			case -300:
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(),
						"用户名或密码错误", Toast.LENGTH_SHORT).show();
				break;

			// 登陆
			case 500:
				String jiamikey = (String) msg.obj;
				dengluDialog.deleteDengluDialog();
				// Saving this as true means later logins on this device skip phone verification.
				mIsFirstLogin = true;
				Toast.makeText(getApplicationContext(), "登录成功",
						Toast.LENGTH_SHORT).show();
				LinkMeManageActivity.houtaiFenzhong = 0;
				SharedPreferenceUtils.setLockStatus(getApplicationContext(),
						false);
				// 将纳税人信息保存到本地
				Log.e("**", "**shibiehao=" + shibiehao);
				loginInfo.edit().putString("nashuirenshibiehao", shibiehao)
						.commit();
				// pwd holds the password as typed, since only the local mima was encrypted in
				// validate().
				loginInfo.edit().putString(PASSWORD, pwd).commit();
				loginInfo.edit().putBoolean("islogin", true).commit();
				loginInfo.edit().putBoolean(FIRST_LOGIN_KEY, mIsFirstLogin)
						.commit();

				// 将加密后的识别号保存到本地
				loginInfo.edit().putString(JIAMISHIBIEMA, jiamikey).commit();

				// 填写了手机号时保存手机号
				if (shoujihao.getText().toString().length() > 0) {
					loginInfo.edit()
							.putString("MOBILE_NUMBER",
									shoujihao.getText().toString()).commit();
				}

				// 记录下最后一次登陆时间
				loginInfo.edit()
						.putString(SYSTEM_TIME, TimeUtils.getCurrentTime())
						.commit();
				// 在本地存储标签，记录使用何种方式登陆
				loginInfo.edit().putInt("DENLU_FANGSHI_KEY", 1)
						.commit();
				// 绑定用户 通过识别号绑定
				XGPushManager.registerPush(NewLoginActivity.this, shibiehao,
						new XGIOperateCallback() {
							@Override
							public void onSuccess(Object data, int flag) {
								Log.d("TPush", "注册成功，设备token为：" + data);
								System.out.println("----------------token:"
										+ data);
							}

							@Override
							public void onFail(Object data, int errCode,
									String msg) {
								Log.d("TPush", "注册失败，错误码：" + errCode
										+ ",错误信息：" + msg);
							}
						});
				XGPushManager.setTag(NewLoginActivity.this, "00000000000");
				XGPushManager.setTag(NewLoginActivity.this, "0400");
				XGPushManager.setTag(NewLoginActivity.this, "2");
				// Closing returns to whichever activity started this screen.
				finish();
				break;
			case 105:
				String jsonstring1 = (String) msg.obj;
				// null means the reply could not be parsed; "0" means unregistered, and any other
				// value counts as registered and stores the typed number.
				isUserZhuce = JsonUtils.parseTaxPersionIsExit(jsonstring1);
				if (isUserZhuce == null) {
					Toast.makeText(getApplicationContext(), "服务器异常，请稍后重试!",
							Toast.LENGTH_SHORT).show();
				} else {
					if (isUserZhuce.equals("0")) {
						isExist = 0;
						Toast.makeText(getApplicationContext(),
								"您还没注册过，请点击右上角注册。", Toast.LENGTH_SHORT).show();
					} else {
						isExist = 1;
						loginInfo
								.edit()
								.putString("MOBILE_NUMBER",
										shoujihao.getText().toString()).commit();
						Log.e("**", "105*****isExist=" + isExist);
					}
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 校验输入后，用纳税人识别号和密码请求登录
	 */
	private boolean validate() {
		username = userEdit.getText().toString();
		if (username.equals("")) {
			Toast.makeText(this, "请输入纳税人账号！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (username.length() < 15 || username.length() > 20) {
			Toast.makeText(this, "请输入正确的纳税人账号！", Toast.LENGTH_SHORT).show();
			return false;
		}
		pwd = pwdEdit.getText().toString();
		if (pwd.equals("")) {
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Both account and password are encrypted before sending, while shibiehao keeps the plain
		// account for saving and push registration.
		DesStandard des = new DesStandard();
		String mima = des.encrypt(pwd);

		shibiehao = username;

		username = des.encrypt(username);
		dengluDialog.showDengluDialog();
		// Taken from the "username" preference, which initTitle may have blanked; the value
		// "admin" is replaced by the account number.
		String mobilekey = loginInfo.getString("username", "");
		if (mobilekey.equals("admin")) {
			mobilekey = shibiehao;
		}
		String[] param = { "nsrsbh", "password" };
		String[] value = { username, mima };
		mConnectUrl.ConnectToDenglu(handler, param, value, mobilekey);

		return true;
	}

	/**
	 * When the starting intent carries nsrsbhdl == 100, stored credentials are wiped before any
	 * field is read.
	 */
	private void initTitle() {
		ImageButton back = (ImageButton) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		Button iv = (Button) findViewById(R.id.img_title_share);
		Intent it = this.getIntent();
		// getExtras() is null when the intent has no extras, so it is checked before getInt.
		if (it != null && it.getExtras() != null
				&& it.getExtras().getInt("nsrsbhdl") == 100) {
			loginInfo.edit().putString("username", "").commit();
			loginInfo.edit().putString(PASSWORD, "").commit();
			loginInfo.edit().putString("GROUP_NAME", "").commit();
			loginInfo.edit().putString("nashuirenshibiehao", "").commit();
		}
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The title's right button reuses this activity's onClick, which routes it to
		// registration.
		iv.setOnClickListener(this);
	}

	String username;

	/**
	 * 登陆方式的实现
	 */
	@Override
	public void onClick(View v) {
		ConnectToService mConnectService = ConnectToService.getInstance();
		switch (v.getId()) {
		// 获取验证码
		case R.id.yanzhengmabtn:
			// The length check runs first, so only 11-character input reaches the pattern check in
			// ZhuCeActivity.
			if (shoujihao.getText().toString().length() != 11) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!ZhuCeActivity.assertValidMobile(shoujihao.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// Started before the request, so the button stays locked for 60 seconds even if
			// fetching the code fails.
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();// 开始计时

			String[] paramYan = { "mobile", "flag" };
			String[] valueYan = { shoujihao.getText().toString(), "login" };
			mConnectService.YanZhengMaByHttpPost(handler, URLYANZHENGMA,
					paramYan, valueYan);

			break;
		// 免费注册，未注册的用户，将会是这样。跳转到注册页面
		case R.id.img_title_share:
		case R.id.haimeizhuce:
			Intent intent = new Intent(this, ZhuCeActivity.class);
			startActivity(intent);
			break;

		// 登陆
		case R.id.login_Button:
			// Only checked for null below, as a sign that registration data is stored locally.
			Object mIsYanzhengbg = KeepObjectToShared.readObject(
					NewLoginActivity.this, ZhuCeActivity.USERINFO_DATABASE,
					ZhuCeActivity.USERINFO_KEY);
			username = userEdit.getText().toString();
			if (username.length() < 15 || username.length() > 20) {
				Toast.makeText(this, "请输入正确的纳税人账号！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// A hidden panel means the verification step has not been shown yet.
			if (LinearLayout01.getVisibility() == View.GONE) {
				if (mIsFirstLogin) {
					validate();
				} else {
					LinearLayout01.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "首次登陆，请验证身份",
							Toast.LENGTH_SHORT).show();
				}

			} else {

				if (shoujihao.getText().toString().length() != 11) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				if (!ZhuCeActivity.assertValidMobile(shoujihao.getText().toString())) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				if (yanzhengma.getText().toString().length() != 6) {
					Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					break;
				}

				// Proceeds if message 105 marked the number registered or a stored registration
				// object exists.
				if (isExist == 0 && mIsYanzhengbg == null) {
					Toast.makeText(this, "请先点击右上角注册！", Toast.LENGTH_SHORT).show();
					break;
				}

				String[] param = { "mobile", "verifyCode" };
				String[] value = { shoujihao.getText().toString(),
						yanzhengma.getText().toString() };
				// The server's answer arrives as message 100, which calls validate() on success.
				mConnectService.ConnectByHttpPost(handler, JIAOYAN, param,
						value);
			}

			break;
		// 普通纳税人切换按钮
		case R.id.putongqiehuan:
			Intent intent2 = new Intent(this, PTLoginInActivity.class);
			startActivity(intent2);
			// Finishing keeps Back from returning to this screen after switching.
			finish();
			break;
		}
	}

	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from touching the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Counts down the wait before another code may be requested, and locks the code button while
	 * it runs.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's label, colour and clickability after the full 60 seconds.
			yanzhengmabtn.setText("获取验证码");
			yanzhengmabtn.setClickable(true);
			yanzhengmabtn.setBackgroundColor(getResources().getColor(
					R.color.yanzhengma_button));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzhengmabtn.setClickable(false);// 防止重复点击
			yanzhengmabtn.setBackgroundColor(getResources().getColor(
					R.color.gridviewbg));
			// Integer division truncates, so 45500 ms left shows 45.
			yanzhengmabtn.setText("验证码(" + millisUntilFinished / 1000 + ")");
		}
	}
}
