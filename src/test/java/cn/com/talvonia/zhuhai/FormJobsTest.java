/*
 * Starts each form screen directly with an intent built from string pairs, fills fields with
 * setText, clicks buttons and reads back either the toast the click raised or the text the screen
 * wrote. Date fields are set through the DatePickerDialog they open, and list screens are checked
 * by rendering one adapter row into a '|'-separated string. Screens that open another are followed
 * with Jobs.follow or by reading the started intent. No tax server runs here, except the one the
 * survey test starts for its own request.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talvonia.zhuhai.advisory.TaxRegisteActivity;
import cn.com.talvonia.zhuhai.calendar.activity.ScheduleView;
import cn.com.talvonia.zhuhai.dc.DcActivity;
import cn.com.talvonia.zhuhai.fpxinxichaxun.FPZhenWeiActivity;
import cn.com.talvonia.zhuhai.fpxinxichaxun.FaPiaoLingYongActivity;
import cn.com.talvonia.zhuhai.fpxinxichaxun.FaPiaoYanJiuActivity;
import cn.com.talvonia.zhuhai.fpxinxichaxun.PiaoZhongHeDingActivity;
import cn.com.talvonia.zhuhai.fpxinxichaxun.RenZhengFaPiaoActivity;
import cn.com.talvonia.zhuhai.gongzhongfuwu.CheChuanShuiActivity;
import cn.com.talvonia.zhuhai.gongzhongfuwu.GeShuiActivity;
import cn.com.talvonia.zhuhai.gongzhongfuwu.ZhiNaJinActivity;
import cn.com.talvonia.zhuhai.nashuirenquanyi.AnJianXuZhiActivity;
import cn.com.talvonia.zhuhai.nashuirenquanyi.JuBaoSearchActivity;
import cn.com.talvonia.zhuhai.nashuirenquanyi.XianJinBYActivity;
import cn.com.talvonia.zhuhai.shuiqihudong.ZaiXianTiWenActivity;
import cn.com.talvonia.zhuhai.shuiqihudong.ZiXunXinXiActivity;
import cn.com.talvonia.zhuhai.splash.GuideActivity;
import cn.com.talvonia.zhuhai.tax.TaxCountActivity;
import cn.com.talvonia.zhuhai.tax.TaxSearchActivity;
import cn.com.talvonia.zhuhai.webview.SharedActivity;
import cn.com.talvonia.zhuhai.zx.ZxActivity;
import cn.com.talvonia.zhuhai.zx.ZxchatActivity;
import taxserver.TaxServer;

/** The calculator, invoice and form screens, each started as the host starts it, with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

	/**
	 * Extras come as name, value pairs, so the count must be even: an odd count reads past the
	 * array's end. With none the intent is empty, which is how the error tests start screens
	 * without a title.
	 */
	private static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view, then returns the toast it showed (null when none). */
	private static String click(Activity a, int id) {
		// Resetting first keeps a toast from an earlier click from being taken for this one;
		// idling runs what the click posted to the main looper, so null means this click raised no
		// toast.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a date field and sets the date in the picker it opens (month counted from 1). */
	private static void pickDate(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, hence month - 1; pressing the positive button runs the
		// screen's date listener, which writes the field.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All the text a view shows, its children's included. */
	private static String shown(View v) {
		StringBuilder out = new StringBuilder();
		// Visibility is ignored and every TextView adds its text and a '|', even when empty, so an
		// expected string also fixes how many TextViews the view holds.
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	private static String card(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// Exactly one row is required; it is then rendered fresh with a null convertView, so the
		// list never has to lay it out.
		assertEquals(1, list.getAdapter().getCount());
		return shown(list.getAdapter().getView(0, null, list));
	}

	// 1. individual income tax

	@Test
	public void geShuiGivesMonthlyAndBonusTax() {
		GeShuiActivity a = start(GeShuiActivity.class, "title", "个税计算");
		assertEquals("个税计算", text(a, R.id.Tv_title));
		type(a, R.id.yuegongzi, "8000");
		type(a, R.id.wuxianyijin, "1000");
		type(a, R.id.nianzhongjiang, "18000");
		((CheckBox) a.findViewById(R.id.hanshui)).setChecked(true);
		// With hanshui ticked the salary is taken as before tax; a null toast shows every input
		// passed its checks before the results are read.
		assertNull(click(a, R.id.jisuan));
		assertEquals("245.00", text(a, R.id.yueshui)); // (8000-1000-3500)×10%-105
		assertEquals("540.00", text(a, R.id.nianshui)); // 18000/12 = 1500 → 3% of the whole 18000
	}

	@Test
	public void geShuiOptionsAndEmptySalary() {
		GeShuiActivity a = start(GeShuiActivity.class);
		// With nothing typed, the salary check fails first, before any option is read.
		assertEquals("月工资不能为空", click(a, R.id.jisuan));
		CheckBox hanshui = (CheckBox) a.findViewById(R.id.hanshui);
		CheckBox waiji = (CheckBox) a.findViewById(R.id.waiji);
		hanshui.setChecked(true);
		waiji.setChecked(true); // allowance 4800
		type(a, R.id.yuegongzi, "8000");
		type(a, R.id.nianzhongjiang, "60000");
		click(a, R.id.jisuan);
		assertEquals("215.00", text(a, R.id.yueshui)); // (8000-4800)×10%-105
		assertEquals("11445.00", text(a, R.id.nianshui)); // 5000 → 20%: 60000×20%-555
		// Unticking waiji brings the allowance back to 3500, which a 3000 salary falls short of by
		// 500.
		waiji.setChecked(false);
		type(a, R.id.yuegongzi, "3000"); // 500 short of the allowance: taken off the bonus
		type(a, R.id.nianzhongjiang, "12500");
		click(a, R.id.jisuan);
		// A salary below the allowance owes no monthly tax.
		assertEquals("0.00", text(a, R.id.yueshui));
		assertEquals("360.00", text(a, R.id.nianshui)); // 12000×3%
		hanshui.setChecked(false); // after-tax figures are grossed up
		// A 5500 salary less the 3500 allowance leaves the 2000 that the comment below grosses up.
		type(a, R.id.yuegongzi, "5500");
		type(a, R.id.nianzhongjiang, "18000");
		click(a, R.id.jisuan);
		assertEquals("105.56", text(a, R.id.yueshui)); // (2000-105)/0.9 = 2105.56 → ×10%-105
		assertEquals("1883.33", text(a, R.id.nianshui)); // (18000-105)/0.9 = 19883.33 → ×10%-105
		// 4980 less 3500 leaves 1480, under 1500 before grossing up but over it after.
		type(a, R.id.yuegongzi, "4980"); // net 1480 grosses up past 1500
		click(a, R.id.jisuan);
		assertEquals("47.78", text(a, R.id.yueshui)); // (1480-105)/0.9 = 1527.78 → ×10%-105
		// A lone "." is not a number, so the amount check answers with its toast instead of a
		// result.
		type(a, R.id.yuegongzi, ".");
		assertEquals("请输入正确的金额", click(a, R.id.jisuan));
	}

	// 2. late-payment fee

	@Test
	public void zhiNaJinCountsDaysAndFeeFromPickedDates() {
		ZhiNaJinActivity a = start(ZhiNaJinActivity.class, "title", "滞纳金计算");
		// Oct 8 to Oct 17 yields 10 days below, so both end days count: 17 − 8 + 1 = 10.
		pickDate(a, R.id.input_xianjiaoqixian, 2014, 10, 8);
		pickDate(a, R.id.input_jiaonariqi, 2014, 10, 17);
		assertEquals("2014-10-08", text(a, R.id.input_xianjiaoqixian));
		assertEquals("2014-10-17", text(a, R.id.input_jiaonariqi));
		type(a, R.id.input_jine, "1000");
		assertNull(click(a, R.id.jisuan));
		assertEquals("10", text(a, R.id.riqi));
		assertEquals("5.00", text(a, R.id.zhinajin)); // 1000×0.0005×10
	}

	@Test
	public void zhiNaJinInputErrors() {
		ZhiNaJinActivity a = start(ZhiNaJinActivity.class);
		assertEquals("税款限缴期限不能为空", click(a, R.id.jisuan));
		// Typing straight into the date fields skips the picker, which lets the checks see
		// reversed ranges and formats the picker never produces.
		type(a, R.id.input_xianjiaoqixian, "2014-10-08");
		assertEquals("税款缴纳日期不能为空", click(a, R.id.jisuan));
		type(a, R.id.input_jiaonariqi, "2014-10-01");
		assertEquals("滞纳税款金额不能为空", click(a, R.id.jisuan));
		type(a, R.id.input_jine, "1000");
		// A deadline of Oct 8 with payment on Oct 1 is a reversed range, refused before the format
		// check runs.
		assertEquals("限缴期限不能超过缴纳日期", click(a, R.id.jisuan));
		// One-digit month and day break the xxxx-xx-xx pattern even though the range is now in
		// order.
		type(a, R.id.input_xianjiaoqixian, "2014-1-8");
		assertEquals("请输入正确的日期格式：xxxx-xx-xx", click(a, R.id.jisuan));
		// A refused input leaves the fee field empty.
		assertEquals("", text(a, R.id.zhinajin));
		type(a, R.id.input_xianjiaoqixian, "2014-10-01");
		type(a, R.id.input_jine, ".");
		assertEquals("请输入正确的金额", click(a, R.id.jisuan));
	}

	// 3. vehicle and vessel tax

	@Test
	public void cheChuanShuiShowsTheYearlyAmountOfTheChosenType() {
		CheChuanShuiActivity a = start(CheChuanShuiActivity.class, "title", "车船税");
		Spinner type = (Spinner) a.findViewById(R.id.leixing);
		Spinner sub = (Spinner) a.findViewById(R.id.pailiang);
		// The result panel stays hidden until a type is chosen.
		assertEquals(View.GONE, a.findViewById(R.id.linear_tax_search_result).getVisibility());
		type.setSelection(1); // 乘用车
		// The spinner's selection listener runs through the main looper, so the amount is only set
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_pailiang).getVisibility());
		assertEquals("180", text(a, R.id.shuifei)); // 1.0升（含）以下
		sub.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// The amount is shown with a thousands separator.
		assertEquals("1,800", text(a, R.id.shuifei));
		type.setSelection(8); // 游艇: the sub-type list starts over
		shadowOf(Looper.getMainLooper()).idle();
		// The new type brings its own sub-type list of 5 entries, and the amount follows the new
		// type.
		assertEquals(5, sub.getCount());
		assertEquals("600", text(a, R.id.shuifei));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_tax_search_result).getVisibility());
	}

	// 4. invoice screens

	@Test
	public void fpZhenWeiShowsTheResultOnSearch() {
		FPZhenWeiActivity a = start(FPZhenWeiActivity.class, "title", "发票真伪");
		// The province spinner holds 8 entries.
		assertEquals(8, ((Spinner) a.findViewById(R.id.spin_province_result)).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.linear_tax_search_result).getVisibility());
		// Searching shows the result panel even with nothing entered.
		click(a, R.id.fapiaolingyong_search);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_tax_search_result).getVisibility());
		assertEquals("查验结果|", shown(a.findViewById(R.id.linear_tax_search_result))); // nothing checked, no verdict
	}

	@Test
	public void piaoZhongHeDingShowsItsCard() {
		PiaoZhongHeDingActivity a = start(PiaoZhongHeDingActivity.class, "title", "票种核定");
		assertEquals("票种核定", text(a, R.id.Tv_title));
		assertEquals("本数: |180|发票代码: |6500019|发票号码: |876562|", card(a, R.id.ListViewPZ));
	}

	@Test
	public void faPiaoLingYongSearchesAPickedRange() {
		searchesAPickedRange(start(FaPiaoLingYongActivity.class, "title", "发票领用"));
	}

	@Test
	public void faPiaoYanJiuSearchesAPickedRange() {
		searchesAPickedRange(start(FaPiaoYanJiuActivity.class, "title", "发票验旧"));
	}

	@Test
	public void faPiaoLingYongAndYanJiuRefuseBadDateRanges() {
		dateRangeErrors(start(FaPiaoLingYongActivity.class));
		dateRangeErrors(start(FaPiaoYanJiuActivity.class));
	}

	/**
	 * Shared by both invoice screens, which use the same field, button and list ids; the row
	 * expected is dated 2014-5-07, outside the October range picked, so the test fixes what the
	 * list shows, not how it filters.
	 */
	private static void searchesAPickedRange(Activity a) {
		pickDate(a, R.id.input_startdate, 2014, 10, 1);
		pickDate(a, R.id.input_enddate, 2014, 10, 31);
		assertEquals("2014-10-01", text(a, R.id.input_startdate));
		assertEquals("2014-10-31", text(a, R.id.input_enddate));
		assertNull(click(a, R.id.fapiaolingyong_search));
		assertEquals("日期: |2014-5-07|发票代码: |12312312|发票号码: |43241|金额: |242.98|开票: |水果|",
				card(a, R.id.ListViewFP));
	}

	/**
	 * Messages come in a fixed order: empty start, empty end, reversed range, then format; each
	 * step fills just enough to reach the next one.
	 */
	private static void dateRangeErrors(Activity a) {
		assertEquals("起始日期不能为空", click(a, R.id.fapiaolingyong_search));
		type(a, R.id.input_startdate, "2014-10-02");
		assertEquals("结束日期不能为空", click(a, R.id.fapiaolingyong_search));
		type(a, R.id.input_enddate, "2014-10-01");
		assertEquals("起始日期不能超过结束日期", click(a, R.id.fapiaolingyong_search));
		type(a, R.id.input_enddate, "2014-10-1");
		assertEquals("请输入正确的日期格式：xxxx-xx-xx", click(a, R.id.fapiaolingyong_search));
	}

	@Test
	public void renZhengFaPiaoTakesCodeAndNumberAndShowsItsCard() {
		RenZhengFaPiaoActivity a = start(RenZhengFaPiaoActivity.class, "title", "认证发票");
		// This screen reuses the date screens' field ids for its code and number, with new labels.
		assertEquals("发票代码：", text(a, R.id.input_tag1));
		assertEquals("发票号码：", text(a, R.id.input_tag2));
		type(a, R.id.input_startdate, "1234567890123"); // code: at most 12
		type(a, R.id.input_enddate, "123456789"); // number: at most 8
		assertEquals("123456789012", text(a, R.id.input_startdate));
		assertEquals("12345678", text(a, R.id.input_enddate));
		// Unlike the date screens, clicking this field opens no picker and raises no toast.
		assertNull(click(a, R.id.input_startdate)); // typed, not picked
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(card(a, R.id.ListViewFP).startsWith("日期: |2014-5-07|"));
	}

	// 5. case report

	@Test
	public void xianJinBYOpensItsNoticeAndSearch() {
		XianJinBYActivity a = start(XianJinBYActivity.class, "title", "案件举报");
		// The province spinner on this screen holds 20 entries.
		assertEquals(20, ((Spinner) a.findViewById(R.id.spin_province_result)).getCount());
		type(a, R.id.name, "张三");
		type(a, R.id.phone, "13800000000");
		type(a, R.id.email, "zhang.san@example.com");
		type(a, R.id.title, "举报标题");
		type(a, R.id.input_content, "举报内容");
		// With every field filled and a well-formed email, submitting raises no toast.
		assertNull(click(a, R.id.tianbao));
		// Jobs.follow takes the oldest started intent, so each button's screen is followed before
		// the next button is clicked.
		click(a, R.id.anjianxuzhi);
		AnJianXuZhiActivity notice = Jobs.follow(a, AnJianXuZhiActivity.class);
		assertEquals("案件举报", text(notice, R.id.Tv_title));
		// The notice body is the same string resource the test reads from its own activity.
		assertEquals(a.getString(R.string.anjianxuzhi), text(notice, R.id.xuzhi));
		click(a, R.id.img_title_share);
		JuBaoSearchActivity search = Jobs.follow(a, JuBaoSearchActivity.class);
		assertEquals("查询", text(search, R.id.build_title));
	}

	@Test
	public void xianJinBYInputErrors() {
		XianJinBYActivity a = start(XianJinBYActivity.class);
		assertEquals("姓名不能为空", click(a, R.id.tianbao));
		type(a, R.id.name, "张三");
		assertEquals("电话不能为空", click(a, R.id.tianbao));
		type(a, R.id.phone, "13800000000");
		assertEquals("Email不能为空", click(a, R.id.tianbao));
		// A value without @ fails the email format check.
		type(a, R.id.email, "zhang.san");
		assertEquals("请输入正确的Email格式", click(a, R.id.tianbao));
		type(a, R.id.email, "zhang.san@example.com");
		assertEquals("标题不能为空", click(a, R.id.tianbao));
		// Hyphens and a multi-part domain still pass: the toast stays at the title message, not
		// the format one.
		type(a, R.id.email, "li-si@mail.163-web.com.cn");
		assertEquals("标题不能为空", click(a, R.id.tianbao));
		type(a, R.id.title, "举报标题");
		assertEquals("内容不能为空", click(a, R.id.tianbao));
	}

	// 6. tax query form, calculator page, registration, news, ask online

	@Test
	public void taxSearchFormTakesNumberAndDates() {
		TaxSearchActivity a = start(TaxSearchActivity.class);
		assertEquals("企业信用等级查询", text(a, R.id.Tv_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_search_end).getVisibility());
		// 34 digits typed, 30 kept: the field caps its length at 30.
		type(a, R.id.et_tax_search_num_input, "1234567890123456789012345678901234");
		assertEquals("123456789012345678901234567890", text(a, R.id.et_tax_search_num_input));
		a.findViewById(R.id.et_tax_search_startTime).performClick(); // opens on January 1
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The year comes from the device clock, so the expected text is built the same way.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-01-01", text(a, R.id.et_tax_search_startTime));
		pickDate(a, R.id.et_tax_search_endTime, 2014, 10, 9);
		assertEquals("2014-10-09", text(a, R.id.et_tax_search_endTime));
	}

	@Test
	public void taxCountLoadsItsCalculatorPage() throws Exception {
		TaxCountActivity a = start(TaxCountActivity.class);
		assertEquals("企业所得税计算", text(a, R.id.Tv_title));
		// The shadow only records the URL the screen loaded; the page is then read from assets by
		// stripping the asset URL prefix, to check it defines jisuan().
		String url = shadowOf((WebView) a.findViewById(R.id.wv_tax_count)).getLastLoadedUrl();
		assertEquals("file:///android_asset/xgmns.html", url);
		try (InputStream page = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function jisuan()"));
		}
	}

	@Test
	public void taxRegisteAndZiXunXinXiFoldTheirPanels() {
		TaxRegisteActivity r = start(TaxRegisteActivity.class);
		// Each click toggles the panel: the first shows it, the second hides it again.
		click(r, R.id.et_tax_type);
		assertEquals(View.VISIBLE, r.findViewById(R.id.linear_tax_type).getVisibility());
		click(r, R.id.et_tax_type);
		assertEquals(View.GONE, r.findViewById(R.id.linear_tax_type).getVisibility());
		ZiXunXinXiActivity z = start(ZiXunXinXiActivity.class);
		click(z, R.id.shaixuan);
		assertEquals(View.VISIBLE, z.findViewById(R.id.linear_tax_type).getVisibility());
		click(z, R.id.shaixuan);
		assertEquals(View.GONE, z.findViewById(R.id.linear_tax_type).getVisibility());
	}

	@Test
	public void emptyScreensStartEmpty() {
		// Both screens must start without finishing and put no view into the content root.
		for (Activity a : new Activity[] { start(ZaiXianTiWenActivity.class), start(ScheduleView.class) }) {
			assertFalse(a.isFinishing());
			assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		}
	}

	// 7. consultants

	@Test
	public void zxOpensTheChatWithTheChosenName() {
		ZxActivity a = start(ZxActivity.class);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		// Both groups start expanded, so the adapter's flat positions include their children, as
		// the next comment lists.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		// flat positions: 0 咨询到税局, 1 税务在线咨询, 2 第三方, 3 税友公司咨询
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
		ZxchatActivity chat = Jobs.follow(a, ZxchatActivity.class);
		assertEquals("税友公司咨询", text(chat, R.id.zx_title));
	}

	// 8. survey, lists, details, placeholder, help dialog, guide

	@Test
	public void dcSurveyRowOpensTheSurveyPage() throws Exception {
		DcActivity a = start(DcActivity.class);
		ListView list = (ListView) a.findViewById(R.id.dclist);
		assertTrue(shown(list.getAdapter().getView(0, null, list)).contains("产品满意度调查"));
		// Clicking a freshly rendered row runs the list's item listener, which starts the survey
		// screen with the row's title and URL.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("产品满意度调查", next.getStringExtra("titleName"));
		// The URL comes from a string resource and is passed on unchanged.
		assertEquals(a.getString(R.string.menu_wsdc), next.getStringExtra("webViewUrl"));
		// This class starts no server per test, so this one starts its own and stops it in
		// finally, freeing the port even when the request fails; the request must get 200 while it
		// runs.
		TaxServer server = TaxServer.start(TaxServer.DEFAULT_PORT);
		try {
			assertEquals(200, ((HttpURLConnection) new URL(next.getStringExtra("webViewUrl")).openConnection()).getResponseCode());
		} finally {
			server.stop();
		}
	}

	@Test
	public void shouYeListsItsItems() {
		ShouYeActivity a = start(ShouYeActivity.class, "title", "首页");
		assertEquals("首页", text(a, R.id.Tv_title));
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Two rows; the second must hold the label and the date, each followed by the '|' that
		// shown adds.
		assertEquals(2, list.getAdapter().getCount());
		String row = shown(list.getAdapter().getView(1, null, list));
		assertTrue(row, row.contains("退税业务|") && row.contains("2014.8.13|"));
	}

	@Test
	public void informDetailShowsTitleAndContent() {
		// The screen reads its title from "title" and its body from "informContent".
		InformDetailActivity a = start(InformDetailActivity.class, "title", "通知", "informContent", "正文");
		assertEquals("通知", text(a, R.id.Tv_title));
		assertEquals("正文", text(a, R.id.tv_content));
		// The back image finishes the screen.
		a.findViewById(R.id.img_title_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void remindHelpDialogFillsTheScreenAndCloses() {
		// Any started activity serves as the dialog's context; the schedule screen starts with an
		// empty content view.
		RemindHelpDialog dialog = new RemindHelpDialog(start(ScheduleView.class));
		dialog.show();
		// After show, the window's width attribute is MATCH_PARENT, so the dialog spans the
		// screen.
		assertEquals(LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		dialog.findViewById(R.id.btn_dialog_dissmiss).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void guideGoesOnToTheMainScreen() {
		GuideActivity a = start(GuideActivity.class);
		// A click on the content root starts the main screen and finishes the guide.
		a.findViewById(android.R.id.content).performClick();
		assertEquals(LinkMeManageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
