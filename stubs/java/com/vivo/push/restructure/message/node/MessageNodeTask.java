// Stand-in for the vivo push SDK's task (com.vivo.push.restructure.message.node.MessageNodeTask)
// that runs an asynchronous MessageNode on the worker pool.
package com.vivo.push.restructure.message.node;

final class MessageNodeTask implements Runnable {
    private final MessageNode node;

    MessageNodeTask(MessageNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.process();
    }
}
