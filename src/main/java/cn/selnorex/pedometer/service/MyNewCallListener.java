/*
 * Turns phone call state changes into notification pushes for a Bluetooth-connected device.
 * onCallStateChanged adds each state to a history list that restarts from idle, and
 * judgeCallFromListState reads that sequence to tell a ringing, missed, answered or outgoing call.
 * The pushes form chains: each acknowledgement that reaches onSuccess decides the next packet, and
 * mHandler sends the delayed hang-up push and the missed-call name packet. The ringing step stores
 * the caller's number and contact name in gLastCallNo and gLastName for the later missed-call
 * pushes. isAnswered tells the hang-up acknowledgement whether a missed-call alert should follow.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.PhoneNamePush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.Commands;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class MyNewCallListener extends PhoneStateListener implements
		IResultCallback {

	/**
	 * These are the what codes for mHandler. MISSCALL and HAND_PHONE are also the values
	 * judgeCallFromListState returns for a missed call and a ringing call.
	 */
	private static final int SEND_OFF_CALL = 101;
	private static final int HAND_PHONE = 200;
	private static final int MISSCALL = 404;
	private boolean isEnablesms = false;
	/**
	 * getNotifyStatus refreshes isEnableCall and isEnableMiscall from the settings before each
	 * judgement made while a device is connected.
	 */
	private boolean isEnableCall = false;
	private boolean isEnableMiscall = false;
	private boolean is_email_on = false;
	private boolean is_soc_on = false;
	private boolean is_cal_on = false;
	/**
	 * Holds the time of the last state change handled while connected. A change that comes within
	 * 1000 ms of it is only logged and still goes on to be judged.
	 */
	private long lastCallstateTimeStamp;
	private static int missCallNum = 0;
	/**
	 * Holds the number, or the placeholder, and the contact name of the last ringing call. The
	 * missed-call pushes in mHandler and onSuccess read these later.
	 */
	private String gLastCallNo = "";
	private String gLastName = "";

	/**
	 * Set when a ring is followed by off-hook. The hang-up acknowledgement in onSuccess or onFaild
	 * clears it.
	 */
	private boolean isAnswered = false;

	private Context context;

	private static final String TAG = "电话相关业务";

	public MyNewCallListener(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Holds the call states since the last idle, using TelephonyManager's values: 0 idle, 1
	 * ringing, 2 off-hook. Each reset leaves just [0], so the patterns below are always read from
	 * index 0.
	 */
	private ArrayList<CallType> states = new ArrayList<CallType>();
	private int callType = 0;

	/**
	 * 判断拨打电话及接听电话状态
	 * 
	 * @param states
	 */
	private synchronized int judgeCallFromListState(ArrayList<CallType> states,
			String name, String incomingNumber) {
		// The states parameter is the field list that onCallStateChanged passes in, so the clears
		// below reset the shared history. Returns HAND_PHONE for [0,1], MISSCALL for [0,1,0] and
		// -1 for every other sequence.
		int size = states.size();
		int msgType = -1;
		StringBuffer sb = new StringBuffer();
		for (CallType callType : states) {
			sb = sb.append(callType.states);
		}
		Logger.d("电话电话电话", "" + sb.toString());
		/**
		 * 如果 插入总数大于一个
		 */
		if (size > 1) {
			if (size == 2) {
				int state1 = states.get(0).states;
				int state2 = states.get(1).states;

				/**
				 * 有来电
				 */
				if (state1 == 0 && state2 == 1) {
					Logger.d(TAG, "设备处于来电的状态！！");
					// A null number, or one of two characters or fewer, becomes an eleven-digit
					// placeholder, so the name packet is never empty.
					if (incomingNumber == null || incomingNumber.length() <= 2) {
						Logger.i(TAG, "电话状态发生改变--->赋值" +
								"00000000000");
						incomingNumber = "00000000000";
					}

					gLastCallNo = incomingNumber;
					gLastName = TextUtils.isEmpty(name) ? "" : name;

					if (isEnableCall) {
						Logger.d(TAG, "开始发送来电");

						String sSendDatas;
						if (TextUtils.isEmpty(name)) {
							sSendDatas = incomingNumber;
						} else {
							sSendDatas = name;
						}
						// iLen is the byte length capped at MSGPUSHTYPE_MAXNAMELEN, plus one, and
						// the copied array holds iLen - 1 bytes. For example, a 5-byte name gives
						// iLen 6 and a 5-byte array, while a longer name is cut to the cap.
						int iLen = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
								: sSendDatas.getBytes().length) + 1;
						byte[] bSendDatas = new byte[iLen - 1];
						System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas,
								0, iLen - 1);

						LinkedList<Leaf> leafs = new LinkedList<Leaf>();
						Logger.d(TAG, "开始发送电话号码和条数");
						Logger.d("发送的数据", "准备发送来电提醒的命令");
						// Packet type 0 opens the incoming-call chain. Its acknowledgement in
						// onSuccess sends the INCOMECALL count push.
						leafs.addLast(new PhoneNamePush(MyNewCallListener.this,
								iLen, (byte) 0,
								bSendDatas));

						BluetoothUtil.getInstance().send(leafs);
					}
					msgType = HAND_PHONE;

				}

				/**
				 * 拨出电话
				 */

				if (state1 == 0 && state2 == 2) {

					Logger.d(TAG, "设备处于拨打的状态！！");
				}

			}
			if (size == 3) {

				int state1 = states.get(0).states;
				int state2 = states.get(1).states;
				int state3 = states.get(2).states;

				// [0,1,0] means the phone rang and went idle with no off-hook. The hang-up push
				// waits 1 s in mHandler, and its acknowledgement then sends the missed-call alert
				// if that alert is enabled.
				if (state1 == 0 && state2 == 1 && state3 == 0) {
					Logger.d("发送的数据", "准备发送挂断的命令");
					// 1秒钟之后撤销当前的一条消息
					mHandler.sendEmptyMessageDelayed(SEND_OFF_CALL, 1000);

					msgType = MISSCALL;
					Logger.d(TAG, "设备处于 未接 的状态！！");
					// 清空来电列表
					states.clear();
					// The list is reset to a single idle so the next ring again forms [0,1].
					states.add(new CallType(0));
					Logger.d(TAG, "恢复默认值");
				} else if (state1 == 0 && state2 == 2 && state3 == 0) {
					Logger.d(TAG, "设备处于 拨打结束 的状态！！");
					// 清空来电列表
					states.clear();
					states.add(new CallType(0));
					Logger.d(TAG, "恢复默认值");
				}
				// [0,1,2] means the call was answered. The list is not reset here; the idle that
				// follows makes it size 4, which resets it. The hang-up push goes out at once with
				// isAnswered set, so its acknowledgement sends no missed-call alert.
				if (state1 == 0 && state2 == 1 && state3 == 2) {
					Logger.d(TAG, "设备处于 接听 的状态！！");
					isAnswered = true;
					Logger.d("发送的数据", "准备发送挂断的命令");
					BluetoothUtil.getInstance().send(
							new MsgCountPush(
									MyNewCallListener.this, 2,
									Commands.MSGPUSHTYPE_OFFCALL,
									(byte) 1));

				}
			}

			// Any history of four or more states, such as [0,1,2,0] after an answered call ends,
			// is reset to [0].
			if (size >= 4) {
				Logger.d(TAG, "设备处于 通话结束 的状态！！");
				// 清空来电列表
				states.clear();
				states.add(new CallType(0));
				Logger.d(TAG, "恢复默认值");
			}

		} else {
			Logger.d(TAG, "第一次不处理");
		}
		return msgType;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		Logger.d("发送的数据", "准备更新状态");

		Logger.d(TAG, "来电的状态 = " + state + ",来电号码 = "
				+ incomingNumber
				+ "来电的时间 = " + (System.currentTimeMillis() - lastCallstateTimeStamp));
		// 处理传递过来的所有的拨打状态并保留拨打状态
		// 向集合当中添加数据
		this.states.add(new CallType(state));
		// A first entry of ringing or off-hook is replaced by idle, so that ring is not reported.
		// A repeated idle [0,0] collapses to [0]. This keeps the list anchored at one leading
		// idle.
		if (this.states.size() == 1 && this.states.get(0).states == 1) {
			this.states.clear();
			this.states.add(new CallType(0));
		}
		if (this.states.size() == 1 && this.states.get(0).states == 2) {
			this.states.clear();
			this.states.add(new CallType(0));

		}

		if (this.states.size() == 2 && this.states.get(0).states == 0
				&& this.states.get(1).states == 0) {
			this.states.clear();
			this.states.add(new CallType(0));
		}

		StringBuffer sb = new StringBuffer();
		for (CallType callType : this.states) {
			sb = sb.append(callType.states);
		}

		Logger.d("电话电话电话", "" + sb.toString());
		// 判断蓝牙状态
		if (!BluetoothUtil.getInstance().getBlueTooth()) {
			// With no device connected the state is still kept in the history, but nothing is
			// judged or sent.
			Logger.i(TAG, "还没有连接设备,来电不处理...!!!");
		} else {
			if (System.currentTimeMillis() - lastCallstateTimeStamp < 1000) {
				Logger.d(TAG, "这是一个骚扰电话么？");
			}
			lastCallstateTimeStamp = System.currentTimeMillis();
			// The settings are re-read on each change, so switching call alerts on or off takes
			// effect at the next state change.
			getNotifyStatus();
			// The name is looked up before judging so the ringing packet can prefer the contact
			// name. It is null when no contact matches.
			String name = getContactNameByNumber(incomingNumber);
			callType = judgeCallFromListState(this.states, name,
					incomingNumber);

		}

	}

	/**
	 * Sends an alert only for group 0 and the device names "Allwatch V" or "HR". Type 1 queues a
	 * type 2 name packet and a type 3 timestamp packet and sends them together; type 0 sends one
	 * name packet carrying that type. Any exception, such as one from the US-ASCII encoding, is
	 * logged, and nothing from that call is sent.
	 */
	private void sendCallAndSMS(int groupID, CallSMSInfo callSmsInfo) {

		if (callSmsInfo != null) {
			try {
				// 判断是 电话号 \ 还是Name 优先显示Name
				String sSendDatas;
				if (TextUtils.isEmpty(callSmsInfo.name)) {
					sSendDatas = callSmsInfo.phoneNo;
				} else {
					sSendDatas = callSmsInfo.name;
				}

				// 判断 电话 或 短信最大的长度
				int iLen = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
						: sSendDatas.getBytes().length) + 1;
				if (groupID == 0) {

						if (PublicData.selectDeviceName.equals("Allwatch V") || PublicData.selectDeviceName
								.equals("HR")) {

							byte[] bSendDatas = new byte[iLen - 1];
							System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0, iLen - 1);
							if (callSmsInfo.type == 1) {
								Logger.d(TAG, "开始发送未接来电");

								LinkedList<Leaf> leafs = new LinkedList<Leaf>();
								leafs.addLast(new PhoneNamePush(MyNewCallListener.this,
										iLen, (byte) 2, bSendDatas));

								// 拼装获得发送日期和时间的数据包
								iLen = 16;

								// The pattern yyyyMMdd'T'HHmmss gives 15 ASCII characters, which
								// fits iLen 16 under the length-plus-one rule.
								bSendDatas = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
										.format(new Date())
										.getBytes("US-ASCII");
								leafs.addLast(new PhoneNamePush(MyNewCallListener.this,
										iLen, (byte) 3, bSendDatas));
								BluetoothUtil.getInstance().send(leafs);
							} else if (callSmsInfo.type == 0) {
								Logger.d(TAG, "开始发送来电");
								LinkedList<Leaf> leafs = new LinkedList<Leaf>();
								Logger.d(TAG, "开始发送电话号码和条数");
								leafs.addLast(new PhoneNamePush(MyNewCallListener.this,
										iLen, callSmsInfo.type, bSendDatas));
								BluetoothUtil.getInstance().send(leafs);
							}
						}
				}
			} catch (Exception e) {
				Logger.d(TAG, "出现异常了");
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onSuccess(Leaf leaf) {
		byte command = leaf.getCommandCode();
		byte[] result = leaf.getContent();
		// Reading result[0] needs the reply content to be non-empty.
		byte type = result[0];
		Logger.d(TAG, "蓝牙回调 type = " + type);
		if (command == 0x70) {
			if (type == 0) {
				Logger.i(TAG, "来电发送条数 type=" + type);
				BluetoothUtil.getInstance().send(
						new MsgCountPush(MyNewCallListener.this, 2,
								Commands.MSGPUSHTYPE_INCOMECALL, (byte) 1));
			}
			if (type == 2) {
				String sSendDatas;
				if (TextUtils.isEmpty(gLastName)) {
					sSendDatas = gLastCallNo;
				} else {
					sSendDatas = gLastName;
				}

				byte[] bSendDatas = null;
				int iLen = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
						: sSendDatas.getBytes().length) + 1;
				Logger.d(TAG, "开始发送未接来电");
				// Only "Allwatch V" gets the extra type 3 timestamp step. Its acknowledgement then
				// sends the count through the type 3 branch below.
				if (PublicData.selectDeviceName.equals("Allwatch V")) {
					try {
						iLen = 16;
						sSendDatas = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
								.format(new Date());
						bSendDatas = sSendDatas.getBytes("US-ASCII");
						Logger.i(TAG, "电话 整理要发送的时间(" + sSendDatas + ")");
					} catch (Exception e) {
						e.printStackTrace();
					}
					BluetoothUtil.getInstance().send(
							new PhoneNamePush(MyNewCallListener.this, iLen,
									(byte) 3, bSendDatas));
				} else {
					int missedCount = getMissCallCount(context);

					// A count of zero or less becomes 1, so the count push always reports at least
					// one missed call.
					missedCount = (missedCount <= 0) ? 1 : missedCount;

					Logger.d(TAG, "未接来电发送条数");
					BluetoothUtil.getInstance().send(
							new MsgCountPush(MyNewCallListener.this, 2,
									Commands.MSGPUSHTYPE_MISSCALL,
									(byte) missedCount));
				}

			}
			if (type == 3) {
				// This branch follows the Allwatch V timestamp packet and uses the same
				// at-least-one count rule.
				int missedCount = getMissCallCount(context);

				missedCount = (missedCount <= 0) ? 1 : missedCount;

				Logger.d(TAG, "未接来电发送条数");
				BluetoothUtil.getInstance().send(
						new MsgCountPush(MyNewCallListener.this, 2,
								Commands.MSGPUSHTYPE_MISSCALL,
								(byte) missedCount));
			}
		}
		if (command == 0x72) {
			if (type == Commands.MSGPUSHTYPE_INCOMECALL) {
				Logger.d(TAG, "发送来电提醒流程完成");
			}
			// Type 6 replies follow the hang-up push. After an answered call the flag is consumed
			// and nothing more is sent; otherwise, with missed-call alerts on, the missed-call name
			// push is queued.
			if (type == Commands.MSGPUSHTYPE_OFFCALL) {
				Logger.d(TAG, "发送来电挂断成功！开始发送未接来电提醒");
				if (isAnswered) {
					isAnswered = false;
				} else if (isEnableMiscall) {
					mHandler.sendEmptyMessage(MISSCALL);
				}
			}

			if (type == 0) {
				Logger.d(TAG, "发送条数成功！");
			}

		}
	}

	/**
	 * A failure drops the queued pushes, so no hang-up acknowledgement will consume the answered-call
	 * flag; it is cleared here, or the next missed call would be taken for that answered one.
	 */
	@Override
	public void onFaild(Leaf leaf) {
		isAnswered = false;
	}

	/**
	 * The handler is bound to the Looper of the thread that builds the listener. SEND_OFF_CALL
	 * carries the delayed hang-up push. MISSCALL sends the type 2 missed-call name packet, whose
	 * acknowledgement continues in onSuccess.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SEND_OFF_CALL:

				BluetoothUtil.getInstance().send(
						new MsgCountPush(MyNewCallListener.this, 2,
								Commands.MSGPUSHTYPE_OFFCALL, (byte) 1));

				break;
			case MISSCALL:
				String sSendDatas;
				if (TextUtils.isEmpty(gLastName)) {
					sSendDatas = gLastCallNo;
				} else {
					sSendDatas = gLastName;
				}

				int iLen = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
						: sSendDatas.getBytes().length) + 1;
				byte[] bSendDatas = new byte[iLen - 1];
				System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0, iLen - 1);
				Logger.d(TAG, "开始发送未接来电");
				BluetoothUtil.getInstance().send(
						new PhoneNamePush(MyNewCallListener.this, iLen,
								(byte) 2, bSendDatas));

				break;
			default:
				break;
			}
		}
	};

	// 短信或者是电话的信息实体
	class CallSMSInfo {
		public String name;
		public String phoneNo;
		public String content;
		public long recvTime;
		/**
		 * sendCallAndSMS branches on this type: 0 sends the ringing name packet, 1 sends the
		 * missed-call name and timestamp packets.
		 */
		public byte type;

		public CallSMSInfo() {
		}

		public CallSMSInfo(String name, String phoneNo, byte type) {
			this.name = name;
			this.phoneNo = phoneNo;
			this.type = type;
		}

	}

	class CallType {
		/**
		 * Holds one raw call state as delivered to onCallStateChanged.
		 */
		private int states;

		public CallType(int states) {
			this.states = states;
		}

	}


	/**
	 * Counts the call-log rows of the missed type that are still flagged new. Returns 0 when the
	 * query yields no cursor or throws, for example a SecurityException without call-log
	 * permission. The cursor is closed in every case.
	 */
	public static int getMissCallCount(Context context) {
		int missedCount = 0;
		Cursor cur = null;
		try {
			// type=3,未接电话
			cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					null, "type = 3 and new = 1", null, null);
			if (cur != null) {
				missedCount = cur.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
				cur = null;
			}
		}
		return missedCount;
	}

	private void getNotifyStatus() {
		// The type argument 4 is passed on to ConfigHelper unchanged. Casting the result to
		// Boolean means the stored values must be booleans.
		isEnableCall = (Boolean) getSharePref(
				"NOTI_CALLSW_ITEM_KEY", 4);
		isEnableMiscall = (Boolean) getSharePref(
				"NOTI_MISCALLSW_ITEM_KEY", 4);
		Logger.i(TAG, "通知设置状态 来电(" + isEnableCall + ")" + " 未接来电("
				+ isEnableMiscall + ")");
	}

	/**
	 * Reads the key from the "setting" preferences through the application context, not through
	 * the context given to the constructor.
	 */
	private Object getSharePref(String key, int type) {
		return ConfigHelper.getSharePref(
				GlobalApp.globalApp.getApplicationContext(),
				"setting", key, type);
	}


	private String getContactNameByNumber(String phoneNumber){
		String number = phoneNumber;
		try {
			// Returns the first row's display_name. It returns null when no row matches, when that
			// name is null, or when any exception occurs.
			Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
			Cursor cursor = context.getContentResolver().query(uri, new String[]{"display_name"}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String username = cursor.getString(0);
				Logger.i(TAG, username);
				if (username != null) {
					cursor.close();
					return username;
				}
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			return null;
		}
		return null;
	}

}
