/*
 * Holds the event codes, as numeric strings, that the game puts in the first '|' field of
 * trackEvent arguments; ChannelGtai matches only levelUp and myAdvLvUp.
 */
package com.fenvivan.Xproject2D;

class EventName {

    public   static   String selectServer="1";    //选择服务器事件
    public   static   String createRole="2";      //创建角色事件
    public   static   String enterGame="3";       //进入游戏事件
    public   static   String levelUp="4";        //角色升级事件
    public   static   String exitGame="5";        //登出游戏事件
    public   static   String enterTask="6";       //进入副本事件
    public   static   String exitTask="7";        //离开副本
    public   static   String vipLevel="8";        //VIP等级
    public   static   String loginComplete="9";   //完成登录流程
    public   static   String myAdvLvUp="10";      //冒险岛升级事件
    public   static   String firstCreateRole="11";  //创建角色

}
