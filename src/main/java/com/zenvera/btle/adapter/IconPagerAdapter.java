/*
 * Gives each pager page an icon resource and the page count.
 */
package com.zenvera.btle.adapter;

/**
 * A pager adapter that names an indicator icon for each page.
 */
public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
