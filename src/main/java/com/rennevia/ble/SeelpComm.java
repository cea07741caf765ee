/*
 * Holds fixed command byte arrays for the device and hands them out through getters, some of which
 * first write a parameter into one byte. Every getter returns the field's own array, not a copy.
 * Setting a byte for one call therefore changes what earlier callers hold, and the change stays
 * for all later calls on the same instance.
 */
package com.rennevia.ble;

public  class SeelpComm {

	/**
	 * 同步时间数据
	 */
	byte[] sync_Time = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X0A,(byte) 0X11,(byte) 0X00, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x00,(byte) 0x00};
	/**
	 * 同步每日数据
	 */
	byte[] sync_Daily = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X06,(byte) 0X12,(byte) 0x00, (byte) 0x00};
	/**
	 * 结束同步数据
	 */
	byte[] sync_end = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X06,(byte) 0X13,(byte) 0x01, (byte) 0x00};
	/**
	 * 获取sleep文件列表
	 */
	byte[] get_Filelist = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X06,(byte) 0X14,(byte) 0x03, (byte) 0x00};
	/**
	 * 获取指定文件信息
	 */
	byte[] get_appointFile = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X07,(byte) 0X15,(byte) 0x00, (byte) 0x00,(byte) 0x00};
	/**
	 * 获取指定文件帧的数据
	 */
	byte[] get_FrameFile = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X07,(byte) 0X16,(byte) 0x00, (byte) 0x00,(byte) 0x00};
	/**
	 * 删除指定文件
	 */
	byte[] delete_appointFile = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X07,(byte) 0X17,(byte) 0x00, (byte) 0x00,(byte) 0x00};

	/**
	 * 恢复初始化
	 */
	byte[] init = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X07,(byte) 0X1B,(byte) 0x01, (byte) 0x00,(byte) 0x00};

	/**
	 * 用户参数修改
	 */
	byte[] setParameter = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X0F,(byte) 0X1B,(byte) 0x00,  (byte) 0x01,(byte) 0x1E,(byte) 0x01, (byte) 0x00,    (byte) 0x5D, (byte) 0x3D,(byte) 0x63, (byte) 0x02, (byte) 0x03,(byte) 0x00};
	/**
	 * 获取文件总数
	 */
	byte[] get_FileTotal = new byte[]{(byte) 0xFE, (byte) 0x5A, (byte) 0X06,(byte) 0X1C,(byte) 0x01, (byte) 0x00};

	/**
	 * 同步时间数据
	 **/
	public byte[] getSync_Time(){
		return sync_Time;
	}
	/**
	 * 获取文件总数返回
	 */
	public byte[] getFileTotal(int value){
		// value is cast to byte, keeping only its low 8 bits: 1 stays 0x01, while 300 becomes 0x2C
		// (300 minus 256).
		get_FileTotal[4] = (byte) value;
		return get_FileTotal;
	}
	/**
	 * 同步每日数据
	 */
	public byte[] getSync_Daily(){
		return sync_Daily;
	}
	/**
	 * 结束同步数据
	 */
	public byte[] getSync_end(){
		return sync_end;
	}
	/**
	 * 获取sleep文件列表
	 */
	public byte[] getFilelist(){
		return get_Filelist;
	}
	/**
	 * 删除指定文件
	 */
	public byte[] deleteAppointFile(int name){
		// Writes the file number into index 5 only; indexes 4 and 6 keep their initial values, and
		// numbers above 255 keep only their low byte.
		delete_appointFile[5] = (byte) name;
		return delete_appointFile;
	}

	/**
	 * 获取指定文件信息
	 */
	public byte[] getAppointFile(int name){
		// Uses the same index-5 placement as deleteAppointFile but on a separate array, so the two
		// calls do not overwrite each other.
		get_appointFile[5] = (byte) name;
		return get_appointFile;
	}
	/**
	 * 恢复初始化
	 */
	public byte[] getInit(){
		return init;
	}
	/**
	 * 参数
	 */
	public byte[] setParameter(){
		return setParameter;
	}
}
