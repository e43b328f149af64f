/*
 * Pages through a fixed list of prebuilt views. Each page adds its stored view to the pager and
 * returns that same view as its key, and the view is removed again when the pager drops the page.
 */
package cn.com.talvonia.zhuhai.map;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 地图工具
 * 公交方案翻页适配器，每页一个方案
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public MyViewPagerAdapter(List<View> mListViews) {
		super();
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the key.
		return view == object;
	}

}
