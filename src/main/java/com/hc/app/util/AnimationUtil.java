/*
 * Static holder for one pending pair of transition animation ids; setLayout stores both, and clear
 * puts both back to their initial 0.
 */
package com.hc.app.util;

/**
 * 保存下一次页面切换要用的动画，由TabActivity等宿主在onPause里取出并清除
 */
public class AnimationUtil {
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;

	public static void setLayout(int animIn, int animOut) {
		ANIM_IN = animIn;
		ANIM_OUT = animOut;
	}

	public static void clear() {
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
}
