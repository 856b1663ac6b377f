/*
 * Shows a feed of JSON news items in one of four row layouts and opens the video detail screen
 * when a column cell is tapped. Each item is stored as a one-entry map under "json" by addObject.
 * getItemViewType chooses the layout: in multi-column mode every row uses the two-cell video
 * layout and shows items 2p and 2p+1, otherwise the is_ad and is_pic flags pick an ad banner, a
 * picture strip or a common text-and-thumbnail row. getView reuses or inflates the matching holder
 * and sizes images from ad_item_width, piclist_item_width or columnWith, which stay 0 until the
 * caller sets them. Pictures come from ImageDownLoader: a non-null return is drawn at once,
 * otherwise a placeholder shows until the listener fires.
 */
package com.hc.app.seejiujiang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Copy_2_of_NewsListAdapter extends BaseAdapter {
	
	private Context					context;
	/**
	 * Each element is a map with one entry, key "json", created by addObject; every branch of
	 * getView reads the item through that key.
	 */
	private List<Map<String, JSONObject>>			list;
	LayoutInflater							mInflater							= null;
	ImageDownLoader					mImageDownLoader;
	/**
	 * The four layout ids returned by getItemViewType; they must stay in the range 0 to
	 * getViewTypeCount() - 1 so the list can recycle views per type.
	 */
	public static final int		COMMON_ITEM							= 0;
	public static final int		AD_ITEM = 1;
	public static final int		PICLIST_ITEM			=2;
	public static final int		VIDEO_COLUMN			=3;
	/**
	 * Pixel width of the ad banner image; getView derives its height as width * 161 / 682.
	 */
	private float ad_item_width;
	/**
	 * Pixel width of each thumbnail in a picture-list row; getView derives its height as width *
	 * 141 / 184.
	 */
	private float piclist_item_width;
	/**
	 * When true, getItemViewType returns VIDEO_COLUMN for every row and getCount halves the row
	 * count, so it must be set before the list is bound.
	 */
	boolean ifmulColumn=false;
	/**
	 * Pixel size applied as both width and height to the two portraits, and as width to the two
	 * work containers, in column rows.
	 */
	int columnWith;

	public float getAd_item_width() {
		return ad_item_width;
	}

	public void setAd_item_width(float ad_item_width) {
		this.ad_item_width = ad_item_width;
	}

	public float getPiclist_item_width() {
		return piclist_item_width;
	}

	public void setPiclist_item_width(float piclist_item_width) {
		this.piclist_item_width = piclist_item_width;
	}


	public boolean isIfmulColumn() {
		return ifmulColumn;
	}

	public void setIfmulColumn(boolean ifmulColumn) {
		this.ifmulColumn = ifmulColumn;
	}

	public int getColumnWith() {
		return columnWith;
	}

	public void setColumnWith(int columnWith) {
		this.columnWith = columnWith;
	}
	

	/**
	 * In multi-column mode the position is a row index and is not used to look up data. Otherwise
	 * is_ad is tested before is_pic, so an item flagged with both is an ad. optString gives "" for
	 * a missing flag, so such items fall through to COMMON_ITEM.
	 */
	@Override
	public int getItemViewType(int position) {
		int res=COMMON_ITEM;
		if(ifmulColumn)
		{
			res=VIDEO_COLUMN;
		}
		else
		{
		Map<String, JSONObject> map = list.get(position);
		if(map.get("json").optString("is_ad").equals("1"))
		{
			res= AD_ITEM;
		}
		else if(map.get("json").optString("is_pic").equals("1"))
		{
			res= PICLIST_ITEM;
		}
		else
		{
			res= COMMON_ITEM;
		}
		}
		return res;
	}
	/**
	 * Four matches the four type constants, which run from 0 to 3.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	

	

	public Copy_2_of_NewsListAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<Map<String, JSONObject>>();
		mInflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}
	JSONObject json;

	private AsyncImageLoad			asyncImageLoad;

	/**
	 * Odd item counts round up to a final row with one cell: 5 items give 5/2 + 1 = 3 rows, 4
	 * items give 2.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {

		// in multi-column mode each row shows two items
		if(ifmulColumn)
		{
			if(list.size()%2==0)
			{
				return list.size()/2;
			}
			else
			{
				return list.size()/2+1;
			}
		}
		else
		{
		return list.size();
		}
	}

		

	/**
	 * Indexes the flat item list, so in multi-column mode a row position does not map to the items
	 * drawn in that row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, JSONObject> getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so it does not stay with an item after Clear or reordering.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call triggers its own notifyDataSetChanged, so adding n items refreshes the list n
	 * times.
	 */
	public void addObject(JSONObject json) {
		Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		map.put("json", json);
		list.add(map);
		notifyDataSetChanged();
	}

	/**
	 * A new list replaces the old one instead of being cleared in place, so maps handed out
	 * earlier by getItem stay unchanged.
	 */
	public void Clear() {
		this.list = new ArrayList<Map<String, JSONObject>>();
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the views of the two-cell layout: the unsuffixed fields belong to the left cell and
	 * the "2" fields to the right cell. Only some fields are filled by getView.
	 */
	private class VideoHolder
	{
		ImageView image;
		TextView  title;
		TextView  scan_num;
		TextView add_time;
		TextView title2;
		TextView  scan_num2;
		TextView add_time2;
		ImageView portrait;
		ImageView portrait_2;
		RelativeLayout worke_relative1;
		RelativeLayout worke_relative2;
		RelativeLayout column1;
		RelativeLayout column2;
		RelativeLayout aLayout;
		TextView type_tuiguang;
		TextView type_zhuanti;
		TextView type_video;


	}

	String thumb;
	

	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
			
			// In multi-column mode this is a row index, which stays below the item count for any
			// non-empty list (3 rows for 5 items), so the lookup stays in range even though that
			// branch reads items 2p and 2p+1 instead.
			Map<String, JSONObject> map = list.get(position);
		if(getItemViewType(position)==VIDEO_COLUMN)
		{
			VideoHolder viewHolder;
			if (convertView == null) {
				viewHolder = new VideoHolder();
				View video_View = LayoutInflater.from(context).inflate(
						R.layout.mulcolumnlist_video_adapter, null);
				viewHolder.title = (TextView) video_View
						.findViewById(R.id.title);
				viewHolder.title2 = (TextView) video_View
						.findViewById(R.id.title2);
				viewHolder.scan_num = (TextView) video_View
						.findViewById(R.id.points);
				viewHolder.scan_num2= (TextView) video_View
						.findViewById(R.id.points2);
				viewHolder.portrait = (ImageView) video_View
						.findViewById(R.id.portrait_1);
				viewHolder.portrait_2 = (ImageView) video_View
						.findViewById(R.id.portrait_2);
				viewHolder.worke_relative1 = (RelativeLayout) video_View
						.findViewById(R.id.worke_relative1);
				viewHolder.worke_relative2 = (RelativeLayout) video_View
						.findViewById(R.id.worke_relative2);
				viewHolder.column1 = (RelativeLayout) video_View
						.findViewById(R.id.column1);
				viewHolder.column2 = (RelativeLayout) video_View
						.findViewById(R.id.column2);

				viewHolder.add_time = (TextView) video_View
						.findViewById(R.id.exchange_btn);
				viewHolder.add_time2=(TextView) video_View
						.findViewById(R.id.exchange_btn2);
				video_View.setTag(viewHolder);
				convertView = video_View;
			} else {
				viewHolder = (VideoHolder) convertView.getTag();
			}
			// Both portraits are made square at columnWith and both work containers are given that
			// width on every bind. Calling setLayoutParams again applies the changed width.
			LayoutParams params = viewHolder.portrait.getLayoutParams();
			params.width =getColumnWith();
			params.height =getColumnWith();
			viewHolder.portrait.setLayoutParams(params);
			LayoutParams params2 = viewHolder.portrait_2.getLayoutParams();
			params2.width =getColumnWith();
			params2.height =getColumnWith();
			viewHolder.portrait_2.setLayoutParams(params2);
			viewHolder.worke_relative1.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative1
					.setLayoutParams(viewHolder.worke_relative1
							.getLayoutParams());
			viewHolder.worke_relative2.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative2
					.setLayoutParams(viewHolder.worke_relative2
							.getLayoutParams());
			// The tag holds the left item's index plus "layout": row 2 gives "4layout".
			viewHolder.column1.setTag(position * 2 + "layout");
			// The left cell always has an item, since each counted row starts at an index below
			// list.size().
			Map<String, JSONObject> map1 = list.get(position * 2);
			final JSONObject json1 = map1.get("json");
			// json1 is captured so the tap sends that item's aid to News_VideoDetail_Activity
			// through Sys_Config.returnforwordTo.
			viewHolder.column1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(json1.optString("aid"));
					Log.e("column1_aid", json1.optString("aid"));
					pb.setToActivity(News_VideoDetail_Activity.class);
					Sys_Config.returnforwordTo(context, pb);
				}
			});

 
			 // The portrait is tagged with its pic URL before the download starts. When the row is
			 // recycled, the tag changes to the new URL and the listener below drops the older
			 // bitmap.
			 viewHolder.portrait.setTag(json1.optString("pic"));
			 viewHolder.title.setText(json1.optString("title"));
			 viewHolder.scan_num.setText(json1
						.optString("view_num"));
			 final ImageView mImagevbiew = viewHolder.portrait;
				// A non-null return is drawn at once. A null return leaves the placeholder in
				// place until the listener delivers the bitmap.
				Bitmap bitmap = mImageDownLoader.downloadImage(
						json1.optString("pic"),
						new onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap,
									String url) {
								if (mImagevbiew != null
										&& bitmap != null
										&& json1.optString("pic").equals(mImagevbiew.getTag())) {
									// Bitmaps from the listener pass through
									// Common.toTopRoundCorner with 6, just as the immediate path
									// does.
									mImagevbiew.setImageBitmap(Common
											.toTopRoundCorner(bitmap,
													6));
								}
							}
						});
				if (bitmap != null) {
					viewHolder.portrait.setImageBitmap(Common
							.toTopRoundCorner(bitmap, 6));
				} else {

					// The placeholder is decoded from resources and rounded the same way, so it
					// matches a loaded picture.
					bitmap = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.default_loding_pic);
					viewHolder.portrait.setImageBitmap(Common
							.toTopRoundCorner(bitmap, 6));
				}
			
				// A recycled row may have had column2 set to GONE for an odd last item, so it is
				// shown again first.
				viewHolder.column2
				.setVisibility(View.VISIBLE);
			// A second item exists only when 2p + 1 < size: with 5 items, row 2 checks 5 < 5,
			// which is false, so its right cell is hidden.
			if (((position * 2) + 1) < list.size()) {
				viewHolder.column2.setTag(position * 2 + 1
						+ "layout");
				Map<String, JSONObject> map2 = list
						.get(position * 2 + 1);
				final JSONObject json2 = map2.get("json");

				viewHolder.title2.setText(json2.optString("title"));
				viewHolder.column2
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ParamsBean pb = new ParamsBean();
								pb.setId(json2.optString("aid"));
								Log.e("column2_aid",
										json2.optString("aid"));
								pb.setToActivity(News_VideoDetail_Activity.class);
								Sys_Config.returnforwordTo(context, pb);
							}
						});
				viewHolder.scan_num2.setText(json2
						.optString("view_num"));
				viewHolder.portrait_2.setTag(json2
						.optString("pic"));
				final ImageView mImagevbiew2 = viewHolder.portrait_2;
				bitmap = mImageDownLoader
						.downloadImage(
								json2.optString("pic"),
								new onImageLoaderListener() {
									@Override
									public void onImageLoader(
											Bitmap bitmap,
											String url) {
										if (mImagevbiew2 != null
												&& bitmap != null
												&& json2.optString("pic").equals(mImagevbiew2.getTag())) {
											mImagevbiew2.setImageBitmap(Common
													.toTopRoundCorner(
															bitmap,
															6));
										}
									}
								});
				if (bitmap != null) {
					viewHolder.portrait_2
							.setImageBitmap(Common
									.toTopRoundCorner(
											bitmap, 6));
				} else {

					bitmap = BitmapFactory
							.decodeResource(
									context.getResources(),
									R.drawable.default_loding_pic);
					viewHolder.portrait_2
							.setImageBitmap(Common
									.toTopRoundCorner(
											bitmap, 6));
				}
				viewHolder.column2
						.setVisibility(View.VISIBLE);
			} else {
				// Retagging with "<row>lastportait" makes any pending listener for an earlier pic
				// URL fail its equality test, so it does not draw into the hidden cell.
				viewHolder.portrait_2
						.setTag(position + "lastportait");
				viewHolder.column2.setVisibility(View.GONE);

			}
		}
		else{
	   if(getItemViewType(position)==AD_ITEM)
		{
			AdHolder viewHolder;
			if(convertView == null) {
				viewHolder = new AdHolder();
				View ad_View = mInflater.inflate(R.layout.news_ad_list_adapter, null);
			viewHolder.image=(ImageView) ad_View.findViewById(R.id.pic);
			ad_View.setTag( viewHolder );
			convertView=ad_View;
			}else {
				viewHolder = (AdHolder)convertView.getTag();
			}
			// Keeps the 682:161 banner ratio: a width of 720 gives 115920 / 682 = 169.97, which is
			// truncated to 169.
			int ad_item_height = (int) ((ad_item_width *161)/682);
	    	
	     	thumb = map.get("json").optString("pic").toString();
			LayoutParams params = viewHolder.image.getLayoutParams();
	     	params.width = (int) ad_item_width;
	     	params.height = ad_item_height;
	     	final ImageView mImagevbiew =viewHolder.image;
	     	// The listener compares the url it receives with this tag, so a recycled banner
	     	// ignores late bitmaps for its previous ad.
	     	mImagevbiew.setTag(thumb);
	    	Bitmap bitmap=mImageDownLoader.downloadImage(thumb, new onImageLoaderListener() {  
	            @Override  
	            public void onImageLoader(Bitmap bitmap, String url) {  
	                if(mImagevbiew != null &&bitmap != null && url.equals(mImagevbiew.getTag())){  
	                	mImagevbiew.setImageBitmap(bitmap);  
	                }  


	            }  
	    	});
	    	if(bitmap!=null){    	
	    		viewHolder.image.setImageBitmap(bitmap);
	    	}else{
	    		// The placeholder also replaces whatever picture the recycled view still showed.
	    		viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
	    	}
		}
		else if(getItemViewType(position)==PICLIST_ITEM)
		{
			PicListHolder viewHolder;
			if(convertView == null) {
				viewHolder = new PicListHolder();
				View piclist_View=mInflater.inflate(R.layout.news_pic_list_adapter, null);
				viewHolder.aLayout=(RelativeLayout) piclist_View.findViewById(R.id.grid_relativeLayout1);
				viewHolder.title=(TextView) piclist_View.findViewById(R.id.title);
				viewHolder.add_time=(TextView) piclist_View.findViewById(R.id.brief);
				viewHolder.scan_num=(TextView) piclist_View.findViewById(R.id.scan_num);
				piclist_View.setTag( viewHolder );
				convertView=piclist_View;
			}else {
				viewHolder = (PicListHolder) convertView.getTag();
			}
	     
	     	viewHolder.title.setText(
	    			map.get("json").optString("title").toString());
	     	viewHolder.add_time.setText(
	    			map.get("json").optString("add_time").toString());
	     	viewHolder.scan_num.setText(
	    			map.get("json").optString("view_num").toString());
	     	viewHolder.scan_num.setVisibility(View.VISIBLE);
	     	// Keeps a 184:141 ratio: a width of 368 gives a height of 282.
	     	int piclist_item_height = (int) ((piclist_item_width *141)/184);
	     	
	          
			// is_pic items are expected to carry a pic_list array. optJSONArray returns null when
			// the key is missing or is not an array.
			JSONArray res = map.get("json").optJSONArray("pic_list");
			// The container is reused with the holder, so thumbnails from the previous bind are
			// removed before new ones are added.
			viewHolder.aLayout.removeAllViews();
	    	
			// View ids come from this counter so RelativeLayout rules can refer to sibling cells.
			// Row i starts at 1000 + 10(i + 1), so row 0 uses 1010, 1011 and 1012, and a later row
			// would start at 1020 without colliding.
			int chk_id = 1000;
			int res_count = 0;
			// At most three pictures are shown even if pic_list holds more.
			if(res.length() >3)
			{
				res_count = 3;
			}else
			{
				res_count = res.length();
			}
			// row_count is the number of cells per row and maxcolumn_count is the number of rows,
			// ceil(res_count / 3). With at most 3 pictures this is 1 row, or 0 when the array is
			// empty, in which case the loop is skipped.
			int row_count = 3;
			int maxcolumn_count = res_count%row_count ==0?res_count/row_count:res_count/row_count+1;
			for(int i = 0; i < maxcolumn_count; i++)
			{
			    int current_first_columnIndex = row_count*i;
			    
			    JSONObject item = res.optJSONObject(current_first_columnIndex);
			  
			    // The last row shrinks to the pictures that remain: with 2 pictures, row_count
			    // becomes 2 - 0 = 2, so the inner loop runs only for j = 1.
			    if(i == maxcolumn_count -1)
			    {
			    	row_count = res_count - current_first_columnIndex;
			    }
			     
			    View pic_view = mInflater.inflate(R.layout.news_piclist_item, null);
			    final ImageView text1 = (ImageView) pic_view.findViewById(R.id.imageList_img);
				LayoutParams params = text1.getLayoutParams();
		     	params.width = (int) piclist_item_width;
		     	params.height = piclist_item_height;
		     	
		     	text1.setLayoutParams(params);
			    chk_id += 10;
			    pic_view.setId(chk_id);
			    Bitmap bitmap=mImageDownLoader.downloadImage(item.optString("pic"), new onImageLoaderListener() {  
		            @Override  
		            public void onImageLoader(Bitmap bitmap, String url) {  
		                // These ImageViews are freshly inflated on each bind and never recycled,
		                // so this listener needs no tag check.
		                if(text1 != null &&bitmap != null){  
		                	text1.setImageBitmap(bitmap);  
		                }  


		            }  
		    	});
		    	if(bitmap!=null){    
		    		Log.e("llllllllll", "lllllllll");
		    		text1.setImageBitmap(bitmap);
		    	}else{
		    		text1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
		    	}
			    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
			            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    // The first row is pinned to the container's top-left. Each later row sits below,
			    // and left-aligned with, the previous row's first cell, whose id is chk_id - 10.
			    if(i == 0)
			    {
				    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			    	relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			    }
			    else
			    {
			    	
			    	relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, chk_id -10);
				    relativeLayoutParams.addRule(RelativeLayout.BELOW, chk_id -10);
			    }
			    
			    pic_view.setLayoutParams(relativeLayoutParams);
			    viewHolder.aLayout.addView(pic_view);
			    
			    // Cells 1 to row_count - 1 each sit RIGHT_OF and ALIGN_TOP the previous cell. For
			    // j = 1 that previous id is chk_id itself, the row's first cell. Each cell gets
			    // news_piclist_margin as a left gap.
			    for(int j = 1; j < row_count; j++)
			    {
			    	Log.e("j",j+"");
			        int index_column =  current_first_columnIndex +j;
			        JSONObject item1 = res.optJSONObject(index_column);
			        View pic_view1 = mInflater.inflate(R.layout.news_piclist_item, null);
			        final  ImageView text2 = (ImageView) pic_view1.findViewById(R.id.imageList_img);
					LayoutParams params1 = text2.getLayoutParams();
			     	params1.width = (int) piclist_item_width;
			     	params1.height = piclist_item_height;
			     	text2.setLayoutParams(params1);
			     	pic_view1.setId(chk_id + j);
			    	Bitmap bitmap1=mImageDownLoader.downloadImage(item1.optString("pic"), new onImageLoaderListener() {  
			            @Override  
			            public void onImageLoader(Bitmap bitmap, String url) {  
			                if(text2 != null &&bitmap != null){  
			                	text2.setImageBitmap(bitmap);  
			                }  


			            }  
			    	});
			    	if(bitmap1!=null){    
			    		Log.e("llllllllll", "lllllllll");
			    		text2.setImageBitmap(bitmap1);
			    	}else{
			    		text2.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
			    	}
			        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(
			                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        relativeLayoutParams1.addRule(RelativeLayout.RIGHT_OF, chk_id + j -1);
			        relativeLayoutParams1.addRule(RelativeLayout.ALIGN_TOP, chk_id + j -1);
			        relativeLayoutParams1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.news_piclist_margin);
			        pic_view1.setLayoutParams(relativeLayoutParams1);
			        viewHolder.aLayout.addView(pic_view1);
			    }
			}
			
			
		
		}
		else
		{
			// The common row shows a title, a brief from add_time, a thumbnail, and either the
			// view count or one type badge.
			ViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new ViewHolder();
				View commonnews_View =mInflater.inflate(R.layout.news_common_list_adapter, null);
			viewHolder.title = (TextView) commonnews_View.findViewById(R.id.title);
			viewHolder.add_time = (TextView) commonnews_View.findViewById(R.id.brief);
			
			viewHolder.image = (ImageView) commonnews_View.findViewById(R.id.pic);
			viewHolder.scan_num=(TextView) commonnews_View.findViewById(R.id.scan_num);
			viewHolder.type_tuiguang=(TextView) commonnews_View.findViewById(R.id.type_tuiguang);
			viewHolder.type_zhuanti=(TextView) commonnews_View.findViewById(R.id.type_zhuanti);
			viewHolder.type_video=(TextView) commonnews_View.findViewById(R.id.type_video);
			viewHolder.title.setIncludeFontPadding(false);
			commonnews_View.setTag( viewHolder );
			convertView=commonnews_View;
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
	    	
	     	// thumb is a field rewritten on every bind. The listener below tests its own url
	     	// argument against the view tag instead of reading this field.
	     	thumb = map.get("json").optString("pic").toString();
	     	
	     	viewHolder.title.setText(
	    			map.get("json").optString("title").toString());
	     	viewHolder.add_time.setText(
	    			map.get("json").optString("add_time").toString());
	     	final ImageView mImagevbiew = viewHolder.image;
	     	mImagevbiew.setTag(thumb);
	     	// All three badges are hidden first so a recycled row does not keep the previous
	     	// item's badge.
	     	viewHolder.type_tuiguang.setVisibility(View.GONE);
	     	viewHolder.type_zhuanti.setVisibility(View.GONE);
	     	viewHolder.type_video.setVisibility(View.GONE);
	     	// Badge priority is is_extend, then is_topic, then is_video, then the plain view
	     	// count. In the is_extend branch the later GONE call wins, so the count ends hidden.
	     	if(map.get("json").optInt("is_extend")==1)
	     	{
	     		viewHolder.scan_num.setText(
		    			map.get("json").optString("view_num").toString());
	     		viewHolder.scan_num.setVisibility(View.VISIBLE);
	     		viewHolder.type_tuiguang.setVisibility(View.VISIBLE);
	     		viewHolder.scan_num.setVisibility(View.GONE);
	     	     
	     	}
	     	else if(map.get("json").optString("is_topic").equals("1"))
			{
	     		viewHolder.type_zhuanti.setVisibility(View.VISIBLE);
	     		viewHolder.scan_num.setVisibility(View.GONE);
	     	}
	     	else if(map.get("json").optInt("is_video")==1)
	     	{
	     		viewHolder.type_video.setVisibility(View.VISIBLE);
	     		
	     	}
	     	
	     	else
	     	{
	     		viewHolder.scan_num.setText(
		    			map.get("json").optString("view_num").toString());
	     		viewHolder.scan_num.setVisibility(View.VISIBLE);
	     	}
	    	// The view was tagged with thumb above, so a late bitmap is drawn only if the row
	    	// still shows that picture.
	    	Bitmap bitmap=mImageDownLoader.downloadImage(thumb, new onImageLoaderListener() {  
	            @Override  
	            public void onImageLoader(Bitmap bitmap, String url) {  
	                if(mImagevbiew != null &&bitmap != null && url.equals(mImagevbiew.getTag())){  
	                	mImagevbiew.setImageBitmap(bitmap);  
	                }  


	            }  
	    	});
	    	if(bitmap!=null){    
	    		Log.e("llllllllll", "lllllllll");
	    		viewHolder.image.setImageBitmap(bitmap);
	    	}else{
	    		viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
	    	}
		}
		}
		
		
		return convertView;
	}

	/**
	 * Holder for common rows; getView fills title, add_time, image, scan_num and the three type
	 * badges.
	 */
	private class ViewHolder
	{
		TextView add_time;
		TextView title;
		TextView add_time2;
		TextView title2;
		TextView  scan_num;
		TextView scan_num2;
		ImageView image;
		ImageView portrait;
		ImageView portrait_2;
		RelativeLayout worke_relative1;
		RelativeLayout worke_relative2;
		RelativeLayout column1;
		RelativeLayout column2;
		RelativeLayout aLayout;
		TextView type_tuiguang;
		TextView type_zhuanti;
		TextView type_video;

	}
	/**
	 * Holder for ad rows, which hold only the banner image.
	 */
	private class AdHolder
	{
		ImageView image;
	}
	/**
	 * Holder for picture-list rows; aLayout is the container that getView refills with thumbnail
	 * views on each bind.
	 */
	private class PicListHolder
	{
		ImageView image;
		TextView add_time;
		TextView title;
		TextView  scan_num;
		RelativeLayout aLayout;

	}
}
