/*
 * Shows one item's detail page, whose body is downloaded as a zip and shown as HTML in a WebView.
 * onCreate first calls initTitle to read the intent extras, then shows a wait dialog and, for two
 * operation codes only, starts a GET whose results arrive as messages on the handler. Every
 * message dismisses the dialog first and then either loads the page or shows a toast. The
 * attachment link opens SharedActivity on the attachment URL.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.HTTPUtils;
import cn.com.talvonia.zhuhai.util.ZipTools;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.io.File;
import java.io.InputStream;

public class ItemXQActivity extends Activity implements View.OnClickListener{

    WebView zhengwen;
    TextView texturl;
    String filePath;
    /**
     * Filled from the intent extras in initTitle; each stays null when the intent carries no
     * extras.
     */
    String title,URL,parm,opCode,itemfileURL;
    private String SDCARD_PATH;

    String filename;
    DialogUtil dengluDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

       // Back dismisses the wait dialog, which onCreate creates, so this assumes onCreate has run.
       if(keyCode == KeyEvent.KEYCODE_BACK){
           dengluDialog.deleteDengluDialog();
       }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉系统的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.itemxiangqing);

        //初始化标题
        initTitle();

        // Appending "" turns the external storage File into its path string.
        SDCARD_PATH = Environment.getExternalStorageDirectory()+"";

        zhengwen= (WebView) this.findViewById(R.id.zhengwen);
        texturl= (TextView) findViewById(R.id.texturl);
        texturl.setOnClickListener(this);

        // The underlined link text is set only for a non-empty attachment URL; otherwise the view
        // keeps its layout text.
        if (itemfileURL!=null&&itemfileURL.length()>0) {
            texturl.setText(Html.fromHtml("<u>附件下载地址："+itemfileURL+"</u>"));
        }



        // The dialog is shown before the request, and handleMessage dismisses it on every reply.
        dengluDialog = new DialogUtil(this, "正在获取，请等待。");
        dengluDialog.showDengluDialog();

        // Needs the opCode extra, because equals is called on it. Only "tzgg" and "sstx" start a
        // request; for any other code the dialog is dismissed only by back.
        if (opCode.equals("tzgg")||opCode.equals("sstx")) {
            HTTPUtils.clientByGet(handler, URL,"", filename);
        }




    }

    @Override
    public void onBackPressed() {

        if (dengluDialog!=null&&dengluDialog.isDengluDialogShowing()) {
            dengluDialog.deleteDengluDialog();
        }
        super.onBackPressed();
    }

    /**
     * Must run before opCode is read in onCreate. filename is first set to the title and then
     * replaced by the activityId extra, so the activityId is the name passed to the download.
     */
    private void initTitle() {

        Intent intent = getIntent();
        if (intent!=null) {
            if (intent.getExtras()!=null) {
                title = intent.getExtras().getString("title");
                filename=title;
                URL = intent.getExtras().getString("url");
                parm = intent.getExtras().getString("parm");
                filename = intent.getExtras().getString("activityId");
                opCode=intent.getExtras().getString("opCode");
                itemfileURL=intent.getExtras().getString("itemfileURL");
            }
        }

        ImageView img_title_back =(ImageView)findViewById(R.id.img_title_back);
        TextView Tv_title=(TextView)findViewById(R.id.Tv_title);

        ImageView img_title_share=(ImageView)findViewById(R.id.img_title_share);
        img_title_share.setVisibility(View.GONE);

        Tv_title.setText(title);

        img_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemXQActivity.this.finish();
            }
        });

    }

    /**
     * Created on the main thread, so its messages run there and may touch views. Code 110 carries
     * the downloaded File (null on failure), and 200 and -200 report that the server gave no
     * response.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            dengluDialog.deleteDengluDialog();

            switch (msg.what) {
                case 100:
                    String mstring = (String) msg.obj;
                    break;

                case 110:
                    File f = (File) msg.obj;
                    if (f == null) {
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    } else {
                        WebSettings ws = zhengwen.getSettings();
                        SharedPreferences preferences = getSharedPreferences(
                                "Database", MODE_PRIVATE);
                        // The stored size maps 0 to smaller, 2 to larger, and any other value,
                        // including the default 1, to normal.
                        int fontSize = preferences.getInt(LinkMeManageActivity.EDITOR_KEY, 1);
                        if (fontSize == 0) {
                            ws.setTextSize(WebSettings.TextSize.SMALLER);
                        } else if (fontSize == 2) {
                            ws.setTextSize(WebSettings.TextSize.LARGER);
                        } else {
                            ws.setTextSize(WebSettings.TextSize.NORMAL);
                        }

                            try {
                                // The download is a zip; its unpacked content is read as text and
                                // loaded as UTF-8 HTML. A failure shows the same message as a
                                // failed download.
                                InputStream input = ZipTools.UpZipFile(f.getPath());
                                String mResult = HTTPUtils.StreamToString(input);
                                zhengwen.loadDataWithBaseURL(null, mResult, "text/html", "utf-8", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                            }



                    }
                    break;

                case 200:

                    Toast.makeText(getApplicationContext(), "服务器无响应", Toast.LENGTH_SHORT).show();
                    break;

                case -200:

                    Toast.makeText(getApplicationContext(), "服务器无响应，请检查网络或者稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:

                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        // Opens the attachment URL in SharedActivity, using the item title as its title.
        if (v.equals(texturl)) {
            Intent intent = new Intent(ItemXQActivity.this, SharedActivity.class);
            intent.putExtra("titleName", title);
            intent.putExtra("webViewUrl",itemfileURL);
            startActivity(intent);

        }

    }
}
