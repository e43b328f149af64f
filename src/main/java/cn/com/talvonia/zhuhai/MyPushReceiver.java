/*
 * Handles push SDK callbacks. A shown notification is rebroadcast inside the app with its title,
 * content and custom JSON, while a text message raises a local notification that opens
 * LinkMeManageActivity. Click results are only logged, and the tag, register and unregister
 * callbacks are left empty. The local notification's sound and vibration follow two switches read
 * from the shared "Database" preferences under LinkMeManageActivity's keys.
 */
package cn.com.talvonia.zhuhai;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送
 */
public class MyPushReceiver extends XGPushBaseReceiver {
	/**
	 * Public extra keys, so receivers of the NEW_MESSAGE_XINGE broadcast can read the title,
	 * content and custom JSON ("json").
	 */
	public static final String TITLE_KEY = "title";
	public static final String CONTENT_KEY = "content";
	public static final String SEND_KEY = "json";

	private final String NEW_MESSAGE_XINGE = "com.android.xinge";
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tag) {

	}

	/**
	 * 通知栏消息被点击
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		
		System.out.println("==通知栏点击:ActionType():"+message.getActionType()+"");
		System.out.println("==ActivityName:"+message.getActivityName()+"");
		System.out.println("==NotificationActionType:"+message.getNotificationActionType()+"");

		Log.i("TAG", message.getContent() + ":" + message.getCustomContent());
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		// Every shown notification raises a long toast with its title and content before the
		// rebroadcast below.
		Toast.makeText(context, "收到推送广播：title" + message.getTitle() + "\n"
				+ message.getContent(), Toast.LENGTH_LONG).show();

		System.out.println("==信鸽广播:"+message.getTitle() + "|||正文:" + message.getContent() + "|||json:"+ message.getCustomContent());
		System.out.println("==title:"+message.getTitle());
		System.out.println("==content:"+message.getContent());
		System.out.println("==json:"+message.getCustomContent());
		System.out.println("==ActivityName:"+message.getActivity()+"");
		System.out.println("==actionType:"+message.getNotificationActionType()+"");
		System.out.println("==NotificationActionType:"+message.getNotificationActionType()+"");

		
		Intent intent = new Intent(NEW_MESSAGE_XINGE);
		intent.putExtra(SEND_KEY, message.getCustomContent());
		intent.putExtra(TITLE_KEY, message.getTitle());
		intent.putExtra(CONTENT_KEY, message.getContent());
		// setPackage limits the broadcast to receivers inside this app's own package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tag) {

	}

	/**
	 * 通知消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Text messages are not shown by the SDK itself, so they are logged, toasted and then
		// turned into a local notification.
		System.out.println("==信鸽消息:title:"+message.getTitle()+"|||正文:"+message.getContent()+"|||json:"+message.getCustomContent());
		System.out.println("==title:"+message.getTitle());
		System.out.println("==content:"+message.getContent());
		System.out.println("==json:"+message.getCustomContent());
		Toast.makeText(context, "收到推送消息：" + message.getTitle() + "\n"
				+ message.getContent(), Toast.LENGTH_LONG).show();
		
		// 本地通知栏提醒
		addNotification(context,message.getTitle(),message.getContent());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}
	
	/**
	 * 添加通知栏
	 * @param context
	 * @param title
	 * @param content
	 */
	private void addNotification(Context context, String title, String content) {
		
		// Both switches default to true, so sound and vibration stay on until a false value has
		// been saved.
		SharedPreferences sharedpf= context.getSharedPreferences("Database", context.MODE_PRIVATE);
		boolean tuisong_shengyin = sharedpf.getBoolean(LinkMeManageActivity.TUISONG_SY_KEY, true);
		boolean tuisong_zhendong = sharedpf.getBoolean(LinkMeManageActivity.TUISONG_ZD_KEY, true);
		//通知栏服务
		NotificationManager notimg = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		//创建一个通知
        Notification notification = new Notification.Builder(context).setContentTitle(title).setContentText(content).build();
		// Assigning the field replaces any flags the builder set, so auto-cancel is the only flag
		// left and the notification is dismissed when tapped.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		notification.icon=R.drawable.icon;
		//状态栏显示
		notification.tickerText = title;
		
		Intent intent = new Intent(context,LinkMeManageActivity.class);
		// Request code 0 with FLAG_ONE_SHOT means the tap intent can fire only once.
		PendingIntent pendintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		notification.contentIntent = pendintent;
		
		// Both on uses DEFAULT_ALL; exactly one on uses just sound or just vibration. Both off
		// leaves defaults unset, so the notification is silent.
		if(tuisong_shengyin&&tuisong_zhendong){
			notification.defaults = Notification.DEFAULT_ALL;
		}else if(tuisong_shengyin&&!tuisong_zhendong){
			notification.defaults = Notification.DEFAULT_SOUND;
		}else if(!tuisong_shengyin&&tuisong_zhendong){
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		
		// The fixed id 1 means each new notification replaces the previous one instead of
		// stacking.
		notimg.notify(1, notification);
		
	}
	
	/**
	 * 伴有声音和震动的通知栏
	 * @param context
	 * @param title
	 * @param content
	 */
	private void addNotification2(Context context, String title, String content) {
		// Sets up a basic SDK notification style with the app icon, the alarm ringtone, vibration
		// and FLAG_NO_CLEAR, and registers it with the push manager under builder id 2.
		XGBasicPushNotificationBuilder build  = new XGBasicPushNotificationBuilder();
		build.setIcon(R.drawable.icon)
		.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
		.setDefaults(Notification.DEFAULT_VIBRATE)
		.setFlags(Notification.FLAG_NO_CLEAR);
		XGPushManager.setPushNotificationBuilder(context, 2, build);  
	}
	
}
