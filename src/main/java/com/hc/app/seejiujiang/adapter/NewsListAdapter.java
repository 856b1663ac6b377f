/*
 * Feeds a list view from JSON news items, drawing each one in one of four layouts. In
 * single-column mode each row is one item, and its is_ad and is_pic flags pick an ad banner, a
 * strip of pictures, or a common row with title, time, view count and a tag. In two-column mode
 * each row shows two items side by side, and tapping either one opens the video detail screen.
 * Images come from ImageDownLoader, which may hand back a bitmap at once or later through a
 * listener; a placeholder is shown until then. The ad, picture-strip and column widths start at
 * zero, so they must be set through their setters before rows are drawn.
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

public class NewsListAdapter extends BaseAdapter {
	LayoutInflater mInflater = null;
	/**
	 * When true, getCount, getItemViewType and getView all take the two-column path, so changing
	 * it changes the number of rows and the type of every row.
	 */
	boolean ifmulColumn = false;
	private Context context;
	/**
	 * Each entry is a map with the single key "json" holding the item; getItemViewType and getView
	 * read only that key.
	 */
	public List<Map<String, JSONObject>> list;
	private AsyncImageLoad asyncImageLoad;
	/**
	 * Width in pixels given to the ad image; getView derives its height from it at a 682:161
	 * ratio.
	 */
	private float ad_item_width;
	/**
	 * Width in pixels of each picture in a picture strip; getView derives the height at a 184:141
	 * ratio.
	 */
	private float piclist_item_width;
	/**
	 * Overwritten in getView for whichever row is being drawn; it carries nothing from one row to
	 * the next.
	 */
	String thumb;
	JSONObject json;
	/**
	 * Values returned by getItemViewType; the list view needs each type to be below
	 * getViewTypeCount, which reports 4.
	 */
	public static final int AD_ITEM = 1;
	public static final int COMMON_ITEM = 0;
	public static final int PICLIST_ITEM = 2;
	public static final int VIDEO_COLUMN = 3;

	/**
	 * Shared by every row; each downloadImage call either returns a bitmap right away or returns
	 * null and later passes one to its listener.
	 */
	ImageDownLoader mImageDownLoader;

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

	public NewsListAdapter(Context context) {
		super();
		this.context = context;

		list = new ArrayList<Map<String, JSONObject>>();
		mInflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}

	@Override
	public int getItemViewType(int position) {
		if (ifmulColumn) {
			return VIDEO_COLUMN;
		} else {
			// optString never gives "1" for a missing key, so an item without is_ad or is_pic
			// counts as unflagged.
			boolean ad_or_not = list.get(position).get("json").optString("is_ad").equals("1") ? true : false;
			boolean pic_or_not = list.get(position).get("json").optString("is_pic").equals("1") ? true : false;
			// is_ad wins over is_pic: an item with both set to "1" is drawn as AD_ITEM.
			return ad_or_not ? AD_ITEM : pic_or_not ? PICLIST_ITEM : COMMON_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The three single-column layouts plus the two-column video row; the list view keeps a
		// separate recycle pool for each type.
		return 4;
	}

	public int getColumnWith() {
		return columnWith;
	}

	public void setColumnWith(int columnWith) {
		this.columnWith = columnWith;
	}

	/**
	 * Side length in pixels of each square column picture, and the width of its caption block; it
	 * is 0 until setColumnWith is called.
	 */
	int columnWith;

	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {
		int width = 0;
		if (ifmulColumn) {
			// Two items per row, rounded up: 5 items give 3 rows, and the last row holds only one
			// item.
			width = list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
		} else {
			width = list.size();
		}
		return width;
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
	 * An item whose aid matches one already listed takes that item's place, and the new copy goes
	 * to the end. Items with no aid all compare equal, so adding one drops an earlier item that
	 * also has none.
	 */
	public void addObject(JSONObject json) {
		Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		JSONObject _item;
		for (int j = 0; j < list.size(); j++) {
			_item = list.get(j).get("json");
			if (_item.optString("aid").equals(json.optString("aid"))) {

				Log.e("aiiiiii",
						String.valueOf(_item.optString("aid")) + "=====" + json.optString("aid"));
				list.remove(j);
			}
		}
		map.put("json", json);
		list.add(map);
		// The list is refreshed once for each added item.
		notifyDataSetChanged();
	}

	public void Clear() {
		// A new list is assigned rather than the old one being emptied, so a reference to the old
		// list taken earlier through the public field still holds the old items.
		list = new ArrayList<Map<String, JSONObject>>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Map<String, JSONObject> map = list.get(position);

		ViewHolder viewHolder;
		// A new row is inflated only when the list offers no recycled view. Because each type has
		// its own pool, a recycled view already has the holder fields its type needs.
		if (null == convertView) {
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
			} else if (getItemViewType(position) == AD_ITEM) {
				convertView = mInflater.inflate(R.layout.news_ad_list_adapter, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
			} else if (getItemViewType(position) == PICLIST_ITEM) {
				convertView = mInflater.inflate(R.layout.news_pic_list_adapter, null);
				viewHolder.aLayout = (RelativeLayout) convertView.findViewById(R.id.grid_relativeLayout1);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
				viewHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
			} else {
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
			// The holder rides on the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row p covers list items 2p and 2p+1; the map read at the top of the method goes unused
		// on this path.
		if (getItemViewType(position) == VIDEO_COLUMN) {
			// Both pictures are made square at columnWith, and each caption block is given the
			// same width so that the text lines up under its picture.
			android.view.ViewGroup.LayoutParams layoutParams = viewHolder.portrait.getLayoutParams();
			layoutParams.width = getColumnWith();
			layoutParams.height = getColumnWith();
			viewHolder.portrait.setLayoutParams(layoutParams);

			android.view.ViewGroup.LayoutParams layoutParams1 = viewHolder.portrait_2.getLayoutParams();
			layoutParams1.width = getColumnWith();
			layoutParams1.height = getColumnWith();
			viewHolder.portrait_2.setLayoutParams(layoutParams1);
			viewHolder.worke_relative1.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative1.setLayoutParams(viewHolder.worke_relative1.getLayoutParams());
			viewHolder.worke_relative2.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative2.setLayoutParams(viewHolder.worke_relative2.getLayoutParams());

			// The tag carries the item index, for example "4layout" for the left item of row 2.
			viewHolder.column1.setTag(position * 2 + "layout");
			Map<String, JSONObject> map1 = list.get(position * 2);

			final JSONObject json1 = map1.get("json");
			// A tap builds a ParamsBean with the item's aid and pic and passes it to
			// Sys_Config.returnforwordTo, with the video detail activity as the target.
			viewHolder.column1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(json1.optString("aid"));
					Log.e("column1_aid", json1.optString("aid"));
					pb.setSharepic_url(json1.optString("pic"));
					pb.setToActivity(News_VideoDetail_Activity.class);
					Sys_Config.returnforwordTo(context, pb);
				}
			});

			viewHolder.add_time.setText(json1.optString("add_time"));
			// The picture is tagged with its URL before the request. The callback compares this
			// tag, so a late download for an item this view showed before recycling cannot replace
			// the current picture.
			viewHolder.portrait.setTag(json1.optString("pic"));
			viewHolder.title.setText(json1.optString("title"));
			viewHolder.scan_num.setText(json1.optString("view_num"));

			final ImageView mImagevbiew = viewHolder.portrait;
			Bitmap bitmap = mImageDownLoader.downloadImage(json1.optString("pic"),
					new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImagevbiew != null && bitmap != null
									&& json1.optString("pic").equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
							}
						}
					});

			// A non-null result is shown at once. Otherwise the placeholder is shown, rounded in
			// the same way, until the listener fires.
			if (bitmap != null) {
				viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
				viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
			}

			// Reset because a recycled row may have had its right column hidden when it last drew
			// an odd last item.
			viewHolder.column2.setVisibility(View.VISIBLE);
			// With 5 items, row 2 asks for index 5, which fails the check, so the right column is
			// hidden.
			if (position * 2 + 1 < list.size()) {
				viewHolder.column2.setTag((position * 2 + 1) + "layout");

				Map<String, JSONObject> map2 = list.get(position * 2 + 1);
				final JSONObject json2 = map2.get("json");
				viewHolder.title2.setText(json2.optString("title"));
				viewHolder.add_time2.setText(json2.optString("add_time"));
				viewHolder.column2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ParamsBean pb = new ParamsBean();
						pb.setId(json2.optString("aid"));
						Log.e("column2_aid", json2.optString("aid"));
						pb.setSharepic_url(json2.optString("pic"));
						pb.setToActivity(News_VideoDetail_Activity.class);
						Sys_Config.returnforwordTo(context, pb);
					}
				});
				viewHolder.scan_num2.setText(json2.optString("view_num"));
				viewHolder.portrait_2.setTag(json2.optString("pic"));
				final ImageView mImagevbiew2 = viewHolder.portrait_2;
				bitmap = mImageDownLoader.downloadImage(json2.optString("pic"),
						new ImageDownLoader.onImageLoaderListener() {

							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (mImagevbiew2 != null && bitmap != null
										&& json2.optString("pic").equals(mImagevbiew2.getTag())) {
									mImagevbiew2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
								}
							}
						});
				if (bitmap != null) {
					viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
				} else {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
					viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
				}
				viewHolder.column2.setVisibility(View.VISIBLE);
			} else {
				// The URL tag is replaced so that a download still pending for this view's
				// previous item no longer passes the tag check.
				viewHolder.portrait_2.setTag(position + "lastportait");
				viewHolder.column2.setVisibility(View.GONE);
			}

		} else if (getItemViewType(position) == AD_ITEM) {

			// A width of 682 gives a height of 161; a width of 1080 gives 173880 / 682, cut to
			// 254.
			int ad_item_height = (int) (ad_item_width * 161 / 682);
			thumb = map.get("json").optString("pic");
			ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
			layoutParams.width = (int) ad_item_width;
			layoutParams.height = ad_item_height;
			final ImageView mImagevbiew = viewHolder.image;
			mImagevbiew.setTag(thumb);
			Bitmap bitmap = mImageDownLoader.downloadImage(thumb, new ImageDownLoader.onImageLoaderListener() {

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
		} else if (getItemViewType(position) == PICLIST_ITEM) {

			viewHolder.title.setText(map.get("json").optString("title"));
			viewHolder.add_time.setText(map.get("json").optString("add_time"));
			viewHolder.scan_num.setText(map.get("json").optString("view_num"));
			viewHolder.scan_num.setVisibility(View.VISIBLE);

			// A width of 184 gives a height of 141; a width of 300 gives 42300 / 184, cut to 229.
			int piclist_item_height = (int) (piclist_item_width * 141 / 184);
			int cycle_columnCount;

			JSONArray res = map.get("json").optJSONArray("pic_list");

			JSONObject item;
			// Capped at three pictures, so rowCount is 1 for one to three pictures and 0 for none,
			// which skips the loop and leaves the strip empty.
			cycle_columnCount = res.length() <= 3 ? res.length() : 3;
			int rowCount = cycle_columnCount % 3 == 0 ? cycle_columnCount / 3 : cycle_columnCount / 3 + 1;
			int current_first_columnIndex;
			View pic_view;
			// Each row's first picture gets chk_id + 10, so 1010 for the first row, and the
			// pictures after it count up by one (1011, 1012) so that each can anchor to the
			// previous id.
			int chk_id = 1000;
			// The strip's container may come from a recycled row, so its old pictures are removed
			// before new ones are added.
			viewHolder.aLayout.removeAllViews();
			for (int i = 0; i < rowCount; i++) {
				current_first_columnIndex = 3 * i;
				item = res.optJSONObject(current_first_columnIndex);
				// The last row takes the remainder: with 2 pictures, rowCount is 1 and columnCount
				// is 2 - 0 = 2.
				int columnCount = i == rowCount - 1 ? cycle_columnCount - current_first_columnIndex : 3;

				pic_view = mInflater.inflate(R.layout.news_piclist_item, null);
				final ImageView text1 = (ImageView) pic_view.findViewById(R.id.imageList_img);
				ViewGroup.LayoutParams params1 = text1.getLayoutParams();
				params1.width = (int) piclist_item_width;
				params1.height = piclist_item_height;
				text1.setLayoutParams(params1);
				pic_view.setId((chk_id = chk_id + 10));
				Bitmap bitmap = mImageDownLoader.downloadImage(item.optString("pic"),
						new ImageDownLoader.onImageLoaderListener() {

							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (text1 != null && bitmap != null) {
									text1.setImageBitmap(bitmap);
								}
							}
						});

				if (bitmap != null) {
					text1.setImageBitmap(bitmap);
				} else {
					text1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
				}

				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The first row is pinned to the top left of the strip; any later row lines up
				// under the previous row's first picture, whose id is chk_id - 10.
				if (0 == i) {
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, chk_id - 10);
					relativeLayoutParams.addRule(RelativeLayout.BELOW, chk_id - 10);
				}
				pic_view.setLayoutParams(relativeLayoutParams);
				viewHolder.aLayout.addView(pic_view);

				// Starts at 1 because the row's first picture was placed above.
				for (int j = 1; j < columnCount; j++) {
					Log.e("j", String.valueOf(j));
					int index_column = current_first_columnIndex + j;
					item = res.optJSONObject(index_column);
					pic_view = mInflater.inflate(R.layout.news_piclist_item, null);
					final ImageView text2 = (ImageView) pic_view.findViewById(R.id.imageList_img);
					ViewGroup.LayoutParams params = text2.getLayoutParams();
					params.width = (int) piclist_item_width;
					params.height = piclist_item_height;
					text2.setLayoutParams(params);
					pic_view.setId(chk_id + j);
					Bitmap bitmap2 = mImageDownLoader.downloadImage(item.optString("pic"),
							new ImageDownLoader.onImageLoaderListener() {

								@Override
								public void onImageLoader(Bitmap bitmap, String url) {
									if (text2 != null && bitmap != null) {
										text2.setImageBitmap(bitmap);
									}
								}
							});

					if (bitmap2 != null) {
						text2.setImageBitmap(bitmap2);
					} else {
						text2.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
					}
					RelativeLayout.LayoutParams relativeLayoutParams_inertpic = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Each further picture sits to the right of the one before it, top-aligned, at
					// id chk_id + j - 1 (the row's first picture when j is 1), with a left margin
					// taken from news_piclist_margin.
					relativeLayoutParams_inertpic.addRule(RelativeLayout.RIGHT_OF, chk_id + j - 1);

					relativeLayoutParams_inertpic.addRule(RelativeLayout.ALIGN_TOP, chk_id + j - 1);
					relativeLayoutParams_inertpic.leftMargin = context.getResources().getDimensionPixelSize(
							R.dimen.news_piclist_margin);
					pic_view.setLayoutParams(relativeLayoutParams_inertpic);
					viewHolder.aLayout.addView(pic_view);

				}
			}
		} else {
			thumb = map.get("json").optString("pic");
			viewHolder.title.setText(map.get("json").optString("title"));
			viewHolder.add_time.setText(map.get("json").optString("add_time"));
			viewHolder.scan_num.setText(map.get("json").optString("view_num"));
			// Tag priority is is_extend, then is_topic, then is_video. For example, an item with
			// is_topic "1" and is_video 1 shows only the topic tag, and its view count is hidden.
			if (map.get("json").optInt("is_extend") == 1) {
				// Every branch sets all four views, so a recycled row never keeps the tag or
				// view-count visibility of its previous item.
				viewHolder.type_zhuanti.setVisibility(View.GONE);
				viewHolder.type_video.setVisibility(View.GONE);
				viewHolder.scan_num.setVisibility(View.GONE);
				viewHolder.type_tuiguang.setVisibility(View.VISIBLE);
			} else {
				if (map.get("json").optString("is_topic").equals("1")) {
					viewHolder.type_tuiguang.setVisibility(View.GONE);
					viewHolder.type_video.setVisibility(View.GONE);
					viewHolder.scan_num.setVisibility(View.GONE);
					viewHolder.type_zhuanti.setVisibility(View.VISIBLE);
				} else {
					if (map.get("json").optInt("is_video") == 1) {
						viewHolder.type_zhuanti.setVisibility(View.GONE);
						viewHolder.type_tuiguang.setVisibility(View.GONE);
						viewHolder.type_video.setVisibility(View.VISIBLE);
						viewHolder.scan_num.setVisibility(View.VISIBLE);
					} else {
						viewHolder.type_zhuanti.setVisibility(View.GONE);
						viewHolder.type_tuiguang.setVisibility(View.GONE);
						viewHolder.type_video.setVisibility(View.GONE);
						viewHolder.scan_num.setVisibility(View.VISIBLE);
					}

				}
			}
			final ImageView mImagevbiew = viewHolder.image;
			mImagevbiew.setTag(thumb);

			Bitmap bitmap = mImageDownLoader.downloadImage(thumb, new ImageDownLoader.onImageLoaderListener() {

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

		}

		return convertView;
	}

	/**
	 * One holder type serves all four layouts; each layout fills only the fields it uses and
	 * leaves the rest null.
	 */
	private class ViewHolder {
		TextView title2;
		TextView scan_num2;
		TextView add_time2;
		RelativeLayout column2;
		RelativeLayout column1;
		ImageView portrait_2;
		RelativeLayout worke_relative2;
		RelativeLayout worke_relative1;
		ImageView portrait;
		TextView title;
		ImageView image;
		TextView add_time;
		TextView scan_num;
		TextView type_tuiguang, type_zhuanti, type_video;
		RelativeLayout aLayout;
	}

}
