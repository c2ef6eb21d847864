package app.core.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later. It ends once (success with a result, or failure); later ends are
 * ignored. Callbacks run in the order they were added, and one added after the end runs at once.
 */
public class AsyncRequest<T> {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int CANCEL = 3;
    public static final int ANY = 0;

    public interface RequestCallback<T> {
        void onResult(AsyncRequest<T> request);
    }

    public interface ResultMapper<A, B> {
        B apply(A value);
    }

    public boolean completed;
    public T result;
    /** How the request ended (SUCCESS or FAILURE); 0 while pending. */
    public int outcome;
    public final List<Object[]> callbacks = new ArrayList<>();

    public boolean isPending() {
        return !completed;
    }

    public void complete() {
        complete(null);
    }

    public void complete(T value) {
        end(SUCCESS, value);
    }

    public void fail() {
        end(FAILURE, null);
    }

    public AsyncRequest<T> onSuccess(RequestCallback<T> callback) {
        return add(SUCCESS, callback);
    }

    public AsyncRequest<T> onFailure(RequestCallback<T> callback) {
        return add(FAILURE, callback);
    }

    public AsyncRequest<T> onCancel(RequestCallback<T> callback) {
        return add(CANCEL, callback);
    }

    /** Runs whichever way the request ends. */
    public AsyncRequest<T> onFinally(RequestCallback<T> callback) {
        return add(ANY, callback);
    }

    /** Ends target like this request, with this request's result passed through mapper. */
    public <R> void forwardTo(final AsyncRequest<R> target, final ResultMapper<T, R> mapper) {
        onSuccess(request -> target.complete(mapper.apply(request.result)));
        onFailure(request -> target.fail());
    }

    public AsyncRequest<T> add(int when, RequestCallback<T> callback) {
        if (completed) {
            run(when, callback);
        } else {
            callbacks.add(new Object[]{when, callback});
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public void end(int how, T value) {
        if (completed) {
            return;
        }
        completed = true;
        outcome = how;
        result = value;
        for (Object[] entry : callbacks) {
            run((Integer) entry[0], (RequestCallback<T>) entry[1]);
        }
        callbacks.clear();
    }

    public void run(int when, RequestCallback<T> callback) {
        if (when == ANY || when == outcome) {
            callback.onResult(this);
        }
    }
}
