/*
 * Constants that NDIRAPI inherits: the key for account calls and two relative request paths.
 */
package com.mobile.fps.cmstrike.com.net.ir;

public interface NDIRConfig {

    String secretkey_ir = "YOUR_SECRET_KEY";
	
	//快速注册
	 String url_fast_reg_mcode = "login/fast_reg_mcode.php";
	 //账号登录
	 String url_login = "login/login_normal.php";
}
