/*
 * Edit text that draws its own search icon and "搜索" hint, centred as a pair, while it holds no
 * text. The icon is loaded on attach and dropped on detach. onDraw runs drawHint after the normal
 * drawing, shifting by the scroll offset so the hint stays in the visible area.
 */
package com.brinevan.ccschool.ui.parent.message.hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;

public class SearchView extends AppCompatEditText {

	/*图标尺寸*/
	private float iconSize = 12;

	private Paint paint;

	private Drawable icon;

	private Context context;


	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void drawHint(Canvas canvas) {
		String hint = "搜索";
		if (getText().toString().length() == 0) {
			float textWidth = paint.measureText(hint);
			float textHeight = getFontHeight(paint);
			// Centres icon, 8px gap and text as one group; for example, width 300 with a 36px icon
			// and 72px text gives (300 - 36 - 72 - 8) / 2 = 92. dy centres the icon vertically.
			float dx = (getWidth() - CacheDirUtils.dp2px(context, iconSize) - textWidth - 8F) / 2;
			float dy = (getHeight() - CacheDirUtils.dp2px(context, iconSize)) / 2;
			canvas.save();
			canvas.translate(getScrollX() + dx, getScrollY() + dy);
			if (icon != null) {
				icon.draw(canvas);
			}
			// x starts past the icon and the 8px gap; subtracting dy cancels the earlier
			// translate, so the baseline centres the text in the full height.
			canvas.drawText(hint, getScrollX() + CacheDirUtils.dp2px(context, iconSize) + 8, getScrollY() + getHeight() - (getHeight() - textHeight) / 2
					- paint.getFontMetrics().bottom - dy, paint);
			canvas.restore();
		}
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.hint_txt)); /*画笔颜色*/
		paint.setTextSize(CacheDirUtils.dp2px(context, iconSize)); /*字体大小*/
	}

	/**
	 * 得到画笔字体高度
	 */
	public float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.bottom - fm.top;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The icon loads only when none is held; a failure leaves it null, and drawHint then draws
		// the text alone.
		if (icon == null) {
			try {
				icon = getContext().getResources().getDrawable(R.drawable.search_txt_icon);
				icon.setBounds(0, 0, CacheDirUtils.dp2px(context, iconSize), CacheDirUtils.dp2px(context, iconSize));
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (icon != null) {
			// The callback is cleared and the icon dropped on detach, so the next attach loads it
			// again.
			icon.setCallback(null);
		}
		icon = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHint(canvas);
	}
}
