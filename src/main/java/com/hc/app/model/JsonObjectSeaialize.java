/*
 * A plain serializable value with no logic; the fixed serialVersionUID keeps stored instances
 * readable as long as the fields stay the same.
 */
package com.hc.app.model;

import java.io.Serializable;

/**
 * 一张图片的地址pic及同组所有图片地址urls，放在Intent里传给看图页
 */
public class JsonObjectSeaialize implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pic;
	private String[] urls;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}
}
