package com.selrilio.lib.network.core;

import android.os.AsyncTask;

/**
 * Abstract call handling WebTasks using an AsyncTask making a web call, checking for errors and
 * finally notifying a Callbacks listener
 */
public abstract class BaseWebTask<T extends BaseResponse> extends AsyncTask<Void, Void, T> {

    public static final int FAILURE = 0;
    public static final int SUCCESS = 1;
    public static final int CANCELED = 2;

    protected Callbacks mListener;
    //The Exception if any that is thrown in this thread
    protected Exception mException = null;
    protected String mTaskName = "";

    /**
     * Constructor for task used to make web calls returning objects of Class<T>
     *
     * @param listener Object that implements Callbacks to notify success or any error
     */
    public BaseWebTask(Callbacks listener) {
        mListener = listener;
    }

    /**
     * Records the task name and notifies the listener before the task runs.
     */
    @Override
    protected final void onPreExecute() {
        mTaskName = getName();
        mListener.onBeforeTask(mTaskName);
    }

    @Override
    protected final T doInBackground(Void... params) {
        //return null object if you encounter any error.
        T returnObject = null;

        //run some setup code just before we do the request.
        onBeforeRequest();

        //run the doWebRequest, capture any error and sets the mException object
        try {
            //make the simplest web call
            returnObject = doWebRequest(UserAgent.getInstance());
            onBeforeHandleResponse();
            //to check if there is more calls to make that depends on to the simplest call
            onAfterResponse(returnObject);

        } catch (Exception e) {
            mException = e;
            e.printStackTrace();
        }
        return returnObject;
    }

    @Override
    protected final void onPostExecute(T returnedResponse) {
        //Return the response obj if not null, else report mException as a failure
        if (returnedResponse != null) {
            mListener.onTaskSuccess(returnedResponse, mTaskName, "Task ran successfully");
        } else {
            mListener.onTaskFailed(mException, mTaskName, "Network connectivity issue");
        }
    }

    /**
     * Do a simple web call using the UserAgent instance passed
     *
     * @param userAgent UserAgent instance using which to make this call
     * @return Response from the web call success or failure
     * @throws Exception If any connection errors or Parse exception happens
     */
    protected abstract T doWebRequest(UserAgent userAgent) throws Exception;

    /**
     * Return the name of the web request. This will be returned when the web task completes
     *
     * @return Name for this web call
     */
    public abstract String getName();

    /**
     * This method is called on the same async thread, immediately before the doWebRequest is called
     * not executed on UI thread
     */
    protected void onBeforeRequest() {
        //do some quick check, parsing or call to get the latest config parameters here before actual call
    }

    /**
     * This method is called on the same async thread, immediately after the doWebRequest is
     * called, and before the callback executed
     * not executed on UI thread
     */
    protected void onBeforeHandleResponse() {
        //Check the status message and perform some actions
    }

    /**
     * This method is called on the same async thread, immediately after the doWebRequest is
     * called, and before the callback executed
     * not executed on UI thread
     *
     * @param result The output that the doWebRequest returned,
     */
    protected void onAfterResponse(T result) {
        //Check the status message and perform some actions
    }

    /**
     * Callbacks to be implemented by an Object listenening to the results of
     * kind of web call called using BaseWebTask
     */
    public interface Callbacks<T extends BaseResponse> {

        void onBeforeTask(String taskName);

        /**
         * Interface method to be notified on the successful return of a web call.
         * Called from the AsyncTask.onPostExecute, so will run on the UIThread
         *
         * @param returnedResponse The BaseResponse object
         * @param taskName         Identifier for this web call. Useful if you handle all web calls using the same
         *                         Object. It is taken from getName from the WebTask
         * @param message          Status message that is sent along with the response
         */
        void onTaskSuccess(T returnedResponse, String taskName, String message);

        /**
         * Interface method to be notified on the failure of a web call.
         * Called from the AsyncTask.onPostExecute, so will run on the UIThread
         *
         * @param exception Exception encountered if any
         * @param taskName  Identifier for this web call. Useful if you handle all web calls using the same
         *                  Object. It is taken from getName from the WebTask
         * @param message   Status message that is sent along with the failure
         */
        void onTaskFailed(Exception exception, String taskName, String message);

    }
}
