package com.evdanix.frame_impl.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * getEnvType should return one of RDTEST, RELEASE, TEST or LOCAL. ENVTPYE is checked only in
 * source, so nothing enforces this at run time.
 */
public interface AppInfoApi {
    /***
     *rd测试环境
     */
    int RDTEST    = 193010;
    /***
     *线上环境
     */
    int RELEASE   = 258546;
    /***
     *测试环境
     */
    int TEST      = 127474;
    /***
     *本地环境
     */
    int LOCAL     = 324082;
    /***
     * 服务器环境控制
     */
    @IntDef({LOCAL,RDTEST,RELEASE,TEST})
    @Retention(RetentionPolicy.SOURCE)
    @interface ENVTPYE{}

    /**
     * @return 获取平台id
     */
    int getPlatform();
    /**
     * @return 获取SDK版本
     */
    int getSdkVersion();

    /**
     * @return 获取对应服务器环境
     */
    int getEnvType();
    /**
     * @return true 为debug模式 false为release模式
     */
    boolean isDebug();
    /**
     * @return 获取渠道号
     */
    String getChannel();
    /**
     * @return 获取版本号
     */
    int getVersionCode();

    String getAppKey();

    String getAppSecret();
}
