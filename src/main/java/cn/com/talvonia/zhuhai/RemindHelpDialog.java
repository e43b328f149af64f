/*
 * Shows the help-reminder layout as a dialog stretched to fill its window; it closes through its
 * dismiss button, and touches outside it do not cancel it.
 */
package cn.com.talvonia.zhuhai;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

public class RemindHelpDialog extends AlertDialog {

	protected RemindHelpDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_help_remind);
		Button dismissButton = (Button) findViewById(R.id.btn_dialog_dissmiss);
		dismissButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// The window size is set after setContentView, with both width and height set to
		// FILL_PARENT so the dialog spans the full window.
		ViewGroup.LayoutParams params = getWindow().getAttributes();

		params.height = ViewGroup.LayoutParams.FILL_PARENT;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) params);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

}
