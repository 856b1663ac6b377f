/*
 * Stand-in for ShareSDK's OnekeyShare: instead of its own platform grid, show() hands the title,
 * text, link and image url to Android's share sheet. The QQ-zone/renren-only fields (title url,
 * comment, site) and the notification have no place there and are dropped.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title, text, url, imageUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void show(Context context) {
		String body = text;
		// The share text gets the link appended unless it already contains it, then a nonempty
		// image url, each on a new line.
		if (!body.contains(url)) {
			body = body + "\n" + url;
		}
		if (imageUrl != null && imageUrl.length() > 0) {
			body = body + "\n" + imageUrl;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
