// Stand-in for the vivo push SDK's message-chain callback
// (com.vivo.push.restructure.message.node.MessageNodeCallback): MessageNode reports the failing
// node with its value and result code, or the value once the whole chain succeeded.
package com.vivo.push.restructure.message.node;

interface MessageNodeCallback {
    void onFailure(MessageNode node, Object value, int resultCode);

    void onSuccess(Object value);
}
