package com.vallalix.android.tapzoo.server;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

/** The game database file as a part of a multipart upload. */
class TapZooDatabaseFileBody extends FileBody {
	TapZooDatabaseFileBody(File databaseFile) {
		// Takes FileBody's default content type and the file's own name.
		super(databaseFile);
	}
}
