package cn.selnorex.pedometer.protocol;

/**
 * Protocol constants.
 */
public class Commands {

    /**
     * Length of a set-result frame: 6F 01 81 02 00 [cmd] [result] 8F.
     */
    public static final int ACTION_SET_RESPONSE_LEN = 8;

    /**
     * Most bytes of a name (caller, sender, song) sent to the watch.
     */
    public static final int MSGPUSHTYPE_MAXNAMELEN = 32;

    /**
     * Most bytes of a message text sent to the watch.
     */
    public static final int MSGPUSHTYPE_MAXCONTENTLEN = 120;

    /**
     * Message-count types (first payload byte of MsgCountPush).
     */
    public static final byte MSGPUSHTYPE_MISSCALL = 0x01;
    public static final byte MSGPUSHTYPE_SMS = 0x02;
    public static final byte MSGPUSHTYPE_EMAIL = 0x03;
    public static final byte MSGPUSHTYPE_CALENDAR = 0x04;
    public static final byte MSGPUSHTYPE_INCOMECALL = 0x05;
    public static final byte MSGPUSHTYPE_OFFCALL = 0x06;
    public static final byte MSGPUSHTYPE_SOCIAL = 0x07;
    public static final byte MSGPUSHTYPE_QQ = 0x08;
    public static final byte MSGPUSHTYPE_WECHAT = 0x09;
    public static final byte MSGPUSHTYPE_FACEBOOK = 0x0A;
    public static final byte MSGPUSHTYPE_MESSENGER = 0x0B;
    public static final byte MSGPUSHTYPE_TWITTER = 0x0C;
    public static final byte MSGPUSHTYPE_WHATSAPP = 0x0D;
    public static final byte MSGPUSHTYPE_LINE = 0x0E;
    public static final byte MSGPUSHTYPE_SKYPE = 0x0F;
    public static final byte MSGPUSHTYPE_INSTAGRAM = 0x10;
    public static final byte MSGPUSHTYPE_VIBER = 0x11;
    public static final byte MSGPUSHTYPE_SNAPCHAT = 0x12;
    public static final byte MSGPUSHTYPE_HANGOUTS = 0x13;
    public static final byte MSGPUSHTYPE_LINKEDIN = 0x14;
    public static final byte MSGPUSHTYPE_UBER = 0x15;
}
