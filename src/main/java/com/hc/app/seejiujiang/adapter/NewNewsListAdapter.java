/*
 * Feeds a list of news entries, each JSON object wrapped by addObject in a map under the key
 * "json". In multi-column mode every row has the VIDEO_COLUMN type and shows two entries, and
 * getCount halves the row count to match; otherwise every row uses the common layout. getView
 * reuses a recycled row only when the type tag stored on it matches. Otherwise it inflates that
 * type's layout and stores a holder and a type tag on it. It then binds text and starts image
 * loads through ImageDownLoader. Callers must set the width values before rows are drawn, because
 * layout sizes are computed from them.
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
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewNewsListAdapter extends BaseAdapter{
	/**
	 * Layout type ids; each must lie between 0 and getViewTypeCount() minus one, because the list
	 * keeps one pool of recycled rows per type.
	 */
	public final static int COMMON_ITEM = 0; // 普通item布局类型
	public final static int AD_ITEM = 1; // 广告item布局类型
	/**
	 * Pixel width the ad image is given; its height is derived from it in getView. Until the
	 * setter is called it is zero, which gives the image zero width and height.
	 */
	private  float ad_item_width;
	/**
	 * Pixel width of each picture cell in the picture grid; the cell height is derived from it at
	 * a 184:141 ratio.
	 */
	private  float piclist_item_width;
	public final static int PICLIST_ITEM = 2; // 组图item布局类型
	public final static int VIDEO_COLUMN = 3;

	
	private Context context;	
	/**
	 * One map per addObject call. In multi-column mode, entry i is shown in row i/2, in column
	 * i%2.
	 */
	private List<Map<String,JSONObject>> list;
	LayoutInflater mInflater = null;
	ImageDownLoader mImageDownLoader;
	private AsyncImageLoad asyncImageLoad;
	/**
	 * Shared by all getView calls and overwritten on each common or ad bind; the common branch
	 * copies it into a final local before the listener captures it.
	 */
	String thumb;
	JSONObject json;
	/**
	 * Switches getCount and getItemViewType together. Its setter doesn't notify the list, so rows
	 * already shown keep their old layout until the next refresh.
	 */
	boolean ifmulColumn=false;
	/**
	 * Pixel size used as both width and height of each video thumbnail, and as the width of the
	 * area below it.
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

	@Override
	public int getItemViewType(int position) {
		int type = COMMON_ITEM; // 返回普通item布局类型
		// Multi-column mode makes every row a video pair; otherwise the result stays COMMON_ITEM
		// whatever the entry holds.
		if(ifmulColumn){
			type=VIDEO_COLUMN;
			
		}else{
			Map<String, JSONObject> map = list.get(position);
		}
		
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least one more than the largest type returned; four covers the constants 0 to
		// 3.
		return 4; // 该方法一般只需要返回getItemViewType()的类型即可
	}
	
	public NewNewsListAdapter(Context context){		
		this.context=context;
		list=new ArrayList<Map<String,JSONObject>>();
		mInflater = LayoutInflater.from(context); 
		mImageDownLoader = new ImageDownLoader(context);
	}
	
	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {
		int result_count=0;
		// 多列模式下每行显示两项
		if(ifmulColumn){
			// Ceiling of size/2, since each row holds two entries: 4 entries give 2 rows, and 5
			// entries give 5/2+1 = 3 rows with the last one half empty. An empty list gives 0
			// either way.
			if(list.size()%2==0){
				result_count = list.size()/2;
			}else{
				result_count = (list.size()/2)+1;
			}
		}
		else{
			result_count = list.size();
		}
		return result_count;		
	}

	@Override
	public Map<String, JSONObject> getItem(int position) {
		return list.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Every bind reads the object back under the "json" key. Each call notifies the list, so
	 * adding a page of n objects refreshes it n times.
	 */
	public void addObject(JSONObject object){
		Map<String, JSONObject> map=new HashMap<String, JSONObject>();		
		map.put("json", object);		
		list.add(map);
		this.notifyDataSetChanged();		
	}
	
	public void Clear(){
		// Replaces the list instead of emptying it; every method reads the field afresh, so all of
		// them see the new empty list.
		list=new ArrayList<Map<String,JSONObject>>();
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, JSONObject> map=list.get(position);
		ViewHolder mHolder = null;
		VideoHolder videoHolder = null;
		AdHolder adHolder = null;
		PicListHolder piclistHolder = null;
		// The type comes from the position and the mode flag, not from the entry's contents.
		int type = getItemViewType(position);
		if(convertView==null){
			Log.e("tyd", "tyd");
		}else{
			Log.e("typedddd", "typedddd");
			Log.e("type_hhhhh", convertView.getTag(R.id.tag_key_news_item_type).toString()+"!="+type+";;;");
		}
		// The type tag is stored as a string and parsed back here. A recycled row of another type
		// is dropped and a new one inflated, which keeps the holder casts below matched to the
		// holder class stored on the view.
		if(convertView != null && Integer.parseInt(convertView.getTag(R.id.tag_key_news_item_type).toString()) == type){
			if(type==VIDEO_COLUMN){
				videoHolder = (VideoHolder) convertView.getTag(R.id.tag_key_news_item_view);
			}else if(type==AD_ITEM){
				adHolder = (AdHolder) convertView.getTag(R.id.tag_key_news_item_view);
			}else if(type==PICLIST_ITEM){
				piclistHolder = (PicListHolder) convertView.getTag(R.id.tag_key_news_item_view);
			}else{
				mHolder = (ViewHolder) convertView.getTag(R.id.tag_key_news_item_view);
			}
		}else{
			if(type==VIDEO_COLUMN){
				convertView=LayoutInflater.from(context).inflate(R.layout.mulcolumnlist_video_adapter, null);
				videoHolder = new VideoHolder();
				videoHolder.title = (TextView) convertView.findViewById(R.id.title);
				videoHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
				videoHolder.scan_num=(TextView) convertView.findViewById(R.id.points);
				videoHolder.scan_num2=(TextView) convertView.findViewById(R.id.points2);
				videoHolder.portrait = (ImageView) convertView.findViewById(R.id.portrait_1);
				videoHolder.portrait_2 = (ImageView) convertView.findViewById(R.id.portrait_2);
				videoHolder.worke_relative1 = (RelativeLayout) convertView.findViewById(R.id.worke_relative1);
				videoHolder.worke_relative2 = (RelativeLayout) convertView.findViewById(R.id.worke_relative2);
				videoHolder.column1 = (RelativeLayout) convertView.findViewById(R.id.column1);
				videoHolder.column2 = (RelativeLayout) convertView.findViewById(R.id.column2);
				videoHolder.add_time = (TextView) convertView.findViewById(R.id.exchange_btn);
				videoHolder.add_time2 = (TextView) convertView.findViewById(R.id.exchange_btn2);
				// Two tags under separate keys: the holder, read back on reuse, and the type, read
				// by the reuse check above.
				convertView.setTag(R.id.tag_key_news_item_view,videoHolder); // 绑定ViewHolder对象
				convertView.setTag(R.id.tag_key_news_item_type, type + ""); // 绑定类型
			}else if(type==AD_ITEM){
				adHolder = new AdHolder();
				convertView =  mInflater.inflate(R.layout.news_ad_list_adapter, null);
				adHolder.image = (ImageView) convertView.findViewById(R.id.pic);
				convertView.setTag(R.id.tag_key_news_item_view,adHolder); // 绑定ViewHolder对象
				convertView.setTag(R.id.tag_key_news_item_type, type + ""); // 绑定类型
			}else if(type==PICLIST_ITEM){
				piclistHolder = new PicListHolder();
				convertView =  mInflater.inflate(R.layout.news_pic_list_adapter, null);
				piclistHolder.aLayout = (RelativeLayout) convertView.findViewById(R.id.grid_relativeLayout1);
				piclistHolder.title = (TextView) convertView.findViewById(R.id.title);
				piclistHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
				piclistHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
				convertView.setTag(R.id.tag_key_news_item_view,piclistHolder); // 绑定ViewHolder对象
				convertView.setTag(R.id.tag_key_news_item_type, type + ""); // 绑定类型
			}else{
				mHolder = new ViewHolder();
				convertView =  mInflater.inflate(R.layout.news_common_list_adapter, null);
				mHolder.title = (TextView) convertView.findViewById(R.id.title);
				mHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
				mHolder.image = (ImageView) convertView.findViewById(R.id.pic);
				mHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
				mHolder.type_tuiguang = (TextView) convertView.findViewById(R.id.type_tuiguang);
				mHolder.type_zhuanti = (TextView) convertView.findViewById(R.id.type_zhuanti);
				mHolder.type_video = (TextView) convertView.findViewById(R.id.type_video);
				
				mHolder.title.setIncludeFontPadding(false);
				convertView.setTag(R.id.tag_key_news_item_view,mHolder); // 绑定ViewHolder对象
				convertView.setTag(R.id.tag_key_news_item_type, type + ""); // 绑定类型
			}
		}
		if(type==VIDEO_COLUMN){
			// Both thumbnails are made square at the column width; with a column width of 300,
			// each is 300 by 300.
			ViewGroup.LayoutParams params1 =videoHolder.portrait.getLayoutParams();
			params1.width = getColumnWith();
			params1.height = getColumnWith();
			videoHolder.portrait.setLayoutParams(params1);
			ViewGroup.LayoutParams params2 =videoHolder.portrait_2.getLayoutParams();
			params2.width = getColumnWith();
			params2.height = getColumnWith();
			videoHolder.portrait_2.setLayoutParams(params2);
			ViewGroup.LayoutParams params3 =videoHolder.worke_relative1.getLayoutParams();
			params3.width = getColumnWith();
			// The width is changed on the params object already attached to the view, and that
			// same object is passed back so the view lays out again.
			videoHolder.worke_relative1.setLayoutParams(videoHolder.worke_relative1.getLayoutParams());
			ViewGroup.LayoutParams params4 =videoHolder.worke_relative2.getLayoutParams();
			params4.width = getColumnWith();
			videoHolder.worke_relative2.setLayoutParams(videoHolder.worke_relative2.getLayoutParams());
			// Marks the left column with the index of the entry it shows.
			videoHolder.column1.setTag(position*2+"layout");
			
			// Row p shows entries 2p and 2p+1; row 2, for example, shows entries 4 and 5.
			final Map<String, JSONObject> map1=list.get(position*2);
			final JSONObject json1 = map1.get("json");
			videoHolder.column1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(json1.optString("aid"));
					Log.e("column1_aid", json1.optString("aid"));
					pb.setToActivity(News_VideoDetail_Activity.class);
					Sys_Config.returnforwordTo(context, pb);
				}
			});
			
			// Tags the view with its picture URL so the listener can skip a download that finishes
			// after the row has been rebound to another entry.
			videoHolder.portrait.setTag(json1.optString("pic"));
			videoHolder.title.setText(json1.optString("title"));
			videoHolder.scan_num.setText(json1.optString("view_num"));
			
			final ImageView mImagevbiew = videoHolder.portrait;
			// downloadImage may return a bitmap at once. When it returns null, the placeholder is
			// shown now and the listener sets the picture later.
			Bitmap bitmap = mImageDownLoader.downloadImage(json1.optString("pic"),new ImageDownLoader.onImageLoaderListener(){
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if(mImagevbiew!= null&&bitmap!=null&&json1.optString("pic").equals(mImagevbiew.getTag())){
						mImagevbiew.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
					}
				}});
			if(bitmap!=null){
				videoHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
			}else{
				// The placeholder is decoded from resources on each miss and passed through
				// Common.toTopRoundCorner with 6, like a downloaded picture.
				Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_loding_pic);
				videoHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap1, 6));
			}
			// A recycled row may have had its right column hidden as a last row, so the column is
			// shown again before the check.
			videoHolder.column2.setVisibility(View.VISIBLE);
			// The right column exists only while 2p+1 is a valid index. With 5 entries, row 2
			// checks 5 < 5, which fails, so only entry 4 is shown.
			if(position*2+1<list.size()){
				videoHolder.column2.setTag(position*2+1+"layout");
				final Map<String, JSONObject> map2=list.get(position*2+1);
				final JSONObject json2=map2.get("json");
				videoHolder.title2.setText(json2.optString("title"));
				videoHolder.column2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ParamsBean pb = new ParamsBean();
						pb.setId(json2.optString("aid"));
						Log.e("column2_aid", json2.optString("aid"));
						pb.setToActivity(News_VideoDetail_Activity.class);
						Sys_Config.returnforwordTo(context, pb);
					}
				});
				videoHolder.scan_num2.setText(json2.optString("view_num"));
				videoHolder.portrait_2.setTag(json2.optString("pic"));
				final ImageView mImagevbiew2 = videoHolder.portrait_2;
				bitmap = mImageDownLoader.downloadImage(json2.optString("pic"),new ImageDownLoader.onImageLoaderListener(){
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if(mImagevbiew2!= null&&bitmap!=null&&json2.optString("pic").equals(mImagevbiew2.getTag())){
							mImagevbiew2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
						}
					}});
				if(bitmap!=null){
					videoHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
				}else{
					Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
					videoHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap1, 6));
				}
				videoHolder.column2.setVisibility(View.VISIBLE);
			}else{
				// Replaces the URL tag with a value that is not a URL, so a pending download for
				// the picture shown there before no longer matches and leaves the hidden view
				// alone.
				videoHolder.portrait_2.setTag(position+"lastportait");
				videoHolder.column2.setVisibility(View.GONE);
			}
			
		}else if(type==AD_ITEM){
			// Height keeps a 682:161 ratio to the width: a width of 682 gives 161, and a width of
			// 1080 gives 173880/682, truncated to 254.
			int ad_item_height = (int) (ad_item_width*161/682);
			thumb = map.get("json").optString("pic");
			ViewGroup.LayoutParams params =adHolder.image.getLayoutParams();
			params.width = (int) ad_item_width;
			params.height = (int) (ad_item_height);
			final ImageView mImagevbiew = adHolder.image;
			mImagevbiew.setTag(thumb);
			Bitmap bitmap = mImageDownLoader.downloadImage(thumb,new ImageDownLoader.onImageLoaderListener(){

				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					// Here the check compares the URL passed to the callback with the view's tag.
					if(mImagevbiew!= null&&bitmap!=null&&url.equals(mImagevbiew.getTag())){
						mImagevbiew.setImageBitmap(bitmap);
					}
				}});
			if(bitmap!=null){
				adHolder.image.setImageBitmap(bitmap);
			}else{
				adHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
			}	
		}else if(type==PICLIST_ITEM){
			piclistHolder.title.setText(map.get("json").optString("title"));
			piclistHolder.add_time.setText(map.get("json").optString("add_time"));
			piclistHolder.scan_num.setText(map.get("json").optString("view_num"));
			piclistHolder.scan_num.setVisibility(View.VISIBLE);
			// Cell height keeps a 184:141 ratio: a width of 184 gives 141, and a width of 368
			// gives 282.
			int piclist_item_height = (int) (piclist_item_width*141/184);
			JSONArray res = map.get("json").optJSONArray("pic_list");
			int chk_id=1000;
			int res_count;
			// At most three pictures are shown, taken from the front of pic_list.
			if(res.length()<=3){
				res_count = res.length();
			}else{
				res_count = 3;
			}
			int last_row_count = 3;
			int last_row_res_count;
			int row_count;
			// Rows hold three cells. 2 pictures give 1 row whose last row holds 2; 3 pictures give
			// 1 full row; 0 pictures give 0 rows, so the loop doesn't run.
			if(res_count%last_row_count==0){
				row_count = res_count/last_row_count;
				last_row_res_count = last_row_count;
			}else{
				row_count = res_count/last_row_count + 1;
				last_row_res_count = res_count%last_row_count;
			}
			// The grid layout belongs to a holder that may be reused, so the cells of the previous
			// entry are removed before new ones are added.
			piclistHolder.aLayout.removeAllViews();
			for(int i=0;i<row_count;i++){
				int current_first_columnIndex = last_row_count*i;
				JSONObject gridItem=res.optJSONObject(current_first_columnIndex);
				int every_row_count;
				if(i == row_count-1){
					every_row_count = last_row_res_count;
				}else{
					every_row_count = last_row_count;
				}
				View pic_view =  mInflater.inflate(R.layout.news_piclist_item, null);
				final ImageView text1 = (ImageView) pic_view.findViewById(R.id.imageList_img);
				ViewGroup.LayoutParams params1 =text1.getLayoutParams();
				params1.width = (int) piclist_item_width;
				params1.height = piclist_item_height;
				text1.setLayoutParams(params1);
				// Ids step by ten per row. Row 0 starts at 1010 and its neighbours take 1011 and
				// 1012; a next row would start at 1020, below 1010. The layout rules refer to
				// these ids, so they must be unique within the grid.
				chk_id+=10;
				pic_view.setId(chk_id);
				
				Bitmap bitmap = mImageDownLoader.downloadImage(gridItem.optString("pic"),new ImageDownLoader.onImageLoaderListener(){

					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if(text1!= null&&bitmap!=null){
							text1.setImageBitmap(bitmap);
						}
					}
				});
				if(bitmap!=null){
					Log.e("llllllllll","lllllllll");
					text1.setImageBitmap(bitmap);
				}else{
					text1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
				}
				RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
				// The first row's first cell is pinned to the top left; the first cell of a later
				// row sits under the previous row's first cell, aligned left.
				if(i==0){
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else{
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,chk_id-10);
					relativeLayoutParams.addRule(RelativeLayout.BELOW,chk_id-10);
				}
				pic_view.setLayoutParams(relativeLayoutParams);
				piclistHolder.aLayout.addView(pic_view);
				for(int j=1;j<every_row_count;j++){
					Log.e("j", j+"");
					// Index of this cell in pic_list: the row's first index plus the column, so
					// row 0 column 2 reads index 2.
					int index_column = current_first_columnIndex+j; 
					gridItem=res.optJSONObject(index_column);
					pic_view =  mInflater.inflate(R.layout.news_piclist_item, null);
					final ImageView text2 = (ImageView) pic_view.findViewById(R.id.imageList_img);
					ViewGroup.LayoutParams params1_2 =text2.getLayoutParams();
					params1_2.width = (int) piclist_item_width;
					params1_2.height = piclist_item_height;
					text2.setLayoutParams(params1_2);
					pic_view.setId(chk_id+j);
					Bitmap bitmap2 = mImageDownLoader.downloadImage(gridItem.optString("pic"),new ImageDownLoader.onImageLoaderListener(){

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if(text2!= null&&bitmap!=null){
								text2.setImageBitmap(bitmap);
							}
						}
					});
					if(bitmap2!=null){
						Log.e("llllllllll","lllllllll");
						text2.setImageBitmap(bitmap2);
					}else{
						text2.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
					}
					RelativeLayout.LayoutParams relativeLayoutParams2=new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
					// Each later cell sits to the right of the cell before it, tops aligned,
					// separated by the news_piclist_margin dimension.
					relativeLayoutParams2.addRule(RelativeLayout.RIGHT_OF, chk_id+j-1);
					relativeLayoutParams2.addRule(RelativeLayout.ALIGN_TOP, chk_id+j-1);
					relativeLayoutParams2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.news_piclist_margin);
					pic_view.setLayoutParams(relativeLayoutParams2);
					piclistHolder.aLayout.addView(pic_view);
				}
			}
		}else{
			thumb = map.get("json").optString("pic");
			mHolder.title.setText(map.get("json").optString("title"));
			mHolder.add_time.setText(map.get("json").optString("add_time"));
			mHolder.scan_num.setText(map.get("json").optString("view_num"));
			// The view and the URL are captured as final locals so the listener can compare them
			// when the download ends.
			final ImageView mImagevbiew = mHolder.image;
			final String mThumb = thumb;
			mImagevbiew.setTag(mThumb);
			
			// Labels are checked in order: is_extend, then is_topic (compared as the string "1"),
			// then is_video. An entry with both is_extend and is_video set to 1 shows only the
			// first label, with the view count hidden. Each branch sets all four views, because a
			// recycled row keeps the visibility from its previous entry.
			if(map.get("json").optInt("is_extend")==1){
				mHolder.type_zhuanti.setVisibility(View.GONE);
				mHolder.type_video.setVisibility(View.GONE);
				mHolder.scan_num.setVisibility(View.GONE);
				mHolder.type_tuiguang.setVisibility(View.VISIBLE);
			}else if(map.get("json").optString("is_topic").equals("1")){
				mHolder.type_tuiguang.setVisibility(View.GONE);
				mHolder.type_video.setVisibility(View.GONE);
				mHolder.scan_num.setVisibility(View.GONE);
				mHolder.type_zhuanti.setVisibility(View.VISIBLE);
			}else if(map.get("json").optInt("is_video")==1){
				mHolder.type_zhuanti.setVisibility(View.GONE);
				mHolder.type_tuiguang.setVisibility(View.GONE);
				mHolder.type_video.setVisibility(View.VISIBLE);
				mHolder.scan_num.setVisibility(View.VISIBLE);
			}
			else{
				mHolder.type_zhuanti.setVisibility(View.GONE);
				mHolder.type_tuiguang.setVisibility(View.GONE);
				mHolder.type_video.setVisibility(View.GONE);
				mHolder.scan_num.setVisibility(View.VISIBLE);
			}
			// The bitmap from this call, or the placeholder, is shown at once; the listener
			// updates the captured ImageView when the download finishes, if it still shows this item.
			Bitmap bitmap = mImageDownLoader.downloadImage(thumb,new ImageDownLoader.onImageLoaderListener(){

				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if(mImagevbiew!= null&&bitmap!=null&&mThumb.equals(mImagevbiew.getTag())){
						mImagevbiew.setImageBitmap(bitmap);
					}
				}
			});
			if(bitmap!=null){
				Log.e("llllllllll","lllllllll");
				mHolder.image.setImageBitmap(bitmap);
			}else{
				mHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
			}
			
		}
		
		return convertView;
	}

	/**
	 * Holder for the common layout; its views are looked up once, at inflate time.
	 */
	private class ViewHolder {
		TextView title,scan_num,type_video,type_zhuanti,type_tuiguang; 
		TextView add_time; 
		ImageView image; 
	}
	/**
	 * Holder for the picture-grid layout; aLayout receives one inflated cell per picture on each
	 * bind.
	 */
	private class PicListHolder {
		TextView title,scan_num; 
		TextView add_time; 
		ImageView image; 
		RelativeLayout aLayout;
	}
	private class AdHolder {
		ImageView image; 
	}
	/**
	 * Holder for a two-entry row; the fields ending in 2, and the second of each pair, belong to
	 * the right column.
	 */
	private class VideoHolder{
		TextView title,title2;
		ImageView portrait,portrait_2;
		RelativeLayout column1,column2;
		TextView add_time,add_time2;
		TextView scan_num,scan_num2;
		RelativeLayout worke_relative1,worke_relative2;
	}
}
