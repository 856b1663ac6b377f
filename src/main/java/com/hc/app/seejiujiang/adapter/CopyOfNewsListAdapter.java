/*
 * Adapts a list of news records, each a JSON object, to rows of a ListView, in either a
 * one-item-per-row mode or a two-column video grid mode chosen by ifmulColumn. Callers add records
 * one at a time with addObject or drop them all with Clear, and each change refreshes the list.
 * getItemViewType picks one of four row layouts from the mode and the record's flags, and getView
 * inflates that layout once, caches its child views in a ViewHolder and binds the record's text
 * and images. Images come from ImageDownLoader, either at once from its return value or later
 * through a callback that checks the view's tag before setting a bitmap.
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

public class CopyOfNewsListAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * View type ids returned by getItemViewType; they run 0 to 3, which is why getViewTypeCount
	 * returns 4.
	 */
	public static final int COMMON_ITEM = 0;
	
	public static final int AD_ITEM = 1;
	
	public static final int PICLIST_ITEM = 2;
	
	public static final int VIDEO_COLUMN = 3;
	
	private AsyncImageLoad asyncImageLoad;

	ImageDownLoader mImageDownLoader;
	/**
	 * Each entry is a map holding a single record under the key "json", as built by addObject.
	 */
	private List<Map<String,JSONObject> > list;
	
	JSONObject json;
	
	/**
	 * Scratch holder for the picture URL of the row being bound, overwritten on every ad or common
	 * row.
	 */
	String thumb;
	
	/**
	 * Pixel width set by the caller for ad images; it stays 0 until set, which gives zero-sized
	 * images.
	 */
	private float ad_item_width;
	
	/**
	 * Pixel width of each thumbnail in a picture-list row; its height is derived from it in
	 * getView.
	 */
	private float piclist_item_width;
	
	LayoutInflater mInflater = null;

	/**
	 * When true, every row shows two records side by side and the row count is halved.
	 */
	boolean ifmulColumn = false;
	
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
	
	/**
	 * Side length in pixels for both square portraits and the width of their containers in the
	 * two-column mode.
	 */
	int columnWith;

	public int getColumnWith() {
		return columnWith;
	}

	public void setColumnWith(int columnWith) {
		this.columnWith = columnWith;
	}

	public CopyOfNewsListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<Map<String,JSONObject> > ();
		mInflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}

	/**
	 * In two-column mode every row is VIDEO_COLUMN without reading the list. Otherwise is_ad wins
	 * over is_pic. optString yields an empty string for a missing flag, so such a record falls
	 * through to COMMON_ITEM.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		
		if(ifmulColumn)
		{
			type = VIDEO_COLUMN;
		}else{
			Map<String, JSONObject> map = list.get(position);
			if(map.get("json").optString("is_ad").equals("1"))
			{
				type = AD_ITEM;
			}else if (map.get("json").optString("is_pic").equals("1")) {
				type = PICLIST_ITEM;
			}else {
				type = COMMON_ITEM;
			}
		}
		
		return type;
	}
	
	/**
	 * Must cover every id returned by getItemViewType, which ranges from 0 to 3, so ListView keeps
	 * a separate recycle pool per layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * In two-column mode, rows are the item count divided by two, rounded up. For example, 5
	 * records give 5 / 2 + 1 = 3 rows, while 4 give 2. An empty list gives 0 in either mode.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {
		int count = 0;
		
		if (isIfmulColumn()) {
			if (list.size() % 2 == 0) {
				count = list.size() / 2;
			}else {
				count = list.size() / 2 + 1;
			}
		}else {
			count = list.size();
		}
		return count;
	}

	/**
	 * Indexes the record list directly, so in two-column mode a row position does not map to the
	 * record at that index.
	 */
	@Override
	public Map<String,JSONObject> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Wraps the record under the key "json" that every reader in this adapter expects, then
	 * refreshes the list.
	 */
	public void addObject(JSONObject json)
	{
		Map<String,JSONObject> map = new HashMap<String,JSONObject>();
		map.put("json", json);
		list.add(map);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the list with a fresh empty one instead of emptying it, then refreshes so getCount
	 * reports 0.
	 */
	public void Clear()
	{
		list = new ArrayList<Map<String,JSONObject> > ();
		notifyDataSetChanged();
	}
	/**
	 * Builds a row for one of four layouts. A recycled convertView is assumed to match the
	 * position's type, since ListView only hands back views from the same type pool; the cached
	 * ViewHolder is read from its tag. Binding then branches on the same type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In two-column mode this only fetches a record by row index and is not used for binding;
		// the pair is read from position * 2 and position * 2 + 1 below.
		final 	Map<String,JSONObject> map = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			if (getItemViewType(position) == VIDEO_COLUMN) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mulcolumnlist_video_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);

				viewHolder.scan_num = (TextView) convertView.findViewById(R.id.points);
				viewHolder.scan_num2 = (TextView) convertView.findViewById(R.id.points2);

				viewHolder.portrait = (ImageView) convertView.findViewById(R.id.portrait_1);
				viewHolder.portrait_2 = (ImageView) convertView.findViewById(R.id.portrait_2);

				viewHolder.worke_relative1 = (RelativeLayout) convertView.findViewById(R.id.worke_relative1);
				viewHolder.worke_relative2 = (RelativeLayout) convertView.findViewById(R.id.worke_relative2);
				viewHolder.column1 = (RelativeLayout) convertView.findViewById(R.id.column1);
				viewHolder.column2 = (RelativeLayout) convertView.findViewById(R.id.column2);

				viewHolder.add_time = (TextView) convertView.findViewById(R.id.exchange_btn);
				viewHolder.add_time2 = (TextView) convertView.findViewById(R.id.exchange_btn2);
			}else if (getItemViewType(position) == AD_ITEM) {
				convertView = mInflater.inflate(R.layout.news_ad_list_adapter, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
			}else if (getItemViewType(position) == PICLIST_ITEM) {
				convertView = mInflater.inflate(R.layout.news_pic_list_adapter, null);
				viewHolder.aLayout = (RelativeLayout) convertView.findViewById(R.id.grid_relativeLayout1);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
				viewHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
			}else {
				convertView = mInflater.inflate(R.layout.news_common_list_adapter, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
				viewHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
				viewHolder.type_tuiguang = (TextView) convertView.findViewById(R.id.type_tuiguang);
				viewHolder.type_zhuanti = (TextView) convertView.findViewById(R.id.type_zhuanti);
				viewHolder.type_video = (TextView) convertView.findViewById(R.id.type_video);
				viewHolder.title.setIncludeFontPadding(false);
			}
			// Caches the looked-up children on the view so a recycled row skips findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Two-column row: resizes both portraits to a square of columnWith and the text containers
		// to the same width, then binds the record at 2 * position on the left and the next one,
		// if any, on the right.
		if (getItemViewType(position) == VIDEO_COLUMN) {
			ViewGroup.LayoutParams layout_1 = viewHolder.portrait.getLayoutParams();
			layout_1.width     = (int) getColumnWith();
			layout_1.height    = (int) getColumnWith() ;
			viewHolder.portrait.setLayoutParams(layout_1);
			
			ViewGroup.LayoutParams layout_2 = viewHolder.portrait_2.getLayoutParams();
			layout_2.width     = (int) getColumnWith();
			layout_2.height    = (int) getColumnWith() ;
			viewHolder.portrait_2.setLayoutParams(layout_2);
			
			viewHolder.worke_relative1.getLayoutParams().width = (int) getColumnWith();
			viewHolder.worke_relative1.setLayoutParams(viewHolder.worke_relative1.getLayoutParams());
			
			viewHolder.worke_relative2.getLayoutParams().width = (int) getColumnWith();
			viewHolder.worke_relative2.setLayoutParams(viewHolder.worke_relative2.getLayoutParams());
			
			viewHolder.column1.setTag(position * 2 + "layout");
			
			final Map<String,JSONObject> map1 = list.get(position * 2);
			final JSONObject json1 = map1.get("json"); 
			viewHolder.column1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(json1.optString("aid"));
					Log.e("column1_aid", json1.optString("aid"));
					pb.setToActivity(News_VideoDetail_Activity.class);
					Sys_Config.returnforwordTo(context, pb);
				}
			});
			// The tag records which URL this portrait now shows, so a late callback from an
			// earlier binding of a recycled view is ignored.
			viewHolder.portrait.setTag(json1.optString("pic"));
			viewHolder.title.setText(json1.optString("title"));
			viewHolder.scan_num.setText(json1.optString("view_num"));
			final ImageView mImagevbiew = viewHolder.portrait;
			Bitmap bitmap = mImageDownLoader.downloadImage(
					json1.optString("pic"), new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImagevbiew != null && bitmap != null && json1.optString("pic").equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(Common.toTopRoundCorner(bitmap,6));
							}
						}
					});
			// A non-null return means the bitmap was already available; otherwise a placeholder is
			// shown until the callback fires. Both paths round the top corners with radius 6.
			if (bitmap != null) {
				viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap,6)); 
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
				viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap,6));
			}
			// Reset to visible because a recycled row may have hidden the second column last time.
			viewHolder.column2.setVisibility(View.VISIBLE);
			// For example, with 5 records, row 2 has a left index of 4 and a right index of 5,
			// which is not below 5, so the second column is hidden.
			if (position * 2 + 1 < list.size()) {
				viewHolder.column2.setTag(position * 2 + 1 + "layout");
				final Map<String,JSONObject> map2 = list.get(position * 2 + 1);
				final JSONObject json2 = map2.get("json"); 
				viewHolder.title2.setText(json2.optString("title"));
				viewHolder.column2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						ParamsBean pb = new ParamsBean();
						pb.setId(json2.optString("aid"));
						Log.e("column2_aid", json2.optString("aid"));
						pb.setToActivity(News_VideoDetail_Activity.class);
						Sys_Config.returnforwordTo(context, pb);
					}
				});

				viewHolder.scan_num2.setText(json2.optString("view_num"));
				viewHolder.portrait_2.setTag(json2.optString("pic"));
				final ImageView mImagevbiew2 = viewHolder.portrait_2;
				bitmap = mImageDownLoader.downloadImage(
						json2.optString("pic"), new ImageDownLoader.onImageLoaderListener() {

							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (mImagevbiew2 != null && bitmap != null && json2.optString("pic").equals(mImagevbiew2.getTag())) {
									mImagevbiew2.setImageBitmap(Common.toTopRoundCorner(bitmap,6));
								}
							}
						});
				if (bitmap != null) {
					viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap,6)); 
				} else {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
					viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap,6));
				}
				viewHolder.column2.setVisibility(View.VISIBLE);
			}else {
				// Overwrites the URL tag so any pending download for this portrait no longer
				// matches and cannot paint over the hidden column.
				viewHolder.portrait_2.setTag(position + "lastportait");
				viewHolder.column2.setVisibility(View.GONE);
			}

		} else if (getItemViewType(position) == AD_ITEM) {
			// The height keeps a 682:161 aspect ratio. For example, a width of 1000 gives 161 *
			// 1000 / 682 = 236.07, truncated to 236.
			int ad_item_height = (int) (161 * ad_item_width / 682);
			thumb = map.get("json").optString("pic");
			ViewGroup.LayoutParams layout = viewHolder.image.getLayoutParams();
			// These edit the existing LayoutParams object in place without calling
			// setLayoutParams.
			layout.width     = (int) ad_item_width;
			layout.height    = ad_item_height ;
			final ImageView mImagevbiew = viewHolder.image;
			mImagevbiew.setTag(thumb);
			Bitmap bitmap = mImageDownLoader.downloadImage(
					thumb, new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				viewHolder.image.setImageBitmap(bitmap); 
			} else {
				viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic)); 
			}
		}else if (getItemViewType(position) == PICLIST_ITEM) {
			viewHolder.title.setText(map.get("json").optString("title"));
			viewHolder.add_time.setText(map.get("json").optString("add_time"));
			viewHolder.scan_num.setText(map.get("json").optString("view_num"));
			viewHolder.scan_num.setVisibility(View.VISIBLE);
			// The height keeps a 184:141 ratio. For example, a width of 300 gives 42300 / 184 =
			// 229.89, truncated to 229.
			int piclist_item_height = (int) (141 * piclist_item_width / 184);
			JSONArray res = map.get("json").optJSONArray("pic_list");
			int res_count = 0;
			int chk_id = 1000;
			// At most three pictures are shown, whatever the array length.
			if (res.length() <= 3) {
				res_count = res.length();
			}else {
				res_count = 3;
			}
			int colCount = 3;
			int rowCount = 0;
			// Thumbnails are rebuilt on every bind, so the old ones from a recycled row are
			// removed first.
			viewHolder.aLayout.removeAllViews();
			//行数
			if (res_count % colCount == 0) {
				rowCount =(res_count / colCount) ;
			} else {
				rowCount =(res_count / colCount) + 1;
			}

			for (int i = 0; i < rowCount; i++) {	
				final int current_first_columnIndex = colCount * i;
				JSONObject item = res.optJSONObject(current_first_columnIndex);//每行显示的第一图片位置
				//每行显示几张
				if (i == rowCount - 1) {//最后一行显示的数量
					// The last row holds only what is left. For example, 2 pictures give colCount
					// = 2 - 0 = 2, so the inner loop adds one more view.
					colCount = res_count - current_first_columnIndex;
				}
				View pic_view = mInflater.inflate(R.layout.news_piclist_item, null);
				final  ImageView text1 = (ImageView)pic_view.findViewById(R.id.imageList_img);
				ViewGroup.LayoutParams layout = text1.getLayoutParams();
				layout.width     = (int) piclist_item_width;
				layout.height    = piclist_item_height;
				text1.setLayoutParams(layout);
				// Ids step by 10 per row, starting at 1010, so the first view of row i can be
				// found as chk_id - 10 by the next row, and its neighbours take chk_id + 1, chk_id
				// + 2.
				chk_id += 10;
				pic_view.setId(chk_id);//设置图片每行中第一张ID                        1010 1020
				Bitmap bitmap = mImageDownLoader.downloadImage(
						item.optString("pic"), new ImageDownLoader.onImageLoaderListener() {

							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								// The image views here were freshly inflated for this bind, so the
								// callback sets any non-null bitmap without a tag check.
								if (text1 != null && bitmap != null) {
									text1.setImageBitmap(bitmap);
								}
							}
						});
				if (bitmap != null) {
					Log.e("llllllllll","lllllllll");
					text1.setImageBitmap(bitmap); 
				} else {
					text1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic)); 
				}
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The first row's lead picture anchors to the parent's top-left corner; any later
				// row's lead sits below the previous row's lead and aligns with its left edge.
				if (i == 0) {
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//相对父
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);   
				}else {
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,chk_id - 10);
					relativeLayoutParams.addRule(RelativeLayout.BELOW,chk_id - 10);
				}
				pic_view.setLayoutParams(relativeLayoutParams);
				viewHolder.aLayout.addView(pic_view);

				// Each further picture in the row is placed to the right of the view whose id is
				// one lower and top-aligned with it, with a fixed left margin from resources.
				for (int j = 1; j < colCount; j++) {
					Log.e("j", String.valueOf(j));
					final int index_column = current_first_columnIndex + j;
					item = res.optJSONObject(index_column);
					pic_view = mInflater.inflate(R.layout.news_piclist_item, null);
					final ImageView text2 = (ImageView)pic_view.findViewById(R.id.imageList_img);
					ViewGroup.LayoutParams layout1 = text2.getLayoutParams();
					layout1.width     = (int) piclist_item_width;
					layout1.height    = piclist_item_height;
					text2.setLayoutParams(layout1);
					pic_view.setId(chk_id + j);
					Bitmap bitmap2 = mImageDownLoader.downloadImage(
							item.optString("pic"), new ImageDownLoader.onImageLoaderListener() {

								@Override
								public void onImageLoader(Bitmap bitmap, String url) {
									if (text2 != null && bitmap != null) {
										text2.setImageBitmap(bitmap);
									}
								}
							});
					if (bitmap2 != null) {
						Log.e("llllllllll","lllllllll");
						text2.setImageBitmap(bitmap2); 
					} else {
						text2.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic)); 
					}
					RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParams2.addRule(RelativeLayout.RIGHT_OF, chk_id + j - 1);
					relativeLayoutParams2.addRule(RelativeLayout.ALIGN_TOP,chk_id + j - 1);
					relativeLayoutParams2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.news_piclist_margin);
					pic_view.setLayoutParams(relativeLayoutParams2);
					viewHolder.aLayout.addView(pic_view);
				}
			}
		}else {
			// Common row: binds the title, time and view count, then shows at most one badge.
			thumb = map.get("json").optString("pic");
			viewHolder.title.setText(map.get("json").optString("title"));
			viewHolder.add_time.setText(map.get("json").optString("add_time"));
			final ImageView mImagevbiew = viewHolder.image;
			mImagevbiew.setTag(thumb);
			// All badges are hidden first, so a recycled row does not keep a badge from its
			// earlier record.
			viewHolder.type_tuiguang.setVisibility(View.GONE);
			viewHolder.type_zhuanti.setVisibility(View.GONE);
			viewHolder.type_video.setVisibility(View.GONE);
			viewHolder.scan_num.setText(map.get("json").optString("view_num"));
			viewHolder.scan_num.setVisibility(View.VISIBLE);
			// Priority is is_extend, then is_topic, then is_video. A promoted or topic record ends
			// with its view count hidden, a video keeps it shown next to its badge, and any other
			// record shows only the count.
			if(map.get("json").optInt("is_extend")==1)   //推广，隐藏浏览量，否值显示
			{
				viewHolder.scan_num.setText(map.get("json").optString("view_num"));
				viewHolder.scan_num.setVisibility(View.VISIBLE);
				viewHolder.type_tuiguang.setVisibility(View.VISIBLE);
				viewHolder.scan_num.setVisibility(View.GONE);
			}
			else if(map.get("json").optString("is_topic").equals("1"))  //专题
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

				viewHolder.scan_num.setVisibility(View.VISIBLE);
			}
			
			Bitmap bitmap = mImageDownLoader.downloadImage(
					thumb, new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							// The URL passed back must still equal the view's tag, which guards
							// against recycled rows showing a stale picture.
							if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(bitmap);
							}
						}
					});

			if (bitmap != null) {
				Log.e("llllllllll","lllllllll");
				viewHolder.image.setImageBitmap(bitmap); 
			} else {
				viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic)); 
			}
		}

		return convertView;
	}
	/**
	 * Holds the child views of one inflated row. Each layout fills only the fields it uses, so the
	 * rest stay null for that type.
	 */
	private class ViewHolder {
		TextView title;
		ImageView image;
		TextView add_time;
		TextView scan_num;
		TextView type_zhuanti;
		TextView type_tuiguang;
		TextView type_video;
		TextView title2;
		TextView scan_num2;
		TextView add_time2;
		ImageView portrait;
		RelativeLayout aLayout;
		ImageView portrait_2;
		/**
		 * Containers used only by the two-column layout: the first pair is resized to columnWith,
		 * and the second pair takes the click handlers and the visibility toggle.
		 */
		RelativeLayout worke_relative1,worke_relative2, column1,column2;
	}
}
