package cn.com.talvonia.zhuhai.gongzhongfuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;

/** 个人所得税计算器
 */
public class GeShuiActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener{

	CheckBox hanshui,waiji;
	Button jisuan;
	EditText yuegongzi,wuxianyijin,nianzhongjiang;
	TextView yueshui,nianshui;
	
	double geshuiDouble = 0.00;//个税数额，免征额之外的
	double nianzhongshui = 0.00;//年终奖部分税额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geshui_layout);
		initTitle();
		initView();
	}

	private void initView() {
		jisuan = (Button)findViewById(R.id.jisuan);
		yueshui = (TextView)findViewById(R.id.yueshui);
		nianshui = (TextView)findViewById(R.id.nianshui);
		yuegongzi = (EditText)findViewById(R.id.yuegongzi);
		wuxianyijin = (EditText)findViewById(R.id.wuxianyijin);
		nianzhongjiang = (EditText)findViewById(R.id.nianzhongjiang);
		hanshui = (CheckBox)findViewById(R.id.hanshui);
		waiji = (CheckBox)findViewById(R.id.waiji);
		
		jisuan.setOnClickListener(this);
		yuegongzi.setOnClickListener(this);
		wuxianyijin.setOnClickListener(this);
		nianzhongjiang.setOnClickListener(this);
		yuegongzi.setOnFocusChangeListener(this);
		wuxianyijin.setOnFocusChangeListener(this);
		nianzhongjiang.setOnFocusChangeListener(this);
	}
	
	private void initTitle() {
		Intent toIntent = getIntent();
		String title = null;
		if (toIntent != null && toIntent.getExtras() != null) {
			title = toIntent.getExtras().getString("title");
		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		ImageView share = (ImageView) findViewById(R.id.img_title_share);
		share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
	
	
	/*
	 * 不含税年终奖计算接口
	 * 
	 *一、个人取得全年一次性奖金，单独作为1个月工资、薪金所得计算纳税，
	 *计算公式为：
	 *全年一次性奖金的个人所得税=全年一次性奖金×税率-速算扣除数
	 *其中,有关居民个人取得全年一次性奖金，计算征收个人所得税的方法，按以下规定执行：
	 *①先将雇员当月内取得的全年一次性奖金，除以12个月，按其商数确定适用税率和速算扣除数。
	 *②如果雇员当月工资薪金所得高于（或等于）税法规定的费用扣除额，
	 *则适用雇员当月工资薪金所得的税率计税；如果雇员当月工资薪金所得低于税法规定的费用扣除额，
	 *应将雇员全年一次性奖金减除“雇员当月工资薪金所得与费用扣除额的差额”后的余额，
	 *按上述办法确定全年一次性奖金的税率和速算扣除数。
	 *年终奖税率表(一)：
	 *级数	不含税级距					税率	速算扣除数
	 *1			不超过1500部分						3%				0
	 *2			超过1500至4500的部分				10%				105
	 *3			超过4500至9000的部分				20%				555
	 *4			超过9000至35000的部分				25%				1005
	 *5			超过35000至55000的部分				30%				2755
	 *6			超过55000至80000的部分				35%				5505
	 *7			超过80000的部分						45%				13505
	 */
	private void buhanShuiNianzhongJiang(boolean waiji) {// 不含税计算应纳税所得额
		String nianzhong = nianzhongjiang.getText().toString();
		if(nianzhong.length() == 0){
			nianzhong = "0.00";
		}
		// One twelfth of the after-tax bonus, grossed up as a month is, finds the rate and
		// deduction that gross up the whole bonus; the rate and deduction looked up from one
		// twelfth of that pre-tax bonus then apply to all of it. Example: 18000 / 12 = 1500
		// grosses up to 1546.39, in the 10% bracket, so (18000−105)/0.9 = 19883.33; its twelfth
		// 1656.94 gives 10%, tax 19883.33×0.1−105 = 1883.33.
		double nianzhongsuode = Double.parseDouble(nianzhong)/12;
		double yuesuode = (nianzhongsuode - getSuSuan(nianzhongsuode))/(1-getShuilv(nianzhongsuode));
		nianzhongsuode = (nianzhongsuode*12 - getSuSuan(yuesuode))/(1-getShuilv(yuesuode))/12;
		nianzhongshui = nianzhongsuode*12*getShuilv(nianzhongsuode)-getSuSuan(nianzhongsuode);
		nianshui.setText(""+String.format("%.2f", nianzhongshui));
	}
	

	private void buhanShuiYueGongZi(boolean waiji) {
		String gongziString = yuegongzi.getText().toString();
		String shebaoString = wuxianyijin.getText().toString();
		if(gongziString.length() == 0){
			gongziString = "0.00";//工资
		}
		if(shebaoString.length() == 0){
			shebaoString = "0.00";//社保
		}
		// Empty fields count as zero. Text that is not a number makes parseDouble throw
		// NumberFormatException, which onClick turns into a message.
		double gongzi = Double.parseDouble(gongziString);
		double shebao = Double.parseDouble(shebaoString);
		double qujian;
		// The monthly allowance is 4800 when waiji is checked and 3500 otherwise.
		if(waiji){//国外或者港澳台
			qujian = gongzi-shebao-4800;
			double suodee = 0.00;
			// Income below the allowance is not taxed, and geshuiDouble keeps its previous value
			// in this branch.
			if(qujian < 0){
				yueshui.setText("0.00");
			}
			else {
				double shuilv = getShuilv(qujian);
				// Grosses after-tax income back up to taxable income as (net − deduction)/(1 −
				// rate). The pre-tax bounds can put the net amount one bracket low, so a first
				// gross-up only finds the bracket, and the second uses its rate and deduction.
				// Example: salary 5500, no insurance, domestic: net 2000, (2000−105)/0.9 = 2105.56,
				// tax 2105.56×0.1−105 = 105.56; net 1480 gives 1525.77 in the 10% bracket, so
				// (1480−105)/0.9 = 1527.78, tax 47.78.
				suodee = (qujian - getSuSuan(qujian))/(1-shuilv);
				suodee = (qujian - getSuSuan(suodee))/(1-getShuilv(suodee));
				geshuiDouble = getGeshui(suodee);
				yueshui.setText(""+String.format("%.2f", geshuiDouble));
			}
		}
		else{//国内
			qujian = gongzi-shebao-3500;
			double suodee = 0.00;
			if(qujian < 0){
				yueshui.setText("0.00");
			}
			else {
				double shuilv = getShuilv(qujian);
				suodee = (qujian - getSuSuan(qujian))/(1-shuilv);
				suodee = (qujian - getSuSuan(suodee))/(1-getShuilv(suodee));
				geshuiDouble = getGeshui(suodee);
				yueshui.setText(""+String.format("%.2f", geshuiDouble));
			}
		}
	}

	/*
	 * 含税年终奖计算接口
	 * 
	 *一、个人取得全年一次性奖金，单独作为1个月工资、薪金所得计算纳税，
	 *计算公式为：
	 *全年一次性奖金的个人所得税=全年一次性奖金×税率-速算扣除数
	 *其中,有关居民个人取得全年一次性奖金，计算征收个人所得税的方法，按以下规定执行：
	 *①先将雇员当月内取得的全年一次性奖金，除以12个月，按其商数确定适用税率和速算扣除数。
	 *②如果雇员当月工资薪金所得高于（或等于）税法规定的费用扣除额，
	 *则适用雇员当月工资薪金所得的税率计税；如果雇员当月工资薪金所得低于税法规定的费用扣除额，
	 *应将雇员全年一次性奖金减除“雇员当月工资薪金所得与费用扣除额的差额”后的余额，
	 *按上述办法确定全年一次性奖金的税率和速算扣除数。
	 *年终奖税率表(一)：
	 *级数	不含税级距					税率	速算扣除数
	 *1			不超过1500部分						3%				0
	 *2			超过1500至4500的部分				10%				105
	 *3			超过4500至9000的部分				20%				555
	 *4			超过9000至35000的部分				25%				1005
	 *5			超过35000至55000的部分			30%				2755
	 *6			超过55000至80000的部分				35%				5505
	 *7			超过80000的部分					45%				13505
	 */
	private void hanShuiNianZhongjiang(boolean waiji) {
		String gongziString = yuegongzi.getText().toString();
		String shebaoString = wuxianyijin.getText().toString();
		String nianzhong = nianzhongjiang.getText().toString();
		if(nianzhong.length() == 0){
			nianzhong = "0.00";
		}
		if(gongziString.length() == 0){
			gongziString = "0.00";//工资
		}
		if(shebaoString.length() == 0){
			shebaoString = "0.00";//社保
		}
		double gongzi = Double.parseDouble(gongziString);
		double shebao = Double.parseDouble(shebaoString);
		double nianzhongzongshu = Double.parseDouble(nianzhong);
		double nianzhongsuode;
		double qujian;
		if(waiji){
			qujian = gongzi-shebao-4800;
			// A salary below the allowance makes qujian negative, so the shortfall is taken off
			// the bonus before dividing. Example: salary 3000, domestic, bonus 12500:
			// (12500−500)/12 = 1000 gives 3%, tax 12000×0.03 = 360.00.
			if(qujian < 0){
				//应缴纳个税
				nianzhongsuode = (nianzhongzongshu+qujian)/12;
				nianzhongshui = nianzhongsuode*12*getShuilv(nianzhongsuode)-getSuSuan(nianzhongsuode);
				nianshui.setText(""+String.format("%.2f", nianzhongshui));
			}
			else {
				nianzhongsuode = nianzhongzongshu/12;
				nianzhongshui = nianzhongsuode*12*getShuilv(nianzhongsuode)-getSuSuan(nianzhongsuode);
				nianshui.setText(""+String.format("%.2f", nianzhongshui));
			}
		}
		else{
			qujian = gongzi-shebao-3500;
			if(qujian < 0){
				//应缴纳个税
				nianzhongsuode = (nianzhongzongshu+qujian)/12;
				nianzhongshui = nianzhongsuode*12*getShuilv(nianzhongsuode)-getSuSuan(nianzhongsuode);
				nianshui.setText(""+String.format("%.2f", nianzhongshui));
			}
			else {
				nianzhongsuode = nianzhongzongshu/12;
				nianzhongshui = nianzhongsuode*12*getShuilv(nianzhongsuode)-getSuSuan(nianzhongsuode);
				nianshui.setText(""+String.format("%.2f", nianzhongshui));
			}
		}
	}

	/*
	 * 含税月工资计算接口
	 * 
	 * 工资、薪金所得含税（速算扣除法）
	 * 公式：应纳个人所得税额=应纳税所得额×税率-速算扣除数
	 * 
	 * 一、含税级距不超过1500元的：
	 * 	税率3%
	 * 	应纳个税额=含税级距×3%-0
	 * 二、含税级距超过1500元至4500元的：
	 * 	税率10%
	 * 	应纳个税额=含税级距×10%-105
	 * 三、含税级距超过4500元至9000元的
	 * 	税率20%
	 * 	应纳个税额=含税级距×20%-555
	 * 四、含税级距超过9000元至35000元的:
	 * 	税率25%
	 * 	应纳个税额=应纳税所得额×25%-1005
	 * 五、含税级距超过35000元至55000元的：
	 * 	税率30%
	 * 	应纳个税额=应纳税所得额×30%-2755
	 * 六、含税级距超过55000元至80000元的：
	 * 	税率35%
	 * 	应纳个税额=应纳税所得额×35%-5505
	 * 七、含税级距超过80000元的：
	 *  税率45%
	 *  应纳个税额=应纳税所得额×45%-13505
	 */
	private void hanShuiYueGongZi(boolean waiji) {
		String gongziString = yuegongzi.getText().toString();
		String shebaoString = wuxianyijin.getText().toString();
		double qujian;
		// With no salary nothing is written and the previous result stays on screen. onClick
		// already refuses an empty salary.
		if(gongziString.length()!= 0){//要确保工资不能为空
			if(shebaoString.length() == 0){
				shebaoString = "0.00";//社保
			}
			double gongzi = Double.parseDouble(gongziString);
			double shebao = Double.parseDouble(shebaoString);
			if(waiji){//国外或者港澳台
				qujian = gongzi-shebao-4800;
				if(qujian < 0){
					yueshui.setText("0.00");
				}
				else{
					// Example: salary 8000, insurance 1000, domestic gives 3500 taxable, and
					// 3500×0.1−105 = 245.00.
					geshuiDouble = getGeshui(qujian);
					yueshui.setText(""+String.format("%.2f", geshuiDouble));
				}
			}
			else{//国内
				qujian = gongzi-shebao-3500;
				if(qujian < 0){
					yueshui.setText("0.00");
				}
				else{
					geshuiDouble = getGeshui(qujian);
					yueshui.setText(""+String.format("%.2f", geshuiDouble));
				}
			}
		}
	}
	
	
	//计算公式为个人所得税=含税级距*税率-速算扣除数
	private double getGeshui(double qujian){
		// Tax = amount × bracket rate − quick deduction. Example: 2000 is in the 1500–4500
		// bracket, so 2000×0.1−105 = 95. Amounts ≤ 0 or above 99999999 match no branch and give 0.
		double temDouble = 0;
		if(qujian > 0 && qujian <= 1500){
			temDouble = qujian*0.03;
		}
		else if(qujian > 1500 && qujian <= 4500){
			temDouble = qujian*0.1-105;
		}
		else if(qujian>4500&&qujian<=9000){
			temDouble = qujian*0.2-555;
		}
		else if(qujian>9000&&qujian<=35000){
			temDouble = qujian*0.25-1005;
		}
		else if(qujian>35000&&qujian<=55000){
			temDouble = qujian*0.3-2755;
		}
		else if(qujian>55000&&qujian<=80000){
			temDouble = qujian*0.35-5505;
		}
		else if(qujian>80000&&qujian<=99999999){
			temDouble = qujian*0.45-13505;
		}
		return temDouble;
	}
	
	//获取税率
	private double getShuilv(double qujian){
		// Bracket bounds here and in getSuSuan must match getGeshui, because the after-tax
		// gross-up combines all three.
		double rate = 0;
		if(qujian > 0&&qujian<=1500){
			rate = 0.03;
		}
		else if(qujian>1500&&qujian<=4500){
			rate = 0.1;
		}
		else if(qujian>4500&&qujian<=9000){
			rate = 0.2;
		}
		else if(qujian>9000&&qujian<=35000){
			rate = 0.25;
		}
		else if(qujian>35000&&qujian<=55000){
			rate = 0.3;
		}
		else if(qujian>55000&&qujian<=80000){
			rate = 0.35;
		}
		else if(qujian>80000&&qujian<=99999999){
			rate = 0.45;
		}
		return rate;
	}
	
	
	//计算速算扣除数
	private int getSuSuan(double qujian){
		
		if(qujian > 0 && qujian <= 1500){
			return 0;
		}
		else if(qujian > 1500 && qujian <= 4500){
			return 105;
		}
		else if(qujian>4500&&qujian<=9000){
			return 555;
		}
		else if(qujian>9000&&qujian<=35000){
			return 1005;
		}
		else if(qujian>35000&&qujian<=55000){
			return 2755;
		}
		else if(qujian>55000&&qujian<=80000){
			return 5505;
		}
		else if(qujian>80000&&qujian<=99999999){
			return 13505;
		}
		else{
			return 0;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.yuegongzi:
			// Gaining focus clears the field, so an earlier entry must be typed again.
			if(hasFocus){
				yuegongzi.setText("");
			}
			break;
		case R.id.wuxianyijin:
			if(hasFocus){
				wuxianyijin.setText("");
			}
			break;
		case R.id.nianzhongjiang:
			if(hasFocus){
				nianzhongjiang.setText("");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jisuan:
			if(yuegongzi.getText().toString().length() == 0){
				Toast.makeText(GeShuiActivity.this, "月工资不能为空", Toast.LENGTH_SHORT).show();
			}
			else {
				// Checked means the entered figures are pre-tax. Unchecked runs the after-tax
				// gross-up instead. A field that is not a number, such as a lone ".", is refused.
				try {
					if(hanshui.isChecked()){//计算含税所得额
						hanShuiYueGongZi(waiji.isChecked());
						hanShuiNianZhongjiang(waiji.isChecked());
					}
					else {//计算不含税所得额
						buhanShuiYueGongZi(waiji.isChecked());
						buhanShuiNianzhongJiang(waiji.isChecked());
					}
				} catch (NumberFormatException e) {
					Toast.makeText(GeShuiActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
