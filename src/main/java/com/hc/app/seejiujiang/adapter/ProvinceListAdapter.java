/*
 * Shows JSON items as one-line rows holding each item's "name". Each position's row is built once
 * and kept in viewMap, so later calls for that position return the same view and ignore
 * convertView. Clear replaces both the list and the cache, so the rows are built again from the
 * new items.
 */
package com.hc.app.seejiujiang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProvinceListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, JSONObject>> list;
	private float image_width;
	private float image_height;
	private Map<Integer, View> viewMap;
	JSONObject json;
	String type;

	public ProvinceListAdapter(Context context, String type) {
		super();
		this.context = context;

		list = new ArrayList<Map<String, JSONObject>>();
		viewMap = new HashMap<Integer, View>();
		this.type = type;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, JSONObject> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addObject(JSONObject json) {
		Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		map.put("json", json);
		list.add(map);
		notifyDataSetChanged();
	}

	public void Clear() {
		list = new ArrayList<Map<String, JSONObject>>();
		// The cache must go with the list; kept, it would return rows still showing the old names.
		viewMap = new HashMap<Integer, View>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.province_city_area_adapter_layout, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setIncludeFontPadding(false);
			title.setText(list.get(position).get("json").optString("name"));
			viewMap.put(position, view);
		}
		return view;
	}

}
