/*
 * Keeps a registry of callback collections keyed by listener interface class and fans framework
 * events out to them. Registration and dispatch both go through getOrCreateListeners, which lazily
 * creates an ArrayList for each class, so dispatching to a class with no listeners just creates an
 * empty list. setReslutTask feeds task results to the TaskListener entries, and onActivityLife
 * turns a lifecycle method name into calls on the ActivityLifeListener entries.
 */
package com.cyrinor.sdk.listener;

import android.content.Intent;

import com.cyrinor.sdk.util.task.Task;
import com.cyrinor.sdk.util.task.TaskListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 框架监听相关的分发管理
 *
 */
public class ListenerManager {

    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * registries that share no listeners with this one.
     */
    private static ListenerManager listenerManager;

    private Map<Class<? extends BaseListener>, Collection<? extends BaseListener>> listeners;

    public static ListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManager();
        }
        return listenerManager;
    }

    public ListenerManager() {
        listeners = new HashMap<Class<? extends BaseListener>, Collection<? extends BaseListener>>();
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseListener> Collection<T> getOrCreateListeners(
            Class<T> clazz) {
        // The unchecked cast holds because addListener only stores callbacks of type T under the
        // key clazz.
        Collection<T> collection = (Collection<T>) listeners.get(clazz);
        if (collection == null) {
            collection = new ArrayList<T>();
            listeners.put(clazz, collection);
        }
        return collection;
    }

    private <T extends BaseListener> Collection<T> getListeners(Class<T> clazz) {
        return Collections.unmodifiableCollection(getOrCreateListeners(clazz));
    }

    public <T extends BaseListener> void addListener(Class<T> clazz,
                                                     T callback) {
        // Duplicates are not filtered: a callback added twice receives each event twice, and one
        // removeListener call drops only its first copy.
        getOrCreateListeners(clazz).add(callback);
    }

    public <T extends BaseListener> void removeListener(Class<T> clazz,
                                                        T listener) {
        getOrCreateListeners(clazz).remove(listener);
    }

    /**
     * 任务完成 更新列表
     */
    public void setReslutTask(int reslut, Task task) {

        for (TaskListener taskListener : getOrCreateListeners(
                TaskListener.class)) {
            taskListener.taskReslut(reslut, task);
        }
    }

    public void onActivityLife(String fun, Object... data) {
        for (ActivityLifeListener activityLifeListener : getOrCreateListeners(ActivityLifeListener.class)) {

            // Dispatch matches exact method-name strings, including the spelling onResum; an
            // unknown name calls nothing on any listener.
            if (fun.equals("onPause")) {
                activityLifeListener.onPause();
            } else if (fun.equals("onResum")) {
                activityLifeListener.onResum();
            } else if (fun.equals("onDestroy")) {
                activityLifeListener.onDestroy();
            } else if (fun.equals("onActivityResult")) {

                // For onActivityResult, data must hold the request code, result code and Intent at
                // indexes 0 to 2. The codes are parsed from toString, so either 1001 or "1001"
                // works.
                int requestCode = Integer.parseInt(data[0].toString());
                int resultCode = Integer.parseInt(data[1].toString());
                Intent intent = (Intent) data[2];
                activityLifeListener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
