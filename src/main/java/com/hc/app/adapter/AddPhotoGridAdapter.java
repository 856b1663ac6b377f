/*
 * Keeps an ordered list of strings for a photo-picking grid: image file paths, plus the
 * PHOTO_GRID_ITEM_ADD marker entry that draws an add button. Callers change the list with
 * addObject, delObject, removeLast or emptyList, and each change calls notifyDataSetChanged so the
 * grid redraws. getView inflates a fresh cell on every call, sizes its image to the width and
 * height given to the constructor, and records the cell in viewMap so returnView can hand it back
 * later.
 */
package com.hc.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hc.app.seejiujiang.R;
import com.hc.app.util.Common;
import com.hc.app.util.ResizeImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddPhotoGridAdapter extends BaseAdapter {
	private Context context;
	/**当前列表包含的数据*/
	private ArrayList list;
	private float image_width;
	private float image_height;
	public AddPhotoGridAdapter(Context c,float w,float h) {
		context = c;
		list = new ArrayList();
		this.viewMap = new HashMap<Integer, View>();
		this.image_width = w;
		this.image_height = h;
    }
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Returns the entry as a string, either a path or the marker; a position outside the list
	 * throws IndexOutOfBoundsException.
	 */
	public String getImageByPos(int position){
		return list.get(position).toString();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
     * 实时添加一条数据方法
     * @param obj
     */
    public void addObject(String obj){
    	list.add(obj);
        this.notifyDataSetChanged();
    }
    
    public void delObject(int position){
    	list.remove(position);
        this.notifyDataSetChanged();
    }
    
    /**
     * An empty list is left alone and no redraw is requested.
     */
    public void removeLast(){
    	if(list.size()>0){
    		list.remove(list.size()-1);
            this.notifyDataSetChanged();
    	}
    }
    
    /**
     * A new list is built instead of clearing the old one, so a list already returned by
     * getFilePathList keeps its old entries.
     */
    public void emptyList(){
    	list = new ArrayList();
        this.notifyDataSetChanged();
    }
    
    /**
     * Holds the most recent view that getView built for each position; returnView gives null for a
     * position that has not been drawn yet.
     */
    private Map<Integer, View> viewMap;
    
    public View returnView(int position){
    	return viewMap.get(position);
    }
    
    /**
     * Returns the live list, so edits made through it do not call notifyDataSetChanged.
     */
    public ArrayList getFilePathList(){
    	return list;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.image_list, null);
		ImageView image = (ImageView) view.findViewById(R.id.imageList_img);
		if(list.get(position).toString()=="PHOTO_GRID_ITEM_ADD"){
			image.setImageResource(R.drawable.btn_photo_add);
			image.getLayoutParams().width = (int) image_width;
			image.getLayoutParams().height = (int) image_height;
		}else{
			// The rotation read from the file is passed to ResizeImage with a 160 by 160 target,
			// so the decoded bitmap comes out upright.
			int angle = Common.getBitmapDegree(list.get(position).toString());
			Bitmap bitmap = ResizeImage.newSizeimage(list.get(position).toString(), 160, 160, angle, "");
			image.setImageBitmap(bitmap);
			image.getLayoutParams().width = (int) image_width;
			image.getLayoutParams().height = (int) image_height;
		}
		
		viewMap.put(position, view);
		
		return view;
	}
}
