/*
 * Declares a key-based value store: open binds a key to a ValueSerializer and returns a handle
 * that offers callback-driven load and save as well as blocking read and write. Failures reach
 * callers as IOException, either thrown or passed to an ErrorListener.
 */
package h.x.j.storage;

import java.io.IOException;

public interface Storage {

    <T extends Object> ValueHandle<T> open(String key, ValueSerializer<T> serializer);

    void flush();

    void delete(String key);


    interface ValueHandle<T extends Object> {
        void setSerializer(ValueSerializer<T> serializer);

        void load(ValueCallback<T> callback);

        void save(T value, FailureCallback failureCallback);

        void write(T value) throws IOException;

        T read() throws IOException;
    }


    interface ValueSerializer<T extends Object> {
        Class<T> getValueType();

        T deserialize(String raw) throws IOException;

        void serialize(String raw, T value) throws IOException;
    }


    interface ErrorListener {
        void onError(IOException e);
    }


    interface ValueCallback<T extends Object> extends ErrorListener {
        void onSuccess(T value);
    }


    /**
     * Adds no method of its own, so save failures arrive only through onError.
     */
    interface FailureCallback extends ErrorListener {
    }
}
