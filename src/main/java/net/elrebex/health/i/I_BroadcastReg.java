package net.elrebex.health.i;

/**
 * 封装的广播接收者注册与注消接口
 */
public interface I_BroadcastReg {
    /**
     * 注册
     */
    void registerBroadcast();
    /**
     * 注消
     */
    void unRegisterBroadcast();
}
