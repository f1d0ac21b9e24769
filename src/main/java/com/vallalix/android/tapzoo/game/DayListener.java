package com.vallalix.android.tapzoo.game;

public interface DayListener {
    public void onNewDay();
}
