/*
 * Frames command 0x01, action 0x81 with the two-byte payload {code, 0x00}; any non-empty reply
 * returns 0 and its contents are ignored.
 */
package cn.selnorex.pedometer.protocol;

/**
 * @ClassName: OpenCamera
 * @PackageName cn.selnorex.pedometer.protocol
 */
public class OpenCamera extends Leaf {

    public OpenCamera(IResultCallback iResultCallback, byte code) {
        super(iResultCallback, (byte) 0x01, (byte) 0x81, new byte[]{2, 0}, new byte[]{code, (byte) 0x00});
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        if (length > 0) {
            ret = 0;
        }
        return ret;
    }
}
