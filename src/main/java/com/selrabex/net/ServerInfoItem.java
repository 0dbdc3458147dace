/*
 * Holds one server record of six string fields and maps each field to a fixed tag index, so the
 * BaseItem superclass, given the tag-name array, can read and fill fields by position. The switch
 * cases in add and getValue follow the order of TAG_NAMES. writeToParcel and CREATOR use that same
 * field order, so an item comes back intact from a Parcel.
 */
package com.selrabex.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfoItem extends BaseItem implements Parcelable {

	public String id;
	public String ip;
	public String title;
	public String port;
	public String secret;
	public String flag;

	/**
	 * Each name's position is the index used by add and getValue, so reordering entries without
	 * changing both switches would put values into the wrong fields.
	 */
	private static final String TAG_NAMES[] = {
		"id",
		"ip",
		"title",
		"port",
		"secret",
		"flag",
	};

	public ServerInfoItem() {
		super(TAG_NAMES);

		id = "";
		ip = "";
		title = "";
		port = "";
		secret = "";
		flag = "";
	}

	public ServerInfoItem(String id, String ip, String title, String port, String secret, String flag) {
		super(TAG_NAMES);

		this.id = id;
		this.ip = ip;
		this.title = title;
		this.port = port;
		this.secret = secret;
		this.flag = flag;
	}

	/**
	 * Returns a fresh, empty instance, so callers can create new items of this type without naming
	 * the class.
	 */
	@Override
	public BaseItem item(){ 
		return new ServerInfoItem();
	}

	@Override
	public void add(int tagIdx, String tagValue) {
		// An index outside 0 to 5 matches no case, and the value is dropped without error.
		switch(tagIdx){
		case 0:
			id = tagValue;
			break;
		case 1:
			ip = tagValue;
			break;
		case 2:
			title = tagValue;
			break;
		case 3:
			port = tagValue;
			break;
		case 4:
			secret = tagValue;
			break;
		case 5:
			flag = tagValue;
			break;
		}
	}

	@Override
	public String getValue(int tagIdx) {
		// For an index outside 0 to 5, null is returned.
		String result = null;
		switch(tagIdx){
		case 0:
			result =  id;
			break;
		case 1:
			result =  ip;
			break;
		case 2:
			result =  title;
			break;
		case 3:
			result =  port;
			break;
		case 4:
			result =  secret;
			break;
		case 5:
			result =  flag;
		}		
		return result;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String[] getTagTexts(Context context) {
		return null;
	}

	/** Parcelable interface*/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(ip);
		out.writeString(title);
		out.writeString(port);
		out.writeString(secret);
		out.writeString(flag);
	}

	public static final Parcelable.Creator<ServerInfoItem> CREATOR = new Parcelable.Creator<ServerInfoItem>() {
		@Override
		public ServerInfoItem createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the strings come back in the order written.
			return new ServerInfoItem(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString());
		}

		@Override
		public ServerInfoItem[] newArray(int size) {
			return new ServerInfoItem[size];
		}
	};

}
