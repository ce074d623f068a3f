// Stand-in for swipemenulistview's SwipeMenuCreator: fills the swipe menu of each row of a SwipeMenuListView.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
