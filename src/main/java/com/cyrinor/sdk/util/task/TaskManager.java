/*
 * Sends Google purchase reports to the server: reports added before init wait in tasks, init
 * flushes them, and from then on each report is posted at once. Every outcome goes to
 * ListenerManager with its task, as 200 on success, the server's code, or -1 for I/O errors, on
 * the SDK activity's UI thread.
 */
package com.cyrinor.sdk.util.task;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.model.GoogleConsumerModel;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {

    private static TaskManager taskManager;
    // Reports added before init.
    private List<Task<GoogleConsumerModel>> tasks = new ArrayList<Task<GoogleConsumerModel>>();
    /**
     * Set once by init and never cleared.
     */
    private boolean started;

    public static TaskManager getInstance() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    public void addGooglePayReport(GoogleConsumerModel googleConsumerModel) {
        Task<GoogleConsumerModel> task = new Task<GoogleConsumerModel>(googleConsumerModel);
        if (started) {
            report(task);
        } else {
            tasks.add(task);
        }
    }

    /**
     * Sends the queued reports; reports added later are sent at once.
     */
    public void init() {
        started = true;
        for (Task<GoogleConsumerModel> task : tasks) {
            report(task);
        }
        // report only starts background posts, so clearing after the loop cannot drop a report.
        tasks.clear();
    }

    private void report(final Task<GoogleConsumerModel> task) {
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/google_pay_report", task.getTag().objTOMap(), new HttpRequestCallback<Object>() {
            @Override
            public void onSuccess(Object reslut) {
                // The answer's data is ignored; 200 alone marks success.
                ListenerManager.getInstance().setReslutTask(200, task);
            }

            @Override
            public void onFail(int code, String message) {
                ListenerManager.getInstance().setReslutTask(code, task);
            }
        }.callbackOnUI(CyriNorSDK.getInstance().getmActivity()));
    }
}
