/*
 * Callbacks for a Bluetooth link: connect and disconnect pass the BluetoothDevice, a timeout
 * passes nothing, and received data arrives as a BaseModel.
 */
package net.elrebex.health.i;

import android.bluetooth.BluetoothDevice;

import net.elrebex.frame.entity.BaseModel;

public interface I_BleUserDatas {
    /**
     * 蓝牙连接成功
     */
    void didConnected(BluetoothDevice device);
    /**
     * 蓝牙断开连接
     */
    void disConnected(BluetoothDevice device);
    /**
     * 蓝牙断开连接(连接超时)
     */
    void disConnectedTimeOut();
    /**
     * 获取蓝牙设备数据
     */
    void userDatas(BaseModel baseModel);
}
