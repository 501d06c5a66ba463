/*
 * Each send call may first show a progress dialog on the calling thread. A new thread then builds
 * the form and headers from the request's annotated fields, posts them and turns the JSON envelope
 * into a Reply. A Handler on the main looper hands that Reply to deliver. deliver closes the
 * dialog, then either passes the parsed value to the callback or builds a failure bean, routes
 * special statuses to BaseActivity screens, shows the message and reports false. mDialog is set on
 * the calling thread and read only in deliver.
 */
package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.HeaderField;
import com.tools.component.httpclient.message.RequestConfig;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a request to the server on a worker thread and hands the reply to the callback on the main
 * thread. The request's @BodyField fields (its own and its superclasses') go form-encoded to
 * Common.REAL_IP + its @RequestConfig url, its @HeaderField fields as headers. The reply is the
 * envelope of EmptyBean; request() reads all of it into the given type, requestResult() only its
 * result. Success is status 1: onResult(true, reply). Anything else is onResult(false, bean),
 * where bean is an EmptyBean (or the given bean class) holding status and msg, and msg is shown.
 */
public class DoNetWork<T> {

    private static final String TAG = "DoNetWork";
    private static final String DEFAULT_LOADING = "正在加载数据...";
    private static final String NETWORK_ERROR = "网络连接失败，请检查网络";
    private static final String PARSE_ERROR = "数据解析失败";

    public interface MsgCallback {
        void onResult(boolean success, Object result);
    }

    private final Context mContext;
    private final HttpConfig mConfig;
    private final Type mType;
    private final T mReq;
    private final MsgCallback mCallback;
    /**
     * Lets the owner turn the progress dialog off for every request, even for calls that ask for
     * one.
     */
    private boolean mDialogEnable = true;
    /**
     * When null, failures are shown as a toast.
     */
    private DialogInterface.OnDismissListener mOnFailDismiss;
    /**
     * Holds only the latest progress dialog. A second send on the same object replaces it, and
     * each deliver closes whichever dialog is stored when it runs.
     */
    private ProgressDialog mDialog;

    public DoNetWork(Context context, HttpConfig config, Type type, T req, MsgCallback callback) {
        mContext = context;
        // A null config becomes a default HttpConfig, so the logger and timeouts are available to
        // every request.
        mConfig = config == null ? new HttpConfig() : config;
        mType = type;
        mReq = req;
        mCallback = callback;
    }

    public void setDialogEnable(boolean enable) {
        mDialogEnable = enable;
    }

    /**
     * On failure a dialog with the server's message is shown instead of a toast; closing it calls
     * the listener.
     */
    public void setOnFailDialogDismissLisenter(DialogInterface.OnDismissListener listener) {
        mOnFailDismiss = listener;
    }

    public void request() {
        request(true, DEFAULT_LOADING);
    }

    public void request(boolean showDialog) {
        request(showDialog, DEFAULT_LOADING);
    }

    public void request(String loadingText) {
        request(true, loadingText);
    }

    public void request(boolean showDialog, String loadingText) {
        send(showDialog, loadingText, false);
    }

    public void requestResult(boolean showDialog, String loadingText) {
        send(showDialog, loadingText, true);
    }

    private void send(boolean showDialog, String loadingText, final boolean onlyResult) {
        // The dialog needs a live Activity. An application context or a finishing activity gets no
        // dialog, but the request still runs.
        if (showDialog && mDialogEnable && mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            // Indeterminate and cancelable: a back press closes the dialog, but the request keeps
            // running and the callback still fires.
            mDialog = ProgressDialog.show(mContext, null, loadingText, true, true);
        }
        // Bound to the main looper, so deliver and the callback run on the UI thread, whichever
        // thread called send.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All network and JSON work runs here, off the main thread; exchange catches the
                // failures of post and of parsing and returns them as a Reply.
                final Reply reply = exchange(onlyResult);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(reply);
                    }
                });
            }
        }).start();
    }

    /**
     * Filled on the worker thread and read only in deliver. success is true only when the status
     * was OK and the body parsed.
     */
    private static class Reply {
        boolean success;
        int status;
        Object value;
        String msg;
        /** The province platform's person id that a bind or register reply names. */
        String personId;
    }

    private Reply exchange(boolean onlyResult) {
        Reply reply = new Reply();
        String text;
        try {
            text = post();
        } catch (Exception e) {
            mConfig.getLog().error(TAG, "request failed", e);
            reply.msg = NETWORK_ERROR;
            return reply;
        }
        try {
            JsonObject envelope = new JsonParser().parse(text).getAsJsonObject();
            // A missing status becomes 0; a failed post leaves status at 0 too.
            reply.status = envelope.has("status") ? envelope.get("status").getAsInt() : 0;
            JsonElement msg = envelope.get("msg");
            // A missing or JSON-null msg becomes Java null, which showFailure then skips.
            reply.msg = msg == null || msg.isJsonNull() ? null : msg.getAsString();
            // A non-OK status stops here with success false and no value; only the person id is
            // kept, for the bind and register cases in deliver.
            if (reply.status != EmptyBean.STATUS_OK) {
                JsonElement result = envelope.get("result");
                // The person id is read only when result is an object with a non-null personId;
                // otherwise it stays null.
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("personId")
                        && !result.getAsJsonObject().get("personId").isJsonNull()) {
                    reply.personId = result.getAsJsonObject().get("personId").getAsString();
                }
                return reply;
            }
            // For an envelope of status, msg and result, request() maps the whole object and
            // requestResult() only the result member.
            JsonElement body = onlyResult ? envelope.get("result") : envelope;
            // A null mType skips parsing and reports success with a null value.
            reply.value = mType == null ? null : new Gson().fromJson(body, mType);
            reply.success = true;
        } catch (Exception e) {
            mConfig.getLog().error(TAG, "bad reply: " + text, e);
            reply.success = false;
            reply.msg = PARSE_ERROR;
        }
        return reply;
    }

    private String post() throws Exception {
        // The request class needs @RequestConfig; without it, config.url() throws and exchange
        // reports the network error message.
        RequestConfig config = mReq.getClass().getAnnotation(RequestConfig.class);
        String url = Common.REAL_IP + config.url();
        Map<String, String> body = new LinkedHashMap<String, String>();
        Map<String, String> headers = new LinkedHashMap<String, String>();
        // Walks from the request's class up to, but not including, Object, so inherited fields are
        // sent too.
        for (Class<?> c = mReq.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                // A field with both annotations goes to the body, because BodyField is tested
                // first; fields with neither are skipped.
                Map<String, String> target = f.isAnnotationPresent(BodyField.class) ? body
                        : f.isAnnotationPresent(HeaderField.class) ? headers : null;
                // Subclass fields are seen first, so a superclass field with the same name does
                // not overwrite the subclass value.
                if (target == null || target.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(mReq);
                // Null values are left out rather than sent empty.
                if (value != null) {
                    // Strings, numbers, booleans and chars are sent as their text. Any other
                    // object goes as Gson JSON; a list of 1 and 2, for example, becomes [1,2].
                    target.put(f.getName(), value instanceof String || value instanceof Number
                            || value instanceof Boolean || value instanceof Character
                            ? String.valueOf(value) : new Gson().toJson(value));
                }
            }
        }
        // Joins UTF-8 URL-encoded pairs with &, in the order the fields were found: a = "x y" and
        // b = 2 give a=x+y&b=2.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        mConfig.getLog().log(TAG, url + " " + form);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mConfig.getConnectTimeout());
            conn.setReadTimeout(mConfig.getReadTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Header fields are set after Content-Type, so a header field named Content-Type
            // replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes the network error message, even when the server
            // sent a JSON body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole reply is gathered as bytes before decoding, so a multi-byte UTF-8
            // character split across chunks still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String text = bytes.toString("UTF-8");
            mConfig.getLog().log(TAG, text);
            return text;
        } finally {
            // disconnect runs whether the exchange succeeded or threw.
            conn.disconnect();
        }
    }

    private void deliver(Reply reply) {
        // Dismissing can throw once the activity's window is gone, so errors are swallowed and
        // delivery continues.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // On success the callback gets the parsed value; no message is shown and no status routing
        // happens.
        if (reply.success) {
            mCallback.onResult(true, reply.value);
            return;
        }
        // The failure bean also carries status and message for network and parse errors, where
        // status is 0 or whatever was read before parsing failed.
        EmptyBean bean = failureBean();
        bean.setStatus(reply.status);
        bean.setMsg(reply.msg);
        // Navigation by status happens only for BaseActivity contexts; the message and the
        // callback follow in every case, after the navigation call.
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            switch (reply.status) {
                case EmptyBean.STATUS_RELOGIN:
                    activity.toLogin();
                    break;
                case EmptyBean.STATUS_OTHER_ACCOUNT_BIND:
                    // The bind and register screens send this person id with the phone number.
                    LoginCache.getInstance().setPersonId(reply.personId);
                    activity.toOtherAccountBind();
                    break;
                case EmptyBean.STATUS_OTHER_ACCOUNT_REGISTER:
                    LoginCache.getInstance().setPersonId(reply.personId);
                    activity.toOtherAccountRegister();
                    break;
                case EmptyBean.STATUS_PROVINCE_RELOGIN:
                    activity.reProvinceLogin();
                    break;
                default:
                    break;
            }
        }
        showFailure(reply.msg);
        mCallback.onResult(false, bean);
    }

    private EmptyBean failureBean() {
        // Only a plain Class that extends EmptyBean is instantiated, so callers can cast the
        // failure result to their own bean. A generic type, or a class without an accessible
        // no-argument constructor, falls back to a plain EmptyBean.
        if (mType instanceof Class && EmptyBean.class.isAssignableFrom((Class<?>) mType)) {
            try {
                return (EmptyBean) ((Class<?>) mType).newInstance();
            } catch (Exception ignored) {
            }
        }
        return new EmptyBean();
    }

    private void showFailure(String msg) {
        // An empty message or a null context shows nothing.
        if (msg == null || msg.length() == 0 || mContext == null) {
            return;
        }
        // The dialog replaces the toast only when a dismiss listener is set and the activity is
        // not finishing; the toast uses the application context.
        if (mOnFailDismiss != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(msg)
                    .setPositiveButton("确定", null).create();
            // The listener fires however the dialog closes, by 确定 or by cancelling.
            dialog.setOnDismissListener(mOnFailDismiss);
            dialog.show();
        } else {
            Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
