/*
 * Lets the user change the account password. onCreate sets up the title bar, then reads the stored
 * user name and identifier and builds the endpoint URL. onClick checks that both fields are
 * non-empty, shows a progress dialog and posts the account, old password and new password through
 * ConnectToService. The reply comes back to the handler, which closes the dialog and turns the
 * result into a toast. On success it also broadcasts an intent and closes the screen.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.JsonUtils;

public class SetPasswordActivity extends Activity implements OnClickListener {
    EditText oldpassword, newpassword;//旧密码,新密码
    Button submit;
    private String URL;
    String servicaddress;
    String username, shibiehao;
    DialogUtil dengluDialog;
    SharedPreferences sharedpf;
    /**
     * msg.what -1 and -200 both show the same network failure toast, and 100 carries the response
     * body in msg.obj. Any other value only dismisses the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // dengluDialog is assigned only in onClick, so this relies on a message arriving only
            // after a submit has created the dialog.
            dengluDialog.deleteDengluDialog();
            switch (msg.what) {
                case -1:
                    Toast.makeText(getApplicationContext(), "修改失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case -200:
                    Toast.makeText(getApplicationContext(), "修改失败,服务器无响应或检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    String jsonstring = (String) msg.obj;
                    String message = JsonUtils.parseTaxPersion(jsonstring);
                    // The parsed result code is compared against three strings. Any other code
                    // leaves the screen open and shows no toast.
                    if (message.equals("00000000")) {
                        Toast.makeText(getApplicationContext(), "密码设置成功", Toast.LENGTH_SHORT).show();
                        // Other components listening for this action are told about the change
                        // before the screen finishes.
                        Intent intent = new Intent("cn.com.talvonia.zhuhai.service.setpassword");
                        sendBroadcast(intent);
                        finish();
                    }
                    if (message.equals("80411107")) {
                        Toast.makeText(getApplicationContext(), "账户不存在", Toast.LENGTH_SHORT).show();
                    }
                    if (message.equals("80411108")) {
                        Toast.makeText(getApplicationContext(), "原密码输入错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_password_layout);
        initTitle();
        initView();
    }

    private void initView() {
        // Missing keys read as empty strings.
        sharedpf = getSharedPreferences("Database", MODE_PRIVATE);
        username = sharedpf.getString("username", "");
        shibiehao = sharedpf.getString("nashuirenshibiehao", "");
        servicaddress = this.getResources().getString(R.string.servicaddress);
        // The URL is built once from the servicaddress string resource plus a fixed path, so every
        // submit posts to the same endpoint.
        URL = servicaddress + "/account/api/account/person/account/z/setPwd";
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void initTitle() {
        //返回
        ImageView back = (ImageView) findViewById(R.id.img_title_back);
        //title
        TextView tv = (TextView) findViewById(R.id.Tv_title);
        tv.setText("修改密码");
        Button iv = (Button) findViewById(R.id.img_title_share);
        // The share button is hidden on this screen, and its listener below does nothing.
        iv.setVisibility(View.GONE);
        //为back添加点击事件
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.equals(submit)) {
            // Only emptiness is checked, so whitespace-only input passes. The old field is tested
            // first, so at most one toast appears per click.
            if (oldpassword.getText().toString().length() == 0) {
                Toast.makeText(SetPasswordActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (newpassword.getText().toString().length() == 0) {
                Toast.makeText(SetPasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                dengluDialog = new DialogUtil(SetPasswordActivity.this, "正在修改中");
                dengluDialog.showDengluDialog();
                Log.e("**", "******username=" + username);
                String[] keys = {"account", "oldPassword", "newPassword"};
                // The values line up by index with keys. The account joins user name and
                // identifier with "@", so "abc" and "123" give "abc@123". A missing preference
                // falls back to "", which gives "abc@".
                String[] values = {username + "@" + shibiehao, oldpassword.getText().toString(), newpassword.getText().toString()};
                ConnectToService connect = ConnectToService.getInstance();
                // The response is delivered as a message to handler, which dismisses the dialog
                // opened just above.
                connect.ConnectByHttpPost(handler, URL, keys, values);
            }
        }
    }
}
