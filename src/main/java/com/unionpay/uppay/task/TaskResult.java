/*
 * Holds a task's input and its outcome. data and extra carry what the caller passes in, such as a
 * password, phone number or button. failed, message and code are set by the task to report an
 * error and say which operation comes next.
 */
package com.unionpay.uppay.task;

import com.unionpay.uppay.util.OperationCode;

public final class TaskResult
{

    private Object data;
    private Object extra;
    private boolean failed;
    private String message;
    private int code;

    /**
     * A new result starts as not failed, with no message and the do-nothing operation code. The
     * other constructors chain to this one, so they share these defaults.
     */
    public TaskResult()
    {
        failed = false;
        code = OperationCode.OPERATION_DO_NOTHING.value;
    }

    public TaskResult(Object data)
    {
        this();
        this.data = data;
    }

    public TaskResult(Object data, Object extra)
    {
        this(data);
        this.extra = extra;
    }

    public final Object getData()
    {
        return data;
    }

    public final void setCode(int code)
    {
        this.code = code;
    }

    public final void setMessage(String message)
    {
        this.message = message;
    }

    public final Object getExtra()
    {
        return extra;
    }

    public final boolean isFailed()
    {
        return failed;
    }

    /**
     * Failure can only be set, never reset, so a result stays failed once marked.
     */
    public final void markFailed()
    {
        failed = true;
    }

    public final String getMessage()
    {
        return message;
    }

    public final int getCode()
    {
        return code;
    }
}
