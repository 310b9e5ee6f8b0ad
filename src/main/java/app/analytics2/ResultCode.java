/*
 * An immutable pair of a type and a return code, both set once in the constructor. The class
 * itself never applies its CODE_DEFAULT or TYPE_PRIMARY constants to these fields.
 */
package app.analytics2;

public class ResultCode {
    public static final int CODE_DEFAULT = 2009;
    public static final int TYPE_PRIMARY = 5;

    private final int type;
    private final int retCode;

    public ResultCode(int type, int retCode) {
        this.type = type;
        this.retCode = retCode;
    }
    public int getRetCode(){
        return retCode;
    }

    public int getType() {
        return type;
    }
}
