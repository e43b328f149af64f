/*
 * Shows one notice with no title bar: the text comes from the informContent extra and the header
 * from the title extra. The share icon is hidden and the back icon closes the activity.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class InformDetailActivity extends Activity {
    private String informContentStr;
    private TextView tv_title,tv_content;
    private String informTitleStr;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because window features cannot be requested once
        // content has been added.
        setContentView(R.layout.activity_inform_detail);
        initTitle();
    }

    private void initTitle(){
        Intent intent=getIntent();

        // Without extras both strings stay null, and the text views show empty text.
        if (intent != null && intent.getExtras() != null) {
            informContentStr = intent.getExtras().getString("informContent");
            title=intent.getExtras().getString("title");
        }
        tv_content=(TextView) findViewById(R.id.tv_content);
        tv_content.setText(informContentStr);
        ImageView back=(ImageView)findViewById(R.id.img_title_back);
        TextView tv=(TextView) findViewById(R.id.Tv_title);
        ImageView share=(ImageView)findViewById(R.id.img_title_share);
        share.setVisibility(View.GONE);
        tv.setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
