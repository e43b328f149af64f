/*
 * Shows the home screen: a three-image banner with indicator dots, and a list of recent-message
 * entries loaded from RecentDB that refreshes when a com.android.notifychange broadcast arrives.
 * Tapping an entry checks login state and the stored login mode. It then opens LieBiaoActivity,
 * asks for re-verification whose result comes back through the handler, or offers to start the
 * login screen. The receiver is registered in onCreateView and unregistered in onDestroy, and the
 * list and adapter are rebuilt on every onResume. The host must be a LinkMeManageActivity, because
 * onAttach casts it and the menu button drives its scroll methods.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.account.ZhuCeActivity;
import cn.com.talvonia.zhuhai.adapter.RecentAdapter;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.bean.RecentItem;
import cn.com.talvonia.zhuhai.db.MessageDB;
import cn.com.talvonia.zhuhai.db.RecentDB;
import cn.com.talvonia.zhuhai.myview.MyListView;
import cn.com.talvonia.zhuhai.util.AESUtils;
import cn.com.talvonia.zhuhai.util.CheckLogin;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.JsonMerage;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.Key;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页fragment类
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * 最新消息到达的广播
     */
    private static final String NEW_MESSAGE_COME = "com.android.notifychange";
    /**
     * Index of the selected dot. It is static together with dots so that setCurrentDot can be
     * called without an instance, which means the dots of the most recently created view are the
     * ones that move.
     */
    private static int currentIndex;
    // 定义指示小圆点的数组
    private static ImageView[] dots;
    // 轮询图ID
    private static Integer[] mps = {R.drawable.ppt1, R.drawable.ppt2,
            R.drawable.ppt3};
    private MessageDB mMsgDB;
    private RecentDB mRecentDB;
    Context mContext;
    View homeLayout;
    TextView nomessage;
    SharedPreferences loginInfo;
    SharedPreferences sharedpf;
    ImageButton account;
    DialogUtil dengluDialog;
    ConnectUrl mConnectUrl;
    String serviceaddress;
    public static String ZXXXAUTH = "OnlineConsult";

    LinkMeManageActivity mManageActivity;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 显示最近联系人聊天信息的list列表
     */
    private MyListView mRecentListView;
    /**
     * 获取最近联系人相关数据
     */
    private LinkedList<RecentItem> mRecentDatas;
    RecentAdapter mAdapter;
    RecentItem mClickItem;

    View zxxxView;//最新消息的view对象
    float mXDown;//记录按下那一刻的x轴坐标
    float mYMove;
    float mXUp;//记录离开那一刻的x轴坐标
    float mXMove;//记录移动是后的

    IntentFilter mIntentFilter = new IntentFilter();
    MyBroadCastReceiver mMyReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeLayout = inflater.inflate(R.layout.home_layout, container, false);
        mContext = getActivity();
        // initView runs first because it needs mManageActivity, which onAttach sets before this
        // method, and it attaches the list listener; initDots then marks dot 0 as selected.
        initView();
        initDots();
        serviceaddress = getActivity().getResources().getString(
                R.string.servicaddress);
        mConnectUrl = new ConnectUrl(getActivity());
        dengluDialog = new DialogUtil(mContext, "正在检验中...");
        loginInfo = getActivity().getSharedPreferences("Database", Context.MODE_PRIVATE);
        mMyReceiver=new MyBroadCastReceiver();
        mIntentFilter.addAction(NEW_MESSAGE_COME);
        // RECEIVER_NOT_EXPORTED, available from API 33 (TIRAMISU), stops other apps from
        // delivering to this receiver; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMyReceiver,mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMyReceiver,mIntentFilter);
        }

        return homeLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity; initView and
        // onClick both rely on this reference.
        mManageActivity = (LinkMeManageActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up again on each start; homeLayout has already been inflated by onCreateView at
        // this point.
        account = (ImageButton) homeLayout.findViewById(R.id.person_account);
        account.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the existing database helpers if present, then reloads the list so that entries
        // written while paused appear.
        mRecentDB = getRecentDB();
        mMsgDB = getMessageDB();
        // 初始化最近消息数据信息
        initRecentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mMyReceiver);
    }
    /**
     * Replaces both the data list and the adapter. The empty-state text is only ever hidden here,
     * so it stays hidden once any entry has appeared during this view's life.
     */
    private void initRecentData() {
        mRecentDatas = mRecentDB.getRecentList();
        if (mRecentDatas.size() > 0) {
            nomessage.setVisibility(View.GONE);
        }
        mAdapter = new RecentAdapter(getActivity(), mRecentDatas);
        mRecentListView.setAdapter(mAdapter);
    }

    /**
     * Creates the database helper on first use; synchronized so that concurrent callers on this
     * fragment share one instance.
     */
    public synchronized MessageDB getMessageDB() {
        if (mMsgDB == null) {
            mMsgDB = new MessageDB(getActivity());
        }
        return mMsgDB;
    }

    public synchronized RecentDB getRecentDB() {
        if (mRecentDB == null) {
            mRecentDB = new RecentDB(getActivity());
        }
        return mRecentDB;
    }
    /**** 轮询图的代码********************************************************************/
    private void initDots() {
        LinearLayout ll = (LinearLayout) homeLayout.findViewById(R.id.hot_ll);
        // Expects hot_ll to hold at least mps.length ImageView children, one per banner image; an
        // enabled dot means unselected and a disabled dot means selected.
        dots = new ImageView[mps.length];
        // 循环取得小点图片
        for (int i = 0; i < mps.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false); // 设置为选中状态
    }

    /**
     * Moves the selection to position. Out-of-range or unchanged positions are ignored: with three
     * images, position 3 or -1 returns at once. Example: with currentIndex 0, position 2 disables
     * dots[2], re-enables dots[0] and sets currentIndex to 2.
     */
    public static void setCurrentDot(int position) {
        if (position < 0 || position > mps.length - 1
                || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /**
     * 这个是需要跳入到分享页面的方法
     *
     * @param Url
     * @param titleName
     */
    private void turnToShare(String Url, String titleName) {
        // Uses the same webViewUrl and titleName extras that startZiZun and startZiXun set for
        // SharedActivity.
        Intent intent = new Intent(getActivity(), SharedActivity.class);
        intent.putExtra("webViewUrl", Url);
        intent.putExtra("titleName", titleName);
        startActivity(intent);
    }

    private void initView() {
        WindowManager window = (WindowManager) mManageActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // Banner images are capped at the display width and keep their aspect ratio through
        // adjustViewBounds.
        screenWidth = window.getDefaultDisplay().getWidth();
        ImageView im1 = (ImageView) homeLayout.findViewById(R.id.img_home_scroll1);
        ImageView im2 = (ImageView) homeLayout.findViewById(R.id.img_home_scroll2);
        ImageView im3 = (ImageView) homeLayout.findViewById(R.id.img_home_scroll3);
        im1.setAdjustViewBounds(true);
        im2.setAdjustViewBounds(true);
        im3.setAdjustViewBounds(true);
        im1.setMaxWidth(screenWidth);
        im2.setMaxWidth(screenWidth);
        im3.setMaxWidth(screenWidth);

        mRecentListView = (MyListView) homeLayout.findViewById(R.id.message_list);
        mRecentListView.setFocusable(false);
        nomessage = (TextView) homeLayout.findViewById(R.id.nomessage);
        // mAdapter is still null on first creation; the working adapter is attached in
        // initRecentData during onResume.
        mRecentListView.setAdapter(mAdapter);


        mRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // mClickItem keeps the tapped entry so that the handler can open it after
                // re-verification succeeds.
                RecentItem item = (RecentItem) mAdapter.getItem(position);
                mClickItem = item;
                CheckLogin checkLogin = new CheckLogin(getActivity());
                // Login mode defaults to -1 when unset. Only 0 and 1 are handled, so any other
                // value makes the two protected entries do nothing.
                int flagDenglu = loginInfo.getInt(
                        "DENLU_FANGSHI_KEY", -1);
                Log.e("***", "****点击item++++houtaiFenzhong="
                        + LinkMeManageActivity.houtaiFenzhong);
                if (checkLogin.checkIsLogin()) {
                    // For the first two names, mode 1 without the lock opens the list directly,
                    // while mode 0 or a set lock shows the re-verification dialog. The last two
                    // names always open. Any other name does nothing, and logged-out users get a
                    // login prompt for every entry.
                    if (item.getName().equals("待办事项")
                            || item.getName().equals("涉税提醒")) {
                        if (flagDenglu == 0) {
                            showAddDialog();
                        } else if (flagDenglu == 1) {
                            if (SharedPreferenceUtils
                                    .getLockStatus(getActivity())) {
                                showAddDialog();
                            } else {
                                startLieBiaoActivity(item);
                            }
                        }
                    } else if (item.getName().equals("最新政策")
                            || item.getName().equals("事项通知")) {
                        startLieBiaoActivity(item);
                    }
                } else {
                    String message = "请登录查看,确定登录吗？";
                    String title = "登录提示";
                    createDialog(position, title, message);
                }
            }

        });
    }

    /**
     * 这个是需要跳进网络在线咨询的方法
     */
    public void startZiZun(CheckLogin checkLogin) {
        // Builds a JSON user message whose userId is admin# plus the taxpayer identifier. It
        // encrypts the UTF-8 bytes with AESUtils.encrypt under Key.DEFAULT.key(), hex-encodes the
        // result and passes it as the token parameter of the mobile chat page opened in
        // SharedActivity. Unlike startZiXun it does not check login, so the caller must pass a
        // logged-in CheckLogin.
        String shibiehao = checkLogin.getShiBieHao();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", "admin#nsrsbh");
        map.put("userName", "我");
        map.put("depId", "");
        map.put("depName", "");
        map.put("from", "app");
        String[] keys = {"userId", "userName", "depId", "depName", "from"};
        String[] values = {"admin#" + shibiehao, "我", "", "", "app"};
        JSONObject jsonObj = JsonMerage.JsonMerage(keys, values);
        String userMsg = jsonObj.toString();
        String token = null;
        try {
            token = AESUtils.toHex(AESUtils.encrypt(
                    userMsg.getBytes(Charset.forName("utf-8")), Key.DEFAULT.key()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10/web_chat/openMobileChat.do?token="
                + token;
        Log.e("*****url", "*************url=http://203.0.113.10/web_chat/openMobileChat.do");
        Intent intent = new Intent(getActivity(), SharedActivity.class);
        intent.putExtra("titleName", "税务在线咨询");
        intent.putExtra("webViewUrl", url);
        getActivity().startActivity(intent);
    }

    private void showAddDialog() {
        final View textEntryView = LayoutInflater.from(getActivity()).inflate(
                R.layout.yanzhengdialog, null);
        final EditText editTextName = (EditText) textEntryView
                .findViewById(R.id.editTextName);
        final EditText editTextNumEditText = (EditText) textEntryView
                .findViewById(R.id.editTextNum);
        // Prefills the identifier field from the stored value and puts the cursor at its end.
        String nsrsbh = loginInfo.getString("nashuirenshibiehao", "");
        if (!TextUtils.isEmpty(nsrsbh)) {
            editTextName.setText(nsrsbh);
            editTextName.setSelection(nsrsbh.length());
        }
        AlertDialog.Builder ad1 = new AlertDialog.Builder(getActivity());
        ad1.setTitle("再次验证:");
        ad1.setIcon(android.R.drawable.ic_dialog_info);
        ad1.setView(textEntryView);
        ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                String shibiehao = editTextName.getText().toString();
                String mima = editTextNumEditText.getText().toString();
                // Rejects an identifier shorter than 15 characters (for example, 12 characters
                // shows the account toast) and an empty password. Only then are both values
                // encrypted with Des and sent to ConnectToDenglu, whose outcome arrives as a
                // message on handler.
                if (shibiehao.length() < 15) {
                    Toast.makeText(getActivity(), "请输入正确的纳税人账号！", Toast.LENGTH_SHORT)
                            .show();
                } else if (mima.length() == 0) {
                    Toast.makeText(getActivity(), "请输入正确的密码！", Toast.LENGTH_SHORT).show();
                } else {
                    Des des = new Des();
                    mima = des.encrypt(mima);
                    shibiehao = des.encrypt(shibiehao);
                    String mobilekey = loginInfo.getString(
                            "username", "");
                    String[] keys = {"nsrsbh", "password"};
                    String[] values = {shibiehao, mima};
                    mConnectUrl.ConnectToDenglu(handler, keys, values,
                            mobilekey);
                }
            }
        });
        ad1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad1.show();
    }

    /**
     * Builds the token and launches the chat in the same way as startZiZun, but for a different
     * chat page with an empty clientPath parameter. It does so only when CheckLogin reports a
     * logged-in user and otherwise does nothing.
     */
    public void startZiXun() {
        CheckLogin checkLogin = new CheckLogin(getActivity());
        if (checkLogin.checkIsLogin()) {
            String shibiehao = checkLogin.getShiBieHao();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", "admin#nsrsbh");
            map.put("userName", "我");
            map.put("depId", "");
            map.put("depName", "");
            map.put("from", "app");
            String[] keys = {"userId", "userName", "depId", "depName", "from"};
            String[] values = {"admin#" + shibiehao, "我", "", "", "app"};
            JSONObject jsonObj = JsonMerage.JsonMerage(keys, values);
            String userMsg = jsonObj.toString();
            String token = null;
            try {
                token = AESUtils.toHex(AESUtils.encrypt(userMsg
                        .getBytes(Charset.forName("utf-8")), Key.DEFAULT.key()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "http://203.0.113.10/web_chat/openChat.do?clientPath=&token="
                    + token;
            Log.e("*****url", "*************url=http://203.0.113.10/web_chat/openChat.do");
            Intent intent = new Intent(getActivity(), SharedActivity.class);
            intent.putExtra("titleName", "税务在线咨询");
            intent.putExtra("webViewUrl", url);
            getActivity().startActivity(intent);
        }
    }

    public void startLieBiaoActivity(RecentItem item) {
        Intent intent = new Intent(getActivity(), LieBiaoActivity.class);
        // The item's userId, not its name, is sent under the title extra.
        String tablename = item.getUserId();
        intent.putExtra("title", tablename);
        getActivity().startActivity(intent);
    }

    private void createDialog(final int position, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(),
                        PTLoginInActivity.class);
                intent.putExtra("nsrsbhdl", 100);
                // The list position doubles as the request code. The result goes to the host
                // activity's onActivityResult, not to this fragment, because
                // startActivityForResult is called on the activity.
                getActivity().startActivityForResult(intent, position);
            }
        });
        builder.create().show();
    }

    public void isScreenZxxx() {
        // Drops the last recent entry unless login mode is 1 and the stored LoginFeature's auth
        // array contains ZXXXAUTH. The loop leaves i equal to auth.length only when nothing
        // matched: {"X","OnlineConsult"} breaks at i = 1 and keeps the entry, while {"X"} or an
        // empty array removes it. mRecentDatas must already be loaded and non-empty, because
        // LinkedList.removeLast throws NoSuchElementException on an empty list.
        int flagDenglu = loginInfo.getInt("DENLU_FANGSHI_KEY", -1);
        if (flagDenglu == 1) {
            Object obj = KeepObjectToShared.readObject(getActivity(), ZhuCeActivity.USERINFO_DATABASE, PTLoginInActivity.LOGIN_USERINFO_DATA);
            if (obj != null) {
                LoginFeature tempFeature = (LoginFeature) obj;
                String[] auth = tempFeature.getaurth();
                int i;
                if (auth != null) {
                    for (i = 0; i < auth.length; i++) {
                        Log.e("***", "****auth[i]=" + auth[i]);
                        if (ZXXXAUTH.equals(auth[i])) {
                            break;
                        }
                    }
                    if (i == auth.length) {
                        mRecentDatas.removeLast();
                    }
                } else {
                    mRecentDatas.removeLast();
                }
            } else {
                mRecentDatas.removeLast();
            }
        } else {
            mRecentDatas.removeLast();
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the side menu. When the menu is hidden, the host builds it from the button width
        // and scrolls by the full screen width. When it is shown, the host scrolls back by the
        // screen width minus the button width, for example 1080 - 120 gives scrollToContent(-960).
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

    /**
     * Receives the login result for showAddDialog: -200 means no server response and -300 means
     * wrong credentials, as the toasts state. On 500 it clears the background-minutes counter and
     * the lock, opens the entry saved in mClickItem and stores login mode 1, so later taps open
     * entries directly while the lock stays off.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -200:
                    Toast.makeText(mContext, "登录失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case -300:
                    Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    LinkMeManageActivity.houtaiFenzhong = 0;// 把后台分钟数清零
                    SharedPreferenceUtils.setLockStatus(getActivity(), false);
                    startLieBiaoActivity(mClickItem);
                    loginInfo.edit().putInt(
                            "DENLU_FANGSHI_KEY", 1).commit();
                    break;
            }
        }
    };

    /**
     * 接收最新消息到达的广播，然后更新当前的ui界面
     */
    public class MyBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the whole list from RecentDB instead of using the recentitem extra, then
            // hands it to the existing adapter through setdata; the empty-state text is hidden
            // even if the reload returns no rows.
            if(intent.getAction().equals(NEW_MESSAGE_COME)){
                Log.e("**","***************");
                RecentItem item=(RecentItem) intent.getSerializableExtra("recentitem");
                nomessage.setVisibility(View.GONE);
                //需要更新
                mRecentDatas=mRecentDB.getRecentList();
                if (mRecentDatas.size() > 0) {
                    nomessage.setVisibility(View.GONE);
                }
                // getChildAt counts only visible rows, so this holds the fifth visible row, or
                // null when fewer rows are shown.
                zxxxView=mRecentListView.getChildAt(4);
                mAdapter.setdata(mRecentDatas);
            }
        }
    }

}
