package app.task;

import com.elvator.wallpapers.app.AppApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state must hold the AppApplication at index 0 and the JoinPoint at index 1, or the casts
 * throw.
 */
public class AppInitTask extends AroundClosure {
    public AppInitTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // the woven body reads its arguments from the closure's own state
        Object[] state = this.state;
        AppApplication.aroundBody((AppApplication) state[0], (JoinPoint) state[1]);
        // This always returns null, whatever aroundBody does.
        return null;
    }
}
