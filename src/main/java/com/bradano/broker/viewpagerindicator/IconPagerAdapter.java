package com.bradano.broker.viewpagerindicator;

/**
 * Adapter that provides an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>position</code>.
     * Return <code>0</code> if this <code>position</code> does not
     * provide any icon to display.
     *
     * @param position The position to fetch the icon for.
     * @return The icon to display.
     */
    int getIconResId(int position);

    /**
     * Page count, which bounds the positions passed to getIconResId.
     */
    int getCount();
}
