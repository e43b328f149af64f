/*
 * Wraps one non-cancelable spinner dialog per instance. The constructor builds it and the instance
 * methods show, hide or query it. A static helper asks whether to open PTLoginInActivity.
 */
package cn.com.talvonia.zhuhai.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.talvonia.zhuhai.account.PTLoginInActivity;

public class DialogUtil {

    private ProgressDialog mDengluDialog;

    /**
     * 只创建等待对话框，不显示；调用 showDengluDialog 才显示。
     */
    public DialogUtil(Context context, String message) {
        mDengluDialog = new ProgressDialog(context);
        mDengluDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDengluDialog.setIndeterminate(true);
        // Back cannot close it, so the caller must call deleteDengluDialog once its work ends.
        mDengluDialog.setCancelable(false);
        mDengluDialog.setMessage(message);
    }

    public void showDengluDialog() {
        // The isShowing guard makes repeated calls harmless.
        if (!mDengluDialog.isShowing()) {
            mDengluDialog.show();
        }
    }

    /**
     * 未显示时调用也没有影响，可以重复调用。
     */
    public void deleteDengluDialog() {
        if (mDengluDialog.isShowing()) {
            mDengluDialog.dismiss();
        }
    }

    public boolean isDengluDialogShowing() {
        return mDengluDialog.isShowing();
    }

    /**
     * 登录提示：确认后进入登录页。
     */
    public static void createDialog(final Context context, String title, String message) {
        // context must be able to host a dialog, such as an Activity, and the positive button
        // starts the login page from that same context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is dismissed before the login page starts, so it is gone when the
                // user comes back.
                dialog.dismiss();
                Intent intent = new Intent(context, PTLoginInActivity.class);
                context.startActivity(intent);
            }
        });
        builder.create().show();
    }
}
