/*
 * Drives the account screens end to end under Robolectric against a TaxServer that is started
 * fresh for each test. Each test starts from the main activity, opens login or registration
 * screens by clicking, and follows the activities they start. Results are checked through toasts,
 * dialogs, the Database preferences, menu texts and the server's own records. Clicks idle the main
 * looper, so checks that run on the UI thread can be asserted at once, while server answers are
 * awaited with Jobs.waitFor.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talvonia.zhuhai.account.ForgetMiMaActivity;
import cn.com.talvonia.zhuhai.account.FuWuTiaoKuanActivity;
import cn.com.talvonia.zhuhai.account.NewLoginActivity;
import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.account.SetAccountActivity;
import cn.com.talvonia.zhuhai.account.SetPasswordActivity;
import cn.com.talvonia.zhuhai.account.ZhuCeActivity;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.JsonUtils;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.util.http.HttpConnection;
import cn.com.talvonia.zhuhai.util.http.Request;
import cn.com.talvonia.zhuhai.util.http.Response;
import cn.com.talvonia.zhuhai.util.http.RestRequest;
import cn.com.talvonia.zhuhai.util.http.UrlParam;
import cn.com.talvonia.zhuhai.util.http.callback.RequestCallBack;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;
import cn.com.talvonia.zhuhai.util.http.utils.RequestMethod;

import com.tencent.android.tpush.XGPushManager;

import taxserver.TaxServer;

/** Account jobs: log in, codes, register, bind, reset and change password, auto re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Fifteen digits, the length NewLoginActivity accepts, whereas the 11-digit "44040012345" is
	 * refused.
	 */
	private static final String NSRSBH = "440400123456789"; // zhangsan's taxpayer, e-tax-hall password wt123456
	private TaxServer server;
	/**
	 * The controller is kept so tests can call pause().resume(), which makes the main screen
	 * re-read the login state.
	 */
	private ActivityController<LinkMeManageActivity> mainC;
	private LinkMeManageActivity main;

	@Before
	public void start() {
		// Each test gets its own server on the default port, so codes, bindings and passwords
		// changed by one test do not carry into the next.
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
		mainC = Robolectric.buildActivity(LinkMeManageActivity.class).setup();
		main = mainC.get();
	}

	@After
	public void stop() {
		// Jobs.settle runs before server.stop, so the server is still up while settling.
		Jobs.settle();
		server.stop();
	}

	// personal account login from the side menu
	@Test
	public void personalLoginStoresTheUserAndTheMenuShowsIt() {
		// After ptLogin the menu has already been refreshed by its pause/resume, which the
		// account_tv assertions below rely on.
		ptLogin("zhangsan", "123456");
		SharedPreferences sp = prefs();
		assertEquals("zhangsan", sp.getString("username", ""));
		assertEquals("珠海示例贸易有限公司", sp.getString("GROUP_NAME", ""));
		assertEquals(NSRSBH, sp.getString("nashuirenshibiehao", ""));
		assertEquals("k8Xq2Lm4", sp.getString("JIAMISHIBIEMA", ""));
		// Only the token's length, 32 characters, is pinned, not its value.
		assertEquals(32, sp.getString("token", "").length());
		assertTrue(sp.getBoolean("islogin", false));
		assertNotNull(KeepObjectToShared.readObject(main, "userinfo_database", "LOGIN_USERINFO_DATA"));
		assertEquals("zhangsan", text(main, R.id.account_tv));
		assertEquals("珠海示例贸易有限公司", text(main, R.id.account_groupname));
		assertEquals("退出", text(main, R.id.tuichu));
	}

	/**
	 * The empty-field toasts are asserted right after the click because the checks run
	 * synchronously before any request. The wrong password needs waitFor because that answer comes
	 * from the server.
	 */
	@Test
	public void personalLoginRejectsEmptyFieldsAndAWrongPassword() {
		PTLoginInActivity login = openLogin();
		click(login, R.id.login_Button);
		assertEquals("请输入正确的纳税人账号！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userEditText, "zhangsan");
		click(login, R.id.login_Button);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.pwdEditText, "999999");
		click(login, R.id.login_Button);
		Jobs.waitFor("wrong password", () -> "您输入的账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(prefs().getBoolean("islogin", false));
	}

	// unbound account → binding dialog, and push registration on login
	@Test
	public void unboundAccountBindsThenLogsInAndRegistersForPush() {
		// The account exists but is not yet bound to a taxpayer, so login first opens a binding
		// dialog prefilled with the 18-digit taxpayer number.
		PTLoginInActivity login = openLogin();
		type(login, R.id.userEditText, "lisi");
		type(login, R.id.pwdEditText, "654321");
		click(login, R.id.login_Button);
		Jobs.waitFor("binding dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "再次验证:".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("440400987654321012", bindDialogField(R.id.editTextName).getText().toString());
		// A wrong hall password leaves the account unbound, and clicking login again must reopen
		// the same dialog.
		bind("wrong-pw");
		Jobs.waitFor("bind refused", () -> "绑定失败".equals(latestAlertMessage()));
		click(login, R.id.login_Button);
		Jobs.waitFor("binding dialog again", () -> "再次验证:".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		bind("wt654321");
		Jobs.waitFor("bound", () -> "绑定成功,请点击登录".equals(latestAlertMessage()));
		assertTrue(server.isBound("lisi"));
		click(login, R.id.login_Button);
		Jobs.waitFor("login", login::isFinishing);
		// After binding and logging in, the push account is the bound taxpayer number and the
		// listed tags are registered.
		assertEquals("440400987654321012", XGPushManager.getAccount());
		assertTrue(XGPushManager.getTags().containsAll(Arrays.asList("00000000000", "0400", "2")));
	}

	// SMS code on the login, register and forgotten-password screens
	@Test
	public void smsCodeIsIssuedAndTheButtonCountsDown60s() {
		// Each screen's code button is pressed with a fresh mobile, and countsDown then checks the
		// 60-second lock on the returned button.
		PTLoginInActivity login = openLogin();
		click(login, R.id.img_title_share);
		countsDown(requestCode(Jobs.follow(login, ZhuCeActivity.class), R.id.phonenumber, "13700137000"));
		click(login, R.id.wangjimima);
		countsDown(requestCode(Jobs.follow(login, ForgetMiMaActivity.class), R.id.phonenumber, "13800138000"));
		NewLoginActivity nl = openNewLogin();
		type(nl, R.id.userEditText, NSRSBH);
		click(nl, R.id.login_Button);
		// For this taxpayer, a login click reveals LinearLayout01, the mobile and code section.
		assertEquals(View.VISIBLE, nl.findViewById(R.id.LinearLayout01).getVisibility());
		countsDown(requestCode(nl, R.id.shoujihao, "13900139000"));
		Jobs.waitFor("mobile known", () -> "13900139000".equals(prefs().getString("MOBILE_NUMBER", "")));
		// errors: wrong prefix, wrong length
		type(nl, R.id.shoujihao, "12345678901");
		click(nl, R.id.yanzhengmabtn);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Resetting here makes the next assertion see only the toast from the second bad number,
		// not the leftover one from the first.
		ShadowToast.reset();
		type(nl, R.id.shoujihao, "1380013800");
		click(nl, R.id.yanzhengmabtn);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
	}

	// first login on NewLoginActivity: mobile and code, then the taxpayer login
	@Test
	public void firstTaxpayerLoginVerifiesMobileAndCode() {
		// The first login with a correct password still stops at the identity check until a mobile
		// and a code issued for it are entered.
		NewLoginActivity nl = openNewLogin();
		type(nl, R.id.userEditText, NSRSBH);
		type(nl, R.id.pwdEditText, "wt123456");
		click(nl, R.id.login_Button);
		assertEquals("首次登陆，请验证身份", ShadowToast.getTextOfLatestToast());
		askCode(nl, R.id.shoujihao, "13800138000");
		type(nl, R.id.yanzhengma, server.lastCode("13800138000"));
		click(nl, R.id.login_Button);
		Jobs.waitFor("login", nl::isFinishing);
		SharedPreferences sp = prefs();
		assertTrue(sp.getBoolean("islogin", false));
		assertEquals(NSRSBH, sp.getString("nashuirenshibiehao", ""));
		assertEquals("k8Xq2Lm4", sp.getString("JIAMISHIBIEMA", ""));
		assertEquals("13800138000", sp.getString("MOBILE_NUMBER", ""));
		// The menu shows "已登录" for a taxpayer login, not a user name, and appears only after the
		// resume refreshes it.
		mainC.pause().resume();
		assertEquals("已登录", text(main, R.id.account_tv));
	}

	@Test
	public void codeLoginRejectsUnregisteredMobileShortWrongAndExpiredCodes() {
		NewLoginActivity nl = openNewLogin();
		type(nl, R.id.userEditText, NSRSBH);
		type(nl, R.id.pwdEditText, "wt123456");
		click(nl, R.id.login_Button);
		// This mobile is unknown to the server, so the code request is refused with a hint to
		// register.
		type(nl, R.id.shoujihao, "13600136000");
		click(nl, R.id.yanzhengmabtn);
		Jobs.waitFor("not registered", () -> "您还没注册过，请点击右上角注册。".equals(ShadowToast.getTextOfLatestToast()));
		type(nl, R.id.yanzhengma, "123456");
		click(nl, R.id.login_Button);
		// This toast is asserted without waiting, so the check happens locally once the mobile has
		// been refused.
		assertEquals("请先点击右上角注册！", ShadowToast.getTextOfLatestToast());
		// Sixty-one seconds of looper time end the countdown from the refused request, so the code
		// button is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		askCode(nl, R.id.shoujihao, "13800138000");
		// A five-digit code is refused locally before any request.
		type(nl, R.id.yanzhengma, "12345");
		click(nl, R.id.login_Button);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		String code = server.lastCode("13800138000");
		// Picks a six-digit code that surely differs from the issued one: if the server issued
		// 000000, 111111 is sent instead.
		type(nl, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(nl, R.id.login_Button);
		Jobs.waitFor("wrong code", () -> "验证码输入有误".equals(ShadowToast.getTextOfLatestToast()));
		// A 1 ms lifetime makes the next issued code stale by the time it is submitted.
		server.setCodeTtlMillis(1);
		askCode(nl, R.id.shoujihao, "13800138000");
		// Without this reset, waitFor would match the identical "验证码输入有误" toast left by the
		// wrong-code step and pass before the expired code is answered.
		ShadowToast.reset();
		type(nl, R.id.yanzhengma, server.lastCode("13800138000"));
		click(nl, R.id.login_Button);
		Jobs.waitFor("expired code", () -> "验证码输入有误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nl.isFinishing());
		assertFalse(prefs().getBoolean("islogin", false));
	}

	// register from the login screen, terms page and box, then the login screen logs the new user in
	@Test
	public void registerThenTheLoginScreenLogsTheNewUserIn() {
		PTLoginInActivity login = openLogin();
		click(login, R.id.img_title_share);
		ZhuCeActivity zc = Jobs.follow(login, ZhuCeActivity.class);
		click(zc, R.id.fuwutiaokuan);
		FuWuTiaoKuanActivity terms = Jobs.follow(zc, FuWuTiaoKuanActivity.class);
		assertEquals("服务条款", text(terms, R.id.Tv_title));
		// The form is complete but the terms box is unchecked, so registration is refused with the
		// terms toast.
		fillRegistration(zc, "wangwu");
		click(zc, R.id.zhuce);
		assertEquals("请选择同意服务条款", ShadowToast.getTextOfLatestToast());
		click(zc, R.id.checkbox);
		click(zc, R.id.zhuce);
		Jobs.waitFor("registered", zc::isFinishing);
		assertEquals("新增用户成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Z7pQ3nB9", prefs().getString("JIAMISHIBIEMA", ""));
		assertNotNull(KeepObjectToShared.readObject(zc, "userinfo_database", "userinfo_key"));
		assertEquals(Activity.RESULT_OK, shadowOf(zc).getResultCode());
		// Robolectric does not route results between activities, so the registration screen's
		// result intent is handed to the login screen by hand, and that screen then logs the new
		// user in.
		shadowOf(login).receiveResult(new Intent(login, ZhuCeActivity.class), Activity.RESULT_OK, shadowOf(zc).getResultIntent());
		Jobs.waitFor("login of the new user", login::isFinishing);
		assertEquals("wangwu", prefs().getString("username", ""));
		assertTrue(prefs().getBoolean("islogin", false));
	}

	@Test
	public void registerRejectsBadFieldsWrongOrExpiredCodesAndATakenName() {
		PTLoginInActivity login = openLogin();
		click(login, R.id.img_title_share);
		ZhuCeActivity zc = Jobs.follow(login, ZhuCeActivity.class);
		click(zc, R.id.checkbox);
		// Rows pair with toasts by index. Each row overwrites one field of an otherwise valid
		// form: for example, a 15-letter user name gives the too-long toast.
		String[][] bad = { { "username", "" }, { "username", "abcdefghijklmno" }, { "passwrod", "" },
				{ "phonenumber", "1370013700" }, { "phonenumber", "12700137000" }, { "yanzhengma", "" } };
		String[] toasts = { "用户名不能为空", "用户名超出注册的长度", "密码不能为空", "请输入正确的手机号码", "请输入正确的手机号码", "验证码不能为空" };
		for (int i = 0; i < bad.length; i++) {
			fillRegistration(zc, "wangwu");
			// getIdentifier turns the field name in the row into its view id, so the table can
			// name fields as strings.
			type(zc, zc.getResources().getIdentifier(bad[i][0], "id", zc.getPackageName()), bad[i][1]);
			click(zc, R.id.zhuce);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		fillRegistration(zc, "wangwu");
		// fillRegistration has already issued a code for this mobile, so lastCode is not null
		// here.
		String code = server.lastCode("13700137000");
		type(zc, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(zc, R.id.zhuce);
		Jobs.waitFor("wrong code", () -> "验证码校验不通过，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A valid code with an existing user name fails on the server's duplicate check.
		fillRegistration(zc, "zhangsan");
		click(zc, R.id.zhuce);
		Jobs.waitFor("name taken", () -> "账号号为:zhangsan的单位已存在".equals(ShadowToast.getTextOfLatestToast()));
		server.setCodeTtlMillis(1);
		// A new code is issued under the 1 ms lifetime, and fillRegistration then types that code
		// because one already exists.
		askCode(zc, R.id.phonenumber, "13700137000");
		fillRegistration(zc, "wangwu");
		click(zc, R.id.zhuce);
		Jobs.waitFor("expired code", () -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(zc.isFinishing());
	}

	// taxpayer-number login (切换 → NewLoginActivity) by a user who has logged in before
	@Test
	public void taxpayerNumberLoginStoresTheReturnKey() {
		NewLoginActivity nl = logoutAndOpenNewLogin();
		// Eleven digits are refused locally as a taxpayer number.
		type(nl, R.id.userEditText, "44040012345");
		click(nl, R.id.login_Button);
		assertEquals("请输入正确的纳税人账号！", ShadowToast.getTextOfLatestToast());
		type(nl, R.id.userEditText, NSRSBH);
		click(nl, R.id.login_Button);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(nl, R.id.pwdEditText, "wt000000");
		click(nl, R.id.login_Button);
		// A wrong hall password is reported with the generic server-or-network toast, not a
		// password message.
		Jobs.waitFor("wrong password", () -> "登录失败,服务器无响应或检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// Without clearing, the final key assertion would also pass on the value left by the
		// earlier personal login.
		prefs().edit().putString("JIAMISHIBIEMA", "").commit(); // the personal login stored the same key
		type(nl, R.id.pwdEditText, "wt123456");
		click(nl, R.id.login_Button);
		Jobs.waitFor("login", nl::isFinishing);
		assertEquals("k8Xq2Lm4", prefs().getString("JIAMISHIBIEMA", ""));
		assertTrue(prefs().getBoolean("islogin", false));
		// A taxpayer-number login registers the taxpayer number itself as the push account.
		assertEquals(NSRSBH, XGPushManager.getAccount());
	}

	// forgotten password: mobile and code, then log in with the new password
	@Test
	public void resetForgottenPasswordThenLogInWithIt() {
		PTLoginInActivity login = openLogin();
		click(login, R.id.wangjimima);
		ForgetMiMaActivity fm = Jobs.follow(login, ForgetMiMaActivity.class);
		askCode(fm, R.id.phonenumber, "13800138000");
		// A five-digit code is refused locally before anything is sent.
		type(fm, R.id.yanzhengma, "12345");
		click(fm, R.id.nextstep);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		String code = server.lastCode("13800138000");
		type(fm, R.id.yanzhengma, code);
		// The five-character "abc12" is refused locally as a password.
		type(fm, R.id.password, "abc12");
		click(fm, R.id.nextstep);
		assertEquals("请输入合格的密码", ShadowToast.getTextOfLatestToast());
		type(fm, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
		type(fm, R.id.password, "newpw123");
		click(fm, R.id.nextstep);
		// A wrong code produces no asserted toast, so the test waits for the progress dialog to
		// close and then checks that the password is unchanged.
		Jobs.waitFor("wrong code answered", () -> !isProgressShowing());
		assertTrue(server.checkPassword("zhangsan", "123456"));
		// The correct code with an unknown mobile is refused by the server.
		type(fm, R.id.phonenumber, "13600136000");
		type(fm, R.id.yanzhengma, code);
		click(fm, R.id.nextstep);
		Jobs.waitFor("unknown mobile", () -> "您输入的手机号码有误。".equals(ShadowToast.getTextOfLatestToast()));
		type(fm, R.id.phonenumber, "13800138000");
		// The code typed for the unknown mobile is still in the field, so only the mobile changes
		// here.
		click(fm, R.id.nextstep);
		Jobs.waitFor("reset", () -> "zhangsan账号密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		fm.finish();
		ptLogin("zhangsan", "newpw123");
		assertTrue(prefs().getBoolean("islogin", false));
	}

	// change the password from the side menu; on success the main screen logs out
	@Test
	public void changePasswordLogsTheMainScreenOut() {
		ptLogin("zhangsan", "123456");
		click(main, R.id.setting_password);
		SetPasswordActivity sp = Jobs.follow(main, SetPasswordActivity.class);
		// The empty old password is checked first, and then the empty new password, both locally.
		click(sp, R.id.submit);
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(sp, R.id.oldpassword, "000000");
		click(sp, R.id.submit);
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(sp, R.id.newpassword, "abc12345");
		click(sp, R.id.submit);
		Jobs.waitFor("wrong old password", () -> "原密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		type(sp, R.id.oldpassword, "123456");
		click(sp, R.id.submit);
		Jobs.waitFor("changed", sp::isFinishing);
		assertTrue(server.checkPassword("zhangsan", "abc12345"));
		// The logout on the main screen happens after the change and asynchronously, hence the
		// wait.
		Jobs.waitFor("logged out", () -> "未登录".equals(text(main, R.id.account_tv)));
		assertFalse(prefs().getBoolean("islogin", false));
		assertEquals("登录", text(main, R.id.tuichu));
	}

	// account settings screen (nothing in the app starts it)
	@Test
	public void setAccountOpensWithItsPositionList() {
		// Built directly, since no click path in the app leads here.
		SetAccountActivity a = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
		assertEquals("账户设置", text(a, R.id.Tv_title));
		Spinner spinner = a.findViewById(R.id.mSpinner);
		assertEquals(5, spinner.getAdapter().getCount());
		// The default selection is the spinner's first entry, and index 3 is checked for its text.
		assertEquals("办税员", spinner.getSelectedItem());
		assertEquals("法人/总经理", spinner.getAdapter().getItem(3));
	}

	// back on the main screen after more than 9 minutes away: automatic taxpayer re-login clears the lock
	@Test
	public void taxpayerUserIsLoggedInAgainAfterNineMinutesAway() {
		NewLoginActivity nl = logoutAndOpenNewLogin();
		// Logging out must not stop AppStatusService, because the re-login below depends on its
		// broadcasts.
		assertNull("logging out leaves AppStatusService running",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		type(nl, R.id.userEditText, NSRSBH);
		type(nl, R.id.pwdEditText, "wt123456");
		click(nl, R.id.login_Button);
		Jobs.waitFor("login", nl::isFinishing);
		mainC.pause().resume();
		// what AppStatusService broadcasts when the app goes to the background and comes back 10 minutes later
		main.sendBroadcast(new Intent(LinkMeManageActivity.HOUTAI_MESSAGE));
		// Idling lets the background receiver record timeHou before the test moves it back, since
		// a later record would overwrite the shifted value.
		shadowOf(Looper.getMainLooper()).idle();
		// Moving timeHou back by 600000 ms makes the return look like 10 minutes away, which is
		// above the 9-minute threshold asserted next.
		main.timeHou -= 10 * 60 * 1000L;
		main.sendBroadcast(new Intent(LinkMeManageActivity.QIANTAI_MESSAGE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LinkMeManageActivity.houtaiFenzhong > 9);
		// The re-login answer arrives from the server, so the cleared lock is awaited rather than
		// asserted at once.
		Jobs.waitFor("lock cleared by the re-login", () -> !SharedPreferenceUtils.getLockStatus(main));
	}

	// the HTTP and JSON helpers behind these jobs
	@Test
	public void restCallsReportErrorsByCodeAndAnUnhandledStatusAsFailure() throws Exception {
		// With no response at all, Response.build puts a RestException coded A9999 in the result.
		assertEquals("A9999", ((RestException) Response.build(null, String.class).getResult()).getMsgCode());
		// Port 0 picks a free port. The handler replies with the status named by the path, so
		// "/404" gives substring(1) "404" and a 404 with no body, because -1 means no content.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			ex.sendResponseHeaders(Integer.parseInt(ex.getRequestURI().getPath().substring(1)), -1);
			ex.close();
		});
		s.start();
		try {
			Request r = new Request(RequestMethod.Get, "/404");
			r.setBaseUrl("http://127.0.0.1:" + s.getAddress().getPort());
			try {
				// The synchronous path throws for an unhandled status, with code A9997.
				RestRequest.doRequest(main, r, null);
				fail("404 returned");
			} catch (RestException e) {
				assertEquals("A9997", e.getMsgCode());
			}
			// A one-element array lets the anonymous callback store a result that the waitFor
			// lambda can read.
			String[] got = new String[1];
			r.setSubUrl("/403");
			// The asynchronous path reports the same kind of status through onFailure, not
			// onSuccess.
			new HttpConnection().execute(r, new RequestCallBack<String>() {
				public void onSuccess(Response<String> res) { got[0] = "success"; }
				public void onFailure(RestException e, String msg) { got[0] = "failure"; }
			});
			Jobs.waitFor("403 answered", () -> got[0] != null);
			assertEquals("failure", got[0]);
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void queryValuesJsonTextAndDigestsKeepTheirContent() throws Exception {
		Request r = new Request(RequestMethod.Get, "/p");
		r.addQueryParam("q", "a b&c=税");
		r.addQueryParam("t", new GregorianCalendar(2024, 0, 2, 15, 30, 0).getTime());
		// Spaces become %20 rather than +, "&" and "=" are escaped, the non-ASCII character is
		// percent-encoded as UTF-8 bytes, and the Date is first formatted as yyyy-MM-dd HH:mm:ss.
		assertEquals("/p?q=a%20b%26c%3D%E7%A8%8E&t=2024-01-02%2015%3A30%3A00", r.getFilledSubUrl());
		JSONObject o = new JSONObject(cn.com.talvonia.zhuhai.util.http.JsonUtils.getJsonByString(
				Arrays.asList(new UrlParam("a", "say \"hi\""), new UrlParam("b", 2))));
		assertEquals("say \"hi\"", o.getString("a"));
		// The integer value 2 reads back through getString as "2".
		assertEquals("2", o.getString("b"));
		// The digest is pinned as 32 lowercase hex characters.
		assertEquals("067490e2d67398cb6a014115b08f8f3c", new ConnectUrl(main).makeMD5("pw21"));
	}

	@Test
	public void parsersKeepBothPermissionListsAndReadATitledObject() {
		LoginFeature f = JsonUtils.parserUserNameLogin("{\"body\":{\"employeeInfo\":[],\"xxdyList\":[{\"gnywMc\":[\"OnlineConsult\"]}],"
				+ "\"appAuth\":[{\"appId\":[\"mobileapp\"]}],\"key\":\"k\",\"token\":\"t\"}}");
		// The permission list merges the gnywMc entries of xxdyList with the appId entries of
		// appAuth.
		assertTrue(Arrays.asList(f.getaurth()).containsAll(Arrays.asList("OnlineConsult", "mobileapp")));
		// A single object under "t", not an array, still yields one row, with keys renamed
		// pairwise from a and b to A and B.
		List<? extends Map<String, Object>> rows = JsonUtils.parserJsonData(null, "{\"t\":{\"a\":\"1\",\"b\":\"2\"}}", "t",
				new String[] { "a", "b" }, new String[] { "A", "B" });
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0).get("B"));
	}

	/* ---------- helpers ---------- */

	private PTLoginInActivity openLogin() {
		// The account icon must be enabled before clicking, otherwise the follow would wait for a
		// screen that never opens.
		assertTrue(main.findViewById(R.id.account_iv).isEnabled());
		click(main, R.id.account_iv);
		return Jobs.follow(main, PTLoginInActivity.class);
	}

	private NewLoginActivity openNewLogin() {
		PTLoginInActivity login = openLogin();
		// putongqiehuan switches from the personal login to the taxpayer-number login.
		click(login, R.id.putongqiehuan);
		return Jobs.follow(login, NewLoginActivity.class);
	}

	/** A user who logged in with a personal account, logged out (退出) and taps 登录 → 切换. */
	private NewLoginActivity logoutAndOpenNewLogin() {
		ptLogin("zhangsan", "123456");
		click(main, R.id.tuichu);
		assertEquals("未登录", text(main, R.id.account_tv));
		NewLoginActivity nl = openNewLogin();
		// After a personal login and a logout, the mobile and code section starts hidden, unlike
		// the first-login case.
		assertEquals(View.GONE, nl.findViewById(R.id.LinearLayout01).getVisibility());
		return nl;
	}

	private void ptLogin(String user, String pw) {
		PTLoginInActivity login = openLogin();
		type(login, R.id.userEditText, user);
		type(login, R.id.pwdEditText, pw);
		click(login, R.id.login_Button);
		Jobs.waitFor("login of " + user, login::isFinishing);
		// The pause/resume makes the main screen's menu show the new login.
		mainC.pause().resume();
	}

	/** Asks for a code, waits until the server has issued it and lets the button's countdown run out. */
	private void askCode(Activity a, int phoneId, String mobile) {
		requestCode(a, phoneId, mobile);
		// Sixty-one seconds outlast the 60-second countdown, so the code button is free for the
		// next request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}

	private Button requestCode(Activity a, int phoneId, String mobile) {
		// The previous code is kept so the wait ends only on a newly issued one. With no earlier
		// code, before is null and any issued code counts.
		String before = server.lastCode(mobile);
		type(a, phoneId, mobile);
		click(a, R.id.yanzhengmabtn);
		Jobs.waitFor("code for " + mobile, () -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before));
		return a.findViewById(R.id.yanzhengmabtn);
	}

	/** The code button counts 60 seconds down, then is free again. */
	private static void countsDown(Button b) {
		// Either 60 or 59 is accepted because a tick may already have run, and after 30 s the
		// label reads 30 or 29. Another 31 s, 61 in all, restores the plain label and
		// clickability.
		assertTrue(b.getText().toString(), b.getText().toString().matches(".*\\((60|59)\\)"));
		assertFalse(b.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(b.getText().toString().matches(".*\\((30|29)\\)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("获取验证码", b.getText().toString());
		assertTrue(b.isClickable());
	}

	private void fillRegistration(ZhuCeActivity zc, String name) {
		type(zc, R.id.username, name);
		type(zc, R.id.passwrod, "pass888");
		// A code is requested only when none exists yet, so repeated calls reuse the last issued
		// code, including an expired one.
		if (server.lastCode("13700137000") == null) {
			askCode(zc, R.id.phonenumber, "13700137000");
		}
		type(zc, R.id.phonenumber, "13700137000");
		type(zc, R.id.yanzhengma, server.lastCode("13700137000"));
		type(zc, R.id.xingming, "王五");
		type(zc, R.id.shenfenzheng, "440402199001011234");
		type(zc, R.id.shibiehao, "440400987654321012");
		type(zc, R.id.banshuitingpassword, "wt654321");
	}

	private EditText bindDialogField(int id) {
		// Always reads from the most recently created dialog, so it must be called while the
		// binding dialog is the latest.
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	private void bind(String hallPassword) {
		bindDialogField(R.id.editTextNum).setText(hallPassword);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String latestAlertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog exists or when the latest dialog has no message, which lets
		// waitFor polls handle both cases.
		return d == null || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
	}

	private static boolean isProgressShowing() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Any latest dialog that is still showing is taken to be the progress dialog.
		return d != null && d.isShowing();
	}

	private static SharedPreferences prefs() {
		// Login results are asserted in the "Database" file, not in SPUtils's "share_data".
		return RuntimeEnvironment.getApplication().getSharedPreferences("Database", Context.MODE_PRIVATE);
	}

	/**
	 * setText fills the field directly, with no key events.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after each click runs the handlers and posted UI work, so their synchronous
		// toasts and visibility changes can be asserted immediately.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
