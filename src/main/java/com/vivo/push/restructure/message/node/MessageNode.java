/*
 * Runs a chain of processing steps over one value. Each node computes a result code and times the
 * call, then reports failure to its callback, hands control to the next node, or, as the last
 * node, reports success. A node with async set runs on ThreadPoolHelper's executor through
 * MessageNodeTask, otherwise on the caller's thread, so one chain can mix both. Links must be made
 * with setNext before execute, and toJsonChain walks the same links to record each node's name,
 * code and cost.
 */
package com.vivo.push.restructure.message.node;

import com.vivo.push.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class MessageNode<T> {
    private boolean async;
    /**
     * Stays -1 until the node has run or setCost is called, so a cost of -1 in toJson means the
     * node was never timed.
     */
    private long cost = -1;
    private MessageNodeCallback mCallback;
    private MessageNode mNextChain;
    private String name;
    /**
     * Holds -1 until compute returns; 0 is the only success value.
     */
    private int resultCode;
    protected T value;

    protected abstract int compute(T value);

    public MessageNode(String name, T value, MessageNodeCallback callback) {
        this.resultCode = -1;
        this.async = false;
        this.name = name;
        this.value = value;
        this.mCallback = callback;
        this.async = false;
        this.resultCode = -1;
    }

    public final void execute() {
        if (this.async) {
            com.vivo.push.util.ThreadPoolHelper.getExecutor().execute(new MessageNodeTask(this));
        } else {
            process();
        }
    }

    /**
     * Each node uses its own callback: any non-zero code stops the chain at that node, and only
     * the last node calls onSuccess, so a middle node's callback only ever sees failures.
     */
    final void process() {
        long currentTimeMillis = System.currentTimeMillis();
        this.resultCode = compute(this.value);
        // Wall-clock milliseconds, e.g. compute starting at 1000 and ending at 1012 records a cost
        // of 12.
        this.cost = System.currentTimeMillis() - currentTimeMillis;
        if (this.resultCode != 0) {
            MessageNodeCallback callback = this.mCallback;
            if (callback != null) {
                callback.onFailure(this, this.value, this.resultCode);
            }
        } else if (this.mNextChain != null) {
            this.mNextChain.execute();
        } else {
            MessageNodeCallback callback = this.mCallback;
            if (callback != null) {
                callback.onSuccess(this.value);
            }
        }
    }

    /**
     * A JSON error is logged and the partly filled object is still returned.
     */
    public synchronized String toJson() {
        JSONObject json;
        json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("code", this.resultCode);
            json.put("cost", this.cost);
        } catch (Exception e) {
            LogUtil.error("AbstractMessageNodeMoni", e);
        }
        return json.toString();
    }

    /**
     * Only a direct self-link is refused; a node linked to itself would re-execute forever.
     */
    public final void setNext(MessageNode messageNode) {
        if (this != messageNode) {
            this.mNextChain = messageNode;
        }
    }

    public final void setCost(long cost) {
        this.cost = cost;
    }

    /**
     * Produces one JSON string per node, not nested objects; an error ends the walk and returns
     * the entries gathered so far.
     */
    public final JSONArray toJsonChain() {
        MessageNode messageNode;
        JSONArray array = new JSONArray();
        messageNode = this;
        while (messageNode != null) {
            try {
                array.put(messageNode.toJson());
                messageNode = messageNode.mNextChain;
            } catch (Exception e) {
                LogUtil.error("AbstractMessageNodeMoni", e);
                break;
            }
        }
        return array;
    }
}
