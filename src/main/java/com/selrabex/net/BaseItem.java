package com.selrabex.net;

import android.content.Context;

/**
 * Record whose fields are filled and read by tag index; the index is the position in tagNames.
 */
public abstract class BaseItem {

	protected final String[] tagNames;

	public BaseItem(String[] tagNames) {
		this.tagNames = tagNames;
	}

	/** A new empty record of the same kind. */
	public abstract BaseItem item();

	public abstract void add(int tagIdx, String tagValue);

	public abstract String getValue(int tagIdx);

	public abstract String getId();

	public abstract String[] getTagTexts(Context context);
}
