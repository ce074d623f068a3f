package com.bradano.broker.widget.sidebar;

import java.util.Comparator;

/** Orders rows by sort letter, with "@" before all letters and "#" after them. */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		int byGroup = group(o1) - group(o2);
		return byGroup != 0 ? byGroup : o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	private static int group(SortModel m) {
		return m.getSortLetters().equals("@") ? 0 : m.getSortLetters().equals("#") ? 2 : 1;
	}
}
