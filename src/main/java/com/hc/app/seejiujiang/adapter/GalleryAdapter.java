/*
 * Shows one image per JSON item, scaled to a fixed width with its height following the bitmap's
 * aspect ratio. Items are stored as one-entry maps under "json" by addObject. getView tags each
 * ImageView with its pic URL so late downloads for recycled views are dropped, and it falls back
 * to a loading drawable.
 */
package com.hc.app.seejiujiang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GalleryAdapter extends BaseAdapter {

	private Context	context;
	private List<Map<String, JSONObject>> list;
	ImageDownLoader mImageDownLoader;
	
	@SuppressLint("UseSparseArrays")
	public GalleryAdapter(Context context,float width) {
		this.context = context;
		this.list = new ArrayList<Map<String, JSONObject>>();
		this.viewMap = new HashMap<Integer, View>();
		this.image_width = width;
		mImageDownLoader = new ImageDownLoader(context);
	}
	JSONObject json;
	
	private float		image_width;
	private float		image_height;
	private AsyncImageLoad		asyncImageLoad;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	@Override
	public int getCount() {
		return list.size();
	}

	@SuppressWarnings("unchecked")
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

	/**
	 * The list and viewMap are replaced with new empty instances, then the view is notified.
	 */
	public void Clear() {
		this.list = new ArrayList<Map<String, JSONObject>>();
		this.viewMap = new HashMap<Integer, View>();
		notifyDataSetChanged();
	}
	
	private class ViewHolder
	{
		ImageView image;
	
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		JSONObject json=list.get(position).get("json");
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.image_list,null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imageList_img);
			convertView.setTag( viewHolder );
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final ImageView mImagevbiew = viewHolder.image;
		final String picUrl = json.optString("pic").toString();
		// A keyed tag stores the URL on the ImageView itself. The listener compares its captured
		// picUrl with this tag, so a view recycled for another item ignores the older download.
		mImagevbiew.setTag(R.id.imageList_img, picUrl);
    	Bitmap bitmap=mImageDownLoader.downloadImage(json.optString("pic").toString(), new onImageLoaderListener() {  
            @Override  
            public void onImageLoader(Bitmap bitmap, String url) {  
                if(mImagevbiew != null &&bitmap != null && picUrl.equals(mImagevbiew.getTag(R.id.imageList_img))){  
                	mImagevbiew.setImageBitmap(bitmap); 
                	float s_width = bitmap.getWidth();//原bitmap的宽度
         			float s_height = bitmap.getHeight(); //原bitmap的高度
         			mImagevbiew.getLayoutParams().width = (int) image_width ;
         			// Height = width * (bitmap height / bitmap width), using the width truncated
         			// to an int: a width of 300.7 and a 600x400 bitmap give 300 * 0.667 = 200.
         			float c_height = (int) image_width *((float) (s_height / s_width ));
         			mImagevbiew.getLayoutParams().height = (int) c_height;
                }
            }  
    	});
    	if(bitmap!=null){    	
    		mImagevbiew.setImageBitmap(bitmap);
    		float s_width = bitmap.getWidth();//原bitmap的宽度
 			float s_height = bitmap.getHeight(); //原bitmap的高度
 			mImagevbiew.getLayoutParams().width = (int) image_width ;
 			float c_height = (int) image_width *((float) (s_height / s_width ));
 			mImagevbiew.getLayoutParams().height = (int) c_height;
    	}else{
    		// Layout params are not reset here, so a recycled view keeps the size set for its
    		// previous image while the loading drawable shows.
    		mImagevbiew.setImageDrawable(context.getResources().getDrawable(R.drawable.loading));
    	}
		return convertView;		
	}
}
