// Stand-in for the Facebook SDK's com.facebook.share.Sharer and the Result a finished share reports.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
