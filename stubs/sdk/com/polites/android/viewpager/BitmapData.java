/*
 * Stand-in for the gesture-imageview library (com.polites.android): a loaded picture together
 * with the view it was loaded for. It only travels inside this process (a Handler message), so
 * the view itself is never parcelled.
 */
package com.polites.android.viewpager;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class BitmapData implements Parcelable {
	public ImageView imageView;
	public Bitmap bitmap;

	public BitmapData(ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
	}
}
