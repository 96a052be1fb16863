/*
 * Declares constants for request handling, sync status keys and debugging switches, together with
 * getter and setter pairs for values held for the session, such as the device id, last table sync
 * time, login connection flag, branch, sort order and current worker.
 */
package com.obnotec.comaxinviocesscanning.utils.interfaces;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.objects.Combo;

public interface ICache
{
	/**
	 * Fields declared in an interface are implicitly public static final, so these flags and
	 * values are compile-time constants shared by every implementer.
	 */
	boolean DEBUG_REQUEST = true;

	//request
	 short LOGIN_PROD = 1, LOGIN_DEMO = 2;
	 int EXIT = 20;

	 /**
	  * DELAY_FAST is derived from the standard delay, 6000 / 3 = 2000, in the same unit.
	  */
	 long DELAY_STD = 6000, DELAY_FAST = DELAY_STD / 3;

	 String REQUEST_NO_CONNECTION = "No network connection",//
	  REQUEST_FAIL = "Request failed";

	// sync
	String
			SYNC_INTENT_KEY_STATUS = "status";

	//cache
	void setUniqueDeviceId(String uuid);

	String getUniqueDeviceId();

	void setLastTablesSyncDateTime(String dateStr);

	String getLastTablesSyncDateTime();

	boolean hasLoginConnection();

	void setHasLoginConnection(boolean hasLoginConnection);

	void setBranch(CategoryEntity categoryEntity);

	CategoryEntity getBranch();

	Combo getChance();

	void setChance(Combo value);

	void setDelete(boolean b);

	String getRememberLoginUser();

	void setUser_SwAddPrt(String user_SwAddPrt);

	public static final String ACTION_COMPANY_CHANGED = "com.obnotec.comaxphone.company_changed";

	Boolean getClose();

	void setClose(Boolean value);

	String getSort();

	void setSort(String value);

	String getCurrentWorkerC();

	void setCurrentWorkerC(String currentWorkerC);


	public static final boolean DEV_ENABLE_TRACE_LOG_FILE = false;
}
