package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the list adapters: keeps a sorted copy of the rows and hands each row to
 * getView(item, ...), which by default delegates to getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public BaseListAdapter(List<T> items, Comparator<? super T> order) {
		// Sorting a copy leaves the caller's list in its own order. Later changes to that list are
		// not seen here.
		list = new ArrayList<T>(items);
		Collections.sort(list, order);
	}

	public List<T> getItems() {
		return list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the rows change.
		return position;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView((T) getItem(position), convertView, parent);
	}

	public View getView(T item, View convertView, ViewGroup parent) {
		return getItemView(item, convertView, parent);
	}

	/**
	 * Subclasses must override this or getView(T, ...); otherwise the default throws.
	 */
	public View getItemView(T item, View convertView, ViewGroup parent) {
		throw new UnsupportedOperationException("Shouldn't call this getView");
	}
}
