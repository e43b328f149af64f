/*
 * Shows installed plugins in a grid backed by mListExist, whose last entry is kept as the
 * mTmpJsonFeature placeholder drawn as the "+" tile. initView restores the list from
 * SharedPreferences, where it is stored as a base64 string of a Java-serialized ArrayList, and
 * drops packages that are no longer installed. onDestroy writes the list back without the
 * placeholder. A broadcast receiver inserts newly installed plugins before the placeholder. A long
 * click toggles delete mode, in which a tap opens the system uninstaller and a successful result
 * removes that entry.
 */
package cn.com.talvonia.zhuhai.plug;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.talvonia.zhuhai.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class PlugManageActivity extends Activity {

	public static final String TAG = "MainPlugActivity";

	GridView gridView;

	PlugManageAdapter adapter;

	Context context;

	String mPlugActivityName;

	// 安装成功广播的action
	private final String APK_INSTALL_SUCCEEDED = "com.android.apk.install";

	private final String DATABASE = "Database";

	private final String EDITOR_KEY = "exist_list";

	Bitmap plugicon;

	private Bitmap bmp;

	// 临时的JsonFeature空表，用于填充GridView的
	JsonFeature mTmpJsonFeature = new JsonFeature();
	/**
	 * Holds the plugins shown in the grid plus the trailing placeholder; the adapter reads this
	 * same list, so edits here must be followed by adapter.setData to be drawn.
	 */
	ArrayList<JsonFeature> mListExist = new ArrayList<JsonFeature>();

	/**
	 * True while the grid is in delete mode; toggled by long click, cleared by Back or when the
	 * last real plugin is uninstalled, and passed to the adapter through setIsShowDelete.
	 */
	private boolean isShowDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plug_main);

		// initView must run first: it adds the install action to intentFilter, and the receiver is
		// registered with that filter next.
		initView();
		receiver = new MyBroadcastReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Newer platforms require an explicit export flag; RECEIVER_NOT_EXPORTED limits
			// delivery to broadcasts from this app.
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// In normal mode the last tile opens PlugActivity and any other tile launches the
				// plugin by its stored activity name.
				if (!isShowDelete) {
					Log.e(TAG, "!!!!!!!!!!false");
					if (position == mListExist.size() - 1) { // mlist的最后一项是“+”,对应于PlugActivity类
						Intent intentPlugActivity = new Intent(
								PlugManageActivity.this, PlugActivity.class);
						startActivity(intentPlugActivity);
					} else {
						startPlugActivity(mListExist.get(position)
								.getActivity_name());
					}
				} else {
					Log.e(TAG, "!!!!!!!!!!true");
					// The placeholder tile has no package to uninstall, so it is ignored in delete
					// mode.
					if (position == mListExist.size() - 1) {
					} else {
						Intent deleteIntent = new Intent(
								Intent.ACTION_DELETE);
						deleteIntent.setData(Uri.fromParts("package",
								mListExist.get(position).getPackage_name(),
								null));
						deleteIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
						// The grid position doubles as the request code, so onActivityResult knows
						// which list index to remove; the list must not change while the
						// uninstaller is open.
						startActivityForResult(deleteIntent, position);
					}
				}
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isShowDelete) {
					isShowDelete = false;
				} else {
					isShowDelete = true;
				}
				adapter.setIsShowDelete(isShowDelete);

				return true;
			}

		});

	}

	public void startPlugActivity(String PlugActivityName) {
		Log.e(TAG, "-----start--->" + PlugActivityName);

		// The single-string Intent constructor sets the action, so the stored activity name must
		// be an action some installed component declares, or startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(PlugActivityName);
		startActivity(intent);
	}

	// 卸载成功才去掉这个插件，用户取消卸载时保留
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// requestCode is the grid position from the click handler; for example, uninstalling
			// position 1 of [A, B, +] leaves [A, +].
			mListExist.remove(requestCode);
			// Size 1 means only the placeholder is left, so delete mode is switched off because
			// nothing remains to delete.
			if (mListExist.size() == 1) {

				isShowDelete = false;
			}
			adapter.setData(mListExist);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "enter----------->onDestroy");
		unregisterReceiver(receiver);
		// Saving happens only when at least one real plugin exists, and the placeholder is dropped
		// first so it is never stored.
		if (mListExist.size() > 1) {
			mListExist.remove(mListExist.size() - 1);

			try {
				String existString = JsonFeatureList2String(mListExist);

				Log.e(TAG, "enter----!!!!>" + existString);

				SharedPreferences sp = this.getSharedPreferences(DATABASE,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(EDITOR_KEY, existString);

				// commit writes synchronously, so the list is stored before the activity finishes
				// tearing down.
				editor.commit();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
		super.onDestroy();
	}

	private void initView() {
		Log.e(TAG, "---------enter initView---------");

		gridView = (GridView) this.findViewById(R.id.gridview);

		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.add);

		intentFilter.addAction(APK_INSTALL_SUCCEEDED);

		// 获得SharedPreferences对象
		SharedPreferences sp = this.getSharedPreferences(DATABASE,
				Context.MODE_PRIVATE);
		// null means nothing has been saved yet, and the list then starts empty.
		String packnames = sp.getString(EDITOR_KEY, null);

		if (packnames != null) {
			try {
				mListExist = String2JsonFeatureList(packnames);

				// 去掉已被卸载的插件
				for (int i = 0; i < mListExist.size(); i++) {
					FileUtils fileUtils = new FileUtils();
					if (!fileUtils.checkApkExist(this, mListExist.get(i)
							.getPackage_name())) {
						mListExist.remove(i);
						// Steps back so the element shifted into index i is checked too; in [A, B,
						// C] with B gone, i=1 removes B, then i returns to 1 and checks C.
						i--;
					}
				}
			} catch (StreamCorruptedException e1) {
				// If decoding fails the error is only logged and mListExist stays the empty list
				// it was initialised with.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
		}

		Log.e(TAG, "----------!size=" + mListExist.size());

		mListExist.add(mTmpJsonFeature);// 填充GridView的临时值JsonFeature

		// The adapter keeps a reference to mListExist itself, so later edits to the list appear
		// after a notify.
		adapter = new PlugManageAdapter(this, mListExist);
		gridView.setAdapter(adapter);// 为GridView添加adapter

		context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "*******onKeyDown*********");
		// In delete mode Back only leaves delete mode, and super is not called for that press.
		if (isShowDelete && keyCode == KeyEvent.KEYCODE_BACK) {
			isShowDelete = false;
			adapter.setIsShowDelete(isShowDelete);
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Initialised with the other field declarations, before onCreate runs, so initView can add
	 * actions to it.
	 */
	private IntentFilter intentFilter = new IntentFilter();
	private BroadcastReceiver receiver = null;

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Receives the install broadcast, reads a Serializable JsonFeature from the "jsonfeature"
	 * extra and adds it to the grid.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			JsonFeature jsonFeature = (JsonFeature) intent
					.getSerializableExtra("jsonfeature");
			String packageName = jsonFeature.getPackage_name();
			addToAdapterList(jsonFeature, packageName);
		}

		private void addToAdapterList(JsonFeature jsonFeature,
				String packageName) {

			LoadAPKIcon(packageName);

			// The placeholder is removed and re-added so the new plugin lands just before it and
			// the "+" tile stays last.
			mListExist.remove(mTmpJsonFeature);
			mListExist.add(jsonFeature);
			mListExist.add(mTmpJsonFeature);

			adapter.setData(mListExist);

		}

	}

	// 将JsonFeature列表序列化后编码为base64字符串
	public static String JsonFeatureList2String(
			ArrayList<JsonFeature> featureList) throws IOException {
		// Java-serializes the whole ArrayList, so every JsonFeature must be Serializable;
		// otherwise writeObject throws NotSerializableException, which is an IOException.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(featureList);
		// String2JsonFeatureList decodes with the same Base64.DEFAULT flag, so the two flags must
		// stay matched.
		String listString = new String(Base64.encode(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();

		return listString;

	}

	@SuppressWarnings("unchecked")
	public static ArrayList<JsonFeature> String2JsonFeatureList(
			String listString) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		// Reverses JsonFeatureList2String: base64-decodes the string, then reads back a single
		// ArrayList object.
		byte[] listBytes = Base64.decode(listString.getBytes(),
				Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				listBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		// The cast is unchecked, so element types are only checked when an element is later used
		// as a JsonFeature.
		ArrayList<JsonFeature> featureList = (ArrayList<JsonFeature>) objectInputStream
				.readObject();
		objectInputStream.close();
		return featureList;

	}

	/**
	 * Returns the app's display label, or null when the package is not installed.
	 */
	public String LoadAPKLabel(String packageName) {
		PackageManager pm = this.getPackageManager();
		ApplicationInfo info;
		Log.e(TAG, "-----LoadAPKIcon--->" + packageName);
		try {
			info = pm.getApplicationInfo(packageName, 0);
			if (info != null) {

				return info.loadLabel(pm).toString();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	public Bitmap LoadAPKIcon(String packageName) {
		PackageManager pm = this.getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(packageName, 0);
			if (info != null) {
				Drawable icon = info.loadIcon(pm);
				// Renders the icon drawable into an ARGB_8888 bitmap of its intrinsic size, so any
				// Drawable type can be returned as a Bitmap.
				Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				icon.draw(new Canvas(bitmap));
				return bitmap;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// null signals that the package is not installed; the adapter then draws the add image.
		return null;
	}

}
