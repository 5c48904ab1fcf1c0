// Plain stand-in for the old Umeng update SDK (com.umeng.update, not served): the update check's listener.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
