/*
 * Gets each task back with 200 on success, or else the failure code.
 */
package com.cyrinor.sdk.util.task;

import com.cyrinor.sdk.listener.BaseListener;

public interface TaskListener<T> extends BaseListener {

    void taskReslut(int reslut, Task<T> task);
}
