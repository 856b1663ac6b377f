/*
 * Plain public-field holder for one image entry, with an optional Bitmap icon.
 */
package com.hc.app.model;

import android.graphics.Bitmap;

import java.util.List;

public class ImageInfo {
	public int id;
	public String path;
	public String displayName;
	public Bitmap icon;
	public String picturecount;
	public List tag;
}
