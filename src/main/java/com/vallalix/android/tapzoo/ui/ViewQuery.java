package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Small wrapper of a view: finds a child by id and shows or hides it.
 */
public class ViewQuery {
	private final View view;

	private ViewQuery(View view) {
		this.view = view;
	}

	public static ViewQuery of(View view) {
		return new ViewQuery(view);
	}

	public ViewQuery id(int id) {
		// An id that is not found gives a wrapper around null, whose hide and show then throw
		// NullPointerException.
		return new ViewQuery(view.findViewById(id));
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}
}
