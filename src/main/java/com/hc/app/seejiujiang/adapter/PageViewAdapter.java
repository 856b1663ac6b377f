/*
 * Pager adapter whose pages are ready-made views kept in a list. The pager attaches a page's view
 * on instantiate and detaches it on destroy, and the view itself serves as the page key.
 */
package com.hc.app.seejiujiang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的页面适配器，每页是addObject加入的一个View
 */
public class PageViewAdapter extends PagerAdapter {
	private List<View> list = new ArrayList<View>();

	public PageViewAdapter(Context context) {
	}

	public void addObject(View view) {
		list.add(view);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the same view it added to the container.
		return view == object;
	}

	/**
	 * 数据重建后让ViewPager丢掉旧页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
