/*
 * Lets a text view react to taps on link spans while handing every other touch back to its parent.
 * The movement method finds the character under the finger, fires or highlights a ClickableSpan
 * there, and sets the view's linkHit flag. The view clears that flag before each event, lets
 * normal TextView handling run the movement method, then returns the flag as its consumed result.
 */
package com.hc.app.lib;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that consumes a touch only when it hits a ClickableSpan (with LocalLinkMovementMethod),
 * so a tap elsewhere on the text still reaches the row around it.
 */
public class TextViewFixTouchConsume extends TextView {
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset for each event so a hit from an earlier gesture is not reported again.
		linkHit = false;
		super.onTouchEvent(event);
		return linkHit;
	}

	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		private static LocalLinkMovementMethod sInstance;

		public static MovementMethod getInstance_2() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Removes the padding and adds the scroll offset, so the line and character lookup
				// below matches what is drawn.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					// Down only selects the span's range as feedback; the click itself fires on
					// up.
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else {
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkHit = true;
					}
					return true;
				}
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				// Returns false even when Touch handled scrolling, so a tap on plain text is not
				// consumed.
				return false;
			}
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}
}
