/*
 * Runs one SoapParams request through RestCaller on the calling thread and keeps the outcome in
 * public fields. execute sets the timeout and request, then calls invoke. invoke clears
 * errorMessage, then stores the result, any error the caller reports, or a thrown exception.
 */
package es.evtaria.burovozapp.services;

import android.util.Log;

import unnamed.RestCaller;
import unnamed.SoapParams;

public class RequestTask {

    //region static

    public final static String TAG = "RequestTask";

    public static RequestTask execute(SoapParams request, int timeout) {
        RequestTask task = new RequestTask();

        task.timeout = timeout;

        task.request = request;

        try {
            task.invoke();
        }
        catch (Exception e) {
            task.errorMessage = e.toString();
        }

        return task;
    }

    // endregion

    //region properties

    public int timeout = 0;

    public Object result;
    public String errorMessage;
    public Exception exception = null;

    public EvtariaService.ResultCode mode;

    public SoapParams request;

    public void invoke(){

        errorMessage = null;

        try {
            RestCaller caller = new RestCaller();

            result = caller.callWithTimeout(request, timeout,Boolean.TRUE);

            // A call can return a result and still report an error, so result keeps the returned
            // value while errorMessage is set.
            if (!caller.isErrorEmpty()){
                errorMessage = caller.getLastError();
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            errorMessage = ex.toString();
            exception = ex;
        }
    }
    //endregion

}
