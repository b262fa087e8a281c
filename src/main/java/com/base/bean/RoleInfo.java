/*
 * Plain holder for a game role's details, with public fields that other code may read directly and
 * setters that write them. Every field starts as an empty string, so an unset field is never null
 * unless a setter is passed null.
 */
package com.base.bean;

public class RoleInfo {
    public String sendtype="";//发送类型
    public String playerid ="";//角色id
    public String rolename="";//角色名
    public String rolelevel="";//角色等级
    public String viplevel="";//vip等级
    public String serverid="";//服务器id
    public String servername="";//服务器名称
    public String laborunion="";//所属工会

    public void setSendtype(String sendtype){
        this.sendtype = sendtype;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRolename(String rolename){
        this.rolename=rolename;
    }

    public void setRolelevel(String rolelevel){
        this.rolelevel=rolelevel;
    }

    public void setViplevel(String viplevel){
        this.viplevel=viplevel;
    }

    public void setServerid(String serverid){
        this.serverid=serverid;
    }

    public void setServername(String servername){
        this.servername=servername;
    }

    public void setLaborunion(String laborunion){
        this.laborunion=laborunion;
    }
}
