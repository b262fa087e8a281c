package com.mobile.fps.cmstrike.com.interfaces;

/**
 * Every method takes a string parameter and returns a string, so implementations choose how to
 * encode inputs and results.
 */
public interface NdCheck {
    String PlatFormGetLog(String param);//LOG

    String PlatFormGetCpu(String param);//CPU

    String PlatFormGetName(String param);//Name

    String PlatFormGetStart(String param);//Start

    String PlatFormGetSSD(String param);//SSD

    String PlatFormGetPay(String param);//Pay

    String PlatFormGetAndroid(String param);//Android

    String PlatFormGetIos(String param);//Ios

    String PlatFormGetUpdate(String param);//Update

    String PlatFormGetSymbian(String param);//Symbian

    String PlatFormGetATM(String param);//ATM

    String PlatFormGetBoss(String param);//Boss

    String PlatFormGetPlus(String param);//Plus

    String PlatFormGetPhone(String param);//Phone

    String PlatFormGetAPI(String param);//API

}
