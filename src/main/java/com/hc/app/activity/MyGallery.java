/*
 * Builds one dot per picture in the dot_lin row, then a ViewPager whose adapter makes a fresh
 * ImageView for each page and fills it through ImageDownLoader. The activity listens for page
 * changes and repaints the dots so that only the current index shows as selected. The size of the
 * list from the launching intent fixes both the dot count and the page count, and the list is
 * never changed afterwards, so dots.length always equals getCount().
 */
package com.hc.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.hc.app.model.JsonObjectSeaialize;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.ImageDownLoader;

import java.util.List;

/**
 * Full-screen pager over a post's pictures. "photo_list" holds one JsonObjectSeaialize per
 * picture and its pic URL is loaded into the page; the dots under it mark the current page.
 */
public class MyGallery extends Activity implements ViewPager.OnPageChangeListener {

	List<JsonObjectSeaialize> photo_list;
	ImageView[] dots;
	ImageDownLoader mImageDownLoader;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);
		mImageDownLoader = new ImageDownLoader(this);
		// The launcher must supply "photo_list"; size() is called on it below with no null check.
		photo_list = (List<JsonObjectSeaialize>) getIntent().getSerializableExtra("photo_list");

		LinearLayout dot_lin = (LinearLayout) findViewById(R.id.dot_lin);
		dots = new ImageView[photo_list.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setPadding(5, 5, 5, 5);
			// The pager opens on page 0, so only dot 0 starts selected.
			dots[i].setImageResource(i == 0 ? R.drawable.dot_selected : R.drawable.dot_normal);
			dot_lin.addView(dots[i]);
		}
		ViewPager gallery = (ViewPager) findViewById(R.id.gallery);
		gallery.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photo_list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final ImageView iv = new ImageView(MyGallery.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The loading drawable stays until a non-null bitmap arrives.
				iv.setImageResource(R.drawable.loading);
				// Two ways for a bitmap to arrive are handled: a non-null return value here, or a
				// non-null bitmap passed to the listener later. iv is final so that the callback
				// can reach it.
				Bitmap bitmap = mImageDownLoader.downloadImage(photo_list.get(position).getPic(),
						new ImageDownLoader.onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (bitmap != null) {
									iv.setImageBitmap(bitmap);
								}
							}
						});
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are never reused: the view is removed here and instantiateItem builds a
				// new one if the page comes back.
				container.removeView((View) object);
			}
		});
		gallery.setOnPageChangeListener(this);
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

	@Override
	public void onPageSelected(int position) {
		// E.g. with 4 pictures and position 2, dots 0, 1 and 3 get dot_normal and dot 2 gets
		// dot_selected.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
}
