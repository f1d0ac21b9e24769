package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a crash report, written as JSON.
 */
public class CrashReportData {
	public String exceptionName;
	/**
	 * The lists start empty, never null, so lines can be added at once.
	 */
	public List<String> traceback = new ArrayList<String>();
	public List<String> console = new ArrayList<String>();
	public long maxMemory;
	public long allocatedMemory;
	public long freeMemory;
}
