// Plain stand-in for the old Umeng update SDK (com.umeng.update, not served): the update dialog's button listener.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
