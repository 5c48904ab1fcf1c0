// Plain stand-in for the old Umeng update SDK (com.umeng.update, not served): an update check's answer.
package com.umeng.update;

public class UpdateResponse {
}
