/*
 * Runs each server call as a task on a thread pool and delivers its outcome on the main thread.
 * Every task first checks the connection flag stored in prefs, builds a UniRequest, posts it
 * through HttpRequest and parses the reply. Each path returns right after reporting, so a listener
 * gets exactly one onSuccess or onError per call. After shutdown the pool rejects new tasks, which
 * is why callers get a replacement through the application's getNetworkManager.
 */
package com.obnotec.comaxinviocesscanning.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.obnotec.comaxinviocesscanning.api.interfaces.IRequestResultListener;
import com.obnotec.comaxinviocesscanning.api.requestDto.RequestLogin;
import com.obnotec.comaxinviocesscanning.api.requests.HttpRequest;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.api.responseDto.LoginDTO;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {
    /**
     * Cached pool: threads are created on demand and idle ones are reclaimed, so concurrent
     * requests are not queued behind each other.
     */
    private final ExecutorService pool;
    /**
     * Bound to the main looper so listener callbacks can touch the UI.
     */
    private final Handler mainHandler;
    private final IPrefs prefs;

    public NetworkManager(IPrefs prefs) {
        pool = Executors.newCachedThreadPool();
        mainHandler = new Handler(Looper.getMainLooper());
        this.prefs = prefs;
    }

    /**
     * Two-phase stop: it waits up to 60 seconds for queued work, then interrupts the running tasks
     * and waits up to 60 more, blocking the caller the whole time.
     */
    public void shutdownAndAwaitTermination() {
        pool.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
                pool.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!pool.awaitTermination(60, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            pool.shutdownNow();
        }
    }

    public boolean isTerminated() {
        // True as soon as shutdown was requested, even while tasks are still running.
        return pool.isTerminated() || pool.isShutdown();
    }

    private void sendError(IRequestResultListener listener, Exception exc) {
        // With a null listener the outcome is dropped; onError always gets an empty second
        // argument.
        if (listener != null)
            mainHandler.post(() -> listener.onError(exc, ""));
    }

    private <T> void sendSuccess(IRequestResultListener listener, T result) {
        if (listener != null)
            mainHandler.post(() -> listener.onSuccess(result));
    }
    private Exception getNoConnectionException() {
        return new Exception(ICache.REQUEST_NO_CONNECTION);
    }
    public boolean notConnected() {
        // Reads the flag cached by the application's checkNetworkConnection, not the live network
        // state.
        return !prefs.getConnectionState();
    }
    public void loginUser(RequestLogin request, IRequestResultListener<LoginDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            final UniRequest ur = request.setupRequest();
            final LoginDTO dto = new LoginDTO();
            try {
                final JSONObject result = HttpRequest.doPostAsJson(ur);
                if (result == null) {
                    sendError(listener, new Exception(ICache.REQUEST_FAIL));
                    return;
                }
                // ErrMessage is read before SwErr, so a reply without ErrMessage fails with a JSON
                // error even when SwErr is false.
                final String error = result.getString("ErrMessage");
                final Boolean isError = result.getBoolean("SwErr");
                if (isError) {
                    sendError(listener, new Exception(error));
                    return;
                }
                // Parsing inside the try turns malformed fields into an error callback instead of
                // a partial success.
                dto.parse(result);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, dto);
        });
    }

    @Override
    public void getCompanies(String query, IRequestResultListener<List<CategoryEntity>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            // Sorted by Kod; a null query sends no filter line.
            final UniRequest ur = UniRequest.createBasicUser("Organization/Companies.aspx", "table");
            ur.addLine("Sort", "Kod");
            if (query != null)
                ur.addLine("q", query);

            List<CategoryEntity> list = new ArrayList<>();
            try {
                String data = HttpRequest.doPostAsString(ur);

                if (data == null) {
                    sendError(listener, new Exception(ICache.REQUEST_FAIL));
                    return;
                }
                JSONObject json = new JSONObject(data);
                // The reply must be an object with a "Table" array; one bad element aborts the
                // whole list and reports an error.
                JSONArray categories_list = json.getJSONArray("Table");

                for (int i = 0; i < categories_list.length(); i++) {
                    CategoryEntity categoryEntity = new CategoryEntity();
                    categoryEntity.parse(categories_list.getJSONObject(i));
                    list.add(categoryEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, list);
        });
    }

    @Override
    public void uploadPhoto(String currentPhotoPath, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            final UniRequest ur = new UniRequest("Erp/MakorD_PicUpload.aspx", "execute");
            ur.addLine("SwSQL", UniRequest.SwSQL);
            ur.addLine("Lk", UniRequest.LkC);
            ur.addLine("UserC", UniRequest.UserC);
            // The company code comes from the branch in the shared cache.
            ur.addLine("Company", getCache().getBranch().getC());

            final JsonObject data = new JsonObject();
            final JsonObject param = new JsonObject();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Defaults mean no rotation. EXIF ROTATE_90 rotates the image by 90 degrees and
            // ROTATE_270 by 270; every other orientation, including 180 and the mirrored ones, is
            // sent as decoded.
            boolean isVertical = true;
            float degrees = 90.0f;
            try {
                File imageFile = new File(currentPhotoPath);
                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        isVertical = false;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        isVertical = false;
                        degrees = 270.0f;
                        break;
                }
            } catch (Exception ignored) {
            }

            // Null when the file is missing or not a decodable image; an empty ImgSign is still
            // uploaded then.
            Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);
            if (!isVertical && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                // Width and height swap for 90 and 270 degree turns; true enables filtering while
                // resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (bitmap != null) {
                // JPEG at quality 50, Base64 without line breaks, sent as the Data line shaped
                // {"Params":{"ImgSign":"..."}}.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                param.addProperty("ImgSign", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
            } else
                param.addProperty("ImgSign", "");
            data.add("Params", param);
            ur.addLine("Data", data.toString());

            JSONObject response;
            try {
                String result = HttpRequest.doPostAsString(ur);
                response = new JSONObject(result);
                // Success needs Result true and a Msg other than "Error". For example,
                // {"Result":true,"Msg":"OK"} returns the whole reply,
                // {"Result":true,"Msg":"Error"} reports "Error", and {"Result":false} reports
                // "Request failed!".
                boolean isDone = response.getBoolean("Result");
                if (isDone) {
                    String msg = response.getString("Msg");
                    if (msg.equals("Error"))
                        throw new Exception(response.getString("Msg"));
                } else {
                    throw new Exception("Request failed!");
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, response);
        });
    }

    @Override
    public void keepAlive(UniRequest request) {
        // Fire-and-forget: it does nothing while the stored flag says there is no connection, and
        // failures are only printed.
        pool.execute(() -> {
            if (notConnected())
                return;
            try {
                HttpRequest.doPostAsString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Overridable; by default it returns the Cache singleton.
     */
    protected ICache getCache() {
        return Cache.getInstance();
    }

}
