package com.fenralia.app.assembly.interfaces;

/** Result of a network request: the parsed answer, a failure, or the raw text of an answer that is no JSON object. */
public interface LoadNetworkBack<T> {

    void Success(T result);

    void Failure(Object error);

    void otherData(String data);
}
