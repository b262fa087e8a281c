/*
 * Catalogue entry for a purchasable gift, with extra fields below the item marker and a selected
 * count.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class DisplayGift {
    public String name;//购买商品名称
    public String icon;//购买图片地址
    public int id;//购买商品ID
    public int paytype;//购买类型(1:金币购买 2:钻石购买)
    public int price;//购买需要金额
    public String text;
    public String playname;
    /**
     * Instance fields, not static constants, so every object carries its own copy of the values
     * compared with paytype.
     */
    public int PAY_TYPE_GOLD=1;
    public int PAY_TYPE_DIAMOND=2;
    public int effect;//是否是特效礼物(0 不是 1 是)

    /***************************item***************************/
    public String nameItem;
    public String iconItem;
    public int timeItem;

    public int selectNum;//选择的礼物数量

}
