/*
 * Receives the outcome of a fetch: either the loaded data with its keys, or the exception.
 */
package com.alvatia.public_classes;

public interface ResultCallback
{
    void onSuccess(SourceKey source, Object data, ResourceFetcher fetcher, int origin, SourceKey attemptedKey);

    void onFailure(SourceKey source, Exception e, ResourceFetcher fetcher, int origin);

}
