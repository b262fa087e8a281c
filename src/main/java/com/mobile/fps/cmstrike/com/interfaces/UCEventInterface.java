package com.mobile.fps.cmstrike.com.interfaces;

/**
 * UC SDK event hooks; most take a single string parameter, while ucCheck, ucChargeOk, ucStop and
 * ucAppStart take none.
 */
public interface UCEventInterface {
    void ucGetRoleInfo(String param);

    void ucCheck();//Uc验版本

    void ucChargeOk();//UcCharge

    void ucChargeFailed(String param);//UcCharge

    void ucStop();//UcExit

    void ucAppStart();//UcStart

    void ucGainItems(String param);//UcItems

    void ucUseItems(String param);//UcItems

    void ucGainCoins(String param);//UcCoins

    void ucConsumeForItems(String param);//UcCoins

    void ucConsumeCoins(String param);//UcCoins

    void ucPayForCoins(String param);//UcCoins

    void ucLeveluoTp(String param);//UcLevel


}
