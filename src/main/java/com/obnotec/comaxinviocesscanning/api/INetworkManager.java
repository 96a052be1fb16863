/*
 * Declares the server operations, each run in the background and reported through
 * IRequestResultListener, together with pool lifecycle calls. The application replaces an instance
 * once isTerminated returns true, and the activity lifecycle listener calls
 * shutdownAndAwaitTermination. keepAlive takes no listener.
 */
package com.obnotec.comaxinviocesscanning.api;

import com.obnotec.comaxinviocesscanning.api.interfaces.IRequestResultListener;
import com.obnotec.comaxinviocesscanning.api.requestDto.RequestLogin;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.api.responseDto.LoginDTO;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;

import java.util.List;

import org.json.JSONObject;

public interface INetworkManager {
    void shutdownAndAwaitTermination();
    void loginUser(RequestLogin login, IRequestResultListener<LoginDTO> listener);
    void getCompanies(String query, IRequestResultListener<List<CategoryEntity>> listener);
    boolean isTerminated();
    boolean notConnected();
    void uploadPhoto(String file, IRequestResultListener<JSONObject> listener);
    void keepAlive(UniRequest request);
}
