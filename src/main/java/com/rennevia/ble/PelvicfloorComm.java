package com.rennevia.ble;

/**
 * 盆底康复仪指令
 * <p>
 * Command frames are kept as instance arrays, like SeelpComm. Each getter returns the same array
 * every time, so a caller holding one sees later edits made by the parameterised getters and by
 * other callers.
 * <p>
 * Frame: F1 5A LEN CMD DATA... CS. LEN is the whole frame length, header and checksum included;
 * the device answers with frames of the same form (F1 5A LEN CMD ...). CS is the low byte of the
 * sum of bytes 2..n-2. ArtMonitor.writeDataCRC fills CS in, and the parameter frames sent in
 * 20-byte blocks compute it themselves, so every array here holds 0x00 as a placeholder last byte.
 * Multi-byte values are little endian.
 * <pre>
 * CMD   getter                         data written by callers           answer parsed by the app
 * 0x01  getSync_Time                   [4..7] local seconds              01: time set, app asks records + info
 * 0x02  getDevice_info                 -                                 02: [7] power
 * 0x03  getTreatment_Set               [4] mode [5] plan [6] key         03: [6]==1 [7] strength, [7]==0 saved
 *                                      [7..8] seconds [9] strength
 *                                      [16] session no. [17] days [18] count
 * 0x05  getPreset_current              [4] type [5] 0 [6] path [7] stages 05: probe uses exhausted
 *                                      [8] stage [9] current
 * 0x06  getQuery_record                [4]=0                             06 len 9 [4]=0: [6..7] record count
 * 0x06  getSync_Record(i)              [4]=1 [5..6] index                06 len 20 [4]=1: the record
 * 0x06  getDelete_record(i)            [4]=2 [5..6] index                06 len 9 [4]=2: deleted
 * 0x07  getSync_Assessment_Control     [4] action (1,2,3,5,7,8,9,A,C)    07: [4]=06 assessment end, 0A training end
 * 0x09  getQuery_Assessment            [4]=0                             09 len 8: [5..6] report count
 * 0x09  getend_Assessmen(i)            [4]=1 [5..6] index                09: report pages, [7] page 0..5
 * 0x09  getDelete_Assessment(i)        [4]=2 [5..6] index                09 len 9 [4]=2: deleted
 * 0x0A  getNextPage(p)                 [4] page (0 home, 1 next)         -
 * 0x0B  getSync_number                 [4] mode [6] session no.          -
 * 0x42  getSync_parameter_details      [4]=1 electrical stage, 60 bytes  -
 * 0x42  getSync_parameter_details_     [4]=2 Kegel stage, 100 bytes      -
 * 0x43  getSync_doctor_advice          [4..17] plan, [18+2i..] stages    43: stage reached, [6] what follows
 * 0x44  getSync_all_details1           electrical stage of a course      [7]==0: stored
 * 0x45  getSync_all_details2           Kegel stage of a course           [7]==0: stored
 * 0x46  getSync_all_details3           [8] scope, end of a course        [7]==0: stored
 * Pushed by the device without a request: 04 treatment progress, 08 live pressure, 0F charging,
 * low power or disconnect.
 * </pre>
 */
public class PelvicfloorComm {

	/**
	 * 同步时间 [4..7] 本地时间秒数
	 */
	byte[] sync_Time = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x09, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 设备信息（电量）
	 */
	byte[] device_info = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x06, (byte) 0x02, (byte) 0x00, (byte) 0x00};
	/**
	 * 治疗设置
	 */
	byte[] treatment_Set = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x14, (byte) 0x03, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 预设电流
	 */
	byte[] preset_current = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x0B, (byte) 0x05, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 查询治疗记录条数
	 */
	byte[] query_record = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 同步指定治疗记录
	 */
	byte[] sync_Record = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x06, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 删除指定治疗记录
	 */
	byte[] delete_record = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x06, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 评估/训练控制 [4] 动作
	 */
	byte[] sync_Assessment_Control = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x06, (byte) 0x07, (byte) 0x00, (byte) 0x00};
	/**
	 * 查询评估报告条数
	 */
	byte[] query_Assessment = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x09, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 读取指定评估报告
	 */
	byte[] end_Assessment = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x09, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 删除指定评估报告
	 */
	byte[] delete_Assessment = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x09, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 设备翻页 [4] 页面
	 */
	byte[] nextPage = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x06, (byte) 0x0A, (byte) 0x00, (byte) 0x00};
	/**
	 * 同步治疗次数 [4] 模式 [6] 次数
	 */
	byte[] sync_number = new byte[]{(byte) 0xF1, (byte) 0x5A, (byte) 0x08, (byte) 0x0B, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	/**
	 * 电刺激阶段参数，分 20 字节包发送，长度为 20 的倍数
	 */
	byte[] sync_parameter_details = newFrame(60, 0x42);
	/**
	 * Kegel 阶段参数（医生模式），分 20 字节包发送，长度为 20 的倍数
	 */
	byte[] sync_parameter_details_ = newFrame(100, 0x42);
	/**
	 * 医嘱方案
	 */
	byte[] sync_doctor_advice = newFrame(60, 0x43);
	/**
	 * 固化：电刺激阶段
	 */
	byte[] sync_all_details1 = newFrame(60, 0x44);
	/**
	 * 固化：Kegel 阶段，分 20 字节包发送，长度为 20 的倍数
	 */
	byte[] sync_all_details2 = newFrame(100, 0x45);
	/**
	 * 固化：课程结束
	 */
	byte[] sync_all_details3 = newFrame(10, 0x46);

	/**
	 * A zeroed frame with header, length and command set.
	 */
	private static byte[] newFrame(int length, int cmd) {
		byte[] frame = new byte[length];
		frame[0] = (byte) 0xF1;
		frame[1] = (byte) 0x5A;
		frame[2] = (byte) length;
		frame[3] = (byte) cmd;
		return frame;
	}

	/**
	 * Little-endian 16-bit index at bytes 5 and 6.
	 */
	private static byte[] setIndex(byte[] frame, int index) {
		frame[5] = (byte) (index & 0xFF);
		frame[6] = (byte) ((index >> 8) & 0xFF);
		return frame;
	}

	/**
	 * 同步时间
	 */
	public byte[] getSync_Time() {
		return sync_Time;
	}

	/**
	 * 设备信息
	 */
	public byte[] getDevice_info() {
		return device_info;
	}

	/**
	 * 治疗设置
	 */
	public byte[] getTreatment_Set() {
		return treatment_Set;
	}

	/**
	 * 预设电流
	 */
	public byte[] getPreset_current() {
		return preset_current;
	}

	/**
	 * 查询治疗记录条数
	 */
	public byte[] getQuery_record() {
		return query_record;
	}

	/**
	 * 同步第 index 条治疗记录
	 */
	public byte[] getSync_Record(int index) {
		return setIndex(sync_Record, index);
	}

	/**
	 * 删除第 index 条治疗记录
	 */
	public byte[] getDelete_record(int index) {
		return setIndex(delete_record, index);
	}

	/**
	 * 评估/训练控制
	 */
	public byte[] getSync_Assessment_Control() {
		return sync_Assessment_Control;
	}

	/**
	 * 查询评估报告条数
	 */
	public byte[] getQuery_Assessment() {
		return query_Assessment;
	}

	/**
	 * 读取第 index 条评估报告
	 */
	public byte[] getend_Assessmen(int index) {
		return setIndex(end_Assessment, index);
	}

	/**
	 * 删除第 index 条评估报告
	 */
	public byte[] getDelete_Assessment(int index) {
		return setIndex(delete_Assessment, index);
	}

	/**
	 * 设备翻页：0 回到首页，1 进入下一页
	 */
	public byte[] getNextPage(int page) {
		nextPage[4] = (byte) page;
		return nextPage;
	}

	/**
	 * 同步治疗次数
	 */
	public byte[] getSync_number() {
		return sync_number;
	}

	/**
	 * 电刺激阶段参数
	 */
	public byte[] getSync_parameter_details() {
		return sync_parameter_details;
	}

	/**
	 * Kegel 阶段参数
	 */
	public byte[] getSync_parameter_details_() {
		return sync_parameter_details_;
	}

	/**
	 * 医嘱方案
	 */
	public byte[] getSync_doctor_advice() {
		return sync_doctor_advice;
	}

	/**
	 * 固化电刺激阶段
	 */
	public byte[] getSync_all_details1() {
		return sync_all_details1;
	}

	/**
	 * 固化 Kegel 阶段
	 */
	public byte[] getSync_all_details2() {
		return sync_all_details2;
	}

	/**
	 * 固化课程结束
	 */
	public byte[] getSync_all_details3() {
		return sync_all_details3;
	}
}
