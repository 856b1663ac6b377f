/*
 * Lists search results as rows built from JSON objects, each wrapped in a map under the key
 * "json". addObject appends, delItem removes by position and Clear replaces the list, and each of
 * them calls notifyDataSetChanged. getView reuses rows through ViewHolder and fills the title and
 * add time with optString, so a missing key shows blank text. It then picks which timeline divider
 * lines to show from the row's position in the list.
 */
package com.hc.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Search_Result_ListAdapter extends BaseAdapter {
	private Context context;
	Boolean ifDel = false;
	String type = "0";

	String tab;
	public Handler parentHandler;
	
	public Handler getParentHandler() {
		return parentHandler;
	}

	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}
	/**当前列表包含的数据*/
	private List<Map<String, JSONObject>> list;
	
	public Search_Result_ListAdapter(Context c) {
		context = c;
		list = new ArrayList<Map<String, JSONObject>>();
    }
	
	/**
	 * tab and parentHandler stay null unless a constructor that takes them is used.
	 */
	public Search_Result_ListAdapter(Context c,String tab) {
		context = c;
		list = new ArrayList<Map<String, JSONObject>>();
		this.tab = tab;
    }
	
	public Search_Result_ListAdapter(Context c,String tab,Handler parentHandler) {
		context = c;
		this.parentHandler = parentHandler;
		list = new ArrayList<Map<String, JSONObject>>();
		this.tab = tab;
    }
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	private float image_width;
    private float image_height;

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
	
	public void showDelBtn(){
		ifDel = true;
		this.notifyDataSetChanged();
	}
	
	public void hiddenDelBtn(){
		ifDel = false;
		this.notifyDataSetChanged();
	}
	
	public void delItem(int position){
		list.remove(position);
		this.notifyDataSetChanged();
	}
	
    /**
     * Each object gets its own map, and getView reads it back under the same "json" key.
     */
    public void addObject(JSONObject obj){
    	Map<String, JSONObject> m = new HashMap<>();
    	m.put("json", obj);
    	list.add(m);
        this.notifyDataSetChanged();
    }
    
    /**
     * A new list is built, so maps returned earlier by getItem are no longer part of the adapter.
     */
    public void Clear(){
        list = new ArrayList<Map<String, JSONObject>>();
        this.notifyDataSetChanged();
    }
	
	JSONObject json;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject json = list.get(position).get("json");
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.search_reult_list_adapter, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.listview_top_shortline = convertView.findViewById(R.id.listview_top_shortline);
			holder.listview_top_longline = convertView.findViewById(R.id.listview_top_longline);
			holder.listview_bottom_longline = convertView.findViewById(R.id.listview_bottom_longline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(json.optString("title"));
		holder.time.setText(json.optString("add_time"));
		
		// Example with three rows: row 0 shows only the top long line, row 1 only the top short
		// line, and row 2 the top short and bottom long lines. In a one-row list, position 0 is
		// also the last row and the first branch wins, so there is no bottom line.
		if(position==0){
			holder.listview_top_shortline.setVisibility(View.GONE);
			holder.listview_bottom_longline.setVisibility(View.GONE);
			holder.listview_top_longline.setVisibility(View.VISIBLE);
		}else if(position==(list.size()-1)){
			holder.listview_top_longline.setVisibility(View.GONE);
			holder.listview_top_shortline.setVisibility(View.VISIBLE);
			holder.listview_bottom_longline.setVisibility(View.VISIBLE);
		}else{
			holder.listview_bottom_longline.setVisibility(View.GONE);
			holder.listview_top_longline.setVisibility(View.GONE);
			holder.listview_top_shortline.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 控件类
	public class ViewHolder {
		TextView title;
		TextView author;
		ImageView del_btn;
		TextView commentNum;
		TextView content;
		TextView time;
		View listview_top_shortline;
		View listview_bottom_longline;
		View listview_top_longline;
	}
}
