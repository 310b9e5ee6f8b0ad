package app.net.callback;

import h.o.c.l.a_2;
import h.o.c.l.e_2;

import okhttp3.Call;

/**
 * Callback that hands every request event on to the base implementation.
 */
public class ListenerCallback< T > extends a_2<T>{
    /**
     * The listener goes straight to the base class. Each override below only calls super, so all
     * behavior is inherited.
     */
    public ListenerCallback(e_2 listener) {
        super(listener);
    }


    @Override
    public void l(Call call) {
        super.l(call);
    }

    @Override
    public void w(T t) {
        super.w(t);
    }

    @Override
    public void L(Call call) {
        super.L(call);
    }

    @Override
    public void J(Exception e) {
        super.J(e);
    }

}
