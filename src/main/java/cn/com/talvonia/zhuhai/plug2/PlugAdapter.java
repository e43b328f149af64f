/*
 * Binds the JsonFeature list to rows inflated from plug_adapter_item, each with an icon, name,
 * description and one button. Rows are recycled through a buttonViewHolder stored as the view's
 * tag. Icons come from AsyncImageLoader, and each row's ImageView is tagged with its URL so a late
 * result lands only on a view still showing that URL. The button reads "open" when the apk already
 * sits under MyDownLoad/PlugApp2/. Clicking it starts an HttpDownload when the file is missing, or
 * passes the name to PlugActivity.LoadAPK when it exists.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.plug.AsyncImageLoader;

import java.util.List;

public class PlugAdapter extends BaseAdapter{
	private LayoutInflater mInflater;

	private List<JsonFeature> mAppList;
	private final String TAG = "PlugAdapter";


	/**
	 * A copy of the four view ids, in the order icon, name, description, button.
	 */
	private int[] valueViewID;
	private PlugActivity mContext;
	private AsyncImageLoader asyncImageLoader;
	private ListView mListView;
	/**
	 * Shared across rows: getView points it at the row being bound, and ButtonListener reads its
	 * button id.
	 */
	private buttonViewHolder holder;

	public PlugAdapter(PlugActivity context, List<JsonFeature> applist,ListView listView,
			int resource, int[] to) {	
		mAppList = applist;
		mContext = context;
		mListView = listView;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		valueViewID = new int[to.length];
		// Copied, so later changes to the caller's array do not affect the adapter.
		System.arraycopy(to, 0, valueViewID, 0, to.length);  
		asyncImageLoader = new AsyncImageLoader();

	}

	@Override
	public int getCount() {
		// The list is held by reference, so the count follows changes the caller makes to it.
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// A recycled view already carries the holder set when it was first inflated.
			holder = (buttonViewHolder) convertView.getTag();
		} else {

			// Views are looked up by id only once per newly inflated row.
			convertView = mInflater.inflate(R.layout.plug_adapter_item, null);
			holder = new buttonViewHolder();
			holder.appIcon = (ImageView) convertView
					.findViewById(valueViewID[0]);
			holder.appName = (TextView) convertView
					.findViewById(valueViewID[1]);
			holder.plugDesc = (TextView) convertView.findViewById(valueViewID[2]);
			holder.button = (Button) convertView
					.findViewById(valueViewID[3]);
			convertView.setTag(holder);
			
		}

		final JsonFeature appInfo = mAppList.get(position);
		if (appInfo != null) {

	    	String aname = appInfo.getName();
	    	String desc = appInfo.getDesc();
			holder.appName.setText(aname);
			holder.plugDesc.setText(desc);
			//asyncImageLoader
			String imageUrl = appInfo.getIcon_url();
			// The tag is set before loading starts, so the callback's findViewWithTag can match
			// this view.
			holder.appIcon.setTag(imageUrl);
			// A non-null return is shown at once; otherwise the default icon stays until
			// imageLoaded finds a view tagged with the same URL.
			Bitmap cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					
					ImageView imageViewByTag = (ImageView) mListView
							.findViewWithTag(imageUrl);
					// Null when no view in the list carries that URL any longer, for example after
					// the row was reused for another entry.
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(imageDrawable);
					}
				}
			});
			if (cachedImage == null) {
				holder.appIcon.setImageResource(R.drawable.icon);
			} else {
				holder.appIcon.setImageBitmap(cachedImage);
			}
			// The file check runs on every bind and sets the label from what is on disk right now.
			FileUtils fileUtils = new FileUtils();
			if(fileUtils.isFileExist(appInfo.getApk_name())){
					holder.button.setText("open");
			}else{
					holder.button.setText("下载");
			}
			// A new listener on each bind, tied to this row's appInfo, so a recycled button acts
			// on the entry it currently shows.
			holder.button.setOnClickListener(new ButtonListener(appInfo));

		}
		return convertView;
	}

    class ButtonListener implements View.OnClickListener {
		
    	JsonFeature info ;
        
    	ButtonListener(JsonFeature pos) {
            info=pos;
        }

        @Override
        public void onClick(View v) {
            int vid=v.getId(); 
            // holder is whichever row was bound last, but every row's button comes from the same
            // layout id, so this check passes for any row's button.
            if(vid==holder.button.getId())
            {
            	//无apk文件
        		FileUtils fileUtils = new FileUtils();
            	// Checked again at click time, since the file may have been saved after the row
            	// was drawn.
            	if(!fileUtils.isFileExist(info.getApk_name())){            		
                    // A new HttpDownload per click, built from this entry so it takes the apk
                    // branch.
                    HttpDownload httpDownLoader = new HttpDownload(mContext, info);
        		    Log.e(TAG, "*****name="+info.getApk_name()+"********");
                    httpDownLoader.downLoadFile();   
            	}
            	else{
            	//有apk文件
                  mContext.LoadAPK(info.getApk_name());

            	}
    		
            	
            }

        }
    } 
   

	public class buttonViewHolder {
		ImageView appIcon;
		TextView appName;
		TextView plugDesc;
		Button   button;
	}
}
