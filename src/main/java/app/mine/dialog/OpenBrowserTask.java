package app.mine.dialog;

import com.elvator.wallpapers.ui.fragment.BrowserFragment;

import t.b.b.c_2;
import t.b.c.b.a_2;

/**
 * @describe： 把保存的参数交给 BrowserFragment 执行的闭包
 */
public class OpenBrowserTask extends a_2 {

    public OpenBrowserTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Expects state[0] to be a String and state[1] a c_2; any other types throw
        // ClassCastException.
        Object[] state = this.state;
        return BrowserFragment.invokeAroundBody((String) state[0], (c_2) state[1]);
    }
}
