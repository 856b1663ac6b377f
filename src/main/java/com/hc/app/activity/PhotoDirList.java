/*
 * One MediaStore query over external images fills dir_names in first-seen order and dir_photos per
 * folder; the list view shows the folders, and showDir swaps the content view to the grid for one
 * of them. Both views are inflated once and swapped with setContentView, and onBackPressed tells
 * them apart by whether grid_view currently has a parent. The mode string is read once from the
 * Sys_Config.cache_name preferences and decides between multi-select and single pick. ret builds
 * the result intent and closes the picker.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc.app.adapter.PhotoGridViewAdapter;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks photos from the device's images: first the folders (MediaStore buckets), then a grid of
 * one folder. For "add_photo" several photos are checked and "完成" returns result 2; for the
 * other operations one tap returns result 3. Both carry the file paths in "ret_photo_list".
 */
public class PhotoDirList extends Activity {

	/**
	 * "add_photo" means multi-select with the done button; any other value means the first tap
	 * returns.
	 */
	String select_pic_operate;
	View list_view, grid_view;
	List<String> dir_names = new ArrayList<String>();
	// folder name -> "<image id>&<file path>" entries, as PhotoGridViewAdapter reads them
	Map<String, List<String>> dir_photos = new HashMap<String, List<String>>();
	/**
	 * Paths checked in the folder now open; showDir clears it, so a selection never spans folders.
	 */
	List<String> checked = new ArrayList<String>();
	PhotoGridViewAdapter grid_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences pre = getSharedPreferences(Sys_Config.cache_name, 0);
		select_pic_operate = pre.getString("select_pic_operate", "");
		list_view = getLayoutInflater().inflate(R.layout.photo_list, null);
		grid_view = getLayoutInflater().inflate(R.layout.photo_gridlayout, null);
		setContentView(list_view);

		// The projection order fixes the column indexes used below: 0 the image id, 1 the file
		// path, 2 the folder name. Sorting by DATE_MODIFIED desc puts the newest images first in
		// each folder and lists first the folder holding the newest image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// query returns null when there is no media provider
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String dir = cursor.getString(2);
				if (!dir_photos.containsKey(dir)) {
					dir_names.add(dir);
					dir_photos.put(dir, new ArrayList<String>());
				}
				// E.g. id 42 at /sdcard/DCIM/a.jpg is stored as "42&/sdcard/DCIM/a.jpg".
				dir_photos.get(dir).add(cursor.getString(0) + "&" + cursor.getString(1));
			}
			cursor.close();
		}

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (String dir : dir_names) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", dir);
			// E.g. a folder with 12 images shows "(12)".
			row.put("count", "(" + dir_photos.get(dir).size() + ")");
			data.add(row);
		}
		ListView listView = (ListView) list_view.findViewById(R.id.listView);
		listView.setAdapter(new SimpleAdapter(this, data, R.layout.photo_list_adapter,
				new String[] { "name", "count" }, new int[] { R.id.pic_dir_name, R.id.pic_dir_count }));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The rows were built in dir_names order, so position indexes dir_names directly.
				showDir(dir_names.get(position));
			}
		});

		TextView sub_btn = (TextView) grid_view.findViewById(R.id.sub_btn);
		// The done button is hidden unless in multi-select mode.
		sub_btn.setVisibility(select_pic_operate.equals("add_photo") ? View.VISIBLE : View.GONE);
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked this still returns result 2, with an empty array.
				ret(2, checked.toArray(new String[checked.size()]));
			}
		});
	}

	public void showDir(String dir) {
		checked.clear();
		List<String> photos = dir_photos.get(dir);
		// A third of the screen width is used for both the width and the height of a cell, e.g.
		// 1080 gives 360.
		float w = Sys_Config.getScreenWidth(this) / 3;
		grid_adapter = new PhotoGridViewAdapter(this, 1, dir, photos.toArray(new String[photos.size()]), w, w);
		GridView photo_grid = (GridView) grid_view.findViewById(R.id.photo_grid);
		photo_grid.setAdapter(grid_adapter);
		photo_grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// split with limit 2 keeps everything after the first '&', so a path that itself
				// contains '&' stays whole; the id part is dropped.
				String path = grid_adapter.getFilePath(position).split("&", 2)[1];
				if (!select_pic_operate.equals("add_photo")) {
					ret(3, new String[] { path });
				} else if (grid_adapter.setCheckedOrCancel(position).equals("checked")) {
					checked.add(path);
				} else {
					checked.remove(path);
				}
			}
		});
		((TextView) grid_view.findViewById(R.id.page_name)).setText(dir);
		// Replacing the content view detaches list_view, and onBackPressed relies on that.
		setContentView(grid_view);
	}

	public void ret(int code, String[] ret_photo_list) {
		Intent intent = new Intent();
		// Results 2 and 3 use the same key; only the result code tells the two modes apart.
		intent.putExtra("ret_photo_list", ret_photo_list);
		setResult(code, intent);
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Back from a folder's grid goes to the folder list; from the list it closes the picker.
	 */
	@Override
	public void onBackPressed() {
		// Going back to the list keeps checked as it is; the next showDir clears it.
		if (grid_view.getParent() != null) {
			setContentView(list_view);
		} else {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	public void return_back(View v) {
		// Takes a View so that it can serve as a click handler; it goes back the same way as the
		// back key.
		onBackPressed();
	}
}
