/*
 * Lets a user reset a password by phone. onClick validates the entered number, then does one of
 * two things: it requests a verification code and starts a 60-second countdown on the code button,
 * or it shows a progress dialog and posts the number, code and new password. Both requests go
 * through ConnectToService with the same handler, which dismisses the dialog and turns the reply's
 * what code and body into a toast. TimeCount and onDestroy share the time field, so a running
 * countdown can be cancelled when the activity ends.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetMiMaActivity extends Activity implements OnClickListener {
	EditText phonenumber;
	EditText yanzhengma;
	EditText password;
	Button nextstep;
	Button yanzhengmabtn;
	DialogUtil dengluDialog;
	String servicaddress;
	/**获取验证码的计时器*/
	private TimeCount time;
	
	/**
	 * Both endpoints are built in onCreate from the servicaddress string resource, so they are
	 * null until onCreate has run.
	 */
	private String URL;
	private String URLYANZHENGMA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetmima_layout);
		
		servicaddress = getResources().getString(R.string.servicaddress);	
		URL = servicaddress + "/account/api/account/person/account/v/setPwd";
		URLYANZHENGMA = servicaddress + "/account/api/account/zhuhai/mobile/getVerifyCode";		
		
		initTitle();
		initView();
	}
	
	/**
	 * Receives the results of both requests on the main thread. The dialog is dismissed first for
	 * every message, including replies to the code request, which never showed it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dengluDialog.deleteDengluDialog();
			switch (msg.what) {
			case 100:
				dengluDialog.deleteDengluDialog();
				String jsonstring = (String) msg.obj;
				// Only the two codes checked below produce a toast; any other code ends with no
				// message.
				String message = JsonUtils.parseTaxPersion(jsonstring);
				if(message.equals("00000000")){//成功找回密码
					// On success the body array is read as the account names to report. If the
					// reply has no parsable body array, the case ends with no toast.
					String taxUserarray[] = getUserArray(jsonstring);
					if(taxUserarray == null){
						break;
					}
					// With exactly two entries, the second one is named. With more, every entry
					// not equal to the entered number is listed, each followed by the 、 separator:
					// body ["p","a","b"] with phone "p" gives "a、b、". One or zero entries show
					// nothing.
					if(taxUserarray.length == 2){
						Toast.makeText(getApplicationContext(), taxUserarray[1] + "账号密码修改成功",
								Toast.LENGTH_SHORT).show();
					}else if(taxUserarray.length > 2){
						StringBuilder sb = new StringBuilder();
						for(int i = 0; i < taxUserarray.length; i++){
							if(!taxUserarray[i].equals(phonenumber.getText().toString())){
								sb.append(taxUserarray[i]);
								sb.append("、");
							}
						}
						Toast.makeText(getApplicationContext(), sb.toString() + "这几个账号的密码已经修改。",
								Toast.LENGTH_SHORT).show();
					}
				}else if(message.equals("80411107")){
					Toast.makeText(getApplicationContext(), "您输入的手机号码有误。",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 200:
				Toast.makeText(ForgetMiMaActivity.this.getApplicationContext(), "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			case -200:
				dengluDialog.deleteDengluDialog();
				Toast.makeText(ForgetMiMaActivity.this.getApplicationContext(),
						"登录失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
	
	/**
	 * Copies the "body" JSON array of the reply into a String array in the same order. It returns
	 * null when the text is not JSON or has no "body" array, and an empty array when the array is
	 * empty.
	 */
	public String[] getUserArray(String result) {
		JSONObject jsonObj;
		JSONArray jsonArr = null;
		String[] taxUserarray = null;
		try {
			jsonObj = new JSONObject(result);
			jsonArr = jsonObj.getJSONArray("body");
			taxUserarray = new String[jsonArr.length()];
			for (int i = 0; i < jsonArr.length(); i++) {
				taxUserarray[i] = (String) jsonArr.opt(i);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return taxUserarray;
	}
	private void initView() {
		// The dialog must exist before any click can reach the handler, since handleMessage
		// dismisses it unconditionally.
		dengluDialog = new DialogUtil(ForgetMiMaActivity.this, "正在设置中");
		nextstep = (Button) findViewById(R.id.nextstep);
		yanzhengmabtn = (Button) findViewById(R.id.yanzhengmabtn);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		password = (EditText) findViewById(R.id.password);

		yanzhengmabtn.setOnClickListener(this);
		nextstep.setOnClickListener(this);
	}

	private void initTitle() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		Button shareButton = (Button) findViewById(R.id.img_title_share);
		tv.setText("忘记密码");
		shareButton.setVisibility(View.GONE);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		ConnectToService connecttoservice =  ConnectToService.getInstance();
		switch (v.getId()) {
		case R.id.yanzhengmabtn:
			// Length 11 is checked first, then the full format via
			// ZhuCeActivity.assertValidMobile; both failures show the same toast.
			if (phonenumber.getText().toString().length() != 11) {
				Toast.makeText(ForgetMiMaActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else if(!ZhuCeActivity.assertValidMobile(phonenumber.getText().toString())){
				Toast.makeText(ForgetMiMaActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();				
			} else {
				// The 60 s countdown, ticking every second, starts before the request is sent, so
				// the button stays locked whatever the outcome.
				time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
				time.start();
				// 获取验证码

				String[] columns = { "mobile", "flag","username" };
				// The code request always sends flag "login" and an empty username.
				String[] values = { phonenumber.getText().toString(), "login","" };
				connecttoservice.YanZhengMaByHttpPost(handler, URLYANZHENGMA, columns, values);

			}
			break;
		case R.id.nextstep:
			if (phonenumber.getText().toString().length() != 11) {
				Toast.makeText(ForgetMiMaActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else if(!ZhuCeActivity.assertValidMobile(phonenumber.getText().toString())){
				Toast.makeText(ForgetMiMaActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();				
			} else if (yanzhengma.getText().toString().length() != 6) {
				Toast.makeText(ForgetMiMaActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString().length() < 6) {
				Toast.makeText(ForgetMiMaActivity.this, "请输入合格的密码", Toast.LENGTH_SHORT).show();
			} else {
				dengluDialog.showDengluDialog();
				String[] columns = { "account", "verifyCode", "password" };
				String[] values = { phonenumber.getText().toString(),
						yanzhengma.getText().toString(),
						password.getText().toString() };
				
				connecttoservice.ConnectByHttpPost(handler, URL, columns, values);

			}
			break;
		default:
			break;
		}
	}
	


	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button of a destroyed activity;
		// time stays null if no code was requested.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Each tick disables the code button and shows the whole seconds left, e.g. 59500 ms displays
	 * (59). onFinish restores the label, clickability and colour.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yanzhengmabtn.setText("获取验证码");
			yanzhengmabtn.setClickable(true);
			yanzhengmabtn.setBackgroundColor(getResources().getColor(R.color.yanzhengma_button));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			yanzhengmabtn.setClickable(false);
			yanzhengmabtn.setBackgroundColor(getResources().getColor(R.color.gridviewbg));
			yanzhengmabtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");// 按钮显示为剩余时间
		}
	}

}
