/*
 * Declares persisted settings as getter and setter pairs: login credentials with remember-me and
 * remember-password flags, current and previous users, transfer, refund and order references,
 * connection, photo and kiosk state, and sync flags. The is...EqualToLast... queries sit beside
 * the save methods for the current and last login data, which they are named to compare against.
 */
package com.obnotec.comaxinviocesscanning.utils.interfaces;

import com.obnotec.comaxinviocesscanning.ui.util.HistoryStatistics;

public interface IPrefs
{

	HistoryStatistics getHistoryStatistics();

	void saveHistoryStatistics(HistoryStatistics historyStatistics);

	void clearLastStocktakingData();

	long getLastStocktakingData();




    void setInfoFromServer(boolean type);

	boolean getInfoFromServer();

	/**
	 * Only this save method takes a company code; the offline variants store login, password and
	 * company name only.
	 */
	void saveLoginData(String login, String password, String companyName, String companyCode);

	/**
	 * The offline current and offline last login data are saved through separate methods with the
	 * same parameters.
	 */
	void saveLoginDataForOfflineCurrent(String login, String password, String companyName);

	void saveLoginDataForOfflineLast(String login, String password, String companyName);

	String getLoginLogin();

	String getLoginPassword();

	String getLoginCompany();


	void setLoginRememberMe(boolean isChecked);

	boolean isLoginRememberMe();

	boolean isLoginEqualToLastLogin();

	void setLoginRememberPass(boolean isChecked);

	boolean isLoginRememberPass();

	boolean isPasswordEqualToLastPassword();

	//connection settings
	void saveConnectionState(boolean state);

	boolean getConnectionState();

	boolean isCompanyEqualToLastCompany();

	void setLastChooseCompanyByCode(String lastChooseCompanyByCode);

	String getLastChooseCompanyByCode();

	void setTransferReference(String text);

	String getTransferReference();

	void setRefundReference(String text);

	String getRefundReference();

	void setReference(String reference);

	/**
	 * Reads the value stored by setReference.
	 */
	String getRefernce();

	void setContextualOrderId(String busm_R);

	String getContextualOrderID();

	String getCurrentUser();

	void setCurrentUser(String currentUser);

	String getCurrentUserC();

	void setCurrentUserC(String currentUserC);

	String getPreviousUser();

	void setPreviousUser(String previousUser);

	String getPreviousUserC();

	void setPreviousUserC(String previousUserC);


	String getCarNumberRefundCertificate();

	void setCarNumberRefundCertificate(String carNumberRefundCertificate);

	/**
	 * Only a getter is declared for kiosk mode; this interface has no matching setter.
	 */
	boolean getKioskModeState();

	boolean getPhotoStatus();

	void setPhotoStatus(boolean photoStatus);



	/*prefs*/

	//kiosk
	void setWorkWithBoxesExpress(boolean isChecked);

	boolean getWorkWithBoxesExpress();

	//sync
	void setMultiThreadSyncLoading(boolean isLoading);

	boolean getMultiThreadSyncLoading();


	// sync
	void setWaitingForNetworkToSync(boolean waiting);

	boolean isWaitingForNetworkToSync();


}
