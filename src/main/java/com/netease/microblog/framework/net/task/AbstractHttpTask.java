/*
 * Base for HTTP tasks. execute asks the subclass for a type and a request, registers the task
 * under the request's ID and queues the request with HttpManager. Responses are handled
 * statically: dispatchSuccess and dispatchError find the task by request ID, remove both
 * registrations and pass the outcome with the task's type to CallBackManager.
 */
package com.netease.microblog.framework.net.task;

import com.netease.microblog.framework.net.http.HttpManager;
import com.netease.microblog.framework.net.http.HttpRequest;
import com.netease.microblog.framework.net.http.HttpResponse;

import java.util.HashMap;

public abstract class AbstractHttpTask {
    protected HttpRequest mHttpRequest;
    /**
     * Both maps are static and filled by execute(); a task's entries are removed once its
     * success or error has been dispatched.
     */
    private static HashMap<Integer, AbstractHttpTask> httpMap = new HashMap<Integer, AbstractHttpTask>();
    private static HashMap<AbstractHttpTask, Integer> mTypeMap = new HashMap<AbstractHttpTask, Integer>();
    protected int TASK_TYPE;

    /***
     * 构建请求http对象
     */
    protected abstract HttpRequest buildHttpRequest();

    protected abstract int buildType();

    protected abstract Object buildResponseObject(HttpResponse hr);

    public int getType() {
        return TASK_TYPE;
    }

    public int execute() {
        // The type is recorded before the request is built, so a task whose buildHttpRequest
        // returns null is taken out of mTypeMap again.
        TASK_TYPE = buildType();
        mTypeMap.put(this, TASK_TYPE);
        mHttpRequest = buildHttpRequest();
        if (mHttpRequest == null) {
            mTypeMap.remove(this);
            throw new IllegalArgumentException("argument illegal exception");
        }
        httpMap.put(mHttpRequest.getRequestID(), this);
        HttpManager.pushHttp(mHttpRequest);
        // The returned ID is the same key the dispatch methods use to match a response to this
        // task.
        return mHttpRequest.getRequestID();
    }

    public void cancel() {
        // Does nothing before execute, because mHttpRequest is only set there.
        if (mHttpRequest != null) {
            mHttpRequest.doCancel();
        }
    }

    public static void dispatchError(HttpResponse hr) {
        // By default the error text is the response body, decoded with the platform charset. Codes
        // 6001 to 6004 replace it with fixed names; for example, errorcode 6002 yields
        // "ERR_NETWORK_DONT_CONNECT" whatever the body holds.
        String err = "";
        if (hr.data != null) {
            err = new String(hr.data);
        }
        switch (hr.errorcode) {
        case 6001:
            err = "ERR_NETWORK_SECURITY";
            break;
        case 6002:
            err = "ERR_NETWORK_DONT_CONNECT";
            break;
        case 6003:
            err = "ERR_NETWORK_OTHER";
            break;
        case 6004:
            err = "ERR_NETWORK_CANCEL";
            break;
        }
        // The inner remove returns the task registered for the request ID, and the outer remove
        // returns that task's type. One expression clears both maps.
        CallBackManager.notifyError(hr.request.getRequestID(),
                mTypeMap.remove(httpMap.remove(hr.request.getRequestID())), err);
    }

    public static void dispatchUploadProcess(HttpResponse hr) {

    }

    public static void dispatchSuccess(HttpResponse hr) {
        // The task is still registered at this point, which is why the response object is built
        // before the removal on the next line.
        Object obj = httpMap.get(hr.request.getRequestID()).buildResponseObject(hr);
        CallBackManager.notifySuccess(hr.request.getRequestID(),
                mTypeMap.remove(httpMap.remove(hr.request.getRequestID())), obj);
    }
}
