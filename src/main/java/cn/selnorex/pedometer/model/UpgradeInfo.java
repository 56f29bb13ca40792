package cn.selnorex.pedometer.model;

/**
 * One firmware part to send: its lengths, init packet (CRC), contents and the part's type code.
 */
public class UpgradeInfo {
    public byte[] binTotalLength;
    public byte[] binLength;
    public byte[] crcCheck;
    public byte[] binContents;
    public byte orderCode;

    public UpgradeInfo(byte[] binTotalLength, byte[] binLength, byte[] crcCheck, byte[] binContents, byte orderCode) {
        this.binTotalLength = binTotalLength;
        this.binLength = binLength;
        this.crcCheck = crcCheck;
        this.binContents = binContents;
        this.orderCode = orderCode;
    }
}
