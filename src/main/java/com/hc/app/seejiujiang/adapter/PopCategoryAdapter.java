package com.hc.app.seejiujiang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views are cached by position in viewMap, so the convertView the list offers is not used;
 * setSelected drops the cache so the radio images are drawn again.
 */
public class PopCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, JSONObject>> list;
	private AsyncImageLoad asyncImageLoad;
	private float image_width;
	private float image_height;
	private Map<Integer, View> viewMap;
	JSONObject json;
	/**
	 * Starts at 0, so the first row shows as selected until setSelected is called.
	 */
	int selected_item = 0;

	public PopCategoryAdapter(Context context) {
		super();
		this.context = context;

		list = new ArrayList<Map<String, JSONObject>>();
		viewMap = new HashMap<Integer, View>();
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

	public void setSelected(int i) {
		selected_item = i;
		viewMap = new HashMap<Integer, View>();
		notifyDataSetChanged();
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

	public void emptyList() {
		// The view cache is reset together with the list, so that new entries at old positions get
		// freshly built views.
		list = new ArrayList<Map<String, JSONObject>>();
		viewMap = new HashMap<Integer, View>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The text and radio image reflect the list and selected_item at the time the view is
		// inflated. A cached view is returned without being re-bound.
		View view = viewMap.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_dialog_item_radio, null);

			final JSONObject json = list.get(position).get("json");

			final TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			final ImageView item_img = (ImageView) view
					.findViewById(R.id.item_img);
			if (position == selected_item) {
				item_img.setImageResource(R.drawable.cb_circle_purple_p);
			} else {
				item_img.setImageResource(R.drawable.cb_circle_purple_n);
			}

			item_tv.setText(json.optString("cateName"));

			viewMap.put(position, view);
		}
		return view;
	}

}
