/*
 * Fills a ServerInfoItem by tag index and reads the values back. It then checks that they survive
 * a write and read through a Bundle parcel.
 */
package com.selrabex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerInfoItemTest {

	@Test
	public void fieldsByIndexAndBackThroughParcel() {
		BaseItem item = new ServerInfoItem().item();
		String[] values = { "7", "127.0.0.1", "Home", "1194", "s3cret", "tr" };
		for (int i = 0; i < values.length; i++) {
			item.add(i, values[i]);
		}
		// Index 6 is past the six tags, so the value is dropped and reading it gives null.
		item.add(6, "ignored");
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], item.getValue(i));
		}
		assertNull(item.getValue(6));
		assertEquals("7", item.getId());
		// A record with no id set reports an empty string, not null.
		assertEquals("", new ServerInfoItem().item().getId());

		Bundle bundle = new Bundle();
		bundle.putParcelable("server", (ServerInfoItem) item);
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The Bundle needs this class loader to rebuild ServerInfoItem from the parcel.
		Bundle read = parcel.readBundle(ServerInfoItem.class.getClassLoader());
		parcel.recycle();
		ServerInfoItem back = read.getParcelable("server", ServerInfoItem.class);
		assertNotSame(item, back);
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], back.getValue(i));
		}
	}
}
