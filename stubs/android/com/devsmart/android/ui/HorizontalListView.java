// Stand-in for the third-party devsmart HorizontalListView widget, because no registry serves it.
// Lays the adapter's views out left to right and hands long presses on items to the item listener.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override public void onChanged() { refill(); }
		@Override public void onInvalidated() { refill(); }
	};

	public HorizontalListView(Context context) { super(context); }

	public HorizontalListView(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override public ListAdapter getAdapter() { return adapter; }

	@Override public void setAdapter(ListAdapter a) {
		if (adapter != null) adapter.unregisterDataSetObserver(observer);
		adapter = a;
		if (a != null) a.registerDataSetObserver(observer);
		refill();
	}

	@Override public View getSelectedView() { return null; }

	@Override public void setSelection(int position) {}

	/**
	 * The library widget adds only the items that fit, reuses removed views and scrolls. This stub
	 * instead builds a fresh view for every item on each change and never scrolls.
	 */
	private void refill() {
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, this);
			int pos = i;
			v.setOnLongClickListener(x -> {
				OnItemLongClickListener l = getOnItemLongClickListener();
				if (l != null) l.onItemLongClick(this, x, pos, adapter.getItemId(pos));
				return l != null; // handled whenever a listener is set; no context menu
			});
			LayoutParams lp = v.getLayoutParams();
			addViewInLayout(v, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		int padH = getPaddingTop() + getPaddingBottom(), w = 0, h = 0;
		int childH = getChildMeasureSpec(heightSpec, padH, LayoutParams.MATCH_PARENT);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			c.measure(getChildMeasureSpec(unspecified, 0, c.getLayoutParams().width), childH);
			w += c.getMeasuredWidth();
			h = Math.max(h, c.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec), resolveSize(h + padH, heightSpec));
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft(), top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
			left += c.getMeasuredWidth();
		}
	}
}
