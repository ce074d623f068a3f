// Stand-in for swipemenulistview's SwipeMenuListView: each row is the adapter's view followed by its menu buttons
// (made by the SwipeMenuCreator), hidden until the row is swiped left; a right swipe hides them again. A tap on a
// button calls the OnMenuItemClickListener with (row position, menu, button index); unless it returns true the menu
// closes. A row that is reused for another position closes its menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX, downY;
    private Row openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView == null ? new Row(getContext()) : (Row) convertView;
                row.bind(position, adapter.getView(position, row.getChildAt(0), parent));
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // The menu shows or hides in one step on release, without the drag and slide the
                // library gives while the finger moves.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                open(dx < 0 && child instanceof Row ? (Row) child : null);
                ev.setAction(MotionEvent.ACTION_CANCEL); // a swipe is no click
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void open(Row row) {
        if (openRow != null) {
            openRow.menuView.setVisibility(GONE);
        }
        openRow = row;
        if (row != null) {
            row.menuView.setVisibility(VISIBLE);
        }
    }

    private class Row extends LinearLayout {
        final LinearLayout menuView;
        int position = INVALID_POSITION;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
        }

        void bind(int position, View content) {
            // The library closes a reused row's menu on every rebind; here it stays open when the
            // position is unchanged, as after notifyDataSetChanged.
            if (openRow == this && position != this.position) {
                openRow = null;
            }
            this.position = position;
            removeAllViews();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Weight 1 makes the content shrink to make room for a shown menu, where the library
            // slides it out of view.
            addView(content, new LayoutParams(0, params == null ? LayoutParams.WRAP_CONTENT : params.height, 1));
            menuView.removeAllViews();
            menuView.setVisibility(openRow == this ? VISIBLE : GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            final SwipeMenu menu = new SwipeMenu(getContext());
            // The creator runs on every bind here; the library calls it only when it makes a new
            // row view.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(Row.this.position, menu, index)) {
                        open(null);
                    }
                });
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }
    }
}
