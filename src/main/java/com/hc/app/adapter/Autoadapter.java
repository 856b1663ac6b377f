/*
 * Holds its own list of maps, which only addObject and emptyList change, and each change notifies
 * the attached view so that it redraws. getView inflates a row only when there is no convertView
 * to recycle, and it always rewrites the row's text, so a recycled row never keeps an old title.
 */
package com.hc.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索历史列表，每行显示map里的"title"
 */
public class Autoadapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public Autoadapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item across emptyList and addObject.
		return position;
	}

	public void addObject(Map<String, Object> map) {
		list.add(map);
		notifyDataSetChanged();
	}

	public void emptyList() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.auto_listview_item, null);
		}
		((TextView) convertView.findViewById(R.id.auto_list_text)).setText(list.get(position).get("title").toString());
		return convertView;
	}
}
