package app.mine.dialog;

import com.elvator.wallpapers.ui.fragment.BrowserFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * @describe： 把保存的参数交给 BrowserFragment 执行的闭包
 */
public class OpenBrowserTask extends AroundClosure {

    public OpenBrowserTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Expects state[0] to be a String and state[1] a JoinPoint; any other types throw
        // ClassCastException.
        Object[] state = this.state;
        return BrowserFragment.invokeAroundBody((String) state[0], (JoinPoint) state[1]);
    }
}
