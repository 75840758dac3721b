// Stand-in for RongCloud IMLib's MessageContent: a message body; a subclass encodes itself to JSON bytes and is rebuilt
// from them by its public (byte[]) constructor when the cloud stores and delivers it (its type must be registered).
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
