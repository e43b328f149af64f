/*
 * Shows one category of notices: it reads a saved per-account server cursor, requests newer items,
 * stores them in a local LieBiaoDB table, then pages rows back out of that table into a
 * pull-to-refresh list. The server reply and the background database pages all arrive as Messages
 * on one handler, told apart by what: 100, -200 or 200 for the server reply, 22 for a page that
 * replaces the list, and 11 for a page that is appended. lseek tracks the next database page and
 * offset is the server cursor. Tapping a row sends a read receipt and opens a screen chosen by its
 * opCode.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.adapter.LieBiaoAdapter;
import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;
import cn.com.talvonia.zhuhai.db.LieBiaoDB;
import cn.com.talvonia.zhuhai.myview.MyPullListView;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.HTTPUtils;
import cn.com.talvonia.zhuhai.util.HttpMethods;
import cn.com.talvonia.zhuhai.util.JsonUtils;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LieBiaoActivity extends Activity implements MyPullListView.OnRefreshListener, MyPullListView.OnLoadListener {
	String itemTitle;
	SharedPreferences liebiaoinfo;

	//保存offset的SP键前缀（后接纳税人识别号）
	public static  String OFFSET_KEY = "offset";
	/**
	 * Static, so it holds the receipt URL built by the most recently created instance; the
	 * item-click handler posts single-item receipts to it.
	 */
	private static String huizhiUrl;
	//项目基地址
	String serviceaddress;
	//事项通知列表地址
	private String URL;
	//通知公告列表条目的地址
	private String TZGGITEMURL;
	//通知公告列表条目中附件的地址
	private String ITEMFILEURL;
	//通知公告列表条目中附件的下载地址
	private String itemFilePath;
	//获得token的url
	private String TOKENURL;
	
	//列表数据库
	LieBiaoDB liebiaodb;

	MyPullListView listView;
	LieBiaoAdapter mAdapter;
	//有几页
	int MsgPagerNum = 0;

	//直接给数据库查询的下标（从0开始，++）
	int lseek = 0;
	//发送给服务器查询的offset（每次收到结果更新数据库的同时更新这个）
	int offset = 0;
	//请求网络得到的json列表
	List<LieBiaoFeature> mList = new ArrayList<LieBiaoFeature>();
	//总的lesit
	List<LieBiaoFeature> mTotalList = new ArrayList<LieBiaoFeature>();
	/**
	 * Set from the "title" extra in initTitle and used as the table name for every database page
	 * read, new-count clear and match against tableNameArray.
	 */
	String mCurrentTableName;
	//wsdc
	LieBiaoFeature wsdcLieBiaoFeature;
	
	CheckBox checkbox;
	
	private String[] keys = { "id", "title", "replayDate", "createDate",
			"consultUser", "type", "hitCount" };

	/**
	 * These three arrays are parallel to tableNameArray: index i gives the header text and the
	 * detail title for table i, e.g. "sstx" at index 1 gives 涉税提醒 and 涉税提醒详情.
	 */
	String[] LeiXing = { "事项通知", "涉税提醒", "最新政策", "待办事项", "咨询信息" };
	String[] LeiXingXiangQing = { "事项通知详情", "涉税提醒详情", "最新政策详情", "待办事项详情","咨询信息详情" };
	String[] tableNameArray = { "tzgg", "sstx", "zxzc", "dbsx" ,"zxxx"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.liebiao_layout);
		serviceaddress = getResources().getString(R.string.servicaddress);
		URL = serviceaddress+"/channel/api/channel/file/package/get";
		TZGGITEMURL = serviceaddress + "/channel/api/channel/file/mainpage/get";
		ITEMFILEURL = serviceaddress + "/channel/api/channel/file/package/item";
		itemFilePath = serviceaddress + "/file-system/api/file/download?fileName=/";
		//TOKEN
		TOKENURL = serviceaddress + "/account/api/account/token/getToken";
		//反馈
		huizhiUrl = serviceaddress + "/channel/api/channel/file/option/receipt";
		
		// initTitle runs first so mCurrentTableName is set before any page is read. Handler
		// messages are processed on the main thread only after onCreate returns, so the listView
		// and mAdapter built in initView exist before the reply requested by loadData is handled.
		initTitle();
		loadData();
		
		initView();
	}

	/**
	 * Reads body.token from a reply such as {"body":{"token":"t"}} and returns "t"; on a JSON
	 * error it prints the trace and returns null.
	 */
	public static String getToken(String responseJson) {
		String msg = null;
		try {
			JSONObject object = new JSONObject(responseJson);
			JSONObject body = (JSONObject) object.get("body");
			msg = body.getString("token");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	/**
	 * Always posts a replacing page (what 22) but keeps the current lseek, unlike onRefresh, which
	 * resets it to 0 first.
	 */
	private void initloadData() {
		loadMoreData(22);
	}

	/**
	 * Reads a database page on a new thread after a 700 ms pause and posts it to handler with the
	 * given what code; getData, and so the lseek increment, runs on that background thread.
	 */
	private void loadMoreData(final int what) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = getData();
				handler.sendMessage(msg);

			}
		}).start();
	}

	/** 加载数据 */
	private List<LieBiaoFeature> getData() {
		// lseek picks the page within mCurrentTableName and is advanced after every read, so
		// successive load-more calls read pages 0, 1, 2 and so on.
		List<LieBiaoFeature> beans = liebiaodb.getLieBiaoFeatureList(mCurrentTableName, lseek);

		lseek++;
		return beans;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds mTotalList when the screen returns, so read flags set in the click handler show
		// after coming back from a detail screen.
		mAdapter.setData(mTotalList);
	}

	/** 加载数据 */
	private void loadData() {
		liebiaoinfo = this.getSharedPreferences("Database", MODE_PRIVATE);
		String ns = liebiaoinfo.getString("nashuirenshibiehao", "");
		// The cursor is kept per account under OFFSET_KEY plus the stored nashuirenshibiehao, e.g.
		// key "offset123" for the value "123". It defaults to 0 when nothing has been saved.
		offset = liebiaoinfo.getInt(OFFSET_KEY+ns, 0);
		CheckLogin check = new CheckLogin(this);
		liebiaodb = new LieBiaoDB(this);
		Log.e("***","!!!!!!!*****loadData.offset="+offset);
		String parm = "?nsrsbh=" + check.getShiBieHao()
				+"&groupId&personId&position&terminal=1&offset="+offset;
		// offset tells the server where to resume, so only items after the last saved cursor are
		// asked for; the reply is handled below under what 100, -200 or 200.
		HTTPUtils.clientByGet(handler, URL, parm);
		
	}

	/**
	 * Created as a field on the main thread, so every case below runs on the UI thread, including
	 * the pages posted from loadMoreData's background threads.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			List<LieBiaoFeature> mLists = new ArrayList<LieBiaoFeature>();
			switch (msg.what) {
			//获取服务器返回json数据
			case 100:
				mList.clear();
				String jsonString = (String) msg.obj;
				mList = JsonUtils.parserLieBiaoJsonString(jsonString);
				// The cursor is updated and saved only when the reply held items, so an empty
				// reply keeps the previous offset. Without an account value, it stays in memory
				// only.
				if(mList.size()>0){
					offset = JsonUtils.parserLieBiaoJsonoffset(jsonString);
					//把offset值存入SP，（顺便账号区分开来）
					String ns = liebiaoinfo.getString("nashuirenshibiehao", "");
					if(!TextUtils.isEmpty(ns))
						liebiaoinfo.edit().putInt(OFFSET_KEY+ns, offset).commit();
				}
				//保存进数据库
				for (int i = 0; i < mList.size(); i++) {
					//opCode不为空，或者没有deficitActivityId时，加入数据库里
						if (!(mList.get(i).getopCode() == null || mList.get(i)
								.getopCode().equals("null"))
								|| mList.get(i).getdeficitActivityId() == null || mList
										.get(i).getdeficitActivityId().length() <= 0) {
							// An item is saved when it has an opCode other than the text "null",
							// or when it has no deficitActivityId. Otherwise, when it has no
							// opCode but does have a deficitActivityId, rows with that id are
							// deleted from the four tables below.
							liebiaodb.saveRecent(mList.get(i));
						} else {
							//若网络数据存在 ，就去掉对应的报税信息
							 liebiaodb.deleteItem("_dbsx", mList.get(i).getdeficitActivityId());
							 liebiaodb.deleteItem("_sstx", mList.get(i).getdeficitActivityId());
							 liebiaodb.deleteItem("_tzgg", mList.get(i).getdeficitActivityId());
							 liebiaodb.deleteItem("_zxzc", mList.get(i).getdeficitActivityId());
						}
				}
				// The list is rebuilt from the database after every reply, including the failure
				// cases below, so stored items still show when the request fails.
				initloadData();
				break;
			case -200:
				initloadData();
				Toast.makeText(getApplicationContext(), "服务器无响应，请检查网络或者稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 200:
				initloadData();
				Toast.makeText(getApplicationContext(), "服务器无响应", Toast.LENGTH_SHORT).show();
				break;
			//上滑加载更多的结果
			case 11:
				// Load-more appends the page to mTotalList, while the refresh case below clears it
				// first; both pass this page's size to setResultSize.
				mLists = (List<LieBiaoFeature>) msg.obj;
				listView.onLoadComplete();
				mTotalList.addAll(mLists);
				listView.setResultSize(mLists.size());
				mAdapter.setData(mTotalList);
				break;
			//下拉刷新的结果
			case 22:
				mLists = (List<LieBiaoFeature>) msg.obj;
				listView.onRefreshComplete();
				mTotalList.clear();
				mTotalList.addAll(mLists);
				listView.setResultSize(mLists.size());
				mAdapter.setData(mTotalList);
				break;
			default:
				break;
			}
		};
	};

	/** 初始化控件 */
	private void initView() {
		checkbox = (CheckBox) findViewById(R.id.checkbox);

		listView = (MyPullListView) findViewById(R.id.pulllistview);

		mAdapter = new LieBiaoAdapter(this, mTotalList);
		listView.setAdapter(mAdapter);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking does anything: it clears the table's new-count and sets isRead 0
				// on every loaded item (0 is the read value here, as in the click handler). It
				// then sends one receipt for all of them, using the last item's receiverId.
				if(isChecked){
					liebiaodb.clearNewCount(mCurrentTableName);
					String ids = "";
					String receiverId = "";
					for(int i=0;i<mTotalList.size();i++){
						LieBiaoFeature bean = mTotalList.get(i);
						bean.setIsRead(0);
						ids += bean.getactivityId() + ",";
						receiverId = bean.getreceiverId();
					}
					// Cuts the trailing comma, e.g. ids a, b and c build "a,b,c," and become
					// "a,b,c"; with an empty list, ids and receiverId stay "".
					if(ids.endsWith(",")){
						ids = ids.substring(0, ids.length()-1);
					}
							 
					HttpMethods.sendPackageReceipts(getApplicationContext(), receiverId, ids);
					mAdapter.setData(mTotalList);
				}
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is skipped and arg2-1 maps a tap to the adapter and mTotalList index;
				// tapping the first item gives arg2 1 and index 0.
				if(arg3>-1&&arg2>=1){
					//点击之后反馈回去
					Log.e("***", "****arg2***="+arg2);
					LieBiaoFeature tempFeature = (LieBiaoFeature)mAdapter.getItem(arg2-1);
					arg1.setBackgroundColor(getResources().getColor(R.color.gray_Line1));
					ImageView iv = (ImageView) arg1.findViewById(R.id.imageRight);
					 // The receipt for a single tapped item is sent with receiptType "2".
					 String[] keys = {
							 "activityId","receiverId","receiptType"
					 };
					 String[] values ={
							 tempFeature.getactivityId(),tempFeature.getreceiverId(),"2"
					 };
				
					 ConnectToService connect = ConnectToService.getInstance();
					 connect.ConnectByHttpPostHuiZhi(handler, huizhiUrl, keys, values);
					// The row's right-hand icon is swapped to the read image that matches its
					// opCode.
					if(tempFeature.getopCode().equals("wsdc")){
						iv.setImageResource(R.drawable.wsdc_yidu);
					}else if(tempFeature.getopCode().equals("dbsx")){
						iv.setImageResource(R.drawable.bszt_yidu);
					}else{
						iv.setImageResource(R.drawable.list_yidu);
					}
					//设置为已读
					liebiaodb.setitemReaded(tempFeature);
					//设置为已读
					mTotalList.get(arg2-1).setIsRead(0);
					
					// dbsx rows only get marked read. sstx and tzgg rows open ItemXQActivity with
					// the detail URL for their activityId, and wsdc rows open SharedActivity. Any
					// other opCode opens nothing.
					if (tempFeature.getopCode().equals("dbsx")) {
						// 待办事项不跳转详情

					} else if (tempFeature.getopCode().equals("sstx")) {

						Log.e("***", "***mTotalList.get(arg2-1).getactivityId()="+mTotalList.get(arg2-1).getactivityId());
						String parm = "?activityId="
								+ mTotalList.get(arg2-1).getactivityId();

						Intent intent = new Intent(LieBiaoActivity.this,
								ItemXQActivity.class);
						intent.putExtra("opCode", mTotalList.get(arg2-1).getopCode());
						intent.putExtra("url", TZGGITEMURL+parm);
						intent.putExtra("title", itemTitle);
						// itemfileURL is set to the download path for a non-empty filePath and to
						// "" for a null one; an empty filePath leaves the extra unset.
						if(mTotalList.get(arg2-1).getfilePath()!=null){
							if(mTotalList.get(arg2-1).getfilePath().length()>0){
								intent.putExtra("itemfileURL", itemFilePath+mTotalList.get(arg2-1).getfilePath());
							}
						}else{
							intent.putExtra("itemfileURL", "");
						}
						intent.putExtra("activityId", mTotalList.get(arg2-1).getactivityId());
						
						startActivity(intent);

					} else if (tempFeature.getopCode().equals("wsdc")) {
						Intent intent = new Intent(LieBiaoActivity.this,
								SharedActivity.class);
						wsdcLieBiaoFeature = mTotalList.get(arg2-1);
						String token = liebiaoinfo.getString("token", "");
						// The saved token is appended with "&token=", e.g. "u?x=1" becomes
						// "u?x=1&token=t"; when no token is saved, it ends with an empty
						// "&token=".
						String url = wsdcLieBiaoFeature.getwsdcurl()+"&token="+token;

						intent.putExtra("titleName", itemTitle);
						intent.putExtra("activityId",wsdcLieBiaoFeature.getactivityId());
						intent.putExtra("opCode", wsdcLieBiaoFeature.getopCode());
						intent.putExtra("webViewUrl",url);
						startActivity(intent);
					}else if (tempFeature.getopCode().equals("tzgg")) {
						Log.e("***", "***mTotalList.get(arg2-1).getactivityId()="+mTotalList.get(arg2-1).getactivityId());
						String parm = "?activityId="
								+ mTotalList.get(arg2-1).getactivityId();

						Intent intent = new Intent(LieBiaoActivity.this,
								ItemXQActivity.class);
						intent.putExtra("opCode", mTotalList.get(arg2-1).getopCode());
						intent.putExtra("url", TZGGITEMURL+parm);
						intent.putExtra("title", itemTitle);
						if(mTotalList.get(arg2-1).getfilePath()!=null){
							if(mTotalList.get(arg2-1).getfilePath().length()>0){
								intent.putExtra("itemfileURL", itemFilePath+mTotalList.get(arg2-1).getfilePath());
							}
						}else{
							intent.putExtra("itemfileURL", "");
						}
						intent.putExtra("activityId", mTotalList.get(arg2-1).getactivityId());
						
						startActivity(intent);
					} 

				}
				
			}
		});

	}

	private void initTitle() {

		Intent intent = getIntent();
		String titleName = null;
		if (intent != null && intent.getExtras() != null) {
			titleName = intent.getExtras().getString("title");
		}

		ImageView back = (ImageView) this.findViewById(R.id.img_title_back);
		TextView tv = (TextView) this.findViewById(R.id.Tv_title);
		ImageView image = (ImageView) this
				.findViewById(R.id.img_title_share);
		image.setVisibility(View.GONE);


		// The raw "title" extra is used as the table name. It must equal an entry of
		// tableNameArray for the header text and itemTitle to be set; any other value leaves
		// itemTitle null.
		mCurrentTableName = titleName;
		for (int i = 0; i < tableNameArray.length; i++) {
			if (titleName.equals(tableNameArray[i])) {
				tv.setText(LeiXing[i]);
				itemTitle = LeiXingXiangQing[i]; 
				break;
			}
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting lseek makes the next read return the first page, and what 22 then replaces the
		// whole list with it.
		lseek = 0;
		loadMoreData(22);
	}

	@Override
	public void onLoad() {
		Log.e("***", "*********onLoad*****");
		// Continues from the current lseek, so each pull-up reads the next database page and
		// appends it.
		loadMoreData(11);
	}

}
